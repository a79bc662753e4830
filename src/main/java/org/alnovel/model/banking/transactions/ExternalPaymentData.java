/*
 * Adds to the transaction data one flag telling whether the external payment can be canceled.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.Property;

/**
 * Data for external payment.
 */
public class ExternalPaymentData extends TransactionData {

    private static final long serialVersionUID = 1L;

    public static final Property<Boolean, ExternalPaymentData> CAN_CANCEL = new Property<>(ExternalPaymentData.class, "canCancel", Boolean.class);

    /**
     * A primitive boolean, so it reads false until set.
     */
    private boolean canCancel;

    public boolean isCanCancel() {
        return canCancel;
    }

    public void setCanCancel(final boolean canCancel) {
        this.canCancel = canCancel;
    }
}
