/*
 * Creates, counts, searches and renders admin alerts of two kinds: system alerts tied to a network
 * (or to no network, meaning global) and user alerts tied to a user. Creating an alert formats up
 * to five arguments into text slots under the session of the alert's network or user, stamps the
 * date, persists the alert and hands it to the admin notification handler. The session-based
 * system create first throttles repeats of the same type. Counts and searches scope their queries
 * by network, accessible groups or visibility, then filter and page results newest first.
 * resolveArguments prepares the stored slots for display.
 */
package org.alnovel.impl.messaging;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.QAccount;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.messaging.Alert;
import org.alnovel.entities.messaging.QSystemAlert;
import org.alnovel.entities.messaging.QUserAlert;
import org.alnovel.entities.messaging.SystemAlert;
import org.alnovel.entities.messaging.UserAlert;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.AdminGroup;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.CurrencyAmount;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.sql.InconsistentBalance;
import org.alnovel.impl.system.NetworkServiceLocal;
import org.alnovel.impl.users.GroupListView;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.formatting.Formattable;
import org.alnovel.impl.utils.formatting.FormatterImpl;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.banking.accounts.AccountOwner;
import org.alnovel.model.messaging.MessagingKeys;
import org.alnovel.model.messaging.alerts.SystemAlertQuery;
import org.alnovel.model.messaging.alerts.SystemAlertSearchData;
import org.alnovel.model.messaging.alerts.SystemAlertType;
import org.alnovel.model.messaging.alerts.SystemAlertVO;
import org.alnovel.model.messaging.alerts.UserAlertQuery;
import org.alnovel.model.messaging.alerts.UserAlertSearchData;
import org.alnovel.model.messaging.alerts.UserAlertType;
import org.alnovel.model.messaging.alerts.UserAlertVO;
import org.alnovel.model.utils.TimeField;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.server.utils.jackson.JacksonConfiguration;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service for both alert kinds; registerNetworkMappings gives the base class the path from
 * each alert entity to its network.
 */
@Service
public class AlertServiceImpl extends BaseServiceImpl implements AlertServiceLocal {

    /**
     * Alerts have five argument slots, arg0 to arg4. Arguments beyond the fifth are dropped when
     * stored.
     */
    private static final int MAX_ARGS = 5;

    /**
     * Used for queries that must not be scoped to the session network, and to persist system
     * alerts.
     */
    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    private NetworkServiceLocal networkService;
    /**
     * Runs argument formatting under a session other than the caller's.
     */
    @Autowired
    private InvokerHandler invokerHandler;
    /**
     * Supplies the ObjectMapper that parses the JSON stored in fixed-balance alerts.
     */
    @Autowired
    private JacksonConfiguration jacksonConfiguration;

    @Override
    public int countSystemAlerts(final Date afterDate) {
        // Counts non-removed system alerts, optionally only those strictly after afterDate; a null
        // date counts them all.
        final QSystemAlert alert = QSystemAlert.systemAlert;
        DBQuery<?> query = from(alert);
        if (afterDate != null) {
            query.where(alert.date.after(afterDate));
        }
        return query.where(alert.removed.isFalse()).count(alert.id);
    }

    @Override
    public int countUserAlerts(final Date afterDate) {
        // Only alerts of users in groups the current session can access are counted.
        GroupListView users = groupsHandler.accessibles().users();
        // With no accessible user groups nothing can match, so the query is skipped.
        if (users.isEmpty()) {
            return 0;
        }

        final QUserAlert alert = QUserAlert.userAlert;
        DBQuery<?> query = from(alert);
        query.where(alert.user().group().in(users.items()));
        if (afterDate != null) {
            query.where(alert.date.after(afterDate));
        }
        return query.where(alert.removed.isFalse()).count(alert.id);
    }

    /**
     * Unthrottled creation: formats the arguments as the system session of the given network,
     * persists, then notifies, so the notification sees a stored alert with its date set.
     */
    @Override
    public SystemAlert create(Network network, SystemAlertType type, Object... arguments) throws FrameworkException {
        SystemAlert alert = new SystemAlert();
        alert.setNetwork(network);
        alert.setType(type);
        setArguments(SessionDataFactory.system(network), alert, arguments);
        rawEntityManagerHandler.persist(alert);
        notificationHandler.admin().systemAlert(alert);
        return alert;
    }

    /**
     * Uses the session's network, which may be null for a global alert.
     */
    @Override
    public SystemAlert create(SystemAlertType type, Object... arguments) {
        final Network network = getSessionData().getNetwork();
        // Throttling: with a minimum interval set, another alert of the same type and network
        // within that many minutes means none is created and null is returned. E.g. minMinutes 30
        // and an alert at 10:00: a call at 10:20 returns null, one at 10:31 creates an alert.
        if (type.getMinMinutes() != null) {
            // Already created an alert very recently?
            final QSystemAlert alert = QSystemAlert.systemAlert;
            // Takes the latest date among matching alerts inside the window; null means no recent
            // alert. A global alert is matched with isNull rather than eq.
            Date previous = rawEntityManagerHandler.from(alert)
                    .where(
                            network == null ? alert.network().isNull() : alert.network().eq(network),
                            alert.type.eq(type),
                            alert.date.after(DateHelper.subtract(new Date(), TimeField.MINUTES, type.getMinMinutes())))
                    .singleResult(alert.date.max());
            if (previous != null) {
                if (getLogger().isDebugEnabled()) {
                    getLogger().debug(String.format("Not creating system alert %s for network %s because there was one at %s",
                            type,
                            network == null ? "global" : network.getInternalName(),
                                    getFormatter().format(previous)));
                }
                return null;
            }
        }
        // Both system-alert paths end here, so formatting, persisting and notifying behave the
        // same.
        return create(network, type, arguments);
    }

    /**
     * User alerts are never throttled; arguments are formatted as the target user's session, so
     * that user's settings shape the stored text.
     */
    @Override
    public UserAlert create(User user, UserAlertType type, Object... arguments) {
        UserAlert alert = new UserAlert();
        setArguments(SessionDataFactory.user(user), alert, arguments);
        alert.setUser(user);
        alert.setType(type);
        persist(alert);
        notificationHandler.admin().userAlert(alert);
        return alert;
    }

    /**
     * Goes through the throttled create, so it returns null whenever CUSTOM has a minimum interval
     * and a recent alert exists.
     */
    public SystemAlert custom(String arg) {
        return create(SystemAlertType.CUSTOM, arg);
    }

    /**
     * Stores the text as arg0 of a CUSTOM user alert.
     */
    public UserAlert custom(User user, String arg) {
        return create(user, UserAlertType.CUSTOM, arg);
    }

    /**
     * Offers the managed networks as filter choices, with a fresh empty query.
     */
    public SystemAlertSearchData getSystemSearchData() throws FrameworkException {
        SystemAlertSearchData data = new SystemAlertSearchData();
        data.setNetworks(networkService.getManagedNetworks());
        data.setQuery(QueryHelper.newQuery(SystemAlertQuery.class));
        return data;
    }

    /**
     * Offers the visible, accessible groups as basic values, sorted.
     */
    public UserAlertSearchData getUserSearchData() throws FrameworkException {
        UserAlertSearchData data = new UserAlertSearchData();
        data.setGroups(groupsHandler.visibles().accessibles().basic().sorted());
        data.setQuery(QueryHelper.newQuery(UserAlertQuery.class));
        return data;
    }

    /**
     * Always returns exactly five entries, one per stored slot, in slot order.
     */
    @Override
    public Object[] resolveArguments(final Alert alert) {
        final Object[] arguments = new Object[] {
            StringHelper.convertNewLineToBr(alert.getArg0()),
            StringHelper.convertNewLineToBr(alert.getArg1()),
            StringHelper.convertNewLineToBr(alert.getArg2()),
            StringHelper.convertNewLineToBr(alert.getArg3()),
            StringHelper.convertNewLineToBr(alert.getArg4()),
        };
        // For ACCOUNT_BALANCE_FIXED, arg0 holds a JSON list of inconsistent balances and is
        // replaced by a readable list.
        if (alert.getType() == SystemAlertType.ACCOUNT_BALANCE_FIXED) {
            // Fix the report of inconsistent accounts
            fixArgumentsForInconsistentAccounts(arguments);
        }
        return arguments;
    }

    /**
     * Lists system alerts newest first, one page at a time, honoring the query's paging.
     */
    public Page<SystemAlertVO> searchSystem(SystemAlertQuery query) {
        final QSystemAlert alert = QSystemAlert.systemAlert;
        SessionData sessionData = getSessionData();

        DBQuery dbQuery;
        // With a network in session, from() scopes the query to it. Without one, the raw query is
        // unscoped and the filters below apply.
        if (sessionData.getNetwork() != null) {
            dbQuery = from(alert);
        } else {
            dbQuery = rawEntityManagerHandler.from(alert);
            // Multi-network admins in global mode see only their managed networks.
            if (sessionData.isMultiNetworkAdminInGlobalMode()) {
                dbQuery.where(alert.network().in(
                        ((AdminGroup) getLoggedUser().getGroup()).getManagedNetworks()));
            }
            // The network filter applies only in global mode; with a session network it is
            // ignored.
            if (QueryHelper.useParameter(query.getNetwork())) {
                dbQuery.where(alert.network().eq(conversionHandler.convert(Network.class, query.getNetwork())));
            }
            // onlyGlobal is ignored unless the logged user is a global admin.
            if (Boolean.TRUE.equals(query.getOnlyGlobal()) && sessionData.isGlobalAdmin()) {
                dbQuery.where(alert.network().isNull());
            }
        }
        // An empty or null type list means any type.
        if (CollectionHelper.isNotEmpty(query.getTypes())) {
            dbQuery.where(alert.type.in(query.getTypes()));
        }
        // A null removed flag returns removed and active alerts alike.
        if (query.getRemoved() != null) {
            dbQuery.where(alert.removed.eq(query.getRemoved()));
        }
        // The date period is converted before use and skipped when QueryHelper says it carries no
        // value.
        if (QueryHelper.useParameter(query.getDatePeriod())) {
            dbQuery.where(alert.date.period(conversionHandler.convert(DatePeriod.class, query.getDatePeriod())));
        }
        dbQuery.orderBy(alert.date.desc());
        return dbQuery.page(SystemAlertVO.class, query, alert);
    }

    /**
     * Lists user alerts newest first, scoped by the session network through from() and by user
     * visibility.
     */
    public Page<UserAlertVO> searchUser(UserAlertQuery query) {
        final QUserAlert alert = QUserAlert.userAlert;
        DBQuery dbQuery = from(alert);
        // A null converted user means no user filter.
        User user = conversionHandler.convert(User.class, query.getUser());
        if (user != null) {
            dbQuery.where(alert.user().eq(user));
        }
        // No groups given means no group filter.
        Set groups = groupsHandler.flattenVOs(query.getGroups());
        if (!groups.isEmpty()) {
            dbQuery.where(alert.user().group().in(groups));
        }
        visibility(dbQuery, alert.user()).onlySelf();
        Set<User> brokers = conversionHandler.convertSet(User.class, query.getBrokers());
        // Keeps alerts whose user has at least one of the given brokers.
        if (!brokers.isEmpty()) {
            dbQuery.where(alert.user().brokers.any().in(brokers));
        }
        if (CollectionHelper.isNotEmpty(query.getTypes())) {
            dbQuery.where(alert.type.in(query.getTypes()));
        }
        if (query.getRemoved() != null) {
            dbQuery.where(alert.removed.eq(query.getRemoved()));
        }
        if (QueryHelper.useParameter(query.getDatePeriod())) {
            dbQuery.where(alert.date.period(conversionHandler.convert(DatePeriod.class, query.getDatePeriod())));
        }
        dbQuery.orderBy(alert.date.desc());
        return dbQuery.page(UserAlertVO.class, query, alert);
    }

    /**
     * User alerts reach their network through their user; system alerts hold it directly.
     */
    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
        registry.register(QUserAlert.userAlert.user().network());
        registry.register(QSystemAlert.systemAlert.network());
    }

    /**
     * Fix the arguments for the ACCOUNT_BALANCE_FIXED alert to use the account formatter
     */
    private void fixArgumentsForInconsistentAccounts(final Object[] arguments) {
        // The stored value is captured before slot 0 is replaced; the lambda runs each time the
        // argument is formatted, so the JSON is parsed and the accounts loaded on every rendering.
        final Object o = arguments[0];
        // The formatter passed in is the one rendering the alert, so owner and account type follow
        // the viewer's settings.
        arguments[0] = (Formattable) formatter -> {
            try {
                ObjectMapper om = jacksonConfiguration.getObjectMapper();
                // Malformed JSON throws here and is caught below, leaving the raw text.
                List<InconsistentBalance> list = om.readValue(o.toString(), new TypeReference<List<InconsistentBalance>>() {
                });
                // An empty list falls through to the stored text.
                if (!list.isEmpty()) {
                    // Preload all accounts
                    Set<Long> accountIds = list.stream().map(InconsistentBalance::getAccountId).collect(Collectors.toSet());
                    QAccount account = QAccount.account;
                    // All accounts are read in one query, with the owning user fetched, instead of
                    // one lookup per entry.
                    Map<Long, Account> accountMap = rawEntityManagerHandler.from(account)
                            .leftFetchHint(account, account.user())
                            .where(account.id.in(accountIds))
                            .list(account).stream().collect(Collectors.toMap(SimpleEntity::getId, a -> a));

                    final StringBuilder builder = new StringBuilder();
                    list.forEach(balance -> {
                        final Account acc = accountMap.get(balance.getAccountId());
                        // Entries whose account id matches no account are left out.
                        if (acc != null) {
                            // Each reported account starts a new line with a bullet.
                            builder.append("\n \u2022 ");
                            final Currency currency = acc.getCurrency();
                            // User accounts show owner and account type, e.g. "owner (type):";
                            // other accounts show only their type.
                            if (acc instanceof UserAccount) {
                                builder.append(formatter.format((AccountOwner) acc.getOwner()))
                                .append(" (")
                                .append(formatter.format(acc.getType()))
                                .append(")");
                            } else {
                                // System account
                                builder.append(formatter.format(acc.getType()));
                            }
                            builder.append(':');
                            // Only differing amounts are reported. An entry whose balance and
                            // reserved amount both match shows just the account and a colon.
                            if (!BigDecimalHelper.areEquals(balance.getActualBalance(), balance.getExpectedBalance())) {
                                // The message receives the actual amount first, then the expected
                                // one, both in the account's currency.
                                builder.append(' ').append(translationHandler.message(MessagingKeys.Alerts.SYSTEM_ACCOUNT_BALANCE_FIXED_BALANCE,
                                        new CurrencyAmount(currency, balance.getActualBalance()),
                                        new CurrencyAmount(currency, balance.getExpectedBalance())));
                            }
                            // Reserved amounts are compared on their own, so an entry can show the
                            // balance line, the reserved line, both or neither.
                            if (!BigDecimalHelper.areEquals(balance.getActualReserved(), balance.getExpectedReserved())) {
                                builder.append(' ').append(translationHandler.message(MessagingKeys.Alerts.SYSTEM_ACCOUNT_BALANCE_FIXED_RESERVED,
                                        new CurrencyAmount(currency, balance.getActualReserved()),
                                        new CurrencyAmount(currency, balance.getExpectedReserved())));
                            }
                        }
                    });
                    // Returned only when the list had entries; an empty list skips to the fallback
                    // below.
                    return builder.toString();
                }
            } catch (Exception e) {
                // Any error: just return the value
            }
            // Reached for an empty list or any exception, including a failed account query.
            return o.toString();
        };
    }

    /**
     * Runs as the given session so arguments are formatted with that session's settings. Null or
     * empty arguments leave all slots unset.
     */
    private void setArguments(SessionData sessionData, final Alert alert, final Object... arguments) {
        // Set the arguments using the sessionData of each alert
        if (CollectionHelper.isNotEmpty(arguments)) {
            // Formatting inside runAs means dates, numbers and entities come out as the alert's
            // session would show them, not the caller's.
            invokerHandler.runAs(sessionData, () -> {
                FormatterImpl formatter = getFormatter();
                // Stops at the shorter of the argument count and MAX_ARGS. E.g. seven arguments
                // fill arg0 to arg4 and drop the last two; two arguments set arg0 and arg1 and
                // leave arg2 to arg4 untouched.
                for (int i = 0; i < arguments.length && i < MAX_ARGS; i++) {
                    // Each argument, whatever its type, is stored as formatted text, so
                    // resolveArguments only ever sees strings.
                    final String s = formatter.format(arguments[i]);
                    switch (i) {
                        case 0:
                            alert.setArg0(s);
                            break;
                        case 1:
                            alert.setArg1(s);
                            break;
                        case 2:
                            alert.setArg2(s);
                            break;
                        case 3:
                            alert.setArg3(s);
                            break;
                        case 4:
                            alert.setArg4(s);
                            break;
                    }
                }
                // The action must return a value for runAs; nothing is needed from it.
                return null;
            });
        }
        // The date is set even when there are no arguments.
        alert.setDate(DateHelper.now());
    }

}
