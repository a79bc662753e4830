/*
 * Adds two values to a transaction result: the request's expiration date as a DateTime and its
 * status. Both are stored and returned by plain accessors and have Property descriptors.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.Property;
import org.alnovel.utils.DateTime;

/**
 * Value object for payment request result.
 */
public class PaymentRequestResultVO extends TransactionResultVO {

    private static final long serialVersionUID = 1L;

    public static final Property<DateTime, PaymentRequestResultVO> EXPIRATION_DATE = new Property<>(PaymentRequestResultVO.class, "expirationDate", DateTime.class);
    public static final Property<PaymentRequestStatus, PaymentRequestResultVO> STATUS = new Property<>(PaymentRequestResultVO.class, "status", PaymentRequestStatus.class);

    private DateTime expirationDate;
    /**
     * Holds one of the six PaymentRequestStatus values, such as OPEN, PROCESSED or EXPIRED, or
     * null until set.
     */
    private PaymentRequestStatus status;

    public DateTime getExpirationDate() {
        return expirationDate;
    }

    public PaymentRequestStatus getStatus() {
        return status;
    }

    public void setExpirationDate(final DateTime expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setStatus(final PaymentRequestStatus status) {
        this.status = status;
    }
}
