package org.alnovel.model.system.smsoperationconfigurations;

/**
 * Data of send payment request sms operation configuration.
 */
public class SendPaymentRequestSmsOperationConfigurationData extends PaymentSmsOperationConfigurationData {

    private static final long serialVersionUID = 1L;

}
