package org.alnovel.model.system.smsoperationconfigurations;

/**
 * Data transfer object for payment sms operation configuration.
 */
public class PaymentSmsOperationConfigurationDTO extends SmsOperationConfigurationDTO {

    private static final long serialVersionUID = 1L;

}
