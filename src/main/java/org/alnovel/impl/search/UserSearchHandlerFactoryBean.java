/*
 * Supplies Spring with a UserSearchHandler whose every method forwards its arguments unchanged to
 * the user handler obtained from the injected SearchHandler. Besides searches and exports with
 * balances, the interface carries update callbacks for broker, group, login, field and balance
 * changes. These also go straight to the delegate, so any indexing they cause happens there.
 * createInstance wraps searchHandler::user in the delegating class, and getObjectType names the
 * interface so Spring can inject the product by type before creating it.
 */
package org.alnovel.impl.search;

import java.util.Map;
import java.util.function.Supplier;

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
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AbstractFactoryBean;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class UserSearchHandlerFactoryBean extends AbstractFactoryBean<UserSearchHandler> {

    private static class DelegatingUserSearchHandlerImpl extends DelegatingEntitySearchHandlerImpl<User, UserQuery, UserWithFieldsVO, UserSearchHandler> implements UserSearchHandler {

        public DelegatingUserSearchHandlerImpl(final Supplier<UserSearchHandler> delegateSupplier) {
            super(delegateSupplier);
        }

        @Override
        public DataIterator<UserWithBalanceVO> exportWithBalances(final UserWithBalanceQuery query) {
            return delegate().exportWithBalances(query);
        }

        @Override
        public UsersWithBalancesOverview getBalancesOverview(final UserWithBalanceQuery query) {
            return delegate().getBalancesOverview(query);
        }

        @Override
        public void onBrokerChange(final User broker) {
            delegate().onBrokerChange(broker);
        }

        @Override
        public void onGroupChange(final User user) {
            delegate().onGroupChange(user);
        }

        @Override
        public Page<UserWithBalanceVO> searchWithBalances(final UserWithBalanceQuery query) {
            return delegate().searchWithBalances(query);
        }

        /**
         * The map pairs each user account with its status update result and is handed over by
         * reference, so the delegate sees the same map instance.
         */
        @Override
        public void updateBalances(final Map<UserAccount, AccountStatusUpdateResult> accounts) {
            delegate().updateBalances(accounts);
        }

        @Override
        public void updateLastLogin(final User actor) {
            delegate().updateLastLogin(actor);
        }

        @Override
        public void updateUserFields(final User user, final boolean imageChanged) {
            delegate().updateUserFields(user, imageChanged);
        }
    }

    /**
     * Injected as a lazy-resolution proxy, so the real SearchHandler is looked up on first use
     * rather than when this factory is wired.
     */
    @Autowired
    @Lazy
    private SearchHandler searchHandler;

    @Override
    public Class<?> getObjectType() {
        return UserSearchHandler.class;
    }

    @Override
    protected UserSearchHandler createInstance() throws Exception {
        // Each get() on this supplier calls user() on the proxy anew; nothing is resolved at
        // construction.
        return new DelegatingUserSearchHandlerImpl(searchHandler::user);
    }

}
