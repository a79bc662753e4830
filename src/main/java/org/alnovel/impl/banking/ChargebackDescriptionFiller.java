package org.alnovel.impl.banking;

import org.alnovel.model.banking.accounts.AccountHistoryEntryVO;

/**
 * Collects account history entries of chargebacks and then fills their descriptions from the
 * charged back transactions, all at once.
 */
public interface ChargebackDescriptionFiller {

    void add(AccountHistoryEntryVO vo);

    void fill();

}
