package org.alnovel.model.system.smsoperationconfigurations;

/**
 * Data of perform external payment sms operation configuration.
 */
public class PerformExternalPaymentSmsOperationConfigurationData extends PaymentSmsOperationConfigurationData {

    private static final long serialVersionUID = 1L;

}
