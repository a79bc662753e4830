/*
 * Adds a list of transfer types to the shared SMS operation configuration data. The external
 * payment data class extends this one and inherits the list without adding anything.
 */
package org.alnovel.model.system.smsoperationconfigurations;

import java.util.List;

import org.alnovel.model.banking.transfertypes.TransferTypeVO;

/**
 * Data of payment sms operation configuration.
 */
public class PaymentSmsOperationConfigurationData extends SmsOperationConfigurationData {

    private static final long serialVersionUID = 1L;

    private List<TransferTypeVO> paymentTypes;

    public List<TransferTypeVO> getPaymentTypes() {
        return paymentTypes;
    }

    public void setPaymentTypes(final List<TransferTypeVO> paymentTypes) {
        this.paymentTypes = paymentTypes;
    }
}
