package org.alnovel.model.system.smsoperationconfigurations;

/**
 * Data transfer object for deny payment request sms operation configuration.
 */
public class DenyPaymentRequestSmsOperationConfigurationDTO extends SmsOperationConfigurationDTO {

    private static final long serialVersionUID = 1L;

}
