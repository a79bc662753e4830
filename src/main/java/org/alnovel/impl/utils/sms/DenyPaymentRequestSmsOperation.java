/*
 * Denies a payment request named by its SMS code. After the base checks it reads the code,
 * uppercases it, looks it up among requests for the phone owner's user, denies it through the
 * service marked @Security and sends a confirmation SMS. Help lists the password name first when
 * one is used, then the request number label, in the order the parameters are read.
 */
package org.alnovel.impl.utils.sms;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.banking.PaymentRequest;
import org.alnovel.entities.system.SmsOperationConfiguration;
import org.alnovel.entities.system.WithPasswordSmsOperationConfiguration;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.impl.banking.PaymentRequestServiceLocal;
import org.alnovel.model.ValidationException;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.transactions.PaymentRequestActionDTO;
import org.alnovel.model.banking.transactions.PaymentRequestVO;
import org.alnovel.model.messaging.MessagingKeys;
import org.alnovel.security.Security;
import org.alnovel.services.banking.PaymentRequestService;
import org.alnovel.utils.CollectionHelper;
import org.springframework.beans.factory.annotation.Autowired;

public class DenyPaymentRequestSmsOperation extends BaseSmsOperation {

    private static final Logger LOG = LogManager.getLogger(DenyPaymentRequestSmsOperation.class);
    @Autowired
    @Security
    private PaymentRequestService paymentRequestService;
    @Autowired
    private PaymentRequestServiceLocal paymentRequestServiceLocal;

    /**
     * Expects the request code plus one more parameter when a password is used; e.g. with the
     * password on, expected is 2, and 1 parameter fails with expected passed as both message
     * arguments. Extra parameters pass, since only a lower bound is checked.
     */
    @Override
    protected void checkParametersCount(final SmsOperationConfiguration config, final List<String> parameters) throws SmsOperationException {

        int expected = 1;

        WithPasswordSmsOperationConfiguration passwordConfig = (WithPasswordSmsOperationConfiguration) config;
        if (passwordConfig.isUsePassword()) {
            expected++;
        }

        if (CollectionHelper.size(parameters) < expected) {
            throw new SmsOperationException(BaseError.INVALID_PARAMETERS_COUNT.getMessageKey(), expected, expected);
        }
    }

    @Override
    protected void doExecute(final SmsOperationConfiguration config, final MobilePhone mobilePhone, final InboundSmsData data, final SmsParameterProcessor parameterProcessor) throws SmsOperationException {

        LOG.debug(String.format("Executing SMS Deny payment request operation (user: %1$s, sms: %2$s)", mobilePhone.getUser().getUsername(), data));

        PaymentRequestActionDTO actionDTO = new PaymentRequestActionDTO();

        // The code is uppercased before the lookup and is shown uppercased in the reply.
        String paymentRequestNumber = parameterProcessor.nextString(MessagingKeys.Notifications.SMS_DENY_PAYMENT_REQUEST_PARAMETER_REQUEST_NUMBER).toUpperCase();

        PaymentRequest found = paymentRequestServiceLocal.getBySmsCode(paymentRequestNumber, mobilePhone.getUser().getUser());
        // An unknown code raises a ValidationException carrying the already translated message,
        // which handleError turns into a validation error reply.
        if (found == null) {
            String msg = message(BankingKeys.Transactions.PAYMENT_REQUEST_SMS_CODE_NOT_FOUND, paymentRequestNumber);
            throw new ValidationException(msg);
        }

        actionDTO.setPaymentRequest(new PaymentRequestVO(found.getId()));
        // The lookup uses the local service, while the denial itself goes through the service
        // marked @Security.
        paymentRequestService.deny(actionDTO);

        sendResponse(mobilePhone, message(MessagingKeys.Notifications.SMS_DENY_PAYMENT_REQUEST_RESPONSE, paymentRequestNumber));

    }

    /**
     * The components follow the parameter order: the password name only when usePassword is set,
     * then the request number label.
     */
    @Override
    protected List<String> getHelpComponents(final SmsOperationConfiguration config) {

        WithPasswordSmsOperationConfiguration passwordConfig = (WithPasswordSmsOperationConfiguration) config;

        List<String> ret = new ArrayList<String>();
        if (passwordConfig.isUsePassword()) {
            PasswordType passType = config.getChannelConfiguration().getAccessPassword();
            ret.add(dataTranslationHandler.getName(passType));
        }
        ret.add(message(MessagingKeys.Notifications.SMS_DENY_PAYMENT_REQUEST_PARAMETER_REQUEST_NUMBER));
        return ret;
    }
}
