package org.alnovel.model.banking.transactions;

import org.alnovel.model.Bean;

/**
 * The transaction subjects.
 */
public class TransactionSubjects extends Bean {

    private static final long serialVersionUID = 1L;
}
