package org.alnovel.impl.search;

import org.alnovel.entities.banking.Transfer;
import org.alnovel.impl.banking.AccountHistoryEntry;
import org.alnovel.model.banking.accounts.AccountHistoriesOverviewQuery;
import org.alnovel.model.banking.accounts.AccountHistoriesOverviewStatusVO;
import org.alnovel.model.banking.accounts.AccountHistoryEntryVO;
import org.alnovel.model.banking.accounts.AccountHistoryOverviewEntryVO;
import org.alnovel.model.banking.accounts.AccountHistoryQuery;
import org.alnovel.server.utils.DataIterator;
import org.alnovel.utils.Page;

/**
 * Indexes transfers, but its searches return account history entries: the inherited search yields
 * overview entries, while searchAccountHistory and exportAccountHistory take an
 * AccountHistoryQuery.
 */
public interface TransferSearchHandler extends EntitySearchHandler<Transfer, AccountHistoriesOverviewQuery, AccountHistoryOverviewEntryVO> {
    /**
     * Export the account histories with the given query
     */
    public DataIterator<AccountHistoryEntry> exportAccountHistory(AccountHistoryQuery query);

    /**
     * Returns the status of the accounts related to an account history overview
     */
    public AccountHistoriesOverviewStatusVO getStatus(AccountHistoriesOverviewQuery query);

    /**
     * Search for account history using the given query parameters
     */
    public Page<AccountHistoryEntryVO> searchAccountHistory(AccountHistoryQuery params);
}
