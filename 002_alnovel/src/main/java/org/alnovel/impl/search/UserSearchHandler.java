package org.alnovel.impl.search;

import java.util.Date;
import java.util.Map;

import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.users.User;
import org.alnovel.impl.sql.AccountStatusUpdateResult;
import org.alnovel.model.banking.accounts.UserWithBalanceQuery;
import org.alnovel.model.banking.accounts.UserWithBalanceVO;
import org.alnovel.model.banking.accounts.UsersWithBalancesOverview;
import org.alnovel.model.users.users.UserQuery;
import org.alnovel.model.users.users.UserWithFieldsVO;
import org.alnovel.utils.Page;

/**
 * Search handler for users
 */
public interface UserSearchHandler extends EntitySearchHandler<User, UserQuery, UserWithFieldsVO> {

    /**
     * Returns the overview of users with balances
     */
    UsersWithBalancesOverview getBalancesOverview(final UserWithBalanceQuery searchFilter);

    /**
     * Handles a change of the user's broker
     */
    void onBrokerChange(User user);

    /**
     * Handles a change of the user's group
     */
    void onGroupChange(User user);

    /**
     * Performs a search of users with balance summary
     */
    Page<UserWithBalanceVO> searchWithBalances(UserWithBalanceQuery params);

    /**
     * Updates the user balances in the index
     */
    void updateBalances(Map<UserAccount, AccountStatusUpdateResult> updatesByAccount);

    /**
     * Updates the user last login in the user index
     */
    void updateLastLogin(User user, Date lastLogin);

    /**
     * Updates the fields for the given user
     */
    void updateUserFields(User user);

}
