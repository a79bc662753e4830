package org.alnovel.impl.banking;

import com.mysema.commons.lang.CloseableIterator;
import com.querydsl.core.types.dsl.EntityPathBase;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import javax.validation.constraints.NotNull;

import org.apache.commons.collections4.CollectionUtils;
import org.alnovel.entities.banking.Payment;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.QTransactionCustomFieldValue;
import org.alnovel.entities.banking.QVoucher;
import org.alnovel.entities.banking.QVoucherCustomFieldValue;
import org.alnovel.entities.banking.QVoucherPack;
import org.alnovel.entities.banking.Voucher;
import org.alnovel.entities.banking.VoucherConfiguration;
import org.alnovel.entities.banking.VoucherCustomField;
import org.alnovel.entities.banking.VoucherPack;
import org.alnovel.entities.banking.VoucherType;
import org.alnovel.entities.system.OutboundSmsConfiguration;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.CurrencyAmount;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.access.PasswordHandler;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.locks.LockHandler;
import org.alnovel.impl.locks.LockType;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.utils.LinkGeneratorHandler;
import org.alnovel.impl.utils.notifications.AccountNotificationsHandler;
import org.alnovel.impl.utils.notifications.NotificationHandler;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.GeneralValidations;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.CredentialType;
import org.alnovel.model.access.CredentialUsage;
import org.alnovel.model.access.passwords.CredentialInputDTO;
import org.alnovel.model.access.passwordtypes.PasswordInputMethod;
import org.alnovel.model.access.passwordtypes.PasswordMode;
import org.alnovel.model.access.passwordtypes.PasswordTypeDetailedVO;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.authorizations.AuthorizationAction;
import org.alnovel.model.banking.voucherconfigurations.VoucherPinUsage;
import org.alnovel.model.banking.vouchers.InsufficientVoucherBalanceException;
import org.alnovel.model.banking.vouchers.RedeemVoucherDTO;
import org.alnovel.model.banking.vouchers.TopUpVoucherDTO;
import org.alnovel.model.banking.vouchers.VoucherCreationType;
import org.alnovel.model.banking.vouchers.VoucherCustomFieldUsage;
import org.alnovel.model.banking.vouchers.VoucherStatus;
import org.alnovel.model.contentmanagement.ContentManagementKeys;
import org.alnovel.model.messaging.MessagingKeys;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.system.scripts.LoadValuesScriptFunction;
import org.alnovel.model.users.phones.PhoneNature;
import org.alnovel.model.utils.CurrencyAmountDTO;
import org.alnovel.model.utils.IntegerRangeDTO;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.model.utils.TimeField;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.server.utils.TransformedCloseableIterator;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MaskHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;
import org.alnovel.utils.TranslationMessageSpecification;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class VoucherServiceImpl extends BaseServiceImpl implements VoucherServiceLocal {

    private static final QVoucher $ = QVoucher.voucher;
    private static final QVoucherPack p = QVoucherPack.voucherPack;

    @Autowired
    private VoucherConfigurationServiceLocal voucherConfigurationService;
    @Autowired
    private PasswordHandler passwordHandler;
    @Autowired
    private LockHandler lockHandler;
    @Autowired
    private NotificationHandler notificationHandler;
    @Autowired
    private TransactionAuthorizationServiceLocal transactionAuthorizationService;
    @Autowired
    private LinkGeneratorHandler linkGeneratorHandler;
    @Autowired
    private VoucherCustomFieldServiceLocal voucherCustomFieldServiceLocal;

    private boolean isBuyAllowed(VoucherType type) {
        if (!type.isAllowBuying() || !type.isEnabled()) {
            return false;
        }
        // Check buy until
        Date buyUntil = type.getBuyUntilDate();
        // The buy until date blocks only once it is strictly before now.
        if (buyUntil != null && buyUntil.before(new Date())) {
            // A buy until is defined and is expired
            return false;
        }
        // Check total max amount
        if (type.isLimitBuyAmountPerPeriod()) {
            // A null stored sum means it was not resolved yet, so it is computed from the buys in
            // the current period.
            BigDecimal maxBuyAmount = type.getMaxBuyAmountActualSum();
            if (maxBuyAmount == null) {
                // Resolve the max amount
                maxBuyAmount = sumBuys(type, type.getMaxBuyAmountActualPeriod());
            }
            // Find out if the cache is still within the max period
            Date maxBuyAmountEnd = type.getMaxBuyAmountActualPeriod().getEnd();
            // The stored sum only blocks buying while its period is still running. Once the period
            // end has passed, the limit no longer applies here, whatever the sum.
            if (maxBuyAmountEnd.after(new Date()) && maxBuyAmount.compareTo(type.getMaxBuyAmountPerPeriod()) >= 0) {
                // Reached the max amount
                return false;
            }
        }
        return true;
    }

    /**
     * A null user is handled as the logged user topping up their own vouchers.
     */
    private boolean isTopupEnabled(User user) {
        boolean enabled;
        User loggedUser = getLoggedUser();
        if (user == null || user.equals(loggedUser)) {
            // Topping up the logged user's own vouchers: any topup allowed by this user
            enabled = voucherConfigurationService.listVisible(user).stream().anyMatch(vc -> vc.getTopUpType() != null);
        } else {
            // Topping up another user's vouchers: topups are allowed by the other user and available for the logged user
            List<VoucherConfiguration> forOther = voucherConfigurationService.listEnabled(user);
            List<VoucherConfiguration> forUs = voucherConfigurationService.listVisible(loggedUser);
            // For another user's vouchers, the configuration must be enabled for that user and
            // visible to the logged user.
            enabled = CollectionUtils.intersection(forOther, forUs).stream().anyMatch(vc -> vc.getTopUpType() != null);
        }
        return enabled;
    }

    /**
     * The lock must be taken before the refresh. That way the reloaded state includes whatever
     * another transaction committed while holding the same voucher lock, and balance checks done
     * afterwards see current values.
     */
    private void lockForTransaction(Voucher voucher) {
        lockHandler.lock(LockType.VOUCHER.key(voucher.getId()));
        entityManagerHandler.refresh(voucher);
    }

    /**
     * Vouchers are marked as printed lazily, only as the iterator reaches them.
     */
    private CloseableIterator<Voucher> markEachAsPrinted(CloseableIterator<Voucher> it) {
        return new TransformedCloseableIterator<>(it, (vo) -> {
            vo.setPrinted(true);
            return vo;
        });
    }

    private void notify(Voucher voucher, Supplier<String> subject, Supplier<String> text, Supplier<String> sms) {
        if (voucher.isEnableNotifications()) {
            doNotify(voucher, subject, text, sms);
        }
    }

    /**
     * Does nothing when the voucher has neither an owner nor a buyer.
     */
    private void notifyOwnerOrBuyer(Voucher voucher, Consumer<AccountNotificationsHandler> notification) {
        User owner = voucher.getOwnerOrBuyer();
        if (owner != null) {
            AccountNotificationsHandler notifications = notificationHandler.user(owner).account();
            notification.accept(notifications);
        }
    }

    /**
     * An empty string keeps the message placeholder blank for vouchers without an amount.
     */
    private Object ofAmount(Voucher voucher) {
        CurrencyAmount amount = voucher.getCurrencyAmount();
        return amount == null ? "" : new TranslationMessageSpecification(MessagingKeys.Notifications.OF_AMOUNT, amount);
    }

    /**
     * Returns early when a block is already set, so the block end is not pushed forward and
     * notifications are not sent again.
     */
    private void onVoucherPinBlocked(Voucher voucher, User user) {
        if (voucher.getPinBlockedUntil() != null) {
            // Already locked
            return;
        }
        // Lock the voucher for 1 day
        Object owner = ObjectHelper.defaultValue(user, linkGeneratorHandler.voucherInfo(voucher));
        voucher.setPinBlockedUntil(DateHelper.add(new Date(), TimeInterval.ONE_DAY));
        // Vouchers with their own notification settings are notified directly. Otherwise only
        // bought vouchers notify their owner or buyer, and any other voucher gets no notice.
        if (supportsNotifications(voucher)) {
            // Send notifications
            Object ofAmount = ofAmount(voucher);
            notify(voucher, // Subject
                    () -> message(ContentManagementKeys.Emails.VOUCHER_PIN_BLOCKED_SUBJECT, ofAmount), // Message
                    () -> message(ContentManagementKeys.Emails.VOUCHER_PIN_BLOCKED_MESSAGE, ofAmount, owner), // SMS
                    () -> message(MessagingKeys.Notifications.SMS_VOUCHER_PIN_BLOCKED, ofAmount, owner));
        } else if (voucher.getPack().isBought()) {
            // This is a bought voucher. Send notifications to the owner or buyer
            notifyOwnerOrBuyer(voucher, n -> n.voucherPinBlocked(voucher, voucher.getCurrencyAmount(), voucher.getType(), owner));
        }
    }

    /**
     * Returns null when the voucher doesn't use a pin. No credential is active until a pin is set.
     */
    private CredentialInputDTO pinInput(Voucher voucher) {
        if (!usePin(voucher)) {
            return null;
        }
        CredentialInputDTO credentialInput = new CredentialInputDTO();
        credentialInput.setPasswordType(pinType(voucher));
        credentialInput.setAllowedCredentials(Collections.singletonList(CredentialType.PASSWORD));
        credentialInput.setActiveCredentials(voucher.getPin() == null ? Collections.emptyList() : Collections.singletonList(CredentialType.PASSWORD));
        return credentialInput;
    }

    /**
     * Builds the password type used to enter this voucher's pin. It returns null when no pin is
     * set. The allowed length spans from the configured pin length to the stored pin's actual
     * length, so a pin set under an older length setting still validates. For example, configured
     * 4 with a stored pin of 6 gives 4..6, and configured 6 with a stored pin of 4 gives 4..6 as
     * well.
     */
    private PasswordTypeDetailedVO pinType(Voucher voucher) {
        String pin = voucher.getPin();
        if (StringHelper.isBlank(pin)) {
            return null;
        }
        int length = pin.length();
        Integer minLength = voucher.getConfiguration().getPinLength();
        IntegerRangeDTO lengthRange;
        if (length < minLength) {
            lengthRange = ModelHelper.integerRange(length, minLength);
        } else {
            lengthRange = ModelHelper.integerRange(minLength, length);
        }
        PasswordTypeDetailedVO pinType = new PasswordTypeDetailedVO();
        pinType.setName(message(BankingKeys.Vouchers.PIN));
        pinType.setInternalName("voucherPin");
        pinType.setPasswordMode(PasswordMode.MANUAL);
        pinType.setInputMethod(PasswordInputMethod.TEXT_BOX);
        pinType.setLength(lengthRange);
        pinType.setOnlyNumeric(true);
        return pinType;
    }

    /**
     * Resolves and checks the amount of a redeem. The requested amount is rounded to the currency
     * precision, and a missing amount means the whole balance. Without partial redeems, the amount
     * must equal the balance exactly.
     */
    private BigDecimal prepareRedeem(boolean asManager, RedeemVoucherDTO dto, User redeemer, Voucher voucher) {
        BigDecimal balance = voucher.getBalance();
        BigDecimal amount = BigDecimalHelper.round(dto.getAmount(), voucher.getCurrency().getPrecision());
        if (amount == null) {
            amount = balance;
        }
        // No pin is required when acting as manager
        boolean requiresPin = !asManager && requiresPinForRedeem(voucher);

        Validator v = new Validator();
        if (requiresPin) {
            // Validate the pin
            PasswordTypeDetailedVO type = pinType(voucher);
            v.property(RedeemVoucherDTO.PIN, BankingKeys.Vouchers.PIN)
                    .required()
                    .length(type.getLength())
                    .regex("\\d+");
        }
        org.alnovel.impl.utils.validation.Property amount0 = v.property(RedeemVoucherDTO.AMOUNT, BankingKeys.Vouchers.TRANSACTION_AMOUNT);
        if (voucher.getType().isAllowPartialRedeems()) {
            amount0.positiveNonZero(voucher);
        } else {
            amount0.anyOf(balance);
        }
        validate(v, dto, "prepareRedeem");

        // Check the pin
        if (requiresPin) {
            // Reached only when validation passed, so the pin already has digits of an allowed
            // length.
            checkVoucherPin(voucher, redeemer, dto.getPin());
        }
        // Managers skip the balance check. The balance is shown in the error only for vouchers
        // with an amount whose type does not hide it on redeem.
        if (!asManager && amount.compareTo(balance) > 0) {
            CurrencyAmountDTO displayBalance = voucher.getAmount() == null || voucher.getType().isHideBalanceInRedeem() ? null : conversionHandler.convert(CurrencyAmountDTO.class, voucher.withCurrency(balance));
            throw new InsufficientVoucherBalanceException(displayBalance);
        }

        // Return the amount to transfer
        return amount;
    }

    /**
     * Checks a top up and returns the amount to transfer. A pack with a fixed amount accepts only
     * that amount. Otherwise the amount is required, above zero and within the type's top up
     * range.
     */
    private BigDecimal prepareTopUp(boolean asManager, @NotNull TopUpVoucherDTO dto, User topuper, Voucher voucher) {
        VoucherPack pack = voucher.getPack();
        VoucherType type = voucher.getType();
        VoucherConfiguration configuration = voucher.getConfiguration();
        PaymentTransferType topupType = voucher.getConfiguration().getTopUpType();
        Validator v = new Validator();

        // Validate the amount
        org.alnovel.impl.utils.validation.Property amount0 = v.property(TopUpVoucherDTO.AMOUNT, BankingKeys.Vouchers.TRANSACTION_AMOUNT);
        BigDecimal fixedAmount = voucher.getPack().getAmount();
        if (fixedAmount == null) {
            // This is an open amount - use the provided one
            amount0.required()
                    // Must be positive
                    .positiveNonZero(voucher)
                    // Must be in range
                    .greaterEquals(type.getMinTopUpAmount())
                    .lessEquals(type.getMaxTopUpAmount());
        } else {
            // The amount is fixed. Only this amount can be used
            amount0.anyOf(fixedAmount);
        }

        // Managers top up without a confirmation password.
        if (!asManager) {
            passwordHandler.accessor(CredentialUsage.CONFIRMATION).addRequiredValidation(v, TopUpVoucherDTO.CONFIRMATION_PASSWORD);
        }
        // Activation data is checked only while the voucher is still inactive.
        if (voucher.isInactive()) {
            // The voucher has not been activated yet - validate the fields needed when performing the top up and activating
            ConfigurationAccessor configAccessor = configurationHandler.getAccessor(topuper);
            OutboundSmsConfiguration smsConfig = configAccessor.getOutboundSmsConfiguration();
            boolean smsEnabled = smsConfig != null && smsConfig.isEnabled();
            // Validate email and mobile phone
            org.alnovel.impl.utils.validation.Property email0 = v.property(TopUpVoucherDTO.EMAIL, BankingKeys.Vouchers.EMAIL).email();
            org.alnovel.impl.utils.validation.Property mobilePhone0 = v.property(TopUpVoucherDTO.MOBILE_PHONE, BankingKeys.Vouchers.MOBILE_PHONE).phoneNumber(configAccessor, PhoneNature.MOBILE);
            boolean hasEmail = StringHelper.isNotBlank(dto.getEmail());
            boolean hasMobilePhone = StringHelper.isNotBlank(dto.getMobilePhone());
            // A mobile phone can't be used for delivery when outbound SMS is off.
            if (!smsEnabled && hasMobilePhone) {
                // Mobile phone provided but SMS is not enabled
                mobilePhone0.invalid();
            }
            // Validate the requirements for email / mobile phone and pin input
            switch (configuration.getPinOnActivation()) {
                case SEND:
                    if (smsEnabled) {
                        if (!hasEmail && !hasMobilePhone) {
                            // SMS enabled and pin SEND => either of them is required
                            v.general(GeneralValidations.invalid(BankingKeys.Vouchers.TOP_UP_ERROR_EMAIL_OR_MOBILE_PHONE_REQUIRED));
                        }
                    } else {
                        // SMS not enabled and pin SEND => email required
                        email0.required();
                    }
                    break;
                // The pin must have exactly the configured length and be digits only. Its
                // confirmation must match it. Both are required only when neither email nor mobile
                // phone is given.
                case INPUT:
                    // Pin input: pin and pin confirmation are required when neither email nor mobile phone is given
                    org.alnovel.impl.utils.validation.Property pin0 = v.property(TopUpVoucherDTO.PIN, BankingKeys.Vouchers.TOP_UP_PIN)
                            .fixedLength(voucher.getConfiguration().getPinLength())
                            .regex("\\d+");
                    org.alnovel.impl.utils.validation.Property pinConfirmation0 = v.property(TopUpVoucherDTO.PIN_CONFIRMATION, BankingKeys.Vouchers.TOP_UP_PIN_CONFIRM)
                            .anyOf(dto.getPin());
                    if (!hasEmail && !hasMobilePhone) {
                        pin0.required();
                        pinConfirmation0.required();
                    }
                    break;
                // Other pin modes add no contact or pin rules.
                default:
                    break;
            }

            // Validate the fields for the activation
            resolveCustomFields(type,
                    pack.getCreationType(),
                    VoucherCustomFieldUsage.ACTIVATION,
                    true,
                    topuper)
                    .forEach(field ->
                            customFieldValueHandler.addValueValidation(v, field, (EntityPathBase) QVoucherCustomFieldValue.voucherCustomFieldValue, Collections.singletonMap("voucher", voucher)));
        }

        // Validate the fields for the payment itself
        topupType.getCustomFields()
                .forEach(field ->
                        customFieldValueHandler.addValueValidation(v, field, (EntityPathBase) QTransactionCustomFieldValue.transactionCustomFieldValue, Collections.singletonMap("voucher", voucher), TopUpVoucherDTO.PAYMENT_CUSTOM_VALUES.getName()));

        // Perform the validation
        validate(v, dto, "prepareTopUp");

        // Resolve the amount to transfer to the top up account
        BigDecimal result = ObjectHelper.defaultValue(pack.getAmount(), dto.getAmount());

        // Check if the top up would cause the total amount to be exceeded
        checkMaxTotalOpenAmount(type, result);

        return result;
    }

    /**
     * Returns the earliest redeem date. A null or invalid minimum time leaves the date unchanged.
     * For fields ordered after HOURS in TimeField, the result is also shifted with
     * DateHelper.shiftToBegin in the configured time zone.
     */
    private Date redeemAfterDate(VoucherType type, Date date) {
        SessionData sessionData = getSessionData();
        Date result = date;
        TimeInterval minimumTimeToRedeem = type.getMinimumTimeToRedeem();
        if (minimumTimeToRedeem != null && minimumTimeToRedeem.isValid()) {
            result = DateHelper.add(date, minimumTimeToRedeem);
            if (minimumTimeToRedeem.getField().compareTo(TimeField.HOURS) > 0) {
                result = DateHelper.shiftToBegin(result, sessionData.getConfiguration().getTimeZone(), true);
            }
        }
        return result;
    }

    /**
     * Every voucher bought with the payment that is not already canceled follows the authorization
     * outcome. Canceled, denied and expired authorizations cancel them. Authorized moves pending
     * vouchers to open. Any other action leaves them unchanged.
     */
    private void registerTransactionAuthorizationHandler(AuthorizationAction action) {
        transactionAuthorizationService.registerHandler(action, Payment.class, ((payment) -> {
            processBatch(from($).where($.pack().buy().eq(payment), $.status.ne(VoucherStatus.CANCELED))
                    .iterate($), voucher -> {
                switch (action) {
                    case CANCELED:
                    case DENIED:
                    case EXPIRED:
                        doCancel(voucher, true, false);
                        break;
                    case AUTHORIZED:
                        if (voucher.isPending()) {
                            voucher.setStatus(VoucherStatus.OPEN);
                        } else {
                            // The voucher is no longer pending
                            throw new ValidationException(message(BankingKeys.Vouchers.ERROR_VOUCHER_EXPIRED_WHEN_AUTHORIZED));
                        }
                        break;
                }
            });
            // The email for a sent pack goes out only after all its vouchers were opened.
            if (action == AuthorizationAction.AUTHORIZED) {
                // Send the e-mail of a sent voucher pack
                VoucherPack voucherPack = from(p).where(p.buy().eq(payment), p.creationType.eq(VoucherCreationType.SENT)).singleResult(p);
                if (voucherPack != null) {
                    sendEmail(voucherPack);
                }
            }
        }));
    }

    /**
     * No old pin is asked when none is set or the pin is shown on details. Otherwise it is asked
     * only when the logged user is the owner or buyer.
     */
    private boolean requiresOldPinForChange(Voucher voucher) {
        boolean result;
        if (StringHelper.isBlank(voucher.getPin()) || showPinOnDetails(voucher)) {
            result = false;
        } else {
            User loggedUser = getSessionData().getLoggedUser();
            User owner = voucher.getOwnerOrBuyer();
            result = owner != null && owner.equals(loggedUser);
        }
        return result;
    }

    private boolean requiresPinForRedeem(Voucher voucher) {
        // Only open vouchers with a non-blank pin can require a pin on redeem.
        if (voucher.getStatus() != VoucherStatus.OPEN || StringHelper.isBlank(voucher.getPin())) {
            return false;
        }
        // A missing pin usage is treated as NEVER.
        VoucherPinUsage pinUsage = ObjectHelper.defaultValue(voucher.getConfiguration().getPinUsage(), VoucherPinUsage.NEVER);
        switch (pinUsage) {
            case NEVER:
            case INFO:
                // Definitely doesn't need a PIN to redeem
                return false;
            case ALWAYS:
                // Definitely needs a PIN to redeem
                return true;
            // Example: a voucher of 50 with a balance of 50 needs no pin, while a balance of 30
            // does. When neither the voucher nor its pack has an amount, a pin is never required.
            case SUBSEQUENT:
                // Only need a pin if the balance differs from the full amount
                BigDecimal fixedOrFullAmount = ObjectHelper.coalesce(voucher.getAmount(), voucher.getPack().getAmount());
                return fixedOrFullAmount != null && !fixedOrFullAmount.equals(voucher.getBalance());
            default:
                throw new IllegalStateException("Unhandled pin usage");
        }
    }

    /**
     * For a user, only configurations both visible and enabled for that user are kept. The list
     * from listVisible is narrowed in place.
     */
    private List<VoucherConfiguration> resolveConfigurations(User owner, boolean includeGroupFilterConfigurations, boolean includeAccountTypeConfigurations) {
        List<VoucherConfiguration> result = voucherConfigurationService.listVisible(owner, includeGroupFilterConfigurations, includeAccountTypeConfigurations);
        if (owner != null) {
            // When resolving for a user, remove the configurations not enabled for him
            List<VoucherConfiguration> userConfigurations = voucherConfigurationService.listEnabled(owner);
            result.retainAll(userConfigurations);
        }
        return result;
    }

    private List<VoucherCustomField> resolveCustomFields(VoucherType type, VoucherCreationType creationType, VoucherCustomFieldUsage usage, boolean fillOwnersFields, User owner) {
        // The type's fields are copied so the removals below don't change the type's own
        // collection.
        List<VoucherCustomField> customFields = fillOwnersFields ? voucherCustomFieldServiceLocal.listRelated(type, owner) : new ArrayList<>(type.getCustomFields());
        // Activation keeps only activation fields. Otherwise only creation fields flagged for the
        // pack's creation type (generation or buy) are kept.
        if (usage == VoucherCustomFieldUsage.ACTIVATION) {
            customFields.removeIf(f -> f.getUsage() != VoucherCustomFieldUsage.ACTIVATION);
        } else {
            customFields.removeIf(f -> {
                // If not the usage to display, or visibility filters not matching, remove the field from the list
                return f.getUsage() != VoucherCustomFieldUsage.CREATION ||
                        creationType.isGeneration() && !f.isUsedOnGeneration() ||
                        creationType.isBuy() && !f.isUsedOnBuying();
            });
        }
        return customFields;
    }

    private List<CustomFieldDetailedVO> resolveCustomFieldVOs(Voucher voucher, VoucherType type, VoucherCreationType creationType, VoucherCustomFieldUsage usage, User owner) {
        List<VoucherCustomField> customFields = resolveCustomFields(type, creationType, usage, true, owner);
        List<CustomFieldDetailedVO> customFieldVOs = conversionHandler.convertList(CustomFieldDetailedVO.class, customFields);

        // Resolve values, according to usage
        Map<String, Object> variables = new HashMap<>();
        // Value scripts for activation fields get the voucher. Scripts for creation fields get the
        // creation type and voucher type instead.
        if (usage == VoucherCustomFieldUsage.ACTIVATION) {
            variables.put("voucher", voucher);
        } else {
            variables.put("voucherCreationType", creationType);
            variables.put("voucherType", type);
        }
        customFieldValueHandler.fillValuesFromScript(VoucherCustomField.class, LoadValuesScriptFunction.ENTITY, variables, customFieldVOs);
        return customFieldVOs;
    }

    /**
     * Returns null when the configurations are empty or their masks differ.
     */
    private String resolveMask(Collection<VoucherConfiguration> configurations) {
        // If all voucher configurations have the same mask, it's used as the resolved one
        Set<String> masks = CollectionHelper.orEmpty(configurations).stream().map(VoucherConfiguration::getMask).collect(Collectors.toSet());
        return masks.size() == 1 ? CollectionHelper.first(masks) : null;
    }

    /**
     * Yields one unmasked candidate for each mask the token fits. Masks giving the same result
     * collapse into one entry, and the set is empty when no mask fits.
     */
    private Set<String> resolvePossibleUmaskedTokens(String token, Collection<VoucherConfiguration> configurations) {
        return configurations.stream()
                .map(VoucherConfiguration::getMask)
                .filter(mask -> MaskHelper.isValidMaskedValue(mask, token))
                .map(mask -> MaskHelper.removeMask(mask, token))
                .collect(Collectors.toSet());
    }
}
