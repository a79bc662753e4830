package org.alnovel.model.banking.transactions;

import java.util.Set;

import org.alnovel.model.banking.accounts.ITransSearchData;

/**
 * The data for searching transactions, which also tells the natures the user can see.
 */
public interface ITransactionSearchData extends ITransSearchData {

    Set<TransactionNature> getVisibleNatures();

    void setCanViewAuthorized(boolean canViewAuthorized);

    void setVisibleNatures(Set<TransactionNature> visibleNatures);

}
