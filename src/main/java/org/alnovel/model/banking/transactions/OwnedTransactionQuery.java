package org.alnovel.model.banking.transactions;

import java.util.Set;

import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.accounts.TransferDirection;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;

/**
 * A query over the transactions of a given account owner, optionally restricted to some of its
 * account types and to one direction.
 */
public interface OwnedTransactionQuery {

    Set<AccountTypeVO> getAccountTypes();

    TransferDirection getDirection();

    InternalAccountOwner getOwner();

}
