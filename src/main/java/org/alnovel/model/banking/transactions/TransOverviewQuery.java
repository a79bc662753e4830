package org.alnovel.model.banking.transactions;

import java.util.Set;

import org.alnovel.model.banking.accounttypes.AccountTypeVO;
import org.alnovel.model.banking.currencies.CurrencyVO;

/**
 * A query over the transfers or transactions of all accounts (an overview), filtered by currency
 * and by the types of the accounts on either side.
 */
public interface TransOverviewQuery {

    Set<CurrencyVO> getCurrencies();

    Set<AccountTypeVO> getFromAccounts();

    Set<AccountTypeVO> getToAccounts();

}
