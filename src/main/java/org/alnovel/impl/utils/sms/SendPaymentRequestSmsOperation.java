/*
 * Handles an inbound SMS that asks another user to pay the phone's owner. It checks how many
 * parameters arrived, reads the payer and, unless the payment type fixes it, the amount, then
 * builds a SendPaymentRequestDTO and sends it through PaymentRequestService. The reply SMS carries
 * the request's expiration date and, when the currency enables it, its transaction number. The
 * parameter count, the parameters read in doExecute and the help components all depend on the same
 * two flags, usePassword and the type's useFixedAmount, so a change to one of them must be matched
 * in the others.
 */
package org.alnovel.impl.utils.sms;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.system.PaymentSmsOperationConfiguration;
import org.alnovel.entities.system.SendPaymentRequestSmsOperationConfiguration;
import org.alnovel.entities.system.SmsOperationConfiguration;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.entities.users.User;
import org.alnovel.model.banking.transactions.PaymentRequestVO;
import org.alnovel.model.banking.transactions.SchedulingType;
import org.alnovel.model.banking.transactions.SendPaymentRequestDTO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.messaging.MessagingKeys;
import org.alnovel.security.Security;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.services.banking.PaymentRequestService;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.DateTime;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * SMS operation that processes send payment request SMS messages
 */
public class SendPaymentRequestSmsOperation extends BaseSmsOperation {
    private static final Logger LOG = LogManager.getLogger(SendPaymentRequestSmsOperation.class);

    /**
     * Used only by doExecute to send the finished request.
     */
    @Autowired
    @Security
    private PaymentRequestService paymentRequestService;

    @Override
    protected void checkParametersCount(SmsOperationConfiguration configuration, List<String> parameters) throws SmsOperationException {
        PaymentSmsOperationConfiguration smsConfiguration = (PaymentSmsOperationConfiguration) configuration;
        // By default, two parameters: payer and amount
        int expectedParametersCount = 2;
        // A password adds one expected parameter and a fixed amount removes one. For example,
        // password on with a variable amount gives 2 + 1 = 3, and password off with a fixed amount
        // gives 2 - 1 = 1.
        if (smsConfiguration.isUsePassword()) {
            expectedParametersCount++;
        }
        if (smsConfiguration.getPaymentType().isUseFixedAmount()) {
            expectedParametersCount--;
        }
        // A mismatch in either direction, too many or too few, raises INVALID_PARAMETERS_COUNT
        // with the expected count as the message arguments.
        if (CollectionHelper.size(parameters) != expectedParametersCount) {
            throw new SmsOperationException(BaseError.INVALID_PARAMETERS_COUNT.getMessageKey(), expectedParametersCount, expectedParametersCount);
        }
    }

    @Override
    protected void doExecute(SmsOperationConfiguration configuration, MobilePhone ownerPhone, InboundSmsData sms, SmsParameterProcessor processor) throws SmsOperationException {
        LOG.debug(String.format("Executing SMS Send payment request operation (user: %1$s, sms: %2$s)", ownerPhone.getUser().getUsername(), sms));

        // Read the payer from the parameters
        User payer = processor.nextUserForPayment(MessagingKeys.Notifications.SMS_SEND_PAYMENT_REQUEST_PARAMETER_PAYER);
        // The payer is read before the amount, so senders must give them in that order, matching
        // the order getHelpComponents lists.
        SendPaymentRequestSmsOperationConfiguration smsConfiguration = (SendPaymentRequestSmsOperationConfiguration) configuration;
        PaymentTransferType type = smsConfiguration.getPaymentType();
        BigDecimal amount;
        // A fixed amount consumes no SMS parameter. A variable amount is parsed with the precision
        // of the currency on the type's source side.
        if (type.isUseFixedAmount()) {
            amount = type.getFixedAmount();
        } else {
            amount = processor.nextAmount(MessagingKeys.Notifications.SMS_SEND_PAYMENT_REQUEST_PARAMETER_AMOUNT, type.getFrom().getCurrency().getPrecision());
        }

        SendPaymentRequestDTO dto = new SendPaymentRequestDTO();
        dto.setAmount(amount);
        dto.setOwner(ownerPhone.getUser());
        dto.setSubject(payer);
        // Expiration is the current moment plus the configured interval, converted to the DateTime
        // type the DTO expects.
        dto.setExpirationDate(conversionHandler.convert(DateTime.class, DateHelper.add(DateHelper.now(), smsConfiguration.getExpirationInterval())));
        dto.setType(conversionHandler.convert(TransferTypeVO.class, type));
        dto.setScheduling(SchedulingType.NOT_SCHEDULED);

        // The returned request supplies the expiration date and transaction number used in the
        // reply.
        PaymentRequestVO notification = paymentRequestService.send(dto);

        // This flag is read from the payment type's own currency. When it is off, an empty string
        // is passed, so the message still gets its second argument but shows no transaction
        // number.
        boolean hasTransactionNumber = type.getCurrency().isTransactionNumberEnabled();
        sendResponse(ownerPhone, message(MessagingKeys.Notifications.SMS_SEND_PAYMENT_REQUEST_RESPONSE_SUCCESSFULLY,
                getFormatter().format(notification.getExpirationDate()),
                hasTransactionNumber ? message(MessagingKeys.Notifications.TRANSACTION_NUMBER, notification.getTransactionNumber()) : ""));
    }

    @Override
    protected List<String> getHelpComponents(SmsOperationConfiguration configuration) {
        SendPaymentRequestSmsOperationConfiguration smsConfiguration = (SendPaymentRequestSmsOperationConfiguration) configuration;
        List<String> result = new ArrayList<String>();
        // The password component comes first, mirroring the extra parameter that
        // checkParametersCount counts when usePassword is set.
        if (smsConfiguration.isUsePassword()) {
            PasswordType passwordType = configuration.getChannelConfiguration().getAccessPassword();
            result.add(dataTranslationHandler.getName(passwordType));
        }
        result.add(message(MessagingKeys.Notifications.SMS_SEND_PAYMENT_REQUEST_PARAMETER_PAYER));
        // The amount is listed only when the type has no fixed amount, which keeps the help in
        // line with the expected parameter count.
        if (!smsConfiguration.getPaymentType().isUseFixedAmount()) {
            result.add(message(MessagingKeys.Notifications.SMS_SEND_PAYMENT_REQUEST_PARAMETER_AMOUNT));
        }
        return result;
    }

}
