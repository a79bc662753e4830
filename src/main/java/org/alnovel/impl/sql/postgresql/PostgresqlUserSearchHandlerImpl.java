/*
 * Serves user searches on PostgreSQL. For each request it builds a UserNativeQuery, or a
 * UsersWithBalancesNativeQuery for balance queries, through beanHandler. It then reads pages,
 * iterators, exports or an overview from that query. reindex rebuilds the users' name text vectors
 * and custom field values, while the user-change and balance hooks take no action here.
 */
package org.alnovel.impl.sql.postgresql;

import com.mysema.commons.lang.CloseableIterator;

import java.util.Map;

import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.users.User;
import org.alnovel.impl.search.UserSearchHandler;
import org.alnovel.impl.sql.AccountStatusUpdateResult;
import org.alnovel.impl.sql.postgresql.querytypes.SUserCustomFieldValues;
import org.alnovel.model.banking.accounts.UserWithBalanceQuery;
import org.alnovel.model.banking.accounts.UserWithBalanceVO;
import org.alnovel.model.banking.accounts.UsersWithBalancesOverview;
import org.alnovel.model.users.users.UserQuery;
import org.alnovel.model.users.users.UserWithFieldsVO;
import org.alnovel.server.utils.CloseableIteratorHelper;
import org.alnovel.server.utils.DataIterator;
import org.alnovel.utils.Page;

public class PostgresqlUserSearchHandlerImpl extends BasePostgresqlEntitySearchHandlerImpl<User, UserQuery, UserWithFieldsVO> implements UserSearchHandler {

    public PostgresqlUserSearchHandlerImpl(PostgresqlSearchHandlerImpl searchHandler) {
        super(searchHandler);
    }

    @Override
    public DataIterator<User> exportEntities(UserQuery query) {
        return CloseableIteratorHelper.asDataIterator(query(query).exportEntities());
    }

    @Override
    public DataIterator<UserWithBalanceVO> exportWithBalances(UserWithBalanceQuery query) {
        return CloseableIteratorHelper.asDataIterator(withBalanceQuery(query).exportResults());
    }

    @Override
    public UsersWithBalancesOverview getBalancesOverview(UserWithBalanceQuery query) {
        return withBalanceQuery(query).getOverview();
    }

    @Override
    public CloseableIterator<User> iterateEntities(UserQuery query) {
        return query(query).iterateEntities();
    }

    @Override
    public CloseableIterator<Long> iterateIds(UserQuery query) {
        return query(query).iterateIds();
    }

    /**
     * This hook and the later update hooks take no action in this implementation.
     */
    @Override
    public void onBrokerChange(User broker) {
    }

    @Override
    public void onGroupChange(User user) {
    }

    @Override
    public long reindex() {
        // Rebuilds name_tsvector for every user with weight B under the unaccent configuration,
        // which reaches SQL as ?::regconfig.
        String sql = "update users set name_tsvector = setweight(to_tsvector(?::regconfig, name), 'B')";
        int count = jdbcTemplate.update(sql, PostgresqlSearchHandlerImpl.REGCONFIG);
        count += reindexCustomValues(SUserCustomFieldValues.userCustomFieldValues);
        // Returns the rows touched in both steps; for example, 100 users plus 250 custom values
        // give 350.
        return count;
    }

    @Override
    public Page<UserWithFieldsVO> search(UserQuery query) {
        return query(query).pageResults();
    }

    @Override
    public Page<User> searchEntities(UserQuery query) {
        return query(query).pageEntities();
    }

    @Override
    public Page<UserWithBalanceVO> searchWithBalances(UserWithBalanceQuery query) {
        return withBalanceQuery(query).pageResults();
    }

    @Override
    public void updateBalances(Map<UserAccount, AccountStatusUpdateResult> updateMap) {
    }

    @Override
    public void updateLastLogin(User user) {
    }

    @Override
    public void updateUserFields(User user, boolean includingCustomValues) {
    }

    private UserNativeQuery query(UserQuery query) {
        // Each call asks beanHandler for a UserNativeQuery constructed with this query; search
        // returns its result views and searchEntities returns its entities.
        return beanHandler.autowireWithArgs(UserNativeQuery.class, query);
    }

    private UsersWithBalancesNativeQuery withBalanceQuery(UserWithBalanceQuery query) {
        // Balance searches, exports and the balances overview all go through this separate query
        // type.
        return beanHandler.autowireWithArgs(UsersWithBalancesNativeQuery.class, query);
    }

}
