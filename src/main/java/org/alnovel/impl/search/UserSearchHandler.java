package org.alnovel.impl.search;

import java.util.Map;

import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.users.User;
import org.alnovel.impl.sql.AccountStatusUpdateResult;
import org.alnovel.model.banking.accounts.UserWithBalanceQuery;
import org.alnovel.model.banking.accounts.UserWithBalanceVO;
import org.alnovel.model.banking.accounts.UsersWithBalancesOverview;
import org.alnovel.model.users.users.UserQuery;
import org.alnovel.model.users.users.UserWithFieldsVO;
import org.alnovel.server.utils.DataIterator;
import org.alnovel.utils.Page;

/**
 * Handler and updater of the user index
 */
public interface UserSearchHandler extends EntitySearchHandler<User, UserQuery, UserWithFieldsVO> {
    /**
     * Export the users with balances
     */
    public DataIterator<UserWithBalanceVO> exportWithBalances(UserWithBalanceQuery qp);

    /**
     * Returns the status of the accounts related to a users overview
     */
    public UsersWithBalancesOverview getBalancesOverview(UserWithBalanceQuery query);

    /**
     * Invoked when the broker has been set or unset
     */
    public void onBrokerChange(User user);

    /**
     * Invoked when the group has been changed
     */
    public void onGroupChange(User user);

    /**
     * Search for users with balances
     */
    public Page<UserWithBalanceVO> searchWithBalances(UserWithBalanceQuery params);

    /**
     * Updates the balances of the given accounts / balance values
     */
    public void updateBalances(Map<UserAccount, AccountStatusUpdateResult> results);

    /**
     * Updates the last login date of the given user
     */
    public void updateLastLogin(User user);

    /**
     * Updates the indexed user fields of the given user
     */
    public default void updateUserFields(User user) {
        // The single-argument form always passes reindex = true, so callers that must skip the
        // reindex have to call the two-argument version with false. Being a default method, it can
        // still be overridden by an implementation, and then this forwarding is bypassed.
        updateUserFields(user, true);
    }

    /**
     * Updates the indexed user fields of the given user
     */
    public void updateUserFields(User user, boolean reindex);
}
