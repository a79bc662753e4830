package org.alnovel.impl.banking;

import com.mysema.commons.lang.CloseableIterator;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.validation.constraints.NotNull;
import org.alnovel.entities.banking.Payment;
import org.alnovel.entities.banking.QVoucher;
import org.alnovel.entities.banking.QVoucherPack;
import org.alnovel.entities.banking.QVoucherTransaction;
import org.alnovel.entities.banking.Voucher;
import org.alnovel.entities.banking.VoucherChargeback;
import org.alnovel.entities.banking.VoucherConfiguration;
import org.alnovel.entities.banking.VoucherPack;
import org.alnovel.entities.banking.VoucherTemplate;
import org.alnovel.entities.banking.VoucherTopUp;
import org.alnovel.entities.banking.VoucherTransaction;
import org.alnovel.entities.banking.VoucherType;
import org.alnovel.entities.system.ExportFormat;
import org.alnovel.entities.users.QProductAdminVoucher;
import org.alnovel.entities.users.QProductMemberVoucher;
import org.alnovel.entities.users.QProductVoucher;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.FailedActionHandler;
import org.alnovel.impl.access.InitializationServiceLocal;
import org.alnovel.impl.access.PasswordHandler;
import org.alnovel.impl.access.PrincipalTypeServiceLocal;
import org.alnovel.impl.locks.LockHandler;
import org.alnovel.impl.system.CaptchaServiceLocal;
import org.alnovel.impl.system.ConfigurationImageServiceLocal;
import org.alnovel.impl.system.ConfigurationServiceLocal;
import org.alnovel.impl.system.ExportFormatServiceLocal;
import org.alnovel.impl.system.ExtensionPointServiceLocal;
import org.alnovel.impl.system.LicenseHandler;
import org.alnovel.impl.users.OperatorServiceLocal;
import org.alnovel.impl.utils.BarcodeHandler;
import org.alnovel.impl.utils.LinkGeneratorHandler;
import org.alnovel.impl.utils.PhoneNumberHandler;
import org.alnovel.impl.utils.notifications.MailHandler;
import org.alnovel.impl.utils.notifications.NotificationHandler;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.impl.utils.sms.OutboundSmsHandler;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.BaseEntityValidation;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.CredentialUsage;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.InsufficientBalanceException;
import org.alnovel.model.banking.voucherconfigurations.VoucherGenerationAmount;
import org.alnovel.model.banking.voucherconfigurations.VoucherGenerationStatus;
import org.alnovel.model.banking.vouchers.ActivateGiftVoucherDTO;
import org.alnovel.model.banking.vouchers.AssignVoucherDTO;
import org.alnovel.model.banking.vouchers.BasicVoucherQuery;
import org.alnovel.model.banking.vouchers.BuyVouchersDTO;
import org.alnovel.model.banking.vouchers.CancelVoucherDTO;
import org.alnovel.model.banking.vouchers.ChangeVoucherExpirationDateDTO;
import org.alnovel.model.banking.vouchers.ChangeVoucherNotificationSettingsDTO;
import org.alnovel.model.banking.vouchers.ChangeVoucherPinDTO;
import org.alnovel.model.banking.vouchers.GeneralVoucherQuery;
import org.alnovel.model.banking.vouchers.ManageVoucherConfirmationField;
import org.alnovel.model.banking.vouchers.SimpleChangeVoucherNotificationSettingsDTO;
import org.alnovel.model.banking.vouchers.SimpleChangeVoucherPinDTO;
import org.alnovel.model.banking.vouchers.VoucherAction;
import org.alnovel.model.banking.vouchers.VoucherBarcodeParams;
import org.alnovel.model.banking.vouchers.VoucherCreationType;
import org.alnovel.model.banking.vouchers.VoucherInfoVO;
import org.alnovel.model.banking.vouchers.VoucherPackWithIdsVO;
import org.alnovel.model.banking.vouchers.VoucherStatus;
import org.alnovel.model.banking.vouchers.VoucherTransactionVO;
import org.alnovel.model.banking.vouchers.VoucherVO;
import org.alnovel.model.contentmanagement.ContentManagementKeys;
import org.alnovel.model.messaging.MessagingKeys;
import org.alnovel.model.system.exportformats.ExportFormatContext;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.system.images.ImageSize;
import org.alnovel.model.utils.FileInfo;
import org.alnovel.security.banking.VoucherServiceSecurity;
import org.alnovel.server.utils.CloseableIteratorHelper;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.ObjectHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class VoucherServiceImpl extends BaseServiceImpl implements VoucherServiceLocal {

    /**
     * Rejects a voucher type whose expiration, computed from now, is not after the current time.
     */
    private class ExpiredTypeValidation extends BaseEntityValidation<VoucherType> {
        private ExpiredTypeValidation(final MessageKey errorKey) {
            super(errorKey);
        }

        @Override
        protected boolean isValid(Object object, Object entity, final VoucherType buyType) {
            Date newExpiration = expiration(buyType);
            final boolean valid = newExpiration.after(new Date());
            return valid;
        }
    }

    /**
     * Holds the values that the buy or send validation resolves, for later use by the buy or send
     * operation.
     */
    private static class ValidateBuyOrSendResult {
        private VoucherType type;
        private int count;
        private BigDecimal totalAmount;
        private User owner;
        private User buyer;
    }

    private static final QVoucher $ = QVoucher.voucher;
    private static final QVoucherPack p = QVoucherPack.voucherPack;
    private static final QVoucherTransaction t = QVoucherTransaction.voucherTransaction;
    private static final QProductVoucher pv = QProductVoucher.productVoucher;
    private static final QProductAdminVoucher pav = QProductAdminVoucher.productAdminVoucher;
    private static final QProductMemberVoucher pmv = QProductMemberVoucher.productMemberVoucher;

    /**
     * Limits on failed redeem, PIN and token attempts, and how long a block for invalid tokens
     * lasts.
     */
    private static final int MAX_ATTEMPTS_TO_REDEEM = 20;
    private static final int PIN_ATTEMPTS = 5;
    private static final int MAX_INVALID_TOKEN_ATTEMPTS = 20;
    private static final TimeInterval MAX_INVALID_TOKEN_BLOCK_TIME = TimeInterval.ONE_HOUR;
    /**
     * Key used to skip the confirmation password check.
     */
    private static final String IGNORE_CONFIRMATION = "ignoreConfirmationPassword";

    @Autowired
    private VoucherConfigurationServiceLocal voucherConfigurationService;
    @Autowired
    private VoucherTypeServiceLocal voucherTypeService;
    @Autowired
    private AccountServiceLocal accountService;
    @Autowired
    private CaptchaServiceLocal captchaService;
    @Autowired
    private PasswordHandler passwordHandler;
    @Autowired
    private PaymentServiceLocal paymentService;
    @Autowired
    private TransactionServiceLocal transactionService;
    @Autowired
    private BarcodeHandler barcodeHandler;
    @Autowired
    private FailedActionHandler failedActionHandler;
    @Autowired
    private LockHandler lockHandler;
    @Autowired
    private ExtensionPointServiceLocal extensionPointService;
    @Autowired
    private NotificationHandler notificationHandler;
    @Autowired
    private OperatorServiceLocal operatorService;
    @Autowired
    private TransactionAuthorizationServiceLocal transactionAuthorizationService;
    @Autowired
    private ExportFormatServiceLocal exportFormatService;
    @Autowired
    private MailHandler mailHandler;
    @Autowired
    private InvokerHandler invokerHandler;
    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    private LinkGeneratorHandler linkGeneratorHandler;
    @Autowired
    private InitializationServiceLocal initializationService;
    @Autowired
    private ConfigurationServiceLocal configurationService;
    @Autowired
    private ConfigurationImageServiceLocal configurationImageService;
    @Autowired
    private VoucherCustomFieldServiceLocal voucherCustomFieldServiceLocal;
    @Autowired
    private OutboundSmsHandler outboundSmsHandler;
    @Autowired
    private PrincipalTypeServiceLocal principalTypeService;
    @Autowired
    private LicenseHandler licenseHandler;
    @Autowired
    private VoucherServiceSecurity voucherServiceSecurity;
    @Autowired
    private TransferServiceLocal transferService;
    @Autowired
    private PhoneNumberHandler phoneNumberHandler;

    public VoucherInfoVO activateGiftVoucher(@NotNull String token, ActivateGiftVoucherDTO activateGift) throws FrameworkException {
        final SimpleChangeVoucherPinDTO pinDto = activateGift.getPin();
        final SimpleChangeVoucherNotificationSettingsDTO notificationDto = activateGift.getNotification();
        final Voucher voucher = voucherForInfo(token);
        // Only blocked gift vouchers that use a PIN can be activated; activation sets their first
        // PIN.
        if (!voucher.isBlockedGift() || !usePin(voucher)) {
            throw new IllegalActionException();
        }
        // False means the old PIN is not required, since a blocked gift voucher has none to check
        // yet.
        validate(voucher, pinDto, false);
        // All validation runs before any change, so an invalid notification setting leaves the
        // voucher blocked and without a PIN.
        if (notificationDto != null) {
            // Only validate the notification settings if they were provided
            validate(voucher, notificationDto);
        }

        voucher.setPin(pinDto.getNewPin());
        voucher.setStatus(VoucherStatus.OPEN);
        if (notificationDto != null) {
            // Store the notification settings if they were provided
            storeNotificationSettings(voucher, notificationDto);
        }
        // Uses the PIN just set, so the caller gets the voucher info without a further PIN check.
        return doGetInfo(voucher, voucher.getPin());
    }

    public void assign(@NotNull AssignVoucherDTO dto) throws FrameworkException {
        final Voucher voucher = conversionHandler.convert(Voucher.class, dto.getVoucher());
        if (!canAssign(voucher)) {
            throw new IllegalActionException();
        }
        final User newOwner = conversionHandler.convert(User.class, dto.getUser());
        assign(voucher, newOwner, false, true);
    }

    public SerializableInputStream barcode(final VoucherBarcodeParams barcodeParams) throws FrameworkException {
        final Voucher voucher = conversionHandler.convert(Voucher.class, barcodeParams.getVoucher());
        // Defaults to SMALL when no size is given. The QR code encodes the voucher token.
        ImageSize size = ObjectHelper.defaultValue(barcodeParams.getSize(), ImageSize.SMALL);
        return barcodeHandler.qrcode(voucher.getToken(), size);
    }

    public void block(final Voucher voucher) {
        // Blocking requires an open voucher that uses a PIN.
        if (!voucher.isOpen()) {
            throw new IllegalActionException("The voucher must be open to be blocked");
        }
        if (!usePin(voucher)) {
            throw new IllegalActionException("The voucher must use PIN in order to be blocked");
        }
        voucher.setStatus(VoucherStatus.BLOCKED);
    }

    public VoucherPackWithIdsVO buy(BuyVouchersDTO dto) throws FrameworkException {
        return doBuyOrSend(dto);
    }

    public void cancel(CancelVoucherDTO dto) throws FrameworkException {
        final Voucher voucher = conversionHandler.convert(Voucher.class, dto.getVoucher());
        if (cancelAction(voucher) == null) {
            throw new IllegalActionException("This voucher cannot be canceled");
        }
        // The confirmation password is checked before any state changes, for every creation type.
        passwordHandler.accessor(CredentialUsage.CONFIRMATION).check(dto.getConfirmationPassword(), ManageVoucherConfirmationField.confirmation(dto.getVoucher(), VoucherAction.CANCEL));
        boolean cancelPaymentAuthorization = false;
        final VoucherPack pack = voucher.getPack();
        final VoucherCreationType creationType = pack.getCreationType();
        // Generated vouchers are canceled directly. Bought vouchers need either a pending payment
        // authorization or a refund type. Other creation types are left unchanged after the
        // password check.
        if (creationType == VoucherCreationType.GENERATED) {
            doCancel(voucher, false, false);
        } else if (creationType == VoucherCreationType.BOUGHT) {
            // The buy payment is still pending authorization, so its authorization is canceled
            // after this block instead of the voucher itself.
            if (pack.getBuy().isPendingAuthorization()) {
                // This is a bought pack pending for authorization payment. Cancel the
                // payment.
                cancelPaymentAuthorization = true;
            } else {
                final VoucherConfiguration configuration = pack.getConfiguration();
                // Without a refund type there is no way to return a bought voucher's value, so
                // cancelling is refused.
                if (configuration.getRefundType() == null) {
                    throw new IllegalActionException();
                }
                doCancel(voucher, false, false);
            }
        }

        if (cancelPaymentAuthorization) {
            cancelBuyPaymentAuthorization(voucher.getPack());
        }
    }

    public void changeExpirationDate(ChangeVoucherExpirationDateDTO dto) {
        final Voucher voucher = conversionHandler.convert(Voucher.class, dto.getVoucher());
        passwordHandler.accessor(CredentialUsage.CONFIRMATION).check(dto.getConfirmationPassword(), ManageVoucherConfirmationField.confirmation(dto.getVoucher(), VoucherAction.CHANGE_EXPIRATION_DATE));
        Validator validator = new Validator();
        // The new date is required and must be in the future; this runs before the permission
        // check below.
        validator.property(ChangeVoucherExpirationDateDTO.NEW_EXPIRATION_DATE, BankingKeys.Vouchers.NEW_EXPIRATION_DATE).required().futureDate();
        validate(validator, dto, "changeExpirationDate");
        if (!canChangeExpirationDate(voucher)) {
            throw new IllegalActionException();
        }
        // Re-reserves the amount before the status and date change, while the voucher still has
        // its old state.
        accountService.reReserveAmountIfNeeded(voucher);
        VoucherPack pack = voucher.getPack();
        // Vouchers that were not bought simply reopen; bought ones take the status derived from
        // their pack's purchase.
        voucher.setStatus(pack.getBuy() == null ? VoucherStatus.OPEN : getBoughtVoucherStatus(pack));
        // The date is moved to the end of that day in the configured time zone, so the voucher
        // stays valid for the whole chosen day.
        voucher.setExpirationDate(DateHelper.shiftToEnd(toDate(dto.getNewExpirationDate()), getSessionData().getConfiguration().getTimeZone()));
        voucher.setExpirationDateComments(dto.getExpirationDateComments());
        // Reset so that expire notifies again when the new date is reached.
        voucher.setExpirationNotified(false);
        final User buyer = pack.getBuyer();
        if (buyer != null) {
            notificationHandler.user(buyer).account()
                    .voucherExpirationDateChanged(voucher, voucher.getCurrencyAmount(), voucher.getType(), voucher.getExpirationDate());
        }
    }

    public void changeInfoNotificationSettings(String token, String pin, SimpleChangeVoucherNotificationSettingsDTO dto) throws FrameworkException {
        final Voucher voucher = voucherForInfo(token);
        if (!canChangeNotificationSettings(voucher)) {
            throw new IllegalActionException();
        }
        checkVoucherPin(voucher, null, pin);
        validate(voucher, dto);
        storeNotificationSettings(voucher, dto);
    }

    public void changeInfoPin(@NotNull String token, SimpleChangeVoucherPinDTO dto) throws FrameworkException {
        final Voucher voucher = voucherForInfo(token);
        if (!usePin(voucher)) {
            throw new IllegalActionException();
        }
        // The new PIN is validated before the old one is checked, so malformed input is rejected
        // without a PIN check.
        validate(voucher, dto, true);
        checkVoucherPin(voucher, null, dto.getOldPin());

        voucher.setPin(dto.getNewPin());
    }

    public void changeNotificationSettings(ChangeVoucherNotificationSettingsDTO dto) throws FrameworkException {
        final Voucher voucher = conversionHandler.convert(Voucher.class, dto.getVoucher());
        if (!supportsNotifications(voucher)) {
            throw new IllegalActionException();
        }
        passwordHandler.accessor(CredentialUsage.CONFIRMATION).check(dto.getConfirmationPassword(), ManageVoucherConfirmationField.confirmation(dto.getVoucher(), VoucherAction.CHANGE_NOTIFICATION_SETTINGS));
        validate(voucher, dto);
        storeNotificationSettings(voucher, dto);
    }

    public void changePin(ChangeVoucherPinDTO pinDto) throws FrameworkException {
        final Voucher voucher = conversionHandler.convert(Voucher.class, pinDto.getVoucher());
        if (!usePin(voucher)) {
            throw new IllegalActionException();
        }
        // The old PIN and the confirmation password are alternatives: exactly one of them is
        // checked, depending on the voucher.
        boolean requiresOldPinForChange = requiresOldPinForChange(voucher);
        validate(voucher, pinDto, requiresOldPinForChange);
        if (requiresOldPinForChange) {
            checkVoucherPin(voucher, null, pinDto.getOldPin());
        } else {
            passwordHandler.accessor(CredentialUsage.CONFIRMATION).check(pinDto.getConfirmationPassword(), ManageVoucherConfirmationField.confirmation(pinDto.getVoucher(), VoucherAction.CHANGE_PIN));
        }

        voucher.setPin(pinDto.getNewPin());
    }

    @Override
    public VoucherChargeback chargeback(Payment payment) {
        VoucherTransaction vt = payment.getVoucherTransaction();
        if (vt != null) {
            if (vt instanceof VoucherChargeback) {
                throw new IllegalStateException("Voucher transaction is itself a chargeback");
            }
            if (vt.getChargedBackBy() != null) {
                throw new IllegalStateException("Voucher transaction already charged back");
            }
            final Voucher voucher = vt.getVoucher();
            // Locks the voucher before creating the chargeback and changing its balance, so the
            // balance check and update below act on a stable value.
            lockForTransaction(voucher);
            VoucherChargeback chargeback = new VoucherChargeback();
            chargeback.setDate(new Date());
            chargeback.setVoucher(voucher);
            chargeback.setBy(getLoggedBasicUser());
            chargeback.setAmount(vt.getAmount().negate());
            chargeback.setUser(vt.getUser());
            chargeback.setChargebackOf(vt);
            persist(chargeback);
            // The chargeback has the opposite sign of the reversed transaction, so adding it
            // undoes that transaction's effect on the balance. For example, reversing a top-up of
            // 50 when the balance is 20 gives -30, which is rejected.
            BigDecimal newBalance = voucher.getBalance().add(chargeback.getAmount());
            // The chargeback was already persisted above, so this exception must abort the
            // surrounding transaction rather than be caught.
            if (BigDecimalHelper.isNegative(newBalance)) {
                InsufficientBalanceException e = new InsufficientBalanceException();
                e.setVoucher(true);
                throw e;
            } else {
                voucher.setBalance(newBalance);
            }
            // Reversing a top-up cancels the voucher only when its configuration no longer
            // generates vouchers and does not use a dynamic amount.
            if (vt instanceof VoucherTopUp) {
                VoucherConfiguration configuration = voucher.getConfiguration();
                if (configuration.getGenerationStatus() == VoucherGenerationStatus.INACTIVE && configuration.getGenerationAmount() != VoucherGenerationAmount.DYNAMIC) {
                    doCancel(voucher, true, true);
                }
            } else {
                // Reversing any other transaction gives the balance back, so a fully redeemed
                // voucher becomes usable again.
                final VoucherStatus status = voucher.getStatus();
                if (status == VoucherStatus.REDEEMED) {
                    voucher.setStatus(VoucherStatus.OPEN);
                }
            }
            // Linking the original transaction to its chargeback is what makes a second chargeback
            // of it fail the check above.
            vt.setChargedBackBy(chargeback);
            // Runs only after the chargeback is persisted and linked, so the reservation is
            // processed against the final state.
            accountService.processReservationIfNeeded(chargeback);
            return chargeback;
        } else if (payment.getBoughtVoucherPack() != null) {
            // If a voucher purchase is charged back, also cancel the related vouchers (if no further transaction was made with them)
            payment.getBoughtVoucherPack().getVouchers().forEach(v -> {
                // A purchase can only be reversed while none of its vouchers has been used; any
                // transaction on one of them stops the whole chargeback.
                if (hasTransactions(v)) {
                    throw new ValidationException(message(BankingKeys.Transactions.ACTION_CHARGEBACK_ERROR_USER_BOUGHT_VOUCHER));
                }
                doCancel(v, true, true);
            });
        }
        // Also returned for a bought pack, since no voucher chargeback record is created there,
        // and for payments unrelated to vouchers.
        return null;
    }

    @Override
    public int countTotalOpenVouchers() {
        // The count is a long and is narrowed to int here.
        return (int) rawEntityManagerHandler.from($)
                .where($.status.eq(VoucherStatus.OPEN))
                .count($.id);
    }

    @Override
    public void expire(final Voucher voucher) throws FrameworkException {
        // The status change happens on every call; the flags below only limit how often
        // notifications are sent.
        doExpire(voucher, false);

        final VoucherPack pack = voucher.getPack();
        // A voucher with its own expiration date is notified once by itself. Vouchers using the
        // pack's date share the pack flag, so only the first voucher of the pack to expire sends
        // notifications.
        if (voucher.hasCustomExpirationDate()) {
            if (voucher.isExpirationNotified()) {
                return;
            }
            voucher.setExpirationNotified(true);
        } else {
            if (pack.isExpirationNotified()) {
                return;
            }
            pack.setExpirationNotified(true);
        }

        if (supportsNotifications(voucher)) {
            final Object amount = ofAmount(voucher);
            notify(voucher, () -> message(ContentManagementKeys.Emails.VOUCHER_EXPIRED_SUBJECT, amount),
                    () -> message(ContentManagementKeys.Emails.VOUCHER_EXPIRED_MESSAGE, amount),
                    () -> message(MessagingKeys.Notifications.SMS_VOUCHER_EXPIRED, amount));
        } else {
            notifyOwnerOrBuyer(voucher, notificationSettings -> {
                notificationSettings.voucherExpired(voucher, voucher.getCurrencyAmount(), voucher.getType());
            });
        }

        // Only generated packs with a fixed amount notify the admin.
        if (pack.isGenerated() && pack.getAmount() != null) {
            // Notify the admin about the voucher expiration
            // Find out how many vouchers in this pack have no custom expiration date
            int nonCustomExpirationCount = voucher.hasCustomExpirationDate() ? 1 : (int) from($).where($.pack().eq(pack), $.expirationDate.isNull()).count($.id);
            notificationHandler.admin().generatedVouchersExpired(voucher, nonCustomExpirationCount);
        }
    }

    @Override
    public void expireActivation(Voucher voucher) throws FrameworkException {
        doExpire(voucher, true);
    }

    public FileInfo exportTransaction(@NotNull ExportFormatVO format, @NotNull VoucherTransactionVO transaction) throws FrameworkException {
        final VoucherTransaction trans = conversionHandler.convert(VoucherTransaction.class, transaction);
        final ExportFormat ef = conversionHandler.convert(ExportFormat.class, format);
        return exportFormatService.exportSingle(ef, ExportFormatContext.VOUCHER_TRANSACTION_DETAILS, trans);
    }

    public FileInfo exportVoucher(@NotNull ExportFormatVO format, @NotNull VoucherVO voucher, boolean markPrinted) throws FrameworkException {
        final Voucher v = conversionHandler.convert(Voucher.class, voucher);
        // The printable check comes first, so a voucher that cannot be exported is never marked as
        // printed.
        if (!canPrint(v)) {
            throw new IllegalActionException("Cannot export this voucher");
        } else if (markPrinted) {
            v.setPrinted(true);
        }
        final ExportFormat ef = conversionHandler.convert(ExportFormat.class, format);
        return exportFormatService.exportSingle(ef, ExportFormatContext.VOUCHER_DETAILS, v);
    }

    @SuppressWarnings("unchecked")
    public FileInfo exportVouchers(@NotNull ExportFormatVO format, @NotNull BasicVoucherQuery query, boolean markPrinted) {
        final ExportFormat ef = conversionHandler.convert(ExportFormat.class, format);
        final boolean isCompleteQuery = query instanceof GeneralVoucherQuery;
        final Map<String, Object> context = new HashMap<String, Object>();
        CloseableIterator<Voucher> it = CloseableIteratorHelper.empty();
        // For PDF, the vouchers reach the export only through the "vouchersByTemplate" context
        // entry, and the main iterator stays empty. Each template runs its own query, and only
        // vouchers passing canPrint are included.
        if (exportFormatService.getPDF().equals(ef)) {
            // When exporting to PDF, group the vouchers by template, so each template gets its own print pages
            final List<VoucherTemplate> templates = createQuery(query, false).select($.pack().type().template()).distinct().fetch();
            final Map<VoucherTemplate, CloseableIterator<Voucher>> vouchersByTemplate = new HashMap<>(templates.size());
            templates.forEach(voucherTemplate -> {
                CloseableIterator<Voucher> templateVouchers = CloseableIteratorHelper.filtered(createQuery(query).where($.pack().type().template().eq(voucherTemplate)).export($), this::canPrint);
                if (markPrinted) {
                    templateVouchers = markEachAsPrinted(templateVouchers);
                }
                vouchersByTemplate.put(voucherTemplate, templateVouchers);
            });
            context.put("vouchersByTemplate", vouchersByTemplate);
        } else {
            // Otherwise use a regular iterator to provide the vouchers
            it = createQuery(query).export($);
            if (markPrinted) {
                it = markEachAsPrinted(it);
            }
        }
        // A GeneralVoucherQuery uses the general search context; any other query type uses the
        // single-user context.
        final ExportFormatContext exportContext = isCompleteQuery ? ExportFormatContext.VOUCHERS_SEARCH : ExportFormatContext.USER_VOUCHERS_SEARCH;
        return exportFormatService.exportMultiple(ef, exportContext, query, CloseableIteratorHelper.asDataIterator(it), context);
    }
}
