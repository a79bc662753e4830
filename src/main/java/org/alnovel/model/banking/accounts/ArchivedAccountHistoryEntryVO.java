package org.alnovel.model.banking.accounts;

/**
 * Value object for archived account history entry.
 */
public class ArchivedAccountHistoryEntryVO extends AccountHistoryEntryVO {

    private static final long serialVersionUID = 1L;
}
