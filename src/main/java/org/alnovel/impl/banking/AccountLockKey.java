package org.alnovel.impl.banking;

import org.alnovel.entities.banking.Account;
import org.alnovel.entities.users.User;
import org.alnovel.impl.locks.LockKey;
import org.alnovel.impl.locks.LockType;
import org.alnovel.model.banking.accounts.InternalAccountOwner;

public class AccountLockKey {
    /**
     * Gives the lock key for an account. Users with personal accounts use the lock type ACCOUNT with id: {accountTypeId}@{userId}. SystemAccounts
     * will use just the type's id
     */
    public static LockKey of(final Account account) {
        // The same account always maps to the same key. For example, type 5 owned by user 42 gives
        // "5@42", and every system account of type 5 shares the key 5.
        final Long typeId = account.getType().getId();
        final InternalAccountOwner owner = account.getOwner();
        if (owner instanceof User) {
            return LockType.ACCOUNT.key(typeId + "@" + ((User) owner).getId());
        } else {
            return LockType.ACCOUNT.key(typeId);
        }
    }
}
