package org.alnovel.model.banking.transactions;

/**
 * Data for imported transaction.
 */
public class ImportedTransactionData extends TransactionData {

    private static final long serialVersionUID = 1L;
}
