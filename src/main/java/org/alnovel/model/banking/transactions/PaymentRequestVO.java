/*
 * Detailed view of a payment request: its expiration date as a FormattedDate and the TransactionVO
 * linked to it, on top of the inherited transaction details.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.impl.utils.formatting.FormattedDate;
import org.alnovel.model.Property;

/**
 * Value object for payment request.
 */
public class PaymentRequestVO extends TransactionDetailedVO {

    private static final long serialVersionUID = 1L;

    public static final Property<FormattedDate, PaymentRequestVO> EXPIRATION_DATE = new Property<>(PaymentRequestVO.class, "expirationDate", FormattedDate.class);
    public static final Property<TransactionVO, PaymentRequestVO> TRANSACTION = new Property<>(PaymentRequestVO.class, "transaction", TransactionVO.class);

    private FormattedDate expirationDate;
    private TransactionVO transaction;

    public PaymentRequestVO() {
    }

    /**
     * Builds an instance that carries only an id, set through the inherited setId, with every
     * other field null; the no-argument constructor above leaves the id unset as well.
     */
    public PaymentRequestVO(final Long id) {
        setId(id);
    }

    public FormattedDate getExpirationDate() {
        return expirationDate;
    }

    public TransactionVO getTransaction() {
        return transaction;
    }

    public void setExpirationDate(final FormattedDate expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setTransaction(final TransactionVO transaction) {
        this.transaction = transaction;
    }
}
