package org.alnovel.model.system.smsoperationconfigurations;

/**
 * Data transfer object for send payment request sms operation configuration.
 */
public class SendPaymentRequestSmsOperationConfigurationDTO extends PaymentSmsOperationConfigurationDTO {

    private static final long serialVersionUID = 1L;

}
