package org.alnovel.impl.banking;
import com.querydsl.core.types.dsl.BooleanPath;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import org.apache.commons.lang.ArrayUtils;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.banking.Payment;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.QVoucherConfiguration;
import org.alnovel.entities.banking.QVoucherTransaction;
import org.alnovel.entities.banking.QVoucherType;
import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.banking.Voucher;
import org.alnovel.entities.banking.VoucherConfiguration;
import org.alnovel.entities.banking.VoucherPack;
import org.alnovel.entities.banking.VoucherType;
import org.alnovel.entities.system.OutboundSmsConfiguration;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.GroupSet;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserGroup;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.FailedAction;
import org.alnovel.impl.access.FailedActionHandler;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.ConfigurationServiceLocal;
import org.alnovel.impl.utils.LinkGeneratorHandler;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.access.CaptchaInputDTO;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.accounts.SystemAccountOwner;
import org.alnovel.model.banking.accounttypes.AccountTypeLimitType;
import org.alnovel.model.banking.transactions.TransactionAuthorizationStatus;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.banking.vouchercategories.VoucherCategoryVO;
import org.alnovel.model.banking.voucherconfigurations.VoucherGenerationAmount;
import org.alnovel.model.banking.voucherconfigurations.VoucherGenerationStatus;
import org.alnovel.model.banking.voucherconfigurations.VoucherPinUsage;
import org.alnovel.model.banking.vouchers.BasicCreateVoucherData;
import org.alnovel.model.banking.vouchers.BasicVoucherData;
import org.alnovel.model.banking.vouchers.InitialVoucherUserData;
import org.alnovel.model.banking.vouchers.PerformVoucherTransactionDTO;
import org.alnovel.model.banking.vouchers.PerformVoucherTransactionData;
import org.alnovel.model.banking.vouchers.RedeemingNotAllowedForUserException;
import org.alnovel.model.banking.vouchers.RedeemingNotAllowedForVoucherException;
import org.alnovel.model.banking.vouchers.RedeemingNotAllowedTodayException;
import org.alnovel.model.banking.vouchers.RedeemingNotAllowedYetException;
import org.alnovel.model.banking.vouchers.RedeemingUserBlockedException;
import org.alnovel.model.banking.vouchers.TopUpNotAllowedForVoucherException;
import org.alnovel.model.banking.vouchers.VoucherActivationExpiredException;
import org.alnovel.model.banking.vouchers.VoucherAlreadyActivatedException;
import org.alnovel.model.banking.vouchers.VoucherCreationType;
import org.alnovel.model.banking.vouchers.VoucherData;
import org.alnovel.model.banking.vouchers.VoucherStatus;
import org.alnovel.model.banking.vouchers.VoucherTransactionDataParams;
import org.alnovel.model.banking.vouchers.VoucherTransactionNature;
import org.alnovel.model.banking.vouchers.VoucherTransactionPreviewVO;
import org.alnovel.model.banking.vouchers.VoucherTransactionVO;
import org.alnovel.model.banking.vouchertypes.VoucherExpirationType;
import org.alnovel.model.banking.vouchertypes.VoucherTypeDetailedVO;
import org.alnovel.model.contentmanagement.ContentManagementKeys;
import org.alnovel.model.messaging.alerts.UserAlertType;
import org.alnovel.model.users.phones.PhoneConfigurationData;
import org.alnovel.model.users.users.LocateUserException;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.model.utils.SendMedium;
import org.alnovel.model.utils.TimeIntervalDTO;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MaskHelper;
import org.alnovel.utils.MessageFormat;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.alnovel.utils.WeekDay;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class VoucherServiceImpl extends BaseServiceImpl implements VoucherServiceLocal {

    private static final QVoucherTransaction t = QVoucherTransaction.voucherTransaction;

    @Autowired
    private VoucherConfigurationServiceLocal voucherConfigurationService;
    @Autowired
    private TransactionServiceLocal transactionService;
    @Autowired
    private FailedActionHandler failedActionHandler;
    @Autowired
    private InvokerHandler invokerHandler;
    @Autowired
    private LinkGeneratorHandler linkGeneratorHandler;
    @Autowired
    private ConfigurationServiceLocal configurationService;

    /**
     * Instances of VoucherData are left untouched. Any other data must be a
     * BasicCreateVoucherData, or the cast throws.
     */
    private void fill(final BasicVoucherData data, final VoucherType type) {
        if (!(data instanceof VoucherData)) {
            data.setType(conversionHandler.convert(VoucherTypeDetailedVO.class, type));
            BasicCreateVoucherData createData = (BasicCreateVoucherData) data;
            createData.setRedeemOnWeekDays(CollectionHelper.sort(type.getRedeemOnWeekDays()));
            createData.setMinimumTimeToRedeem(conversionHandler.convert(TimeIntervalDTO.class, type.getMinimumTimeToRedeem()));
            // The redeem-after date is only filled when the type has a minimum time to redeem,
            // counted from now.
            if (type.getMinimumTimeToRedeem() != null) {
                createData.setRedeemAfterDate(conversionHandler.toDateTime(redeemAfterDate(type, new Date())));
            }
            createData.setExpirationDate(conversionHandler.toDateTime(expiration(type)));
        }
    }

    private void fill(final VoucherTransactionNature nature, final PerformVoucherTransactionData data, final Voucher voucher, final User user) {
        fill(data, voucher.getPack());
        data.setUser(conversionHandler.convert(UserVO.class, user));
        data.setToken(MaskHelper.applyMask(voucher.getConfiguration().getMask(), voucher.getToken()));
        BigDecimal amount = voucher.getPack().getAmount();
        if (amount != null) {
            // Rounded to the currency precision; with precision 2 the amount shown has two
            // decimals.
            data.setAmount(BigDecimalHelper.round(amount, voucher.getCurrency().getPrecision()));
        }
        // Compute the source and destination
        final InternalAccountOwner from, to;
        // Redeeming pays from the system to the user. Every other nature is treated as a top-up,
        // paying from the user to the system.
        if (nature == VoucherTransactionNature.REDEEM) {
            from = SystemAccountOwner.instance();
            to = user;
        } else {
            from = user;
            to = SystemAccountOwner.instance();
        }
        PaymentTransferType type = nature == VoucherTransactionNature.REDEEM ? voucher.getConfiguration().getRedeemType() : voucher.getConfiguration().getTopUpType();
        data.setPaymentCustomFields(transactionService.getPaymentTypeData(from, to, new TransferTypeVO(type.getId())).getCustomFields());
        // A preview is needed when the pack has no fixed amount, so the user must enter one, or
        // when the payment type has custom fields to fill.
        data.setShouldPreview(amount == null || CollectionHelper.isNotEmpty(data.getPaymentCustomFields()));
    }

    private void fill(final VoucherTransactionPreviewVO vo, final Voucher voucher, final User user, final BigDecimal amount, final PerformVoucherTransactionDTO dto) {
        vo.setType(conversionHandler.convert(VoucherTypeDetailedVO.class, voucher.getType()));
        vo.setUser(conversionHandler.convert(UserVO.class, user));
        String token = MaskHelper.applyMask(voucher.getConfiguration().getMask(), voucher.getToken());
        vo.setToken(token);
        vo.setAmount(amount);
        // The DTO gets the masked token and the same amount shown in the preview, so confirming
        // uses exactly the previewed values.
        dto.setToken(token);
        dto.setAmount(amount);
        customFieldValueHandler.resolveValues(TransactionCustomField.class, dto.getPaymentCustomValues());
    }

    private void fillData(final BasicCreateVoucherData data, final List<VoucherType> types) {
        // Categories are collected into a set to drop duplicates, types without a category add
        // none, and the result is sorted.
        List categories = CollectionHelper.sort(types.stream()
                .map(VoucherType::getCategory)
                .filter(Objects::nonNull)
                .collect(Collectors.toSet()));
        data.setCategories(conversionHandler.convertList(VoucherCategoryVO.class, categories));
        data.setTypes(conversionHandler.convertList(VoucherTypeDetailedVO.class, types));
    }

    /**
     * Checks run in a fixed order and the first failure decides the exception: token lookup,
     * status, expiration, redeem restriction, redeem-after date, then weekday.
     */
    private Voucher findForRedeeming(final VoucherTransactionDataParams params, final User user) {
        Validator validator = new Validator();
        validator.property(VoucherTransactionDataParams.TOKEN, BankingKeys.Vouchers.TOKEN).required();
        validate(validator, params, "findForRedeeming");
        Date now = new Date();
        String token = params.getToken();
        Voucher voucher;
        try {
            // Only configurations visible to the user are searched, so a token outside them fails
            // here the same way as an unknown one.
            voucher = findByToken(token, voucherConfigurationService.listVisible(user, true, false));
            // Clear any failed token attempts
            failedActionHandler.clearUserFailures(FailedAction.FAILED_VOUCHER_REDEEM, null);
        } catch (final EntityNotFoundException e) {
            // For voucher token the max attempt is always 20
            if (getLoggedUser() != null && failedActionHandler.recordAndBlockUserIfMaxReached(FailedAction.FAILED_VOUCHER_REDEEM, null, 20, UserAlertType.MAX_VOUCHER_REDEEM_ATTEMPTS_REACHED)) {
                throw new RedeemingUserBlockedException();
            }
            // Rethrown when no user is logged in or the failure limit isn't reached yet, so the
            // caller still gets the plain not-found error.
            throw e;
        }
        final VoucherType type = voucher.getType();
        final VoucherPack pack = voucher.getPack();

        // Check voucher status
        if (!voucher.isOpen()) {
            // Status is checked before expiration, so a voucher that is not open reports its own
            // status rather than EXPIRED.
            throw new RedeemingNotAllowedForVoucherException(voucher.getStatus());
        }

        // Check expiration
        if (now.after(voucher.getExpirationDate())) {
            // A past expiration date is reported as EXPIRED even if the stored status is still
            // open.
            throw new RedeemingNotAllowedForVoucherException(VoucherStatus.EXPIRED);
        }

        // Check restrictions by user or group
        boolean redeemAllowed = false;
        // No default branch: a restriction value not handled here leaves redeemAllowed false and
        // the user is rejected.
        switch (type.getRedeemRestrict()) {
            case ALL:
                redeemAllowed = true;
                break;
            case SPECIFIC_USERS:
                redeemAllowed = type.getRedeemAllowedUsers().contains(user);
                break;
            case SPECIFIC_GROUPS:
                // Check the user group and group set
                Group group = user.getGroup();
                // Only user groups have a group set; the user passes if either the group itself or
                // its group set is in the allowed list.
                GroupSet groupSet = group instanceof UserGroup ? ((UserGroup) group).getGroupSet() : null;
                Set<?> allowedGroups = type.getRedeemAllowedGroups();
                redeemAllowed = allowedGroups.contains(group) || allowedGroups.contains(groupSet);
                break;
        }
        if (!redeemAllowed) {
            throw new RedeemingNotAllowedForUserException();
        }

        // Check the redeem after date
        final Date redeemAfterDate = pack.getRedeemAfterDate();
        // Date.before throws on null, so the pack must always carry a redeem-after date.
        if (now.before(redeemAfterDate)) {
            throw new RedeemingNotAllowedYetException(conversionHandler.toDateTime(redeemAfterDate));
        }

        // Check the weekday
        final Set<WeekDay> redeemOnWeekDays = pack.getRedeemOnWeekDays();
        // A null or empty weekday set means redeeming is allowed on any day.
        if (CollectionHelper.size(redeemOnWeekDays) > 0) {
            // Today is taken in the configured time zone, not the server default, so the weekday
            // can differ from the server's near midnight.
            final Calendar cal = Calendar.getInstance(getConfiguration().getTimeZone());
            final WeekDay today = WeekDay.fromCalendar(cal.get(Calendar.DAY_OF_WEEK));
            if (!redeemOnWeekDays.contains(today)) {
                throw new RedeemingNotAllowedTodayException(new ArrayList<WeekDay>(redeemOnWeekDays));
            }
        }

        return voucher;
    }

    private Voucher findForTopUp(final VoucherTransactionDataParams params, final User user) {
        Validator validator = new Validator();
        validator.property(VoucherTransactionDataParams.TOKEN, BankingKeys.Vouchers.TOKEN).required();
        validate(validator, params, "findForTopUp");
        Voucher voucher = findByToken(params.getToken(), voucherConfigurationService.listVisible(user, true, false));
        VoucherType type = voucher.getType();
        VoucherConfiguration config = voucher.getConfiguration();
        // Anything generated with a status other than INACTIVE counts as already activated. An
        // open voucher counts as activated too, unless its generation amount is DYNAMIC; such
        // vouchers can be topped up again.
        boolean alreadyActivated = config.getGenerationStatus() != VoucherGenerationStatus.INACTIVE
                || (voucher.getStatus() == VoucherStatus.OPEN && config.getGenerationAmount() != VoucherGenerationAmount.DYNAMIC);
        if (alreadyActivated) {
            throw new VoucherAlreadyActivatedException();
        }
        // After the activation check, only INACTIVE and OPEN are left as valid statuses.
        if (!ObjectHelper.isOneOf(voucher.getStatus(), VoucherStatus.INACTIVE, VoucherStatus.OPEN)) {
            // User cannot top-up vouchers in other status than inactive
            throw new TopUpNotAllowedForVoucherException(voucher.getStatus());
        }
        // The activation deadline is pack creation date plus the activation interval. For example,
        // created on day 1 with a 30-day interval, top-up fails from day 31. Open vouchers skip
        // this check.
        if (voucher.getStatus() == VoucherStatus.INACTIVE) {
            // Check the activation date
            Date activationExpired = DateHelper.add(voucher.getPack().getCreationDate(), config.getActivationInterval());
            if (activationExpired.before(new Date())) {
                throw new VoucherActivationExpiredException(conversionHandler.toDateTime(activationExpired));
            }
        }
        // A fixed-date type also rejects top-up once its expiration date has passed. This reuses
        // the activation-expired exception with that date.
        if (type.getExpirationType() == VoucherExpirationType.FIXED_DATE) {
            // Check the expiration date
            Date expirationDate = type.getExpirationDate();
            if (expirationDate.before(new Date())) {
                throw new VoucherActivationExpiredException(conversionHandler.toDateTime(expirationDate));
            }
        }

        return voucher;
    }

    /**
     * Returns null for a blank identification or a null principal type. The lookup runs as system,
     * so it doesn't depend on what the current user may see.
     */
    private User findOwner(final PrincipalType type, final String otherIdentification) {
        final String trimmed = StringHelper.trimToNull(otherIdentification);
        if (trimmed == null || type == null) {
            return null;
        }
        return invokerHandler.runAs(SessionDataFactory.system(), () -> {
            final UserLocatorVO locator = ModelHelper.userLocator(trimmed, false);
            try {
                final BasicUser user = userLocatorHandler.locate(locator, Collections.emptySet(), Collections.singleton(type), type).getBasicUser();
                // Only members that are not operators and are active or blocked count as owners;
                // anyone else yields null.
                return user.isMember() && !user.isOperator() && (user.isActive() || user.isBlocked()) ? user.getUser() : null;
            } catch (final LocateUserException e) {
                // User was not found
                return null;
            }
        });
    }

    /**
     * Both values are null when the voucher has neither email nor mobile phone. Otherwise mediums
     * are listed with email first, then SMS.
     */
    private Pair<CaptchaInputDTO, List<SendMedium>> forgotPinInfo(final Voucher voucher) {
        if (!StringHelper.areNotAllBlanks(voucher.getEmail(), voucher.getMobilePhone())) {
            return Pair.create(null, null);
        }
        final CaptchaInputDTO captcha = conversionHandler.convert(CaptchaInputDTO.class, getSessionData().getConfiguration().getCaptchaConfiguration());
        final List<SendMedium> mediums = new ArrayList<>();
        if (StringHelper.isNotBlank(voucher.getEmail())) {
            mediums.add(SendMedium.EMAIL);
        }
        if (StringHelper.isNotBlank(voucher.getMobilePhone())) {
            mediums.add(SendMedium.SMS);
        }
        return Pair.create(captcha, mediums);
    }

    /**
     * Generates a PIN if the voucher has none, returning the plain value, or null otherwise.
     */
    private String generatePin(final Voucher voucher) {
        String plainPin = null;
        if (StringHelper.isBlank(voucher.getPin())) {
            plainPin = StringHelper.randomNumeric(voucher.getConfiguration().getPinLength());
            voucher.setPin(plainPin);
        }
        return plainPin;
    }

    /**
     * Tries up to 50 random values from the mask. Uniqueness is checked only within this type's
     * configuration: a successful lookup means a clash, so another value is generated.
     */
    private String generateToken(final VoucherType type) {
        final String mask = type.getConfiguration().getMask();
        for (int i = 0; i < 50; i++) {
            final String token = MaskHelper.generateValue(mask);
            try {
                // It's repeated, generate another
                findByToken(token, Collections.singleton(type.getConfiguration()));
            } catch (final EntityNotFoundException e) {
                // Not repeated
                return token;
            }
        }
        // Reached only after 50 clashes in a row, which is likelier when the mask allows few
        // distinct values.
        throw new IllegalStateException("Could not generate a token value for mask " + mask);
    }

    private String getAccountName(final VoucherType type) {
        // The type's translated account name takes precedence; the configuration's is used only
        // when the type has none.
        String accountName = dataTranslationHandler.getValue(type, QVoucherType.voucherType.accountName);
        if (accountName == null) {
            accountName = dataTranslationHandler.getValue(type.getConfiguration(), QVoucherConfiguration.voucherConfiguration.accountName);
        }
        return accountName;
    }

    private String getBoughtDescription(final VoucherType type, final String email, final List<String> tokens) {
        final String voucherTitle = dataTranslationHandler.getValue(type, QVoucherType.voucherType.voucherTitle);
        // With an email, only the first token is shown, with digits masked. The tokens list must
        // therefore not be empty.
        if (email != null) {
            // Vouchers sent
            final String token = StringHelper.maskDigits(MaskHelper.applyMask(type.getConfiguration().getMask(), CollectionHelper.first(tokens)), 4);
            return message(BankingKeys.Vouchers.DESCRIPTION_SENT, token, voucherTitle, email);
        }
        if (tokens.size() == 1) {
            // Single voucher bought
            final String token = MaskHelper.applyMask(type.getConfiguration().getMask(), CollectionHelper.first(tokens));
            return message(BankingKeys.Vouchers.DESCRIPTION_BOUGHT_SINGLE, token, voucherTitle);
        } else {
            return message(BankingKeys.Vouchers.DESCRIPTION_BOUGHT_MULTIPLE, tokens.size(), voucherTitle);
        }
    }

    private VoucherStatus getBoughtVoucherStatus(final VoucherPack pack) {
        final Payment buyPayment = pack.getBuy();
        // Only bought packs can be resolved here; a pack without a buy payment is rejected.
        if (buyPayment == null) {
            throw new IllegalArgumentException("Expected voucher pack to have a buy transaction");
        }
        // A missing authorization status is treated as NA, meaning no authorization was required.
        switch (ObjectHelper.defaultValue(buyPayment.getAuthorizationStatus(), TransactionAuthorizationStatus.NA)) {
            case AUTHORIZATION_CANCELED:
            case AUTHORIZATION_DENIED:
            case AUTHORIZATION_EXPIRED:
                return VoucherStatus.CANCELED;
            case PENDING_AUTHORIZATION:
                // The payment is still pending authorization
                return VoucherStatus.PENDING;
            case AUTHORIZED:
            case NA:
                // Voucher should be open, unless it's a gift and the configuration uses a PIN
                if (Boolean.TRUE.equals(pack.getGift()) && pack.getConfiguration().getPinUsage() != VoucherPinUsage.NEVER) {
                    return VoucherStatus.BLOCKED;
                } else {
                    return VoucherStatus.OPEN;
                }
            default:
                // Guards any authorization status not handled above.
                throw new IllegalArgumentException();
        }
    }

    private <T> T getIfSmsConfigIsEnabled(final ConfigurationAccessor accessor, final Supplier<T> supplier) {
        final OutboundSmsConfiguration smsConfiguration = accessor.getOutboundSmsConfiguration();
        // The supplier is only invoked when an outbound SMS configuration exists and is enabled;
        // otherwise the result is null.
        return smsConfiguration != null && smsConfiguration.isEnabled() ? supplier.get() : null;
    }

    private <T> T getIfSmsEnabled(final Voucher voucher, final Function<ConfigurationAccessor, T> function) {
        // Check if voucher supports notifications
        if (!supportsNotifications(voucher)) {
            return null;
        }
        // Sent packs never get SMS data, even when notifications are supported.
        final boolean sent = voucher.getPack().isSent();
        if (sent) {
            return null;
        }
        final User owner = voucher.getOwnerOrBuyer();
        // Without an owner or buyer, the global configuration decides whether SMS is enabled.
        final ConfigurationAccessor accessor = owner == null ? getConfiguration() : configurationHandler.getAccessAccessor(owner);
        return getIfSmsConfigIsEnabled(accessor, () -> function.apply(accessor));
    }

    private VoucherStatus getInitialStatus(final VoucherPack pack) {
        // Generated packs take their status from the configuration's generation status; bought
        // packs derive it from the buy payment.
        if (pack.isGenerated()) {
            return pack.getType().getConfiguration().getGenerationStatus().generatedVoucherStatus();
        }
        return getBoughtVoucherStatus(pack);
    }

    private InitialVoucherUserData getInitialUserData(final UserLocatorVO locator, final BooleanPath permission) {
        final InitialVoucherUserData data = new InitialVoucherUserData();
        final User user = userLocatorHandler.toUserOrCurrent(locator);
        data.setMask(resolveMask(voucherConfigurationService.resolveVoucherConfigurationPermissions(user).keysSet(permission)));
        data.setUser(conversionHandler.convert(UserVO.class, user));
        return data;
    }

    private PhoneConfigurationData getPhoneConfigurationIfSupported(final ConfigurationAccessor accessor) {
        return getIfSmsConfigIsEnabled(accessor, () -> configurationService.toPhoneConfiguration(accessor));
    }

    private PhoneConfigurationData getPhoneConfigurationIfSupported(final Voucher voucher) {
        return getIfSmsEnabled(voucher, configurationService::toPhoneConfiguration);
    }

    private String getRedeemDescription(final VoucherType type) {
        return message(BankingKeys.Vouchers.DESCRIPTION_REDEEM, type);
    }

    private String getTopUpDescription(final VoucherType type) {
        return message(BankingKeys.Vouchers.DESCRIPTION_TOP_UP, type);
    }

    private Object[] getTransactionExcludes(final VoucherTransactionsVisibility visibility) {
        if (visibility == VoucherTransactionsVisibility.PARTIAL) {
            // Partial visibility hides who the transaction was for and who performed it.
            return new Object[]{VoucherTransactionVO.USER, VoucherTransactionVO.BY};
        } else {
            return ArrayUtils.EMPTY_OBJECT_ARRAY;
        }
    }

    /**
     * The single user to be notified for this voucher: the owner if any, otherwise the buyer of a bought voucher which
     * is not a gift, or null.
     */
    private User getVoucherUserToNotify(final Voucher voucher) {
        if (voucher.getOwner() != null) {
            return voucher.getOwner();
        }
        if (!Boolean.TRUE.equals(voucher.getPack().getGift()) && voucher.getPack().getCreationType() == VoucherCreationType.BOUGHT) {
            return voucher.getPack().getBuyer();
        }
        return null;
    }

    private boolean hasTransactions(final Voucher voucher) {
        // Only checks existence; no transactions are loaded.
        return from(t).where(t.voucher().eq(voucher)).hasResults();
    }

    private String infoLink(final Voucher voucher) {
        if (!voucher.getConfiguration().isShowPlainToken()) {
            // An empty string leaves the link out of the email when plain tokens aren't shown.
            return "";
        }
        return message(MessageFormat.HTML, ContentManagementKeys.Emails.VOUCHER_INFO_LINK, linkGeneratorHandler.voucherInfo(voucher));
    }

    private boolean isBacked(final Voucher voucher) {
        final VoucherPack pack = voucher.getPack();
        // A bought voucher is backed only once its buy payment is authorized. A pending or missing
        // payment is not.
        if (pack.isBought()) {
            // Check that the buy payment was authorized
            final Payment buy = pack.getBuy();
            return buy != null && buy.isAuthorized();
        } else {
            // Check the voucher configuration
            final VoucherConfiguration config = voucher.getConfiguration();
            switch (config.getGenerationStatus()) {
                case ACTIVE:
                    return true;
                case BLOCKED:
                    // A blocked voucher counts as backed when an amount is reserved for
                    // unblocking, or when the redeem type's source account has no limit.
                    return voucher.getUnblockAmountReservation() != null || //
                    // blocked is also backed if the from account limit is unlimited
                            config.getRedeemType().getFrom().getLimitType() == AccountTypeLimitType.UNLIMITED;
                case INACTIVE:
                    // An inactive generated voucher is backed only after it has been activated.
                    return voucher.getActivation() != null;
            }
            // Reached only for a generation status not handled above.
            throw new IllegalStateException("Unhandled generation status");
        }
    }

}
