/*
 * Adds to the detailed transaction value object a receivedBy operator reference, held as an
 * OperatorVO with accessors and a RECEIVED_BY descriptor.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.Property;
import org.alnovel.model.users.operators.OperatorVO;

/**
 * Value object for base payment.
 */
public class BasePaymentVO extends TransactionDetailedVO {

    private static final long serialVersionUID = 1L;

    public static final Property<OperatorVO, BasePaymentVO> RECEIVED_BY = new Property<>(BasePaymentVO.class, "receivedBy", OperatorVO.class);

    private OperatorVO receivedBy;

    public OperatorVO getReceivedBy() {
        return receivedBy;
    }

    public void setReceivedBy(final OperatorVO receivedBy) {
        this.receivedBy = receivedBy;
    }
}
