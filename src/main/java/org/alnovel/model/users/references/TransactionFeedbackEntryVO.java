/*
 * Extends ReferenceEntryVO with the transaction the feedback belongs to, held both as a
 * TransactionVO and as its Long id.
 */
package org.alnovel.model.users.references;

import org.alnovel.model.Property;
import org.alnovel.model.banking.transactions.TransactionVO;

/**
 * Value object of a transaction feedback entry.
 */
public class TransactionFeedbackEntryVO extends ReferenceEntryVO {

    private static final long serialVersionUID = 1L;

    public static final Property<TransactionVO, TransactionFeedbackEntryVO> TRANSACTION = new Property<>(TransactionFeedbackEntryVO.class, "transaction", TransactionVO.class);
    public static final Property<Long, TransactionFeedbackEntryVO> TRANSACTION_ID = new Property<>(TransactionFeedbackEntryVO.class, "transactionId", Long.class);

    private TransactionVO transaction;
    /**
     * Set independently of transaction, so the two may disagree or one may be null.
     */
    private Long transactionId;

    /**
     * The no-argument constructor leaves the id and both transaction fields unset.
     */
    public TransactionFeedbackEntryVO() {
    }

    /**
     * Sets only the inherited id through setId; transaction and transactionId stay null.
     */
    public TransactionFeedbackEntryVO(final Long id) {
        setId(id);
    }

    public TransactionVO getTransaction() {
        return transaction;
    }

    public Long getTransactionId() {
        return transactionId;
    }

    public void setTransaction(final TransactionVO transaction) {
        this.transaction = transaction;
    }

    public void setTransactionId(final Long transactionId) {
        this.transactionId = transactionId;
    }
}
