package org.alnovel.impl.banking;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import javax.validation.constraints.NotNull;
import org.alnovel.entities.banking.Payment;
import org.alnovel.entities.banking.QVoucher;
import org.alnovel.entities.banking.QVoucherPack;
import org.alnovel.entities.banking.QVoucherTransaction;
import org.alnovel.entities.banking.Voucher;
import org.alnovel.entities.banking.VoucherCustomField;
import org.alnovel.entities.banking.VoucherPack;
import org.alnovel.entities.banking.VoucherTransaction;
import org.alnovel.entities.banking.VoucherType;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.GroupSet;
import org.alnovel.entities.users.QProductMemberVoucher;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserGroup;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.FailedActionHandler;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.locks.LockHandler;
import org.alnovel.impl.locks.LockType;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.ExtensionPointAccessor;
import org.alnovel.impl.system.ExtensionPointFilter;
import org.alnovel.impl.system.ExtensionPointServiceLocal;
import org.alnovel.impl.system.LicenseHandler;
import org.alnovel.impl.utils.BooleanPropertiesHolder;
import org.alnovel.impl.utils.notifications.NotificationHandler;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.CaptchaInputDTO;
import org.alnovel.model.access.InvalidPasswordException;
import org.alnovel.model.access.PasswordStatusException;
import org.alnovel.model.access.passwords.PasswordStatus;
import org.alnovel.model.access.passwordtypes.PasswordTypeDetailedVO;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.voucherconfigurations.VoucherPinUsage;
import org.alnovel.model.banking.vouchers.MaxTotalOpenAmountException;
import org.alnovel.model.banking.vouchers.SendVoucherDTO;
import org.alnovel.model.banking.vouchers.UnblockVoucherParams;
import org.alnovel.model.banking.vouchers.VoucherCancelAction;
import org.alnovel.model.banking.vouchers.VoucherInfoVO;
import org.alnovel.model.banking.vouchers.VoucherStatus;
import org.alnovel.model.banking.vouchers.VoucherTopUpException;
import org.alnovel.model.banking.vouchers.VoucherTransactionVO;
import org.alnovel.model.banking.vouchers.VoucherVO;
import org.alnovel.model.banking.vouchertypes.VoucherTypeVO;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.extensionpoints.VoucherExtensionPointEvent;
import org.alnovel.model.system.fields.CustomFieldValueVO;
import org.alnovel.model.utils.CurrencyAmountDTO;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.security.banking.VoucherServiceSecurity;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MaskHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class VoucherServiceImpl extends BaseServiceImpl implements VoucherServiceLocal {

    private final static QVoucher $ = QVoucher.voucher;
    private final static QVoucherPack p = QVoucherPack.voucherPack;
    private final static QVoucherTransaction t = QVoucherTransaction.voucherTransaction;

    @Autowired
    private AccountServiceLocal accountService;
    @Autowired
    private FailedActionHandler failedActionHandler;
    @Autowired
    private LockHandler lockHandler;
    @Autowired
    private ExtensionPointServiceLocal extensionPointService;
    @Autowired
    private NotificationHandler notificationHandler;
    @Autowired
    private TransactionAuthorizationServiceLocal transactionAuthorizationService;
    @Autowired
    private InvokerHandler invokerHandler;
    @Autowired
    private LicenseHandler licenseHandler;
    @Autowired
    private VoucherServiceSecurity voucherServiceSecurity;
    @Autowired
    private TransferServiceLocal transferService;

    public void unblock(@NotNull UnblockVoucherParams params) throws FrameworkException, VoucherTopUpException {
        // The PIN is checked before the license and before locking, so a wrong PIN fails without
        // taking the lock.
        Voucher voucher = voucherForInfo(params.getToken());

        // If requested, check the pin
        checkVoucherPin(voucher, null, params.getPin());
        licenseHandler.checkNewVouchers(1);

        // Lock before validations
        lockForTransaction(voucher);

        if (!voucher.isBlocked()) {
            throw new IllegalActionException("The voucher is not blocked");
        }

        // Notify the extension points before changing the status
        ExtensionPointAccessor accessor = extensionPointService.newAccessor(VoucherExtensionPointEvent.UNBLOCK, new ExtensionPointFilter(
                voucher.getConfiguration())).attribute("voucher", voucher);

        // Extension points may reject the unblock here, before any amount is reserved or the
        // status changes.
        accessor.fireValidated();

        // Reserve the required amount if not backed
        if (!isBacked(voucher)) {
            // Only an unbacked voucher needs funds reserved. Its balance then becomes the full
            // amount.
            accountService.reserveAmountForUnblocking(voucher);
            voucher.setBalance(voucher.getAmount());
        }

        voucher.setStatus(VoucherStatus.OPEN);

        // Notify that the voucher has been unblocked
        accessor.fireSaved();
    }

    public void unblockPin(@NotNull VoucherVO vo) throws FrameworkException {
        Voucher voucher = conversionHandler.convert(Voucher.class, vo);
        if (!voucher.isPinBlocked()) {
            throw new IllegalActionException("The voucher PIN is not blocked");
        }
        // Only the block date is cleared. Recorded PIN failures are left as they are.
        voucher.setPinBlockedUntil(null);
    }

    public boolean usePin(Voucher voucher) {
        // A PIN is used only when the voucher has a non-blank PIN and the configuration's PIN
        // usage is not NEVER. A missing usage counts as NEVER.
        return StringHelper.isNotBlank(voucher.getPin()) && ObjectHelper.defaultValue(voucher.getConfiguration().getPinUsage(), VoucherPinUsage.NEVER) != VoucherPinUsage.NEVER;
    }

    @Override
    public void validate(SendVoucherDTO dto) {
        validate(dto, false);
    }

    protected VoucherInfoVO doGetInfo(Voucher voucher, String pin) {
        VoucherInfoVO vo = new VoucherInfoVO();
        String mask = voucher.getConfiguration().getMask();
        VoucherType type = voucher.getType();
        vo.setToken(MaskHelper.applyMask(mask, voucher.getToken()));
        vo.setStatus(voucher.getStatus());
        boolean usePin = usePin(voucher);
        if (usePin) {
            // A blocked gift shows only the PIN input, the buyer and the phone settings, and
            // returns before anything else.
            if (voucher.isBlockedGift()) {
                vo.setPinInput(pinInput(voucher));
                vo.setBlockedGiftBy(voucher.getPack().getBuyer().getDisplayForOthers());
                vo.setPhoneConfiguration(getPhoneConfigurationIfSupported(voucher));
                return vo;
            }
            String trimmedPin = StringHelper.trimToNull(pin);
            // With no PIN given, the caller gets the PIN input and the forgot-PIN options instead
            // of the voucher details.
            if (trimmedPin == null) {
                // PIN is required, but the user didn't input it
                vo.setPinInput(pinInput(voucher));
                Pair pair = forgotPinInfo(voucher);
                vo.setForgotPinCaptchaInput((CaptchaInputDTO) pair.getFirst());
                vo.setForgotPinSendMediums((List) pair.getSecond());
                return vo;
            } else {
                // Validate the given pin
                checkVoucherPin(voucher, null, trimmedPin);
            }
        }
        VoucherPack pack = voucher.getPack();
        vo.setType(conversionHandler.convert(VoucherTypeVO.class, pack.getType()));
        vo.setCreationDate(conversionHandler.toDateTime(pack.getCreationDate()));
        vo.setCreationType(pack.getCreationType());
        vo.setCanChangePin(usePin);
        if (vo.isCanChangePin()) {
            // Include the pin input, because the user may want to change the PIN
            vo.setPinInput(pinInput(voucher));
        }
        vo.setCanChangeNotificationSettings(canChangeNotificationSettings(voucher));
        vo.setEnableNotifications(voucher.isEnableNotifications());
        // Without a PIN the contact data is masked. With a PIN it has already been checked above,
        // so the full values are shown.
        if (!usePin) {
            vo.setEmail(StringHelper.maskEmail(voucher.getEmail()));
            vo.setMobilePhone(StringHelper.maskPhone(formatMobilePhone(voucher)));
        } else {
            vo.setEmail(voucher.getEmail());
            vo.setMobilePhone(formatMobilePhone(voucher));
        }
        vo.setPhoneConfiguration(getPhoneConfigurationIfSupported(voucher));
        // The voucher's own amount and expiration date take precedence, and the pack values fill
        // in when these are null.
        vo.setAmount(ObjectHelper.defaultValue(voucher.getAmount(), pack.getAmount()));
        vo.setBalance(voucher.getBalance());
        vo.setExpirationDate(conversionHandler.toDateTime(ObjectHelper.defaultValue(voucher.getExpirationDate(), pack.getExpirationDate())));

        Date redeemAfterDate = pack.getRedeemAfterDate();
        vo.setRedeemAfterDate(conversionHandler.toDateTime(redeemAfterDate));
        // A pack without a redeem-after date can always be redeemed.
        vo.setRedeemAfterDateReached(redeemAfterDate == null ? true : redeemAfterDate.before(new Date()));
        vo.setRedeemOnWeekDays(CollectionHelper.sort(pack.getRedeemOnWeekDays()));

        // The pack is marked personal only when gift is explicitly FALSE. A null gift does not
        // count.
        if (pack.isBought() && Boolean.FALSE.equals(pack.getGift())) {
            vo.setPersonal(pack.getBuyer().getDisplayForOthers());
        }

        // From here on the possible getters all retrieve info from the
        // transactions, so skip these if not transactions are visible at all.
        VoucherTransactionsVisibility transactionVisibility = voucherServiceSecurity.getTransactionVisibility(voucher);
        if (transactionVisibility != VoucherTransactionsVisibility.NONE) {
            if (!type.isAllowPartialRedeems() && voucher.getStatus() == VoucherStatus.REDEEMED) {
                // This voucher can be redeemed only once, and is already redeemed.
                // So there is only a single redeem transaction - show this info
                VoucherTransaction transaction = CollectionHelper.first(voucher.getTransactions());
                Object[] transactionExcludes = getTransactionExcludes(transactionVisibility);
                vo.setSingleRedeem(conversionHandler.convertExcluding(VoucherTransactionVO.class, transaction, transactionExcludes));
            } else {
                // Set whether the voucher has transactions
                vo.setHasTransactions(from(t).where(t.voucher().eq(voucher)).hasResults());
            }
        }

        // Only the custom fields shown in the voucher information
        List<VoucherCustomField> visibleCustomFields = type.getCustomFields()
        .stream()
        .filter(VoucherCustomField::isShowInVoucherInformation)
        .sorted()
        .collect(Collectors.toList());
        
        List<CustomFieldValueVO> customValues = new ArrayList<>();
        // Pack values are added before voucher values. Both lists keep only the fields shown in
        // the voucher information.
        customValues.addAll(conversionHandler.convertList(CustomFieldValueVO.class, pack.getCustomValues()
                .stream()
                .filter(field -> visibleCustomFields.contains(field.getField()) && field.getField().isShowInVoucherInformation())
                .collect(Collectors.toList()))
        );
        
        customValues.addAll(conversionHandler.convertList(CustomFieldValueVO.class, voucher.getCustomValues()
                .stream()
                .filter(field -> visibleCustomFields.contains(field.getField()) && field.getField().isShowInVoucherInformation())
                .collect(Collectors.toList())));
                
        vo.setCustomValues(customValues);
        return vo;
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
        // Both the voucher path and the pack path to the network are registered, so queries rooted
        // at either entity are scoped.
        registry.register($.pack().type().configuration().currency().network());
        registry.register(p.type().configuration().currency().network());
    }

    private boolean allowBuying(VoucherType type, User user) {
        if (!type.isEnabled() || !type.isAllowBuying()) {
            return false;
        }
        Set<?> buyAllowedGroups = type.getBuyAllowedGroups();
        // A null or empty set of allowed groups lets every group buy.
        if (!CollectionHelper.isNotEmpty(buyAllowedGroups)) {
            return true;
        }
        Group userGroup = user.getGroup();
        // A user matches either through its own group or through that group's group set. Groups
        // that are not user groups have no set to match.
        GroupSet groupSet = userGroup instanceof UserGroup ? ((UserGroup) userGroup).getGroupSet() : null;
        return buyAllowedGroups.contains(userGroup) || buyAllowedGroups.contains(groupSet);
    }

    private void assign(Voucher voucher, User assignedTo, boolean skipError, boolean sendNotification) {
        // Without a target user, nothing is assigned and no error is raised.
        if (assignedTo == null) {
            return;
        }
        BooleanPropertiesHolder memberSettings = productsHandler.getAccessor(assignedTo).member().getVouchers();
        QProductMemberVoucher m = QProductMemberVoucher.productMemberVoucher;
        // Can we assign?
        if (memberSettings.isSet(voucher.getConfiguration(), m.enable)) {
            voucher.setOwner(assignedTo);
            if (sendNotification) {
                notificationHandler.user(assignedTo).account().voucherAssigned(voucher, voucher.getCurrencyAmount(), voucher.getType(), voucher.getActualExpirationDate());
            }
        } else {
            // We can't assign to the provided user
            if (!skipError) {
                // Only raised when skipError is false. Otherwise the voucher is silently left
                // unassigned.
                throw new ValidationException(message(BankingKeys.Vouchers.ERROR_ASSIGN_DISABLED));
            }
        }
    }

    private boolean canAssign(Voucher voucher) {
        // Only open vouchers from generated packs that have no owner yet can be assigned.
        return voucher == null ? false : voucher.isOpen() && voucher.getPack().isGenerated() && !voucher.isAssigned();
    }

    private VoucherCancelAction cancelAction(Voucher voucher) {
        // A null result means the voucher cannot be cancelled.
        if (!voucher.isOpen() && !voucher.isPending() && !voucher.isExpired()) {
            // For the voucher to be cancelable, it must have an active status
            return null;
        }
        BigDecimal amount = voucher.getAmount();
        // A null amount skips the balance comparison. Any partial use, or a pack already sent,
        // blocks cancellation.
        if (voucher.getPack().isSent() || (amount != null && !amount.equals(voucher.getBalance()))) {
            // Either the pack was already sent, or the voucher doesn't
            // have its full amount as balance, so it cannot be cancelled
            return null;
        }
        if (voucher.getConfiguration().getGenerationAmount().allowTopUp()
                && voucher.getActivation() != null
                && transactionCount(voucher) == 1) {
            // The voucher has an activation, payment has not been used for anything else and top up is allowed - allow a chargeback
            Payment payment = ObjectHelper.ifType(voucher.getActivation().getTransaction(), Payment.class);
            if (payment != null && payment.getTransfer() != null
                    && invokerHandler.runAs(SessionDataFactory.system(), () -> transferService.canChargeback(payment.getTransfer()))) {
                return VoucherCancelAction.CANCEL_AND_CHARGEBACK;
            }
        }
        VoucherPack pack = voucher.getPack();
        if (pack.isGenerated()) {
            // Generated pack: system can cancel
            return VoucherCancelAction.CANCEL_GENERATED;
        } else {
            if (!pack.getBuy().isAuthorized()) {
                // Non-authorized pack: cancel the pending voucher or the whole pack
                return BigDecimalHelper.areEquals(voucher.getCurrencyAmount().getAmount(), pack.getTotalAmount()) ? VoucherCancelAction.CANCEL_PENDING_SINGLE
                        : VoucherCancelAction.CANCEL_PENDING_PACK;
            } else {
                // Buyer can be refunded
                return pack.getConfiguration().getRefundType() == null ? null : VoucherCancelAction.CANCEL_AND_REFUND;
            }
        }
    }

    /**
     * Cancels the authorization of the buy payment of the pack, when it is pending authorization
     */
    private void cancelBuyPaymentAuthorization(VoucherPack pack) {
        Payment buy = pack.getBuy();
        // Packs without a buy payment, or whose buy is not pending authorization, are left
        // untouched.
        if (buy != null && buy.isPendingAuthorization()) {
            transactionAuthorizationService.cancel(buy, message(BankingKeys.Vouchers.PAYMENT_CANCELED_BY_VOUCHER));
        }
    }

    private boolean canChangeExpirationDate(Voucher voucher) {
        return voucher.isOpen() || voucher.isPending() || voucher.isExpired();
    }

    private boolean canChangeNotificationSettings(Voucher voucher) {
        return usePin(voucher) && voucher.isOpen() && supportsNotifications(voucher);
    }

    private boolean canPrint(Voucher voucher) {
        // A voucher in a final status, or whose token must be masked, cannot be printed.
        return !voucher.getStatus().isFinal() && !voucherServiceSecurity.shouldMaskToken(voucher);
    }

    private void checkEnabledForBuying(VoucherType type) {
        if (type.isEnabled() && type.isAllowBuying()) {
            return;
        }
        throw new IllegalActionException("This voucher type doesn't allow buying");
    }

    private void checkMaxTotalOpenAmount(VoucherType type, BigDecimal amount) {
        // Check the amount limit
        BigDecimal maxTotalOpenAmount = type.getMaxTotalOpenAmount();
        // A null or non-positive maximum means no limit, and nothing is locked or queried.
        if (BigDecimalHelper.isPositive(maxTotalOpenAmount)) {
            // Lock the type
            lockHandler.lock(LockType.VOUCHER_TYPE.key(type.getId()));

            // Sum all open vouchers
            BigDecimal openAmount = BigDecimalHelper.zeroWhenNull(from($).where($.pack().type().eq(type), $.status.in(VoucherStatus
                    .getActuallyOpenStatuses())).singleResult($.pack().amount.sum()));

            // Check if the amount to add would exceed
            if (openAmount.add(amount).compareTo(maxTotalOpenAmount) > 0) {
                // Create the expected exception
                CurrencyVO currency = conversionHandler.convert(CurrencyVO.class, type.getConfiguration().getCurrency());
                CurrencyAmountDTO current = ModelHelper.currencyAmount(currency, openAmount);
                CurrencyAmountDTO max = ModelHelper.currencyAmount(currency, maxTotalOpenAmount);
                throw new MaxTotalOpenAmountException(current, max);
            }
        }
    }

    /**
     * Checks a PIN given for a voucher.
     * @param voucher The voucher to check
     * @param member The member using the voucher.
     * If null, no user is passed on when the PIN gets blocked.
     * @param pin The PIN to check
     */
    private void checkVoucherPin(final Voucher voucher, final User member, final String pin) {
        try {
            // No need to check when a pin is not used
            if (!usePin(voucher)) {
                return;
            }
            if (StringHelper.isBlank(pin)) {
                throw new ValidationException(UnblockVoucherParams.PIN.getName(), message(GeneralKeys.Errors.REQUIRED, BankingKeys.Vouchers.PIN));
            }

            Date pinBlockedUntil = voucher.getPinBlockedUntil();
            PasswordTypeDetailedVO type = pinType(voucher);
            // A block still in the future rejects even a correct PIN, because this check runs
            // before the PIN is compared. Once the block date has passed, a correct PIN is
            // accepted again.
            if (pinBlockedUntil != null && pinBlockedUntil.getTime() > System.currentTimeMillis()) {
                // The pin still blocked
                throw new PasswordStatusException(type, PasswordStatus.TEMPORARILY_BLOCKED);
            } else if (!voucher.getPin().equalsIgnoreCase(pin)) {
                // A wrong PIN is recorded with 5 as the limit. When the recorder returns true, no
                // more tries are allowed. The callback reloads the voucher and the member through
                // the entity manager before handling the block. The member is null when there is
                // no user to report.
                if (failedActionHandler.recordVoucherPinFailure(voucher, 5, () -> {
                    final Voucher v = entityManagerHandler.refresh(voucher);
                    User u = null;
                    if (member != null) {
                        u = entityManagerHandler.refresh(member);
                    }
                    onVoucherPinBlocked(v, u);
                })) {
                    // The user is not allowed to try again
                    throw new PasswordStatusException(type, PasswordStatus.TEMPORARILY_BLOCKED);
                } else {
                    // The user is still allowed to try
                    throw new InvalidPasswordException(type);
                }
            } else {
                // The PIN is correct: clear the failures right now
                failedActionHandler.clearVoucherPinFailures(voucher);
            }
        } catch (Throwable thrown) {
            // Every thrown error, checked or not, goes through rethrow$.
            throw rethrow$(thrown);
        }
    }

    /**
     * Retrieves the configuration accessor for a voucher. Try to find the user, or system if there's no
     * explicit user set
     */
    private ConfigurationAccessor configurationFor(Voucher voucher) {
        // Precedence is owner, then buyer of a bought pack, then activating user, then the default
        // configuration.
        if (voucher.getOwner() != null) {
            return configurationHandler.getAccessor(voucher.getOwner());
        } else if (voucher.getPack().isBought()) {
            return configurationHandler.getAccessor(voucher.getPack().getBuyer());
        } else if (voucher.getActivation() != null) {
            return configurationHandler.getAccessor(voucher.getActivation().getUser());
        } else {
            return configurationHandler.getDefaultAccessor();
        }
    }

}
