package org.alnovel.model.system.smsoperationconfigurations;

/**
 * Data transfer object for accept payment request sms operation configuration.
 */
public class AcceptPaymentRequestSmsOperationConfigurationDTO extends SmsOperationConfigurationDTO {

    private static final long serialVersionUID = 1L;

}
