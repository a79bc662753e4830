package org.alnovel.impl.banking;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import javax.validation.constraints.NotNull;
import org.alnovel.entities.banking.Payment;
import org.alnovel.entities.banking.QInternalTransaction;
import org.alnovel.entities.banking.QVoucher;
import org.alnovel.entities.banking.QVoucherPack;
import org.alnovel.entities.banking.QVoucherTransaction;
import org.alnovel.entities.banking.Voucher;
import org.alnovel.entities.banking.VoucherConfiguration;
import org.alnovel.entities.banking.VoucherCustomField;
import org.alnovel.entities.banking.VoucherPack;
import org.alnovel.entities.banking.VoucherRedeem;
import org.alnovel.entities.banking.VoucherTopUp;
import org.alnovel.entities.banking.VoucherTransaction;
import org.alnovel.entities.banking.VoucherType;
import org.alnovel.entities.system.CaptchaConfiguration;
import org.alnovel.entities.system.EntityWithCustomValues;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.CurrencyAmount;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.entities.utils.DecimalRange;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.access.PasswordHandler;
import org.alnovel.impl.access.PrincipalTypeServiceLocal;
import org.alnovel.impl.system.CaptchaServiceLocal;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.ExtensionPointAccessor;
import org.alnovel.impl.system.ExtensionPointFilter;
import org.alnovel.impl.system.ExtensionPointServiceLocal;
import org.alnovel.impl.system.LicenseHandler;
import org.alnovel.impl.utils.PhoneNumberDescriptor;
import org.alnovel.impl.utils.PhoneNumberHandler;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.CaptchaValidation;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.CaptchaResponseDTO;
import org.alnovel.model.access.CredentialUsage;
import org.alnovel.model.banking.TransferException;
import org.alnovel.model.banking.voucherconfigurations.VoucherGenerationAmount;
import org.alnovel.model.banking.voucherconfigurations.VoucherPinOnActivation;
import org.alnovel.model.banking.vouchers.GeneralVoucherQuery;
import org.alnovel.model.banking.vouchers.MaxTotalOpenAmountException;
import org.alnovel.model.banking.vouchers.RedeemVoucherDTO;
import org.alnovel.model.banking.vouchers.SendVoucherDTO;
import org.alnovel.model.banking.vouchers.TopUpVoucherConfirmationField;
import org.alnovel.model.banking.vouchers.TopUpVoucherDTO;
import org.alnovel.model.banking.vouchers.TopUpVoucherPreviewVO;
import org.alnovel.model.banking.vouchers.UserVoucherQuery;
import org.alnovel.model.banking.vouchers.VoucherBuyingException;
import org.alnovel.model.banking.vouchers.VoucherCustomFieldUsage;
import org.alnovel.model.banking.vouchers.VoucherInfoTransactionsQuery;
import org.alnovel.model.banking.vouchers.VoucherPackWithIdsVO;
import org.alnovel.model.banking.vouchers.VoucherStatus;
import org.alnovel.model.banking.vouchers.VoucherTopUpException;
import org.alnovel.model.banking.vouchers.VoucherTransactionDataParams;
import org.alnovel.model.banking.vouchers.VoucherTransactionResultVO;
import org.alnovel.model.banking.vouchers.VoucherTransactionVO;
import org.alnovel.model.banking.vouchers.VoucherTransactionsQuery;
import org.alnovel.model.banking.vouchers.VoucherVO;
import org.alnovel.model.banking.vouchertypes.VoucherExpirationType;
import org.alnovel.model.banking.vouchertypes.VoucherTypeVO;
import org.alnovel.model.contentmanagement.ContentManagementKeys;
import org.alnovel.model.messaging.MessagingKeys;
import org.alnovel.model.system.extensionpoints.VoucherExtensionPointEvent;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.security.banking.VoucherServiceSecurity;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.PageImpl;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Voucher operations: top-up with activation, redeem, send, PIN resend and searches. Redeems are
 * stored with negative amounts and top-ups with positive ones, so results and messages take the
 * absolute value where needed.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
@Service
public class VoucherServiceImpl extends BaseServiceImpl implements VoucherServiceLocal {

    private static final QVoucher $ = QVoucher.voucher;
    private static final QVoucherPack p = QVoucherPack.voucherPack;
    private static final QVoucherTransaction t = QVoucherTransaction.voucherTransaction;

    @Autowired
    private AccountServiceLocal accountService;
    @Autowired
    private CaptchaServiceLocal captchaService;
    @Autowired
    private PasswordHandler passwordHandler;
    @Autowired
    private PaymentServiceLocal paymentService;
    @Autowired
    private ExtensionPointServiceLocal extensionPointService;
    @Autowired
    private PrincipalTypeServiceLocal principalTypeService;
    @Autowired
    private LicenseHandler licenseHandler;
    @Autowired
    private VoucherServiceSecurity voucherServiceSecurity;
    @Autowired
    private PhoneNumberHandler phoneNumberHandler;

    @Override
    public TopUpVoucherPreviewVO previewTopUp(@NotNull final TopUpVoucherDTO topUp) throws FrameworkException, VoucherTopUpException {
        // The user comes from the DTO locator or the current user. Neither being available is an
        // illegal action.
        User user = userLocatorHandler.toUserOrCurrent(topUp.getUser());
        if (user == null) {
            throw new IllegalActionException("No user for voucher top-up");
        }
        Voucher voucher = findForTopUp(topUp, user);
        VoucherConfiguration voucherConfig = voucher.getConfiguration();
        // true marks this as a preview. topUp calls the same preparation with false.
        final BigDecimal preparedAmount = prepareTopUp(true, topUp, user, voucher);
        TopUpVoucherPreviewVO result = new TopUpVoucherPreviewVO();
        fill(result, voucher, user, preparedAmount, topUp);
        customFieldValueHandler.resolveValues(VoucherCustomField.class, topUp.getCustomValues());
        result.setTopUp(topUp);
        // Prepare needed information for displaying initialization details
        result.setGenerationAmount(voucherConfig.getGenerationAmount());
        result.setPinOnActivation(voucherConfig.getPinOnActivation());

        if (topUp.getMobilePhone() != null) {
            ConfigurationAccessor accessAccessor = configurationHandler.getAccessAccessor(user);
            PhoneNumberDescriptor descriptor = phoneNumberHandler.parse(topUp.getMobilePhone(), accessAccessor);
            // If the number cannot be parsed, the raw input is shown unformatted.
            result.setFormattedMobilePhone(descriptor == null ? topUp.getMobilePhone() : phoneNumberHandler.format(descriptor, getConfiguration()));
        }

        result.setConfirmationPasswordInput(passwordHandler.accessor(CredentialUsage.CONFIRMATION).getCredentialInput());

        // If by email or phone we try to find a match for a user
        User owner = topUp.getEmail() != null ? findOwner(principalTypeService.getEmail(), topUp.getEmail()) : topUp.getMobilePhone() != null ? findOwner(principalTypeService.getMobilePhone(), topUp.getMobilePhone()) : null;
        // Matches by email first, then by mobile phone. Neither given means no owner.
        result.setOwner(conversionHandler.convert(UserVO.class, owner));

        return result;
    }

    @Override
    public VoucherTransactionResultVO redeem(final RedeemVoucherDTO redeem) throws FrameworkException {
        final User user = conversionHandler.convert(User.class, redeem.getUser());

        // Resolve the voucher and amount to redeem
        Voucher voucher = findForRedeeming(redeem, user);

        // The lock is taken before prepareRedeem, so the amount is validated and subtracted under
        // the same lock.
        lockForTransaction(voucher);

        final BigDecimal preparedAmount = prepareRedeem(false, redeem, user, voucher);
        ExtensionPointAccessor extensionPointAccessor = extensionPointService.newAccessor(VoucherExtensionPointEvent.REDEEM, new ExtensionPointFilter(voucher.getConfiguration()));
        extensionPointAccessor
                .attribute("voucher", voucher)
                .attribute("user", user)
                .attribute("redeemer", user)
                .attribute("amount", preparedAmount);

        // Allow extensions to validate
        extensionPointAccessor.fireValidated();

        // Determine the redeem payment user
        User paymentUser = null;
        // Any destination other than REDEEMER or FIXED_USER leaves paymentUser null, and null is
        // what goes to the payment.
        switch (voucher.getType().getPaymentDestination()) {
            case REDEEMER:
                paymentUser = user;
                break;
            case FIXED_USER:
                paymentUser = voucher.getType().getPaymentDestinationUser();
                break;
            default:
                break;
        }

        // Create the redeem and perform the voucher redemption
        VoucherRedeem voucherRedeem = new VoucherRedeem();
        voucherRedeem.setVoucher(voucher);
        voucherRedeem.setDate(new Date());
        // Redeems are stored as negative amounts: redeeming 30 records -30. The notification
        // amount and the returned result use abs() to show 30 again.
        voucherRedeem.setAmount(preparedAmount.negate());
        voucherRedeem.setUser(user);
        voucherRedeem.setBy(getLoggedBasicUser());
        persist(voucherRedeem);

        accountService.processReservationIfNeeded(voucherRedeem);

        // Perform the actual payment
        final Payment payment = paymentService.createForVoucherRedeeming(voucher, paymentUser, preparedAmount, redeem.getPaymentCustomValues());
        voucherRedeem.setTransaction(payment);

        // Apply the amount
        voucher.setBalance(voucher.getBalance().subtract(preparedAmount));
        payment.setVoucherTransaction(voucherRedeem);
        voucher.getTransactions().add(voucherRedeem);

        // Empty the voucher (if it has a fixed amount)
        if (voucher.getAmount() != null && BigDecimalHelper.isZero(voucher.getBalance())) {
            voucher.setStatus(VoucherStatus.REDEEMED);
        }

        // Send a redeem notification
        final CurrencyAmount amount = voucherRedeem.getCurrencyAmount().abs();
        if (supportsNotifications(voucher)) {
            notify(voucher,
                    () -> {
                        return message(ContentManagementKeys.Emails.VOUCHER_REDEEM_SUBJECT, amount);
                    },
                    () -> {
                        // The body depends on the status set just above: an emptied voucher gets
                        // the "empty" text, any other gets its remaining balance.
                        return message(ContentManagementKeys.Emails.VOUCHER_REDEEM_MESSAGE, amount, ofAmount(voucher), user)
                                + (voucher.getStatus() == VoucherStatus.REDEEMED ? message(ContentManagementKeys.Emails.VOUCHER_REDEEM_EMPTY) : message(ContentManagementKeys.Emails.VOUCHER_BALANCE,
                                        voucher.getBalanceCurrencyAmount()));
                    },
                    () -> {
                        return message(MessagingKeys.Notifications.SMS_VOUCHER_REDEEM, amount, voucher.getBalance(), user);
                    });
        } else {
            notifyOwnerOrBuyer(voucher, event -> event.voucherRedeem(voucherRedeem, amount, user));
        }

        extensionPointAccessor.fireSaved();

        VoucherTransactionResultVO result = conversionHandler.convert(VoucherTransactionResultVO.class, voucherRedeem);
        // The converted amount comes from the negative stored redeem, so it is flipped back to
        // positive for the caller.
        result.setAmount(result.getAmount().abs());
        return result;
    }

    @Override
    public void resendEmail(@NotNull final VoucherVO voucherVO) throws FrameworkException {
        Voucher voucher = conversionHandler.convert(Voucher.class, voucherVO);
        // Resending is allowed only for packs that were sent and vouchers that are still open.
        if (!voucher.getPack().isSent() || !voucher.isOpen()) {
            throw new IllegalActionException();
        }
        sendEmail(voucher.getPack());
    }

    @Override
    public List<String> resendPin(@NotNull final String token, final CaptchaResponseDTO captchaResponse) {
        final CaptchaConfiguration captchaConfig = getSessionData().getConfiguration().getCaptchaConfiguration();
        final Validator validator = new Validator();
        validator.general(new CaptchaValidation(captchaConfig));
        // The captcha is validated before the token is looked up. It is removed only after the
        // voucher resolves, so a failed lookup leaves it in place.
        validate(validator, captchaResponse, "resendPin");

        final Voucher voucher = voucherForInfo(token);
        captchaService.removeInternalCaptcha(captchaConfig, captchaResponse);
        // false here. Activation passes true.
        return sendPin(voucher, false);
    }

    @Override
    public List<String> resendPinForRedeem(@NotNull final String token, final UserLocatorVO userLocatorVO) throws FrameworkException {
        final User user = userLocatorHandler.toUserOrCurrent(userLocatorVO);
        final VoucherTransactionDataParams params = new VoucherTransactionDataParams();
        // The lookup params are rebuilt from the resolved user's id, so findForRedeeming sees that
        // user even when the locator was empty.
        params.setUser(new UserLocatorVO(user.getId()));
        params.setToken(token);
        return sendPin(findForRedeeming(params, user), false);
    }

    @Override
    public Page<VoucherVO> searchGeneral(@NotNull final GeneralVoucherQuery query) throws FrameworkException {
        return createGeneralQuery(query, true).page(VoucherVO.class, query, $);
    }

    @Override
    public Page<VoucherTransactionVO> searchInfoTransactions(@NotNull final VoucherInfoTransactionsQuery query, final String pin) throws FrameworkException {
        final Voucher voucher = voucherForInfo(query.getToken());

        // Check the pin
        checkVoucherPin(voucher, null, pin);

        final DBQuery dbQuery = from(t).where(t.voucher().eq(voucher)).orderBy(t.date.desc());
        // Hide some fields, more of them in case it's a gift
        final List<String> fieldsToExclude = new ArrayList<String>();
        // The linked transaction is always hidden in the info view. For gifts, the user and
        // performer are hidden too.
        fieldsToExclude.add(VoucherTransactionVO.TRANSACTION);
        // A null gift flag counts as not a gift.
        if (Boolean.TRUE.equals(voucher.getPack().getGift())) {
            fieldsToExclude.add(VoucherTransactionVO.USER);
            fieldsToExclude.add(VoucherTransactionVO.BY);
        }

        return PageImpl.transformed(dbQuery.page(query, t), transaction -> conversionHandler.convertExcluding(VoucherTransactionVO.class, transaction, fieldsToExclude.toArray()));
    }

    @Override
    public Page<VoucherTransactionResultVO> searchTransactions(@NotNull final VoucherTransactionsQuery params) throws FrameworkException {
        final QInternalTransaction qTransaction = QInternalTransaction.internalTransaction;
        // The left join keeps voucher transactions that have no linked transaction.
        DBQuery query = from(t).join(t.voucher(), $).join($.pack(), p).leftJoin(t.transaction(), qTransaction).innerFetchHint(t, t.voucher(),
                t.voucher().pack()).leftFetchHint(t, t.transaction());

        Voucher voucher = conversionHandler.convert(Voucher.class, params.getVoucher());
        if (voucher != null) {
            query.where(t.voucher().eq(voucher));
        } else {
            // Make sure voucher configurations are OK
            final List<VoucherConfiguration> configs = resolveConfigurations(null, true, false);
            // With no accessible configurations, an id-is-null condition matches no persisted row,
            // so the page is empty.
            if (configs.isEmpty()) {
                query.where(t.id.isNull());
            } else {
                query.where(p.type().configuration().in(configs));
            }
        }

        // Empty or null natures mean no nature filter.
        if (CollectionHelper.isNotEmpty(params.getNatures())) {
            query.where(t.nature.in(params.getNatures()));
        }

        User user = conversionHandler.convert(User.class, params.getUser());
        if (user != null) {
            query.where(t.user().eq(user));
        }

        // An empty type set means no type filter.
        Set<VoucherType> types = conversionHandler.convertSet(VoucherType.class, params.getTypes());
        if (!types.isEmpty()) {
            query.where(p.type().in(types));
        }

        DecimalRange range = conversionHandler.convert(DecimalRange.class, params.getAmountRange());
        query.where(t.amount.range(range));

        DatePeriod period = conversionHandler.convert(DatePeriod.class, params.getDatePeriod());
        query.where(t.date.period(period));

        BasicUser by = conversionHandler.convert(BasicUser.class, params.getBy());
        if (by != null) {
            query.where(t.by().eq(by));
        }

        query.orderBy(t.date.desc());
        Page<VoucherTransaction> page = query.page(params, t);

        // When a specific voucher, and that voucher is a gift and we're searching by another non manager, exclude all voucher related fields
        final List<String> fieldsToExclude = new ArrayList<String>();
        // Gift details stay visible to managers of the buyer. Other users viewing a specific gift
        // voucher get them hidden.
        if (voucher != null && Boolean.TRUE.equals(voucher.getPack().getGift()) && !getSessionData().isManagerOf(voucher.getPack().getBuyer())) {
            fieldsToExclude.add(VoucherTransactionVO.TRANSACTION);
            fieldsToExclude.add(VoucherTransactionVO.USER);
            fieldsToExclude.add(VoucherTransactionVO.BY);
        }

        return PageImpl.transformed(page, transaction -> conversionHandler.convertExcluding(VoucherTransactionResultVO.class, transaction, fieldsToExclude.toArray()));
    }

    @Override
    public Page<VoucherVO> searchUser(@NotNull final UserVoucherQuery query) throws FrameworkException {
        return createUserQuery(query, true).page(VoucherVO.class, query, $);
    }

    @Override
    public VoucherPackWithIdsVO send(@NotNull final SendVoucherDTO sendDTO) throws FrameworkException, VoucherBuyingException, MaxTotalOpenAmountException, TransferException {
        // Sending always creates a single voucher
        sendDTO.setCount(1);
        VoucherPackWithIdsVO vo = doBuyOrSend(sendDTO);

        VoucherPack pack = conversionHandler.convert(VoucherPack.class, vo);
        // No e-mail while the buy is pending authorization
        if (!pack.getBuy().isPendingAuthorization()) {
            sendEmail(pack);
        }

        return vo;
    }

    @Override
    public Voucher sendByImport(SendVoucherDTO sendDTO) {
        // Marks the DTO with the ignoreConfirmationPassword attribute before the regular send.
        sendDTO.setAttribute("ignoreConfirmationPassword", true);
        VoucherPackWithIdsVO vo = send(sendDTO);
        // send forces a count of 1, so the first id is the only voucher created.
        return find(Voucher.class, (Long) CollectionHelper.first(vo.getVoucherIds()));
    }

    @Override
    public boolean showPinOnDetails(Voucher voucher) {
        // Without PIN use there is nothing to show.
        if (!usePin(voucher)) {
            return false;
        }
        VoucherPack pack = voucher.getPack();
        // Don't show it if the voucher was sent, or if it will be displayed when activating, or
        // if it's a gift received
        return !pack.isSent() && voucher.getConfiguration().getPinOnActivation() == VoucherPinOnActivation.NONE && (!Boolean.TRUE.equals(pack.getGift()) || !pack.getBuyer().equals(getSessionData().getLoggedUser()));
    }

    @Override
    public boolean showQrCode(final Voucher voucher) {
        // All three must hold: the configuration allows a QR code, the status allows it, and the
        // token isn't masked.
        return voucher.getConfiguration().isShowQrCode()
                && voucher.getStatus().isShowQrCode()
                && !voucherServiceSecurity.shouldMaskToken(voucher);
    }

    @Override
    public VoucherTransactionResultVO topUp(@NotNull final TopUpVoucherDTO params) throws FrameworkException, VoucherTopUpException, TransferException {
        final User user = userLocatorHandler.toUserOrCurrent(params.getUser());
        if (user == null) {
            throw new IllegalActionException("No user for voucher top-up");
        }
        final Voucher voucher = findForTopUp(params, user);
        final VoucherType type = voucher.getType();

        VoucherConfiguration voucherConfig = voucher.getConfiguration();

        final BigDecimal preparedAmount = prepareTopUp(false, params, user, voucher);

        // Check the confirmation password
        passwordHandler.accessor(CredentialUsage.CONFIRMATION).check(params.getConfirmationPassword(), TopUpVoucherConfirmationField.confirmation(new VoucherTypeVO(type.getId()), preparedAmount));

        // Ensure the max total open amount is not exceeded
        checkMaxTotalOpenAmount(type, preparedAmount);

        // In top-ups the lock comes after the confirmation password and max open amount checks,
        // unlike redeem, where it precedes the amount preparation.
        lockForTransaction(voucher);
        // Extensions receive the amount as requested in the DTO, not the prepared amount.
        ExtensionPointAccessor extensionPointAccessor = extensionPointService.newAccessor(VoucherExtensionPointEvent.TOP_UP, new ExtensionPointFilter(voucherConfig))
                .attribute("voucher", voucher)
                .attribute("user", user)
                .attribute("amount", params.getAmount());

        extensionPointAccessor.fireValidated();

        // The status is captured before the activation branch sets OPEN. isActivation is read
        // again after that change to decide the notification.
        final VoucherStatus initialStatus = voucher.getStatus();
        final boolean isActivation = initialStatus == VoucherStatus.INACTIVE;

        // First perform payment
        final Payment payment = paymentService.createForVoucherTopUp(voucher, user, preparedAmount, params.getPaymentCustomValues());
        // Top-ups must complete immediately. A payment awaiting authorization aborts before any
        // voucher transaction is recorded.
        if (payment.isPendingAuthorization()) {
            throw new ValidationException("Top-up with payment authorization is not supported");
        }

        // Exec the top up and set amount in voucher
        VoucherTopUp voucherTopUp = new VoucherTopUp();
        voucherTopUp.setVoucher(voucher);
        voucherTopUp.setDate(new Date());
        voucherTopUp.setAmount(preparedAmount);
        voucherTopUp.setUser(user);
        voucherTopUp.setBy(getLoggedBasicUser());
        voucherTopUp.setTransaction(payment);
        persist(voucherTopUp);

        voucher.setBalance(voucher.getBalance().add(preparedAmount));
        payment.setVoucherTransaction(voucherTopUp);
        voucher.getTransactions().add(voucherTopUp);

        if (isActivation) {
            // License capacity is checked for one voucher, and only when an inactive voucher is
            // activated.
            licenseHandler.checkNewVouchers(1);
            // Initialize the voucher
            if (voucherConfig.getGenerationAmount() == VoucherGenerationAmount.ACTIVATION) {
                voucher.setAmount(preparedAmount);
            }
            voucher.setStatus(VoucherStatus.OPEN);

            // Interval expiration starts counting from activation time, not from voucher creation.
            if (type.getExpirationType() == VoucherExpirationType.INTERVAL) {
                voucher.setExpirationDate(DateHelper.add(new Date(), type.getExpirationInterval()));
            }

            final List<VoucherCustomField> customFields = resolveCustomFields(type, null, VoucherCustomFieldUsage.ACTIVATION, false, null);
            List visibleFields = getSessionData().getProducts().product().getVisibleVoucherFields();

            customFieldValueHandler.setCustomValues(voucher, customFields, visibleFields, params.getCustomValues());

            // Runs after the values are set on the voucher, so it sees the activation values.
            customFieldValueHandler.processAfterSave((EntityWithCustomValues) voucher);
            voucher.setActivation(voucherTopUp);
            voucher.setEmail(params.getEmail());
            ConfigurationAccessor userAccessor = configurationHandler.getAccessor(user);
            voucher.setMobilePhone(phoneNumberHandler.tryNormalize(params.getMobilePhone(), userAccessor));
            // Notifications are enabled when at least one of email or phone is not blank.
            voucher.setEnableNotifications(StringHelper.areNotAllBlanks(voucher.getEmail(), voucher.getMobilePhone()));

            // If by email or phone we try to find a match for a user
            User owner = voucher.getEmail() != null ? findOwner(principalTypeService.getEmail(), voucher.getEmail()) : voucher.getMobilePhone() != null ? findOwner(principalTypeService.getMobilePhone(), voucher.getMobilePhone()) : null;
            // An existing user matching the email, or else the phone, becomes the owner. Email
            // takes precedence when both are given.
            if (owner != null) {
                assign(voucher, owner, true, true);
            }

            // Check if the pin is provided by system or it was input
            final VoucherPinOnActivation pinOnActivation = voucherConfig.getPinOnActivation();
            // An input PIN is used only when the configuration asks for INPUT and the PIN is not
            // blank. Otherwise a PIN is generated, but only if PIN usage is enabled.
            final boolean inputPin = pinOnActivation == VoucherPinOnActivation.INPUT && StringHelper.isNotBlank(params.getPin());
            if (inputPin) {
                voucher.setPin(params.getPin());
            } else if (voucherConfig.getPinUsage().isEnabled()) {
                generatePin(voucher);
            }

            // Send the pin when it wasn't input, otherwise notify without the pin
            if (pinOnActivation != VoucherPinOnActivation.NONE && !inputPin) {
                // Reached when the configuration expects a PIN at activation and none was input.
                // The else branch notifies without a PIN, which covers NONE and a user-input PIN.
                sendPin(voucher, true);
            } else {
                final Date expirationDate = voucher.getActualExpirationDate();
                final Object ofDescription = ofAmount(voucher);
                doNotify(
                        voucher,
                        () -> {
                            return message(ContentManagementKeys.Emails.VOUCHER_ACTIVATION_SUBJECT_NO_PIN, ofDescription);
                        },
                        () -> {
                            return message(ContentManagementKeys.Emails.VOUCHER_ACTIVATION_MESSAGE_NO_PIN, ofDescription, user, expirationDate)
                                    + infoLink(voucher);
                        },
                        () -> {
                            return message(MessagingKeys.Notifications.SMS_VOUCHER_ACTIVATION, ofDescription, expirationDate);
                        });
            }
        }
        // Runs after the activation changes, unlike redeem, where it runs right after persisting.
        accountService.processReservationIfNeeded(voucherTopUp);

        extensionPointAccessor.fireSaved();

        // Activation has already sent its own notification, so the top-up notice is sent only for
        // vouchers that were already active.
        if (!isActivation) {
            final CurrencyAmount amount = voucherTopUp.getCurrencyAmount();
            if (supportsNotifications(voucher)) {
                notify(
                        voucher,
                        () -> {
                            return message(ContentManagementKeys.Emails.VOUCHER_TOP_UP_SUBJECT, amount);
                        },
                        () -> {
                            return message(ContentManagementKeys.Emails.VOUCHER_TOP_UP_MESSAGE, amount, user) + message(ContentManagementKeys.Emails.VOUCHER_BALANCE, voucher.getBalanceCurrencyAmount());
                        },
                        () -> {
                            return message(MessagingKeys.Notifications.SMS_VOUCHER_TOP_UP, amount, voucher.getBalance(), user);
                        }
                );
            } else {
                notifyOwnerOrBuyer(voucher, event -> event.voucherTopUp(voucherTopUp, amount, user));
            }
        }

        // Top-ups are stored positive, so no abs() is needed here.
        return conversionHandler.convert(VoucherTransactionResultVO.class, voucherTopUp);
    }

}
