/*
 * Adds a payment transfer type to the shared SMS operation configuration, with a PAYMENT_TYPE
 * property constant naming the field. The external payment configuration DTO extends this class
 * and inherits the field without adding any of its own.
 */
package org.alnovel.model.system.smsoperationconfigurations;

import org.alnovel.model.Property;
import org.alnovel.model.banking.transfertypes.PaymentTransferTypeDTO;

/**
 * Data transfer object for payment sms operation configuration.
 */
public class PaymentSmsOperationConfigurationDTO extends SmsOperationConfigurationDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<PaymentTransferTypeDTO, PaymentSmsOperationConfigurationDTO> PAYMENT_TYPE = new Property<>(PaymentSmsOperationConfigurationDTO.class, "paymentType", PaymentTransferTypeDTO.class);

    private PaymentTransferTypeDTO paymentType;

    public PaymentTransferTypeDTO getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(final PaymentTransferTypeDTO paymentType) {
        this.paymentType = paymentType;
    }
}
