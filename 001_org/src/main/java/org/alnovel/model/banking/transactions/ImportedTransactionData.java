package org.alnovel.model.banking.transactions;

import org.alnovel.model.Bean;

/**
 * Data for imported transaction.
 */
public class ImportedTransactionData extends Bean {

    private static final long serialVersionUID = 1L;
}
