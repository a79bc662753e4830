/*
 * Builds database queries that list bank transactions, filtered by the caller's search parameters
 * and limited to what the logged session may see. A concrete subclass's initQuery must run first:
 * it creates the query, joins the from and to sides, and sets the tx, id, transactionNumber, date
 * and amount paths that the rest of the class reads. build then adds the search filters, sort
 * order, role-based visibility, custom field joins and finally either the overview or the
 * subclass-specific "owned" rules. The getXXXPath methods expose the same aliases so other code
 * can add conditions on this query.
 */
package org.alnovel.impl.banking;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.BooleanExpression;
import com.querydsl.core.types.dsl.DateTimeExpression;
import com.querydsl.core.types.dsl.Expressions;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.math.QBigDecimal;
import ext.java.util.QDate;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.alnovel.entities.access.AccessClient;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.banking.AccountType;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.QAccount;
import org.alnovel.entities.banking.QAccountType;
import org.alnovel.entities.banking.QCurrency;
import org.alnovel.entities.banking.QTransaction;
import org.alnovel.entities.banking.QTransactionCustomFieldValue;
import org.alnovel.entities.banking.QTransferType;
import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.banking.TransferFilter;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.QBrokering;
import org.alnovel.entities.users.QGroup;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.entities.utils.DecimalRange;
import org.alnovel.impl.BaseNetworkedHandlerImpl;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.users.GroupsHandler;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.conversion.ConversionHandler;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.access.clients.AccessClientVO;
import org.alnovel.model.banking.transactions.AbstractTransQuery;
import org.alnovel.model.banking.transactions.TransOverviewQuery;
import org.alnovel.model.banking.transactions.TransactionOrderBy;
import org.alnovel.model.banking.transactions.TransactionOverviewQuery;
import org.alnovel.model.system.fields.CustomFieldValueForSearchDTO;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * See {@link TransQueryHandlerImpl#initQuery(BuildTransQueryParams)} for details about the query structure
 * @param <Q> The query used as input
 * @param <P> The parameters dto used as input
 */
public abstract class TransQueryHandlerImpl<Q extends AbstractTransQuery, P extends BuildTransQueryParams<Q>> extends BaseNetworkedHandlerImpl implements TransQueryHandler<Q, P> {
    /**
     * Separate named aliases for the from side (fa, fat, fu, fg) and the to side (ta, tat, tu, tg)
     * let the same account, account type, user and group entities be joined twice in one query
     * without clashing.
     */
    protected final QTransferType tt = QTransferType.transferType;
    protected final QAccount fa = new QAccount("fa");
    protected final QAccountType fat = new QAccountType("fat");
    protected final QUser fu = new QUser("fu");
    protected final QGroup fg = new QGroup("fg");
    protected final QAccount ta = new QAccount("ta");
    protected final QAccountType tat = new QAccountType("tat");
    protected final QUser tu = new QUser("tu");
    protected final QGroup tg = new QGroup("tg");
    protected final QCurrency c = QCurrency.currency;
    /**
     * These paths start out null and are assigned by initQuery, so build and the matching getters
     * only work once initQuery has run for the current query.
     */
    protected QTransaction tx;
    protected NumberPath<Long> id;
    protected StringPath transactionNumber;
    protected QDate date;
    protected QBigDecimal amount;
    @Autowired
    protected ConversionHandler conversionHandler;
    @Autowired
    protected RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    protected GroupsHandler groupsHandler;
    @Autowired
    protected AccountServiceLocal accountService;
    @Autowired
    protected TransactionCustomFieldServiceLocal transactionCustomFieldService;

    /**
     * See {@link TransQueryHandlerImpl#initQuery(BuildTransQueryParams)}. Applies the filters, ordering and visibility rules common to all transaction queries
     */
    @Override
    public DBQuery<?> build(final P params) {
        final Q transQuery = params.getParams();
        final SessionData sessionData = getSessionData();

        // Must come before any filter below, because every condition refers to tx, id, date,
        // amount or the joined aliases that initQuery sets up.
        final DBQuery<?> query = initQuery(params);

        // A session without a network only sees transactions in currencies that have no network; a
        // networked session sees its own network's currencies plus those with none.
        final Network network = sessionData.getNetwork();
        if (network == null) {
            query.where(c.network().isNull());
        } else {
            query.where(c.network().eq(network).or(c.network().isNull()));
        }

        // The transaction number
        if (QueryHelper.useParameter(transQuery.getTransactionNumber())) {
            // The match is exact apart from letter case: "ab12" finds "AB12" but not "AB123".
            query.where(transactionNumber.equalsIgnoreCase(transQuery.getTransactionNumber()));
        }

        // The period
        if (QueryHelper.useParameter(transQuery.getPeriod())) {
            query.where(date.period(conversionHandler.convert(DatePeriod.class, transQuery.getPeriod())));
        }

        // The amount range
        final DecimalRange range = conversionHandler.convert(DecimalRange.class, transQuery.getAmount());
        if (QueryHelper.useParameter(range)) {
            query.where(amount.range(range));
        }

        // The description
        if (QueryHelper.useParameter(transQuery.getDescription())) {
            // This is a substring match that ignores case: "rent" matches "Monthly RENT payment".
            query.where(tx.description.containsIgnoreCase(transQuery.getDescription()));
        }

        // Excluded ids
        if (QueryHelper.useParameter(transQuery.getExcludedIds())) {
            // Leaves out transactions whose id is one of those given.
            query.where(id.notIn(transQuery.getExcludedIds()));
        }

        // The "by" user
        final BasicUser by = conversionHandler.convert(BasicUser.class, transQuery.getBy());
        if (by != null) {
            // Matches transactions performed by this user; for an operator, transactions the
            // operator received also count, so an operator is found on either end of the action.
            BooleanExpression p = tx.by().eq(by);
            // For operators, also check against received by
            if (by.isOperator()) {
                p = p.or(tx.receivedBy()._super.eq(by));
            }
            query.where(p);
        }

        // The "from/to" user
        final User user = conversionHandler.convert(User.class, transQuery.getUser());
        if (user != null) {
            // The user may be on either side, so a search for one user returns both their payments
            // and their receipts.
            query.where(fu.eq(user).or(tu.eq(user)));
        }

        // From/to any group
        final Set groups = groupsHandler.flattenVOs(transQuery.getGroups());
        if (CollectionHelper.isNotEmpty(groups)) {
            query.where(fg.in(groups).or(tg.in(groups)));
        }

        // The brokers
        final Set<User> brokers = conversionHandler.convertSet(User.class, transQuery.getBrokers());
        if (CollectionHelper.isNotEmpty(brokers)) {
            QBrokering broker = QBrokering.brokering;
            // Correlated subquery: a transaction matches when its from or to user has a brokering
            // with one of the given brokers that has no end date or ends later than the current
            // timestamp.
            DBQuery<?> brokerQuery = rawEntityManagerHandler.subQuery(broker);
            brokerQuery.where(broker.user().eq(fu).or(broker.user().eq(tu)), broker.broker().in(brokers), broker.endDate.isNull().or(broker.endDate.after(DateTimeExpression.currentTimestamp())));
            query.where(brokerQuery.exists());
        }

        // Filter on channels
        if (QueryHelper.useParameter(transQuery.getChannels())) {
            final Set<Channel> channels = conversionHandler.convertSet(Channel.class, transQuery.getChannels());
            BooleanExpression p = tx.channel().in(channels);
            // A transaction with no channel counts as the main channel, so when any selected
            // channel is main, rows with a null channel are added with OR.
            final boolean includeMain = channels.stream().anyMatch(Channel::isMain);
            if (includeMain) {
                // Main channel is indicated by no channel. Include those transactions
                p = p.or(tx.channel().isNull());
            }
            query.where(p);
        }

        // Filter on access clients
        if (transQuery.isFromCurrentAccessClient()) {
            // No need to convert, add it directly
            final AccessClient accessClient = sessionData.getAccessClient();
            if (accessClient == null) {
                query.where(tt.isNull());
            } else {
                // This writes into the caller's query object and replaces any access clients it
                // already held with just the current one; the block below then applies it.
                transQuery.setAccessClients(Collections.singleton(new AccessClientVO(accessClient.getId())));
            }
        }
        final Set<AccessClient> accessClients = conversionHandler.convertSet(AccessClient.class, transQuery.getAccessClients());
        if (!accessClients.isEmpty()) {
            // When generated transactions are wanted, a transaction also matches if some other
            // transaction linked to it through transaction() was made by one of these access
            // clients, checked with a correlated subquery on a separate alias.
            BooleanExpression p = tx.accessClient().in(accessClients);
            if (transQuery.isIncludeGeneratedByAccessClient()) {
                final QTransaction generated = new QTransaction("transaction2");
                final DBQuery<?> generatedQuery = (DBQuery<?>) rawEntityManagerHandler.subQuery(generated)
                        .where(generated.transaction().id.eq(tx.id),
                                generated.accessClient().in(accessClients));
                p = p.or(generatedQuery.exists());
            }
            query.where(p);
        }

        // Select transer types
        final Set<TransferType> transferTypes = conversionHandler.convertSet(TransferType.class, transQuery.getTransferTypes());
        if (QueryHelper.useParameter(transferTypes)) {
            query.where(tt._super.in(transferTypes));
        }

        // Select transfer filters
        final Set<TransferFilter> transferFilters = conversionHandler.convertSet(TransferFilter.class, transQuery.getTransferFilters());
        if (CollectionHelper.isNotEmpty(transferFilters)) {
            // The allowed transfer types are the union of the types of every selected filter; for
            // example filters holding {A, B} and {B, C} allow {A, B, C}.
            final Set<TransferType> filterTransferTypes = transferFilters.stream().flatMap(f -> f.getTransferTypes().stream()).collect(Collectors.toSet());
            if (CollectionHelper.isEmpty(filterTransferTypes)) {
                // When the selected filters hold no transfer types, this condition stands in for
                // an empty IN list so that the filter still narrows the result instead of being
                // dropped.
                query.where(tt.id.isNull());
            } else {
                query.where(tt._super.in(filterTransferTypes));
            }
        }

        // Order by
        final TransactionOrderBy orderBy = ObjectHelper.defaultValue(transQuery.getOrderBy(), getDefaultOrder());
        switch (orderBy) {
            case DATE_DESC:
                query.orderBy(date.desc());
                break;
            case DATE_ASC:
                query.orderBy(date.asc());
                break;
            case AMOUNT_DESC:
                query.orderBy(amount.desc());
                break;
            case AMOUNT_ASC:
                query.orderBy(amount.asc());
        }
        // Added after the primary order as a tie-breaker, so rows with the same date or amount
        // always come back in id order.
        query.orderBy(id.asc());

        // Runs whatever the search filters, so no parameter can widen results beyond what the
        // session is allowed to see.
        applyVisibility(sessionData, query, params);

        // Filter per custom fields
        final List<TransactionCustomField> fields = transactionCustomFieldService.listVisibleForSearch(transQuery);
        final Set<CustomFieldValueForSearchDTO> customValues = transQuery.getCustomValues();
        if (CollectionHelper.isNotEmpty(fields) && CollectionHelper.isNotEmpty(customValues)) {
            // For each field visible for search, the first search value whose converted field
            // equals it is used; values for fields that are not visible are ignored.
            for (final TransactionCustomField field : fields) {
                CustomFieldValueForSearchDTO dto = null;
                for (final CustomFieldValueForSearchDTO v : customValues) {
                    if (field.equals(conversionHandler.convert(TransactionCustomField.class, v.getField()))) {
                        dto = v;
                        break;
                    }
                }
                if (dto != null) {
                    // Each field gets its own alias named after its id, for example fv_7 and fv_9,
                    // so that filtering on two fields adds two independent joins instead of
                    // reusing one.
                    final QTransactionCustomFieldValue cValue = new QTransactionCustomFieldValue("fv_" + field.getId());
                    final Predicate filter = customFieldValueHandler.queryFilter(cValue, field, dto);
                    // A null filter from the handler means this value does not restrict anything,
                    // so no join is added and transactions lacking that field are not excluded.
                    if (filter != null) {
                        query.from(cValue)
                                .where(cValue.field().eq(field),
                                        cValue.owner().eq(tx),
                                        filter);
                    }

                }
            }
        }

        // Filter per overview or owned
        if (transQuery instanceof TransOverviewQuery) {
            applyOverview(query, params);
        } else {
            applyOwned(query, params);
        }
        return query;
    }

    /**
     * The getters below only return the shared aliases and paths; the initQuery-assigned ones are
     * null until initQuery has run.
     */
    @Override
    public QBigDecimal getAmountPath() {
        return this.amount;
    }

    @Override
    public QCurrency getCurrencyPath() {
        return c;
    }

    @Override
    public QDate getDatePath() {
        return this.date;
    }

    @Override
    public QAccount getFromAccountPath() {
        return this.fa;
    }

    @Override
    public QAccountType getFromAccountTypePath() {
        return this.fat;
    }

    @Override
    public QGroup getFromGroupPath() {
        return this.fg;
    }

    @Override
    public QUser getFromUserPath() {
        return this.fu;
    }

    @Override
    public NumberPath<Long> getIdPath() {
        return this.id;
    }

    /**
     * Returns the same alias as getTransferTypePath.
     */
    @Override
    public QTransferType geTransferTypePath() {
        return tt;
    }

    @Override
    public QAccount getToAccountPath() {
        return this.ta;
    }

    @Override
    public QAccountType getToAccountTypePath() {
        return this.tat;
    }

    @Override
    public QGroup getToGroupPath() {
        return this.tg;
    }

    @Override
    public QUser getToUserPath() {
        return this.tu;
    }

    @Override
    public StringPath getTransactionNumberPath() {
        return this.transactionNumber;
    }

    @Override
    public QTransaction getTransactionPath() {
        return this.tx;
    }

    @Override
    public QTransferType getTransferTypePath() {
        return this.tt;
    }

    /**
     * Hooks subclasses can override to add an extra condition to a role's visibility; here they
     * return null.
     */
    protected Predicate additionalAdminFilter(final SessionData sessionData) {
        return null;
    }

    protected Predicate additionalBrokerFilter(final SessionData sessionData) {
        return null;
    }

    protected Predicate additionalRestrictedOperatorFilter(final SessionData sessionData) {
        return null;
    }

    /**
     * Applies the overview filters (currencies and from / to account types) on the query
     */
    protected void applyOverview(final DBQuery<?> query, final P params) {
        // Account paths here go through this.fat and this.tat.
        final TransOverviewQuery overviewQuery = (TransOverviewQuery) params.getParams();

        // Filter currencies
        final Set<Currency> currencies = conversionHandler.convertSet(Currency.class, overviewQuery.getCurrencies());
        // Empty or missing sets leave the query unrestricted on that dimension, for currencies and
        // for each account type side alike.
        if (CollectionHelper.isNotEmpty(currencies)) {
            query.where(c.in(currencies));
        }

        // Filter per from account and to account
        final Set<AccountType> fromAccountTypes = conversionHandler.convertSet(AccountType.class, overviewQuery.getFromAccounts());
        if (CollectionHelper.isNotEmpty(fromAccountTypes)) {
            query.where(this.fat.in(fromAccountTypes));
        }
        final Set<AccountType> toAccountTypes = conversionHandler.convertSet(AccountType.class, overviewQuery.getToAccounts());
        if (CollectionHelper.isNotEmpty(toAccountTypes)) {
            query.where(this.tat.in(toAccountTypes));
        }
    }

    /**
     * Applies the "owned" rules to the given query. These rules are implemented by the concrete classes in order to handle each use case
     */
    protected abstract void applyOwned(final DBQuery<?> query, final P params);

    /**
     * Applies the visibility rules on the query
     */
    protected void applyVisibility(final SessionData sessionData, final DBQuery<?> query, final P params) {
        // A system session gets no visibility filter at all and sees every transaction the other
        // filters allow.
        if (sessionData.isSystem()) {
            return;
        }
        doApplyVisibility(sessionData, query, params);
    }

    /**
     * Apply visibility filters according to the session data nature
     */
    protected void doApplyVisibility(final SessionData sessionData, final DBQuery<?> query, final P params) {
        final Predicate filter;
        // The order of the checks decides which rule a session gets: admin first, then restricted
        // operator before broker, so a restricted operator who is also a broker gets the operator
        // rules, which add brokering themselves.
        if (sessionData.isAdmin()) {
            filter = getAdminFilters(sessionData, params);
        } else if (sessionData.isRestrictedOperator()) {
            filter = getRestrictedOperatorFilters(sessionData);
        } else if (sessionData.isBroker()) {
            filter = getBrokerFilters(sessionData);
        } else if (sessionData.isMember()) {
            filter = getMemberFilters(sessionData);
        } else {
            filter = null;
        }
        // A null filter, from an unknown session kind or from a role-specific method with nothing
        // visible, is turned into a condition meant to match no row, so denial is the default.
        if (filter == null) {
            query.where(tt.isNull());// Add a query that is surely false
        } else {
            query.where(filter);
        }
    }

    protected Predicate getAdminFilters(final SessionData sessionData, final P params) {
        final Q transQuery = params.getParams();
        // When listing transactions pending the admin's authorization, only the from side is
        // checked, so a payment into a system account, for example, does not show up merely
        // because it arrives there.
        final boolean pma = transQuery instanceof TransactionOverviewQuery && ((TransactionOverviewQuery) transQuery).isPendingMyAuthorization();
        final List systemAccounts = sessionData.getProducts().admin().getSystemAccounts();
        BooleanBuilder filter = new BooleanBuilder();
        // Each alternative is ORed: a transaction is visible when it leaves (or, outside the
        // pending case, reaches) a system account type the admin may access.
        if (CollectionHelper.isNotEmpty(systemAccounts)) {
            filter.or(fat.in(systemAccounts));
            if (!pma) {
                filter.or(tat.in(systemAccounts));
            }
        }
        final List userAccounts = sessionData.getProducts().admin().getUserAccountsAccess();
        final Set groups = groupsHandler.accessibles().users().items();
        if (CollectionHelper.isNotEmpty(userAccounts) && CollectionHelper.isNotEmpty(groups)) {
            // User accounts count only when both the account type is accessible and the user's
            // group is among the admin's accessible user groups; both lists must be non-empty for
            // this alternative to be added.
            filter.or(fg.in(groups).and(fat.in(userAccounts)));
            if (!pma) {
                filter.or(tg.in(groups).and(tat.in(userAccounts)));
            }
        }
        final Predicate additionalAdminFilter = additionalAdminFilter(sessionData);
        if (additionalAdminFilter != null) {
            // An extra admin condition from a subclass is ANDed in front of the whole OR, so it
            // narrows every alternative above instead of adding a new one.
            filter = new BooleanBuilder(additionalAdminFilter).and(filter);
        }
        return filter;
    }

    protected Predicate getBrokerFilters(final SessionData sessionData) {
        final Predicate memberFilters = getMemberFilters(sessionData);
        final Predicate brokeringFilters = getBrokeringFilters(sessionData);
        Predicate result;
        // A broker sees their own transactions or those of brokered users; if only one of the two
        // filters exists it is used alone, and null comes back only when both are null.
        if (memberFilters != null && brokeringFilters != null) {
            result = new BooleanBuilder(memberFilters).or(brokeringFilters);
        } else {
            result = ObjectHelper.defaultValue(memberFilters, brokeringFilters);
        }
        return result;
    }

    protected Predicate getBrokeringFilters(final SessionData sessionData) {
        final User loggedUser = sessionData.getLoggedUser();
        final List userAccounts = sessionData.getProducts().broker().getUserAccountsAccess();
        BooleanBuilder filter = null;
        // Without any user account types granted by the broker product this returns null, which
        // leaves the caller to decide; for a broker that means only member filters apply.
        if (CollectionHelper.isNotEmpty(userAccounts)) {
            final QBrokering brokering = QBrokering.brokering;
            final QAccount account = QAccount.account;
            filter = new BooleanBuilder(additionalBrokerFilter(sessionData));
            // A transaction matches when its from account (or else its to account) has an
            // accessible type and belongs to a user the logged broker currently brokers, brokering
            // being current when it has no end date or ends after now.
            filter.and(fat.in(userAccounts).and(fa.id.in(rawEntityManagerHandler.subQuery(brokering, account).where(
                    brokering.user().eq(account.user()),
                    brokering.broker().eq(loggedUser),
                    brokering.endDate.isNull().or(brokering.endDate.after(Expressions.currentTimestamp()))
            ).select(account.id)))
                    .or(tat.in(userAccounts).and(ta.id.in(rawEntityManagerHandler.subQuery(brokering, account).where(
                            brokering.user().eq(account.user()),
                            brokering.broker().eq(loggedUser),
                            brokering.endDate.isNull().or(brokering.endDate.after(Expressions.currentTimestamp()))
                    ).select(account.id)))));
        }
        return filter;
    }

    protected TransactionOrderBy getDefaultOrder() {
        return TransactionOrderBy.DATE_DESC;
    }

    /**
     * The logged user sees transactions where they are on either side.
     */
    protected Predicate getMemberFilters(final SessionData sessionData) {
        final User loggedUser = sessionData.getLoggedUser();
        return fu.eq(loggedUser).or(tu.eq(loggedUser));
    }

    protected Predicate getRestrictedOperatorFilters(final SessionData sessionData) {
        final Operator loggedOperator = sessionData.getLoggedOperator();
        final RestrictedOperatorAccessibleAccounts accountsData = accountService.getRetrictedOperatorAccessibleAccounts();
        BooleanBuilder filter = null;
        // When no account is visible to the operator, filter stays null and only brokering, if
        // any, can grant visibility.
        if (accountsData.isAnyVisible()) {
            final User loggedOperatorUser = loggedOperator.getUser();

            BooleanBuilder ownPaymentsFilter = new BooleanBuilder();

            // ownPayments
            final Set ownPayments = accountsData.getOwnPayments();
            if (!ownPayments.isEmpty()) {
                // Own payments need two things together: the account type and the operator's user
                // on the from or to side, and the transaction performed or received by this very
                // operator.
                ownPaymentsFilter.or(
                        fat.in(ownPayments).and(fu.eq(loggedOperatorUser)).or(tat.in(ownPayments).and(tu.eq(loggedOperatorUser)))
                                .and(tx.by().eq(loggedOperator).or(tx.receivedBy().eq(loggedOperator))));
            }
            // incoming
            final Set incoming = accountsData.getIncoming();
            if (!incoming.isEmpty()) {
                // Incoming access shows every payment into the operator's user with these account
                // types, whoever made it.
                ownPaymentsFilter.or(tat.in(incoming).and(tu.eq(loggedOperatorUser)));
            }
            // outgoing
            final Set outgoing = accountsData.getOutgoing();
            if (!outgoing.isEmpty()) {
                // Outgoing access shows every payment from the operator's user with these account
                // types, whoever made it.
                ownPaymentsFilter.or(fat.in(outgoing).and(fu.eq(loggedOperatorUser)));
            }
            // The three kinds are ORed in ownPaymentsFilter, and the subclass restriction, if any,
            // is then ANDed to the combined result.
            filter = ownPaymentsFilter.and(additionalRestrictedOperatorFilter(sessionData));
        }
        Predicate brokersFilter = null;
        if (sessionData.isBroker()) {
            brokersFilter = getBrokeringFilters(sessionData);
        }
        Predicate result;
        // Both parts present are ORed; otherwise whichever is non-null is returned, or null when
        // neither applies, which doApplyVisibility turns into no rows.
        if (filter != null && brokersFilter != null) {
            // Add the accounts visible through brokering
            result = new BooleanBuilder(filter).or(brokersFilter);
        } else {
            result = ObjectHelper.defaultValue(filter, brokersFilter);
        }
        return result;
    }

    /**
     * Initializes the query to hold the data specified by the
     * parameters. Implementations are responsible for setting the
     * path members of this class ({@link #tx}, {@link #id},
     * {@link #transactionNumber}, {@link #date} and {@link #amount})
     * and for joining the paths returned by the <code>getXXXPath</code>
     * methods, such as:
     * <ul>
     * <li>{@link #getFromGroupPath()}</li>
     * <li>{@link #getToGroupPath()}</li>
     * <li>{@link #getTransferTypePath()}</li>
     * </ul>
     */
    protected abstract DBQuery<?> initQuery(P params);
}
