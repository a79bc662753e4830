/*
 * Holds a custom field value that links to a transaction, adding the TransactionVO itself to the
 * id, internal name and name inherited from LinkedEntityVO.
 */
package org.alnovel.model.system.fields;

import org.alnovel.model.Property;
import org.alnovel.model.banking.transactions.TransactionVO;

/**
 * Value object for linked transaction.
 */
public class LinkedTransactionVO extends LinkedEntityVO<TransactionVO> {

    private static final long serialVersionUID = 1L;

    /**
     * Typed descriptor that pairs this class with the "transaction" property and its TransactionVO
     * value type.
     */
    public static final Property<TransactionVO, LinkedTransactionVO> TRANSACTION = new Property<>(LinkedTransactionVO.class, "transaction", TransactionVO.class);

    private TransactionVO transaction;

    public TransactionVO getTransaction() {
        return transaction;
    }

    public void setTransaction(final TransactionVO transaction) {
        this.transaction = transaction;
    }
}
