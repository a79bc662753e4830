/*
 * Extends an installment with a TransactionResultVO. It adds one field and its Property constant
 * on top of everything InstallmentVO holds.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.Property;

/**
 * Value object for installment result.
 */
public class InstallmentResultVO extends InstallmentVO {

    private static final long serialVersionUID = 1L;

    public static final Property<TransactionResultVO, InstallmentResultVO> TRANSACTION = new Property<>(InstallmentResultVO.class, "transaction", TransactionResultVO.class);

    /**
     * Null until setTransaction is called; the inherited installment fields are set separately.
     */
    private TransactionResultVO transaction;

    public TransactionResultVO getTransaction() {
        return transaction;
    }

    public void setTransaction(final TransactionResultVO transaction) {
        this.transaction = transaction;
    }
}
