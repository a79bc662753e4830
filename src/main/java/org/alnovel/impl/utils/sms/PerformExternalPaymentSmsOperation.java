/*
 * Pays an external recipient from an SMS: doExecute reads the recipient identifier and then the
 * amount (or takes the type's fixed amount), fills a PerformExternalPaymentDTO and hands it to
 * externalPaymentService. After a successful payment it loads the payer's source account, reads
 * its available balance and sends one confirmation reply. checkParametersCount and
 * getHelpComponents apply the same password and fixed-amount conditions, so the expected count,
 * the help text and the values doExecute reads stay aligned.
 */
package org.alnovel.impl.utils.sms;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.AccountType;
import org.alnovel.entities.system.PaymentSmsOperationConfiguration;
import org.alnovel.entities.system.PerformExternalPaymentSmsOperationConfiguration;
import org.alnovel.entities.system.SmsOperationConfiguration;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.entities.utils.CurrencyAmount;
import org.alnovel.impl.banking.AccountServiceLocal;
import org.alnovel.model.access.principaltypes.ExistingBuiltInPrincipalType;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;
import org.alnovel.model.banking.InsufficientBalanceException;
import org.alnovel.model.banking.transactions.ExternalPaymentVO;
import org.alnovel.model.banking.transactions.PerformExternalPaymentDTO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.messaging.MessagingKeys;
import org.alnovel.security.Security;
import org.alnovel.services.banking.ExternalPaymentService;
import org.alnovel.utils.CollectionHelper;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Pays a recipient identified by email or mobile phone number. The parameters are the access
 * password when configured, then the identifier, then the amount unless the type uses a fixed
 * amount. Unlike PaymentSmsOperation, the recipient is always a parameter.
 */
public class PerformExternalPaymentSmsOperation extends BaseSmsOperation {

    private static final Logger LOG = LogManager.getLogger(PerformExternalPaymentSmsOperation.class);

    @Autowired
    @Security
    private ExternalPaymentService externalPaymentService;
    /**
     * Used only after the payment succeeds, to load the payer's source account and read its
     * available balance for the reply.
     */
    @Autowired
    private AccountServiceLocal accountService;

    /**
     * Only the fixed amount reduces the count, since the identifier is always required. Example:
     * password with a fixed amount gives 3 - 1 = 2.
     */
    @Override
    protected void checkParametersCount(final SmsOperationConfiguration configuration, final List<String> parameters) throws SmsOperationException {
        int expectedParametersCount;
        final PerformExternalPaymentSmsOperationConfiguration paymentOperationConfig = (PerformExternalPaymentSmsOperationConfiguration) configuration;
        // The base of 2 covers the identifier and the amount, and the password adds one. Example:
        // no password with a fixed amount gives 2 - 1 = 1, the identifier alone.
        expectedParametersCount = paymentOperationConfig.isUsePassword() ? 3 : 2;
        if (paymentOperationConfig.getPaymentType().isUseFixedAmount()) {
            expectedParametersCount -= 1;
        }
        if (CollectionHelper.size(parameters) != expectedParametersCount) {
            // The expected count is passed twice because the error message takes it in two
            // positions.
            throw new SmsOperationException(BaseError.INVALID_PARAMETERS_COUNT.getMessageKey(), expectedParametersCount, expectedParametersCount);
        }
    }

    @Override
    protected void doExecute(final SmsOperationConfiguration configuration, final MobilePhone mobilePhone, final InboundSmsData smsData, final SmsParameterProcessor parameterProcessor) throws SmsOperationException {
        LOG.debug(String.format("Executing SMS Perform external payment operation (user: %1$s, sms: %2$s)", mobilePhone.getUser().getUsername(), smsData));
        final PaymentSmsOperationConfiguration paymentConfiguration = (PaymentSmsOperationConfiguration) configuration;
        final PerformExternalPaymentDTO pay = new PerformExternalPaymentDTO();
        // The identifier is read before the amount, so it must be the first value after the
        // password.
        final String identifier = parameterProcessor.nextString(MessagingKeys.Notifications.SMS_PERFORM_EXTERNAL_PAYMENT_PARAMETER_PRINCIPAL_VALUE);
        final PrincipalTypeVO type;
        // Any identifier containing "@" is treated as an email. Everything else is looked up as a
        // mobile phone.
        if (this.isEmail(identifier)) {
            // Both branches build the principal type by internal name, taken from the built-in
            // email or mobile phone type, so the service resolves the recipient by that kind of
            // principal.
            type = new PrincipalTypeVO(PrincipalTypeVO.INTERNAL_NAME, ExistingBuiltInPrincipalType.EMAIL.getInternalName());
        } else {
            type = new PrincipalTypeVO(PrincipalTypeVO.INTERNAL_NAME, ExistingBuiltInPrincipalType.MOBILE_PHONE.getInternalName());
        }
        pay.setToPrincipalType(type);
        pay.setToPrincipalValue(identifier);
        // The configured payment type is converted to a transfer type VO for the DTO; the same
        // configured type supplies the fixed amount, currency and source account type below.
        pay.setType(this.conversionHandler.convert(TransferTypeVO.class, paymentConfiguration.getPaymentType()));
        final BigDecimal amount;
        if (paymentConfiguration.getPaymentType().isUseFixedAmount()) {
            amount = paymentConfiguration.getPaymentType().getFixedAmount();
        } else {
            // The precision comes from the currency of the source account type, so the typed
            // amount is parsed to that currency's decimal places.
            amount = parameterProcessor.nextAmount(MessagingKeys.Notifications.SMS_PERFORM_EXTERNAL_PAYMENT_PARAMETER_AMOUNT, paymentConfiguration.getPaymentType().getFrom().getCurrency().getPrecision());
        }
        pay.setAmount(amount);
        ExternalPaymentVO transferResult = null;
        // Only insufficient balance is translated into an SMS error, with the raw identifier in
        // place of a formatted owner. Other failures propagate unchanged.
        try {
            // The catch below always throws, so past this block transferResult holds the completed
            // payment.
            transferResult = externalPaymentService.perform(pay);
        } catch (final InsufficientBalanceException e) {
            throw new SmsOperationException(e, MessagingKeys.Notifications.SMS_PAYMENT_ERROR_PAYER_INSUFICIENT_BALANCE, new CurrencyAmount(
                    paymentConfiguration.getPaymentType().getCurrency(), amount), identifier);
        }

        final AccountType from = paymentConfiguration.getPaymentType().getFrom();
        final Account account = this.accountService.load(mobilePhone.getUser(), from);
        // Unlike the payment operation, a failure to read the balance has no fallback here, and
        // the balance is always included in the reply.
        final BigDecimal availableBalance = this.accountService.getAvailableBalance(account, null);
        // When the currency has transaction numbers enabled, the number is added through its own
        // message; otherwise that argument is an empty string.
        final boolean transactionNumberEnabled = paymentConfiguration.getPaymentType().getCurrency().isTransactionNumberEnabled();
        final CurrencyAmount balance = new CurrencyAmount(paymentConfiguration.getPaymentType().getCurrency(),
                availableBalance);
        // Same positional layout as the payment reply: type, recipient identifier, paid amount,
        // balance, and transaction number text or an empty string.
        final Object[] args = new Object[] { paymentConfiguration.getPaymentType(), identifier, transferResult.getCurrencyAmount(), balance,
                transactionNumberEnabled ? this.message(MessagingKeys.Notifications.TRANSACTION_NUMBER, transferResult.getTransactionNumber()) : "" };
        // Only one reply key is used; there is no separate pending-authorization reply.
        this.sendResponse(mobilePhone, this.message(MessagingKeys.Notifications.SMS_PERFORM_EXTERNAL_PAYMENT_RESPONSE_SUCCESSFULLY, args));
    }

    @Override
    protected List<String> getHelpComponents(final SmsOperationConfiguration configuration) {
        // The configuration is cast to the external payment configuration, whose payment type
        // decides whether the amount is listed.
        final PerformExternalPaymentSmsOperationConfiguration pay = (PerformExternalPaymentSmsOperationConfiguration) configuration;
        final List<String> components = new ArrayList<String>();
        if (pay.isUsePassword()) {
            final PasswordType accessPassword = configuration.getChannelConfiguration().getAccessPassword();
            components.add(this.dataTranslationHandler.getName(accessPassword));
        }
        // The identifier is always listed, and before the amount, matching the order doExecute
        // reads them.
        components.add(this.message(MessagingKeys.Notifications.SMS_PERFORM_EXTERNAL_PAYMENT_PARAMETER_PRINCIPAL_VALUE));
        if (!pay.getPaymentType().isUseFixedAmount()) {
            components.add(this.message(MessagingKeys.Notifications.SMS_PERFORM_EXTERNAL_PAYMENT_PARAMETER_AMOUNT));
        }
        return components;
    }

    /**
     * Protected, so a subclass can change how an email is recognised. The identifier must not be
     * null, since contains would then throw a NullPointerException.
     */
    protected boolean isEmail(final String identifier) {
        return identifier.contains("@");
    }
}
