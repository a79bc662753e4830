package org.alnovel.model.banking.transactions;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Data for transaction.
 */
public class TransactionData extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<TransactionVO, TransactionData> TRANSACTION = new Property<>(TransactionData.class, "transaction", TransactionVO.class);

    private TransactionVO transaction;

    public TransactionVO getTransaction() {
        return transaction;
    }

    public void setTransaction(final TransactionVO transaction) {
        this.transaction = transaction;
    }
}
