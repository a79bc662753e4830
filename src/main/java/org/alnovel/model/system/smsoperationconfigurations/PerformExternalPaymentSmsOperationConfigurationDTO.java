package org.alnovel.model.system.smsoperationconfigurations;

/**
 * Data transfer object for perform external payment sms operation configuration.
 */
public class PerformExternalPaymentSmsOperationConfigurationDTO extends PaymentSmsOperationConfigurationDTO {

    private static final long serialVersionUID = 1L;

}
