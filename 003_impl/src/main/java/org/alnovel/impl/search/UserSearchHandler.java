package org.alnovel.impl.search;

import com.mysema.commons.lang.CloseableIterator;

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
 * Handles user search
 * 
 */
public interface UserSearchHandler extends EntitySearchHandler<User, UserQuery, UserWithFieldsVO> {

    /**
     * Returns the overview of balances for the users matching the query
     */
    UsersWithBalancesOverview getBalancesOverview(UserWithBalanceQuery query);

    /**
     * A user has its broker changed. Update the corresponding indexes
     */
    void onBrokerChange(User user);

    /**
     * A user has its group changed. Update the corresponding indexes
     */
    void onGroupChange(User user);

    /**
     * Searches users together with their balances
     */
    Page<UserWithBalanceVO> searchWithBalances(UserWithBalanceQuery query);

    /**
     * Iterates users together with their balances
     */
    CloseableIterator<UserWithBalanceVO> iterateWithBalances(UserWithBalanceQuery query);

    /**
     * Updates the balances of the elastic search index of the given users
     */
    void updateBalances(Map<UserAccount, AccountStatusUpdateResult> map);

    /**
     * Updates the last login of the elastic search index of the given user
     */
    void updateLastLogin(User user);

    /**
     * Updates the custom field values of the elastic search index of the given user
     */
    void updateUserFields(User user);
}
