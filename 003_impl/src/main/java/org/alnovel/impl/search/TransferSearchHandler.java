/*
 * Binds the generic entity search contract to transfers, which are queried as account-history
 * overviews. It adds per-account history access: a status summary, a lazy iterator and a paged
 * search.
 */
package org.alnovel.impl.search;

import com.mysema.commons.lang.CloseableIterator;

import org.alnovel.entities.banking.Transfer;
import org.alnovel.impl.banking.AccountHistoryEntry;
import org.alnovel.model.banking.accounts.AccountHistoriesOverviewQuery;
import org.alnovel.model.banking.accounts.AccountHistoriesOverviewStatusVO;
import org.alnovel.model.banking.accounts.AccountHistoryEntryVO;
import org.alnovel.model.banking.accounts.AccountHistoryOverviewEntryVO;
import org.alnovel.model.banking.accounts.AccountHistoryQuery;
import org.alnovel.utils.Page;

/**
 * Handles search for transfers
 * 
 */
public interface TransferSearchHandler extends EntitySearchHandler<Transfer, AccountHistoriesOverviewQuery, AccountHistoryOverviewEntryVO> {
    /**
     * Returns a summary status for the same overview query type that search accepts.
     */
    AccountHistoriesOverviewStatusVO getStatus(final AccountHistoriesOverviewQuery params);

    /**
     * The caller must close the returned iterator once done with it.
     */
    CloseableIterator<AccountHistoryEntry> iterateAccountHistory(final AccountHistoryQuery params);

    Page<AccountHistoryEntryVO> searchAccountHistory(final AccountHistoryQuery params);
}
