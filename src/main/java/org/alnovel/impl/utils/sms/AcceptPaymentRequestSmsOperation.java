/*
 * Handles an SMS that accepts a payment request. doExecute finds the request from the code in the
 * SMS, scoped to the phone's user, and accepts it through the service annotated with @Security. It
 * then reads the available balance of the payer's source account and texts back a confirmation or
 * a pending-authorization notice. checkParametersCount and getHelpComponents both depend on
 * whether the configuration requires a password, which adds one parameter that the help lists
 * before the request number.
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
import org.alnovel.entities.banking.PaymentRequest;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.system.SmsOperationConfiguration;
import org.alnovel.entities.system.WithPasswordSmsOperationConfiguration;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.entities.utils.CurrencyAmount;
import org.alnovel.impl.banking.AccountServiceLocal;
import org.alnovel.impl.banking.PaymentRequestServiceLocal;
import org.alnovel.model.ValidationException;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.TransferException;
import org.alnovel.model.banking.transactions.AcceptPaymentRequestDTO;
import org.alnovel.model.banking.transactions.PaymentRequestVO;
import org.alnovel.model.banking.transactions.TransactionAuthorizationStatus;
import org.alnovel.model.messaging.MessagingKeys;
import org.alnovel.security.Security;
import org.alnovel.services.banking.PaymentRequestService;
import org.alnovel.utils.CollectionHelper;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * SMS Operation to accept payment request operation
 * 
 */
public class AcceptPaymentRequestSmsOperation extends BaseSmsOperation {

    private final static Logger LOG = LogManager.getLogger(AcceptPaymentRequestSmsOperation.class);

    @Autowired
    @Security
    private PaymentRequestService paymentRequestService;

    @Autowired
    private PaymentRequestServiceLocal paymentRequestServiceLocal;

    @Autowired
    private AccountServiceLocal accountService;

    @Override
    protected void checkParametersCount(final SmsOperationConfiguration configuration, final List<String> parameters) throws SmsOperationException {
        final WithPasswordSmsOperationConfiguration smsOperationConfiguration = (WithPasswordSmsOperationConfiguration) configuration;
        // This is only a lower bound: with a password the minimum is 2 (password plus request
        // number), without it 1, and extra parameters are not rejected here.
        final int expectedCount = smsOperationConfiguration.isUsePassword() ? 2 : 1;
        if (CollectionHelper.size(parameters) < expectedCount) {
            // The same count is passed twice, as both the minimum and the maximum shown in the
            // error message.
            throw new SmsOperationException(BaseError.INVALID_PARAMETERS_COUNT.getMessageKey(), expectedCount, expectedCount);
        }
    }

    @Override
    protected void doExecute(final SmsOperationConfiguration configuration, final MobilePhone phone, final InboundSmsData sms, final SmsParameterProcessor parameters) throws SmsOperationException {
        LOG.debug(String.format("Executing SMS Accept payment request operation (user: %1$s, sms: %2$s)", phone.getUser().getUsername(), sms));

        final AcceptPaymentRequestDTO dto = new AcceptPaymentRequestDTO();

        // Find the payment request by the short number
        final String smsCode = parameters.nextString(MessagingKeys.Notifications.SMS_ACCEPT_PAYMENT_REQUEST_PARAMETER_REQUEST_NUMBER);
        // The lookup is limited to requests visible to the phone's user, so another user's code
        // yields null and the validation error below.
        final PaymentRequest paymentRequest = paymentRequestServiceLocal.getBySmsCode(smsCode, phone.getUser().getUser());

        if (paymentRequest == null) {
            final String message = message(BankingKeys.Transactions.PAYMENT_REQUEST_SMS_CODE_NOT_FOUND, smsCode);
            throw new ValidationException(message);
        }
        // The DTO carries only the request id; the accept call works from that id.
        dto.setPaymentRequest(new PaymentRequestVO(paymentRequest.getId()));

        final PaymentTransferType transferType = (PaymentTransferType) paymentRequest.getType();

        // Execute the payment
        PaymentRequestVO accepted = null;
        try {
            accepted = paymentRequestService.accept(dto);
        } catch (final TransferException e) {
            // The request's payer, amount, transfer type and the current formatter are handed over
            // so the transfer failure can be reported in SMS terms.
            PaymentSmsOperation.handleTransferException(paymentRequest.getFromOwner(), paymentRequest.getCurrencyAmount().getAmount(), e, getFormatter(), transferType);
        }

        final AccountType fromAccountType = transferType.getFrom();
        // The balance is read after the accept call, so the reply shows the source account of the
        // transfer type's from-account type after the payment.
        final Account fromAccount = accountService.load(phone.getUser(), fromAccountType);
        final BigDecimal balance = accountService.getAvailableBalance(fromAccount, null);

        final boolean currencyUseTransactionNumber = transferType.getCurrency().isTransactionNumberEnabled();
        // Argument order matters to the message templates: transfer type, short name of the
        // receiving owner, amount paid, remaining balance, then the transaction number text, or an
        // empty string when the currency does not use transaction numbers.
        final Object[] parameterArray = new Object[] {
                transferType,
                formatShort(accepted.getTo().getOwner()),
                accepted.getCurrencyAmount(),
                new CurrencyAmount(transferType.getCurrency(), balance),
                currencyUseTransactionNumber ?
                        message(MessagingKeys.Notifications.TRANSACTION_NUMBER, accepted.getTransactionNumber()) : ""
        };
        // A transaction that still awaits authorization gets the pending message; any other status
        // gets the success message with the same arguments.
        if (accepted.getTransaction().getAuthorizationStatus() == TransactionAuthorizationStatus.PENDING_AUTHORIZATION) {
            sendResponse(phone, message(MessagingKeys.Notifications.SMS_ACCEPT_PAYMENT_REQUEST_RESPONSE_PENDING_AUTHORIZATION, parameterArray));
        } else {
            sendResponse(phone, message(MessagingKeys.Notifications.SMS_ACCEPT_PAYMENT_REQUEST_RESPONSE_SUCCESSFULLY, parameterArray));
        }
    }

    @Override
    protected List<String> getHelpComponents(final SmsOperationConfiguration configuration) {
        final WithPasswordSmsOperationConfiguration smsOperationConfiguration = (WithPasswordSmsOperationConfiguration) configuration;

        // SMS Password
        final List<String> components = new ArrayList<String>();
        // The password name is listed only when the configuration requires it, which matches the
        // extra parameter counted in checkParametersCount.
        if (smsOperationConfiguration.isUsePassword()) {
            final PasswordType smsPasswordType = configuration.getChannelConfiguration().getAccessPassword();
            components.add(dataTranslationHandler.getName(smsPasswordType));
        }

        // Request number
        components.add(message(MessagingKeys.Notifications.SMS_ACCEPT_PAYMENT_REQUEST_PARAMETER_REQUEST_NUMBER));
        return components;
    }
}
