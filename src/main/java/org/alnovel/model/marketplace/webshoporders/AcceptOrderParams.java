/*
 * Extends OrderActionParams, so it also carries the order and remarks, and adds a confirmation
 * password and a payment transfer type for accepting the order.
 */
package org.alnovel.model.marketplace.webshoporders;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;

/**
 * Parameters for accept order.
 */
public class AcceptOrderParams extends OrderActionParams {

    private static final long serialVersionUID = 1L;

    /**
     * Handles for the two fields added here; the ORDER and REMARKS handles come from
     * OrderActionParams.
     */
    public static final Property<String, AcceptOrderParams> CONFIRMATION_PASSWORD = new Property<>(AcceptOrderParams.class, "confirmationPassword", String.class);
    public static final Property<TransferTypeVO, AcceptOrderParams> PAYMENT_TYPE = new Property<>(AcceptOrderParams.class, "paymentType", TransferTypeVO.class);

    /**
     * Held as a plain String reference and returned exactly as set.
     */
    private String confirmationPassword;
    private TransferTypeVO paymentType;

    public String getConfirmationPassword() {
        return confirmationPassword;
    }

    public TransferTypeVO getPaymentType() {
        return paymentType;
    }

    public void setConfirmationPassword(final String confirmationPassword) {
        this.confirmationPassword = confirmationPassword;
    }

    public void setPaymentType(final TransferTypeVO paymentType) {
        this.paymentType = paymentType;
    }
}
