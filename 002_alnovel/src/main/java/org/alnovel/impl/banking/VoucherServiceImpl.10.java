package org.alnovel.impl.banking;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;
import org.alnovel.entities.banking.QVoucher;
import org.alnovel.entities.banking.QVoucherPackCustomFieldValue;
import org.alnovel.entities.banking.QVoucherTransaction;
import org.alnovel.entities.banking.Voucher;
import org.alnovel.entities.banking.VoucherConfiguration;
import org.alnovel.entities.banking.VoucherPack;
import org.alnovel.entities.banking.VoucherType;
import org.alnovel.entities.messaging.BaseSms;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.FailedAction;
import org.alnovel.impl.access.FailedActionHandler;
import org.alnovel.impl.access.PasswordHandler;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.ExportFormatServiceLocal;
import org.alnovel.impl.utils.notifications.MailHandler;
import org.alnovel.impl.utils.sms.OutboundSmsHandler;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.BaseEntityValidation;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.CredentialUsage;
import org.alnovel.model.access.RemoteAddressBlockedException;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.voucherconfigurations.VoucherGenerationAmount;
import org.alnovel.model.banking.voucherconfigurations.VoucherGenerationStatus;
import org.alnovel.model.banking.vouchers.BaseBuyVouchersDTO;
import org.alnovel.model.banking.vouchers.BuyVouchersDTO;
import org.alnovel.model.banking.vouchers.ChangeVoucherPinDTO;
import org.alnovel.model.banking.vouchers.CreateVoucherDataParams;
import org.alnovel.model.banking.vouchers.CreateVouchersDTO;
import org.alnovel.model.banking.vouchers.GenerateVouchersDTO;
import org.alnovel.model.banking.vouchers.SendVoucherDTO;
import org.alnovel.model.banking.vouchers.SimpleChangeVoucherNotificationSettingsDTO;
import org.alnovel.model.banking.vouchers.SimpleChangeVoucherPinDTO;
import org.alnovel.model.banking.vouchers.VoucherCreationType;
import org.alnovel.model.banking.vouchers.VoucherCustomFieldUsage;
import org.alnovel.model.contentmanagement.ContentManagementKeys;
import org.alnovel.model.messaging.MessagingKeys;
import org.alnovel.model.messaging.sms.OutboundSmsType;
import org.alnovel.model.system.exportformats.ExportFormatContext;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.phones.PhoneNature;
import org.alnovel.model.utils.FileInfo;
import org.alnovel.services.banking.TransactionService;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MaskHelper;
import org.alnovel.utils.MessageFormat;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;
import org.alnovel.utils.TranslationMessageSpecification;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Voucher service implementation
 */
@Service
public class VoucherServiceImpl extends BaseServiceImpl implements VoucherServiceLocal {

    private static final QVoucher $ = QVoucher.voucher;
    private static final QVoucherTransaction t = QVoucherTransaction.voucherTransaction;
    /**
     * This is the longest block time applied to an address after repeated failed voucher-info
     * lookups.
     */
    private final static TimeInterval MAX_INVALID_TOKEN_BLOCK_TIME = TimeInterval.ONE_HOUR;
    @Autowired
    private VoucherConfigurationServiceLocal voucherConfigurationService;
    @Autowired
    private PasswordHandler passwordHandler;
    @Autowired
    private FailedActionHandler failedActionHandler;
    @Autowired
    private ExportFormatServiceLocal exportFormatService;
    @Autowired
    private MailHandler mailHandler;
    @Autowired
    private InvokerHandler invokerHandler;
    @Autowired
    private OutboundSmsHandler outboundSmsHandler;


    private void sendEmail(VoucherPack pack) {
        // Only the first voucher of the pack is exported and mailed, and its amount and PIN are
        // used for the text.
        Voucher voucher = CollectionHelper.first(pack.getVouchers());
        // The PDF export runs as system, so it does not depend on the permissions of the current
        // session.
        FileInfo fileInfo = invokerHandler.runAs(SessionDataFactory.system(), () -> exportFormatService.exportSingle(exportFormatService.getPDF(), ExportFormatContext.VOUCHER_DETAILS, voucher));
        fileInfo.setName("voucher.pdf");
        String subject = message(ContentManagementKeys.Emails.VOUCHER_RECEIVED_SUBJECT, voucher.getCurrencyAmount());
        TranslationMessageSpecification pinMessage = null;
        if (usePin(voucher)) {
            pinMessage = new TranslationMessageSpecification(ContentManagementKeys.Emails.VOUCHER_RECEIVED_MESSAGE_PIN, voucher.getPin());
        }
        String message = message(MessageFormat.HTML, ContentManagementKeys.Emails.VOUCHER_RECEIVED_MESSAGE, voucher.getCurrencyAmount(), pack.getBuyer(), pinMessage, pack.getExpirationDate());
        if (StringHelper.isNotBlank(pack.getSendMessage())) {
            // The free-text send message comes from the buyer and goes into an HTML mail body, so
            // it is escaped first. Newlines become <br> only after escaping, so those tags are
            // kept as markup.
            message += "<p>" + StringHelper.convertNewLineToBr(escapeHtml(pack.getSendMessage())) + "</p>";
        }
        message += infoLink(voucher);

        mailHandler.send(null, voucher.getEmail(), subject, message, fileInfo);
    }

    /**
     * This replaces the five HTML-significant characters with entities and copies every other
     * character unchanged. For example, a<b becomes a&lt;b.
     */
    private static String escapeHtml(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&#39;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    private List<String> sendPin(Voucher voucher, boolean activation) {
        // A voucher without a PIN gets a new one here before it is sent.
        final String pin = StringHelper.isBlank(voucher.getPin())
                ? generatePin(voucher)
                : voucher.getPin();

        final Date expiration = voucher.getActualExpirationDate();
        Object amount = ofAmount(voucher);
        User user = null;
        List<String> notifiedDestinations = new ArrayList<>();

        User ownerUser = getVoucherUserToNotify(voucher);
        // The e-mail set on the voucher takes precedence over the owner's e-mail. No mail is sent
        // when both are missing.
        String email = ObjectHelper.defaultValue(voucher.getEmail(), ownerUser != null ? ownerUser.getEmail() : null);
        if (email != null) {
            String subject, message;
            if (activation) {
                user = voucher.getActivation().getUser();
                subject = message(ContentManagementKeys.Emails.VOUCHER_ACTIVATION_SUBJECT, amount);
                message = message(ContentManagementKeys.Emails.VOUCHER_ACTIVATION_MESSAGE, amount, user, pin, expiration);
            } else {
                subject = message(ContentManagementKeys.Emails.VOUCHER_PIN_SUBJECT, amount);
                message = message(ContentManagementKeys.Emails.VOUCHER_PIN_MESSAGE, amount, pin);
            }
            message += infoLink(voucher);
            mailHandler.send(null, email, subject, message);

            // Add the masked e-mail to the notified destinations
            notifiedDestinations.add(StringHelper.maskEmail(email));
        }
        // SMS is attempted when the voucher has its own mobile phone or the owner has SMS enabled.
        // The destinations actually used are returned masked.
        if (voucher.getMobilePhone() != null
                || (ownerUser != null && ownerUser.hasMobileEnabledForSMS())) {
            final String message = message(MessagingKeys.Notifications.SMS_VOUCHER_PIN, amount, pin, expiration);
            sendSms(voucher, ownerUser, message)
                    .stream()
                    .map(StringHelper::maskPhone)
                    .forEach(notifiedDestinations::add);
        }
        return notifiedDestinations;
    }


    private List<String> sendSms(Voucher voucher, User user, String message) {
        // The voucher's own phone is used in preference to the owner's phones. In that case the
        // raw number is returned and the caller masks it.
        if (StringHelper.isNotBlank(voucher.getMobilePhone())) {
            outboundSmsHandler.sendToUnregistered(configurationFor(voucher), voucher.getMobilePhone(), message, OutboundSmsType.VOUCHER);
            return List.of(voucher.getMobilePhone());
        } else if (user != null) {
            return outboundSmsHandler
                    .send(user, message, OutboundSmsType.VOUCHER)
                    .stream()
                    .map(BaseSms::getPhoneNumber).collect(Collectors.toList());
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Stores the notification settings of the voucher
     */
    private void storeNotificationSettings(Voucher voucher, SimpleChangeVoucherNotificationSettingsDTO params) {
        final String newEmail = params.getEmail();
        VoucherPack pack = voucher.getPack();
        // This must be computed before setEmail, because it compares against the previous address.
        // The pack mail is resent only for an open voucher in a sent pack whose address really
        // changed.
        final boolean emailChanged = pack.isSent() && voucher.isOpen() && newEmail != null && !newEmail.equals(voucher.getEmail());
        voucher.setEmail(newEmail);
        voucher.setMobilePhone(params.getMobilePhone());
        voucher.setEnableNotifications(params.isEnableNotifications());

        if (emailChanged) {
            sendEmail(pack);
        }
    }

    /**
     * This returns zero, not null, when no buys fall in the period.
     */
    private BigDecimal sumBuys(VoucherType type, DatePeriod period) {
        return BigDecimalHelper.zeroWhenNull(from($)
                .where(
                        $.pack().type().eq(type),
                        $.pack().buy().date.period(period))
                .singleResult($.pack().buy().amount.sum()));
    }

    /**
     * Notifications apply to vouchers from inactive-generation configurations, sent packs or gift
     * packs.
     */
    private boolean supportsNotifications(Voucher voucher) {
        return voucher.getConfiguration().getGenerationStatus() == VoucherGenerationStatus.INACTIVE
                || voucher.getPack().isSent()
                || Boolean.TRUE.equals(voucher.getPack().getGift());
    }

    private int transactionCount(Voucher voucher) {
        return from(t)
                .where(t.voucher().eq(voucher))
                .count(t.id);
    }

    /* ==============================================================================================
     * Validations
     * ==============================================================================================
     */

    private void validate(CreateVoucherDataParams params) {
        Validator validator = new Validator();
        validator.property(CreateVoucherDataParams.TYPE, BankingKeys.Vouchers.TYPE)
                .entity(VoucherType.class, new ExpiredTypeValidation(BankingKeys.Vouchers.ERROR_TYPE_EXPIRED));
        validator.property(CreateVoucherDataParams.USER, UsersKeys.Users.USER).required();
        validate(validator, params, "createVoucherDataParams");
    }

    /**
     * Validation for a create/generate/send voucher
     */
    private void validate(final CreateVouchersDTO params, boolean requireConfirmationPassword) {
        final VoucherType type = (VoucherType) conversionHandler.convert(VoucherType.class, params.getType());
        final VoucherConfiguration configuration = type.getConfiguration();

        final Validator validator = new Validator();
        final org.alnovel.impl.utils.validation.Property typeProperty = validator.property(CreateVouchersDTO.TYPE, BankingKeys.Vouchers.TYPE);
        typeProperty.required()
                .entity(VoucherType.class, new ExpiredTypeValidation(BankingKeys.Vouchers.ERROR_TYPE_EXPIRED));
        validator.property(GenerateVouchersDTO.COUNT, BankingKeys.Vouchers.CREATE_COUNT)
                .required().positiveIntegerNonZero();
        final org.alnovel.impl.utils.validation.Property amountProperty = validator.property(CreateVouchersDTO.AMOUNT,
                params instanceof SendVoucherDTO ? BankingKeys.Vouchers.AMOUNT : BankingKeys.Vouchers.CREATE_AMOUNT);
        // The amount must be greater than zero and strictly below the maximum transaction amount.
        amountProperty.positiveNonZero(type).lessThan(TransactionService.MAX_TRANSACTION_AMOUNT_EXCLUSIVE);

        VoucherCreationType custonFieldType = null;
        if (params instanceof GenerateVouchersDTO) {
            // For generated vouchers, the amount is mandatory only when the configuration fixes it
            // at generation time. Otherwise it may be left empty.
            if (configuration.getGenerationAmount() == VoucherGenerationAmount.GENERATION) {
                amountProperty.required();
            }
            custonFieldType = VoucherCreationType.GENERATED;
        } else {
            amountProperty.required();
        }

        if (requireConfirmationPassword) {
            passwordHandler.accessor(CredentialUsage.CONFIRMATION)
                    .addRequiredValidation(validator, CreateVouchersDTO.CONFIRMATION_PASSWORD);
        }

        User user = null;
        if (params instanceof BaseBuyVouchersDTO) {
            if (params instanceof SendVoucherDTO) {
                validator.property(SendVoucherDTO.EMAIL, BankingKeys.Vouchers.EMAIL).email().required();
                validator.property(SendVoucherDTO.MESSAGE, BankingKeys.Vouchers.SEND_MESSAGE).maxLength(1000);
                custonFieldType = VoucherCreationType.SENT;
            } else if (params instanceof BuyVouchersDTO) {
                custonFieldType = VoucherCreationType.BOUGHT;
            }
            validator.property(BaseBuyVouchersDTO.USER, UsersKeys.Users.USER).required();
            // Convert the buyer to an entity
            user = (User) conversionHandler.convert(User.class, ((BaseBuyVouchersDTO) params).getUser());
            final User buyer = user;

            if (type != null) {
                // Validate other parameters
                typeProperty.entity(VoucherType.class, new BaseEntityValidation<VoucherType>() {
                    @Override
                    protected boolean isValid(Object object, Object propertyName, VoucherType entity) {
                        return isBuyAllowed(entity);
                    }
                });
                // Buy limits are enforced only when they are positive, so a zero or null limit
                // means no bound.
                if (BigDecimalHelper.isPositive(type.getMinBuyAmount())) {
                    amountProperty.greaterEquals(type.getMinBuyAmount());
                }
                if (BigDecimalHelper.isPositive(type.getMaxBuyAmount())) {
                    amountProperty.lessEquals(type.getMaxBuyAmount());
                }
                if (type.getMaxVouchersPerBuy() != null) {
                    // Validate maximum vouchers per buy
                    validator.property(GenerateVouchersDTO.COUNT, BankingKeys.Vouchers.CREATE_COUNT)
                            .lessEquals(type.getMaxVouchersPerBuy());
                }
                if (type.getMaxTotalBuy() != null) {
                    // Validate total maximum buys
                    validator.property(GenerateVouchersDTO.COUNT, BankingKeys.Vouchers.CREATE_COUNT).add((object, propertyName, relatedValue) -> {
                        int alreadyBought = from($)
                                .where(
                                        $.pack().buyer().eq(buyer),
                                        $.pack().type().eq(type))
                                .count($.id);
                        if (alreadyBought + params.getCount() > type.getMaxTotalBuy()) {
                            MessageKey key = alreadyBought > 0 ?
                                    BankingKeys.Vouchers.ERROR_MAX_TOTAL_BUYINGS_EXCEEDED_BOUGHT :
                                    BankingKeys.Vouchers.ERROR_MAX_TOTAL_BUYINGS_EXCEEDED;
                            return new ValidationError(key, type.getMaxTotalBuy(), alreadyBought);
                        }
                        return null;
                    });
                }
            }
        }

        // Custom field validation depends on how the vouchers are created, which is null for plain
        // creation, and on the buyer when there is one.
        resolveCustomFields(type, custonFieldType, VoucherCustomFieldUsage.CREATION, true, user).forEach(field ->
                customFieldValueHandler.addValueValidation(validator, field, QVoucherPackCustomFieldValue.voucherPackCustomFieldValue, Collections.singletonMap("voucherType", type)));
        validate(validator, params, "createVouchersDTO");
    }

    private void validate(Voucher voucher, SimpleChangeVoucherNotificationSettingsDTO params) {
        Validator validator = new Validator();
        ConfigurationAccessor smsConfig = getIfSmsEnabled(voucher, Function.identity());
        org.alnovel.impl.utils.validation.Property emailProperty = validator.property(SimpleChangeVoucherNotificationSettingsDTO.EMAIL, BankingKeys.Vouchers.EMAIL);
        emailProperty.email();
        // An e-mail is required for sent packs. It is also required when notifications are on and
        // SMS is not available, because mail is then the only medium.
        if (voucher.getPack().isSent() || (smsConfig == null && params.isEnableNotifications())) {
            emailProperty.required();
        }
        if (smsConfig != null) {
            validator.property(SimpleChangeVoucherNotificationSettingsDTO.MOBILE_PHONE, BankingKeys.Vouchers.MOBILE_PHONE).phoneNumber(smsConfig, PhoneNature.MOBILE);
        }
        // With SMS available and notifications on, at least one of e-mail or mobile phone is
        // needed. This check throws at once, before the other property errors are collected.
        if (params.isEnableNotifications() && StringHelper.isBlank(params.getEmail()) && StringHelper.isBlank(params.getMobilePhone()) && smsConfig != null) {
            throw new ValidationException(message(BankingKeys.Vouchers.ERROR_NO_MEDIUM_DEFINED));
        }
        validate(validator, params, "simpleChangeVoucherNotificationSettingsDTO");
    }

    private void validate(Voucher voucher, final SimpleChangeVoucherPinDTO params, boolean checkOldPin) {
        Validator validator = new Validator();
        String oldPin = voucher.getPin();
        // The old PIN is asked for only when the caller requests the check and the voucher already
        // has a PIN. Its length must equal the stored PIN's length.
        if (checkOldPin && StringHelper.isNotBlank(oldPin)) {
            validator.property(ChangeVoucherPinDTO.OLD_PIN, BankingKeys.Vouchers.CHANGE_PIN_OLD_PIN)
                    .required()
                    .fixedLength(oldPin.length());

        }
        // The new PIN must consist only of digits and have exactly the configured PIN length.
        validator.property(ChangeVoucherPinDTO.NEW_PIN, BankingKeys.Vouchers.CHANGE_PIN_NEW_PIN)
                .required()
                .regex("[0-9]+")
                .fixedLength(voucher.getConfiguration().getPinLength());
        validator.property(ChangeVoucherPinDTO.CONFIRM_NEW_PIN, BankingKeys.Vouchers.CHANGE_PIN_CONFIRM_NEW_PIN)
                .required()
                .add((object, propertyName, relatedValue) -> {
                    // Objects.equals makes two null values count as matching. The required()
                    // checks above still reject them.
                    if (!Objects.equals(params.getNewPin(), params.getConfirmNewPin())) {
                        return new ValidationError(BankingKeys.Vouchers.CHANGE_PIN_ERROR_PIN_DO_NOT_MATCH);
                    }
                    return null;
                });
        validate(validator, params, "SimpleChangeVoucherPinDTO");
    }

    /* ==============================================================================================
     * Inner classes
     * ==============================================================================================
     */

    /**
     * Expiration validation for a voucher type
     */
    private class ExpiredTypeValidation extends BaseEntityValidation<VoucherType> {
        private ExpiredTypeValidation(MessageKey key) {
            super(key);
        }

        @Override
        protected boolean isValid(Object object, Object propertyName, VoucherType entity) {
            // A type is valid only while its expiration is strictly after the current time.
            return expiration(entity).after(new Date());
        }
    }

    private Voucher voucherForInfo(String token) {
        if (token == null) {
            throw new EntityNotFoundException(Voucher.class);
        }
        // Configurations are grouped by mask, and a null mask is grouped under "" so that all
        // unmasked configurations share one group. The lookup then tries the token against each
        // mask group in turn.
        Map<String, List<VoucherConfiguration>> map = voucherConfigurationService.listAll().stream().collect(Collectors.groupingBy(c -> ObjectHelper.defaultValue(c.getMask(), "")));
        Voucher result = null;
        for (Map.Entry<String, List<VoucherConfiguration>> entry : map.entrySet()) {
            String mask = StringHelper.trimToNull(entry.getKey());
            List<VoucherConfiguration> configurations = entry.getValue();
            String unmaskedToken;
            try {
                // If the token does not fit this group's mask, or strips down to a blank token,
                // the group is skipped. A blank token must never reach the query, so it is turned
                // into an exception and handled like a mismatch.
                unmaskedToken = StringHelper.trimToNull(MaskHelper.removeAndValidateMask(mask, token));
                if (unmaskedToken == null) {
                    throw new IllegalArgumentException();
                }
            } catch (Exception e) {
                // The token doesn't match this mask - move to the next
                continue;
            }
            // The token is searched only among vouchers whose configuration uses this mask. The
            // first group that yields a voucher wins, and the order of the groups is whatever the
            // map iteration gives.
            result = from($)
                    .where(
                            $.token.eq(unmaskedToken),
                            $.pack().type().configuration().in(configurations))
                    .singleResult($);
            if (result != null) {
                break;
            }
        }
        if (result == null) {
            // Each guest lookup that finds nothing is recorded against the remote address, with 20
            // as the failure limit passed in. Once the handler reports a block, the caller gets
            // RemoteAddressBlockedException instead of not-found.
            if (failedActionHandler.recordGuestFailure(FailedAction.FAILED_VOUCHER_INFO, getSessionData().getRemoteAddress(), null, 20, MAX_INVALID_TOKEN_BLOCK_TIME)) {
                throw new RemoteAddressBlockedException();
            }
            throw new EntityNotFoundException(Voucher.class, token);
        }
        // An inactive voucher is checked only after it was found, so it is not recorded as a
        // failed attempt.
        if (result.isInactive()) {
            throw new ValidationException(message(BankingKeys.Vouchers.ERROR_VOUCHER_NOT_ACTIVATED));
        }
        return result;
    }

}
