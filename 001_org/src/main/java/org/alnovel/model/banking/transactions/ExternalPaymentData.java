package org.alnovel.model.banking.transactions;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Data for external payment.
 */
public class ExternalPaymentData extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<ExternalPaymentVO, ExternalPaymentData> TRANSACTION = new Property<>(ExternalPaymentData.class, "transaction", ExternalPaymentVO.class);
    public static final Property<Boolean, ExternalPaymentData> CAN_CANCEL = new Property<>(ExternalPaymentData.class, "canCancel", Boolean.class);

    private ExternalPaymentVO transaction;
    private boolean canCancel;

    public ExternalPaymentVO getTransaction() {
        return transaction;
    }

    public boolean isCanCancel() {
        return canCancel;
    }

    public void setCanCancel(final boolean canCancel) {
        this.canCancel = canCancel;
    }

    public void setTransaction(final ExternalPaymentVO transaction) {
        this.transaction = transaction;
    }
}
