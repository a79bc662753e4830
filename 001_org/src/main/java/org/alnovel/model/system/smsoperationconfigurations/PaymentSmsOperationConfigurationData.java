package org.alnovel.model.system.smsoperationconfigurations;

/**
 * Data of payment sms operation configuration.
 */
public class PaymentSmsOperationConfigurationData extends SmsOperationConfigurationData {

    private static final long serialVersionUID = 1L;

    private Object paymentTypes;

    public Object getPaymentTypes() {
        return paymentTypes;
    }

    public void setPaymentTypes(final Object paymentTypes) {
        this.paymentTypes = paymentTypes;
    }
}
