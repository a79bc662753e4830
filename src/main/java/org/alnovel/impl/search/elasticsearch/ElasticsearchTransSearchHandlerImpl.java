/*
 * Turns transfer-like records into Elasticsearch documents and turns transaction search parameters
 * into filter queries and sort orders. fillSource hands each record to doFillSource, which writes
 * the shared transfer properties and nested "from"/"to" account objects built by toAccount, plus
 * channel, description, acting users and access clients when an underlying transaction can be
 * found. toWhere builds a QueryAccessor and runs appendWhere on it, which applies the parameter
 * filters, then either applyOverview or the subclass's applyOwned, and always applyVisibility last
 * to limit results to what the logged user's role may see. Field names written during indexing,
 * such as "from.type", "by" and "by$user", are the names queried later, so the writing and
 * querying code must change together. Subclasses must supply applyOwned and can add extra role
 * clauses through the additional*Filter hooks.
 */
package org.alnovel.impl.search.elasticsearch;

import com.querydsl.core.types.EntityPath;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.access.AccessClient;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.AccountType;
import org.alnovel.entities.banking.BasePayment;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.Installment;
import org.alnovel.entities.banking.Trans;
import org.alnovel.entities.banking.Transaction;
import org.alnovel.entities.banking.Transfer;
import org.alnovel.entities.banking.TransferFilter;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.system.AccountNumberConfiguration;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserGroup;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.banking.AccountHandler;
import org.alnovel.impl.banking.AccountServiceLocal;
import org.alnovel.impl.banking.RestrictedOperatorAccessibleAccounts;
import org.alnovel.impl.banking.TransactionCustomFieldServiceLocal;
import org.alnovel.impl.banking.TransactionServiceLocal;
import org.alnovel.impl.users.UserLocatorHandler;
import org.alnovel.model.Property;
import org.alnovel.model.access.clients.AccessClientVO;
import org.alnovel.model.banking.accounts.AccountVO;
import org.alnovel.model.banking.accounts.SystemAccountOwner;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;
import org.alnovel.model.banking.transactions.AbstractTransQuery;
import org.alnovel.model.banking.transactions.TransOverviewQuery;
import org.alnovel.model.banking.transactions.TransVO;
import org.alnovel.model.banking.transactions.TransactionOrderBy;
import org.alnovel.model.banking.transactions.TransactionResultVO;
import org.alnovel.model.users.operators.OperatorVO;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.CurrencyAmountDTO;
import org.alnovel.model.utils.Range;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MaskHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.QueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.search.sort.SortBuilder;
import org.elasticsearch.search.sort.SortBuilders;
import org.elasticsearch.search.sort.SortOrder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;

/**
 * Base class for search handlers of {@link Trans} data
 */
public abstract class ElasticsearchTransSearchHandlerImpl<E extends NetworkedEntity & Trans, Q extends AbstractTransQuery, T>
        extends ElasticsearchEntitySearchHandlerImpl<E, Q, T> {

    /**
     * Field holding the user who performed the transaction; setBasicUser also writes the companion
     * "by$user" field with the operator's owner.
     */
    protected static final String BY = "by";
    /**
     * Field holding the user who received a payment, written only for BasePayment transactions and
     * matched together with BY when filtering by an operator.
     */
    protected static final String RECEIVED_BY = "receivedBy";
    /**
     * Field holding the access client of the indexed transaction itself.
     */
    protected static final String ACCESS_CLIENT = "accessClient";
    /**
     * Field holding the access client of the transaction that generated this one, so searches can
     * match indirect access client use as well.
     */
    protected static final String GENERATED_BY_ACCESS_CLIENT = "generatedByAccessClient";

    /**
     * Lazily injected by Spring, so the bean is resolved on first use rather than when this
     * handler is created.
     */
    @Autowired
    @Lazy
    protected AccountServiceLocal accountService;
    @Autowired
    @Lazy
    protected AccountHandler accountHandler;
    @Autowired
    @Lazy
    protected TransactionServiceLocal transactionService;
    @Autowired
    @Lazy
    protected TransactionCustomFieldServiceLocal transactionCustomFieldService;
    @Autowired
    protected InvokerHandler invokerHandler;

    /**
     * Passes the shared search handler, entity class and query path straight to the generic entity
     * search base.
     */
    public ElasticsearchTransSearchHandlerImpl(final ElasticsearchSearchHandlerImpl searchHandler, final Class<E> entityType, final EntityPath<E> $) {
        super(searchHandler, entityType, $);
    }

    /**
     * Allows subclasses to add an additional filter clause for admins
     */
    protected QueryBuilder additionalAdminFilter(final SessionData sessionData) {
        // A null return means no extra clause; getAdminFilters only wraps its condition in a must
        // when this hook returns something.
        return null;
    }

    /**
     * Allows subclasses to add an additional filter clause for brokers
     */
    protected QueryBuilder additionalBrokerFilter(final SessionData sessionData) {
        // A null return leaves the brokering condition unchanged; otherwise getBrokeringFilters
        // requires both this clause and the broker condition.
        return null;
    }

    /**
     * Allows subclasses to add an additional filter clause for restricted operators
     */
    protected QueryBuilder additionalRestrictedOperatorFilter(final SessionData sessionData) {
        // A null return leaves the restricted operator condition unchanged; otherwise it is
        // combined with that condition through a must.
        return null;
    }

    /**
     * Applies the restrictions for the passed parameters
     */
    @SuppressWarnings("unchecked")
    protected void appendWhere(final SessionData sessionData, final QueryAccessor query, final AbstractTransQuery params) {
        // TransVO
        if (StringHelper.isNotBlank(params.getTransactionNumber())) {
            // Exact term match on the stored transaction number; blank values add no filter at
            // all.
            query.filter(QueryBuilders.termQuery(TransVO.TRANSACTION_NUMBER.getName(), params.getTransactionNumber()));
        }
        // Uses dateField() rather than a fixed name so a subclass overriding it filters and sorts
        // on the same date.
        query.period(dateField(), params.getPeriod());
        query.range(CurrencyAmountDTO.AMOUNT, params.getAmount());
        // Description text is matched as keywords against the description field only, with a boost
        // of 1 and no extra fields.
        query.keywords(params.getDescription(), Collections.singletonMap(TransactionResultVO.DESCRIPTION.getName(), 1F), Collections.<String> emptySet());

        // Exclude IDs
        if (CollectionHelper.isNotEmpty(params.getExcludedIds())) {
            // The ids query takes string document identifiers, so each excluded id is converted
            // with toString before being added.
            query.mustNot(QueryBuilders.idsQuery().addIds(params.getExcludedIds().stream().map(Object::toString).toArray(String[]::new)));
        }

        // Filters
        {
            final BasicUser by = conversionHandler.convert(BasicUser.class, params.getBy());
            if (by != null) {
                // The performer is matched by id on the BY field written by doFillSource.
                QueryBuilder byCondition = QueryBuilders.termQuery(BY, by.getId());
                if (by.isOperator()) {
                    // For operators, also use received by
                    byCondition = QueryBuilders.boolQuery()
                            .should(byCondition)
                            .should(QueryBuilders.termQuery(RECEIVED_BY, by.getId()));
                }
                query.filter(byCondition);
            }
        }
        {
            final User user = conversionHandler.convert(User.class, params.getUser());
            if (user != null) {
                // A user matches when they own either side of the transfer, using the "user" field
                // inside the nested from/to account objects.
                query.filter(QueryBuilders.boolQuery()
                        .should(QueryBuilders.termQuery(fromName("user"), user.getId()))
                        .should(QueryBuilders.termQuery(toName("user"), user.getId())));
            }
        }
        {
            // Groups are flattened first; a transfer matches when the account owner on either side
            // belongs to any of the resulting groups.
            final Set<Group> groups = groupsHandler.flattenVOs(params.getGroups());
            if (!groups.isEmpty()) {
                final Set<Long> groupIds = SimpleEntity.getUniqueIds(groups);
                query.filter(QueryBuilders.boolQuery()
                        .should(QueryBuilders.termsQuery(fromName("group"), groupIds))
                        .should(QueryBuilders.termsQuery(toName("group"), groupIds)));
            }
        }
        {
            final Set<User> brokers = conversionHandler.convertSet(User.class, params.getBrokers());
            if (!brokers.isEmpty()) {
                final Set<Long> brokerIds = SimpleEntity.getUniqueIds(brokers);
                // Brokers match either side's "broker" field, which toAccount fills with the
                // owner's broker ids, so any broker of either owner qualifies.
                query.filter(QueryBuilders.boolQuery()
                        .should(QueryBuilders.termsQuery(fromName("broker"), brokerIds))
                        .should(QueryBuilders.termsQuery(toName("broker"), brokerIds)));
            }
        }
        {
            final Set<Channel> channels = conversionHandler.convertSet(Channel.class, params.getChannels());
            if (!channels.isEmpty()) {
                // If any requested channel is the main one, documents that have no channel field
                // at all are also accepted, alongside the requested channel ids.
                if (channels.stream().anyMatch(ch -> ch.isMain())) {
                    // When searching for the main channel, include also the payments without a channel
                    final Set<Long> ids = SimpleEntity.getUniqueIds(channels);
                    query.filter(QueryBuilders.boolQuery()
                            .should(QueryBuilders.termsQuery("channel", ids))
                            .should(QueryBuilders.boolQuery()
                                    .mustNot(QueryBuilders.existsQuery("channel"))));
                } else {
                    query.entities("channel", channels);
                }
            }
        }
        // This block must run before the access client block below, because it overwrites the
        // access clients in params with the session's client, changing the parameters in place.
        if (params.isFromCurrentAccessClient()) {
            final AccessClient accessClient = sessionData.getAccessClient();
            if (accessClient == null) {
                // Asking for the current access client when the session has none cannot match
                // anything, so the whole query is marked invalid.
                query.invalid();
            } else {
                params.setAccessClients(Collections.singleton(new AccessClientVO(accessClient.getId())));
            }
        }
        {
            final Set<AccessClient> accessClients = conversionHandler.convertSet(AccessClient.class, params.getAccessClients());
            if (!accessClients.isEmpty()) {
                // When generated transactions are included, a document matches if either its own
                // access client or the generating transaction's access client is in the set.
                if (params.isIncludeGeneratedByAccessClient()) {
                    final Set<Long> accessClientIds = SimpleEntity.getUniqueIds(accessClients);
                    query.filter(QueryBuilders.boolQuery()
                            .should(QueryBuilders.termsQuery(ACCESS_CLIENT, accessClientIds))
                            .should(QueryBuilders.termsQuery(GENERATED_BY_ACCESS_CLIENT, accessClientIds)));
                } else {
                    query.entities(ACCESS_CLIENT, accessClients);
                }
            }
        }
        {
            // Explicit transfer types restrict the TYPE field directly.
            Set<TransferType> transferTypes = conversionHandler.convertSet(TransferType.class, params.getTransferTypes());
            if (!transferTypes.isEmpty()) {
                query.entities(TransVO.TYPE, transferTypes);
            }
            // Transfer filters are converted to entities, expanded into their transfer types and
            // collected into a set, so duplicates across filters collapse before the second TYPE
            // restriction.
            transferTypes = CollectionHelper.orEmpty(params.getTransferFilters()).stream()
                    .map(conversionHandler.convertingFunction(TransferFilter.class))
                    .flatMap(f -> f.getTransferTypes().stream())
                    .collect(Collectors.toSet());
            if (!transferTypes.isEmpty()) {
                query.entities(TransVO.TYPE, transferTypes);
            }
        }

        // Overview queries get currency and account type restrictions; every other query type gets
        // the subclass-specific owner restrictions instead.
        if (params instanceof TransOverviewQuery) {
            applyOverview(sessionData, query, params);
        } else {
            applyOwned(sessionData, query, params);
        }
        // Role visibility is always applied last, after all parameter filters, whichever branch
        // ran above.
        applyVisibility(sessionData, query, params);

    }

    /**
     * Applies specific restrictions for transaction overview
     */
    @SuppressWarnings("unchecked")
    protected void applyOverview(final SessionData sessionData, final QueryAccessor query, final AbstractTransQuery params) {
        // appendWhere calls this only when params is a TransOverviewQuery, so the cast holds on
        // that path.
        final TransOverviewQuery overview = (TransOverviewQuery) params;
        {
            final Set<Currency> currencies = conversionHandler.convertSet(Currency.class, overview.getCurrencies());
            if (!currencies.isEmpty()) {
                // Currencies restrict the CURRENCY field written from the transfer's currency
                // during indexing.
                query.entities(CurrencyAmountDTO.CURRENCY, currencies);
            }
        }
        {
            final Set<AccountType> fromTypes = conversionHandler.convertSet(AccountType.class, overview.getFromAccounts());
            if (!fromTypes.isEmpty()) {
                // From account types are matched against the "type" field of the nested "from"
                // account, that is "from.type".
                query.entities(fromName(AccountVO.TYPE), fromTypes);
            }
        }
        {
            final Set<AccountType> toTypes = conversionHandler.convertSet(AccountType.class, overview.getToAccounts());
            if (!toTypes.isEmpty()) {
                // To account types are matched against "to.type", independent of the from side.
                query.entities(toName(AccountVO.TYPE), toTypes);
            }
        }
    }

    /**
     * Applies specific restrictions for owned transaction searching
     */
    protected abstract void applyOwned(SessionData sessionData, QueryAccessor query, AbstractTransQuery params);

    /**
     * Applies specific restrictions for different kinds of logged users
     */
    protected void applyVisibility(final SessionData sessionData, final QueryAccessor query, final AbstractTransQuery params) {
        QueryBuilder condition;
        // Admin is checked first and restricted operator before broker, so a restricted operator
        // who is also a broker gets getRestrictedOperatorFilters, which adds the brokering clause
        // itself.
        if (sessionData.isAdmin()) {
            condition = getAdminFilters(sessionData);
        } else if (sessionData.isRestrictedOperator()) {
            condition = getRestrictedOperatorFilters(sessionData);
        } else if (sessionData.isBroker()) {
            condition = getBrokerFilters(sessionData);
        } else if (sessionData.isMember()) {
            condition = getMemberFilters(sessionData);
        } else {
            // A session that is none of these roles gets no condition and therefore falls into the
            // invalid branch below.
            condition = null;
        }
        if (condition == null) {
            // A null condition means the user may see no transfers, so the query is marked invalid
            // instead of being left unfiltered.
            query.invalid();
        } else {
            query.filter(condition);
        }
    }

    /**
     * @return The date field to be used in a range. Defaults to the same as {@link TransVO#DATE}.
     */
    protected String dateField() {
        return TransVO.DATE.getName();
    }

    /**
     * Fill the source with the entity data, also allowing to detect <code>instanceof</code> to insert more data into the source
     */
    protected void doFillSource(final Trans trans, final SourceAccessor source) {
        // The underlying transaction is the record itself when it is a Transaction, otherwise the
        // transaction of a Transfer or Installment; for any other kind it stays null and only the
        // basic properties are indexed.
        Transaction transaction = ObjectHelper.ifType(trans, Transaction.class);
        if (transaction == null && trans instanceof Transfer) {
            transaction = ((Transfer) trans).getTransaction();
        }
        if (transaction == null && trans instanceof Installment) {
            transaction = ((Installment) trans).getTransaction();
        }

        // Basic properties
        source.set(TransVO.DISPLAY, getFormatter().format(trans));
        // Indexed under TransVO.DATE, which is also the field dateField() returns by default.
        source.set(TransVO.DATE, trans.getDate());
        source.set(TransVO.TRANSACTION_NUMBER, trans.getTransactionNumber());
        source.set(TransVO.TYPE, trans.getType());
        source.set(CurrencyAmountDTO.CURRENCY, trans.getCurrency());
        source.set(CurrencyAmountDTO.AMOUNT, trans.getAmount());
        // From and to accounts are stored as nested objects built by toAccount, which is why
        // queries use paths such as "from.user" and "to.group".
        source.set(TransVO.FROM, toAccount(trans.getFrom()));
        source.set(TransVO.TO, toAccount(trans.getTo()));

        // Transaction data
        if (transaction != null) {
            // Custom fields
            source.setCustomValues(null, transaction, null);
            // Stored under the literal "channel" name, the same one the channel filter and its
            // exists check use in appendWhere.
            source.set("channel", transaction.getChannel());
            // Basic properties
            source.set(TransactionResultVO.DESCRIPTION,
                    ObjectHelper.defaultValue(transaction.getDescription(), transaction.getType().getValueForEmptyDescription()));

            // The BY field is written for every transaction; RECEIVED_BY only for BasePayment
            // transactions, where a receiving user exists.
            setBasicUser(source, BY, transaction.getBy());
            if (transaction instanceof BasePayment) {
                setBasicUser(source, RECEIVED_BY, ((BasePayment) transaction).getReceivedBy());
            }

            // The performer is stored as FROM_OPERATOR only when it is an Operator; otherwise null
            // is passed, which also writes a null owner field.
            final Operator fromOperator = ObjectHelper.ifType(transaction.getPerformer(), Operator.class);
            setBasicUser(source, TransactionResultVO.FROM_OPERATOR, fromOperator);
            source.set(TransactionResultVO.FROM_NAME, transaction.getFromName());

            // Same rule for the receiver side: only an Operator receiver is stored as TO_OPERATOR.
            final Operator toOperator = ObjectHelper.ifType(transaction.getReceiver(), Operator.class);
            setBasicUser(source, TransactionResultVO.TO_OPERATOR, toOperator);
            source.set(TransactionResultVO.TO_NAME, transaction.getToName());

            source.set(ACCESS_CLIENT, transaction.getAccessClient());

            // Asks the transaction service for the generating transaction; the generated-by access
            // client field is written only when such a transaction exists.
            final Transaction generatedBy = transactionService.getGeneratedBy(transaction);
            if (generatedBy != null) {
                source.set(GENERATED_BY_ACCESS_CLIENT, generatedBy.getAccessClient());
            }
        }
    }

    @Override
    protected void fillSource(final E trans, final SourceAccessor source) {
        // All indexing logic lives in doFillSource, which takes a plain Trans so it can also be
        // used for records that are not of type E.
        doFillSource(trans, source);
    }

    /**
     * Return a prefixed property name for the "from" account
     */
    protected String fromName(final Property<?, ?> property) {
        // Resolves the property to its name and prefixes it, so a property named "type" becomes
        // "from.type".
        return fromName(property.getName());
    }

    /**
     * Return a prefixed property name for the "from" account
     */
    protected String fromName(final String path) {
        // Builds the path inside the nested from account, for example "group" becomes
        // "from.group".
        return "from." + path;
    }

    /**
     * @return The filter for admins
     */
    protected QueryBuilder getAdminFilters(final SessionData sessionData) {
        // System account filters
        final Set<Long> systemAccountIds = SimpleEntity.getUniqueIds(sessionData.getProducts().admin().getSystemAccounts());
        // The ids of the admin's visible system accounts are matched against the from/to type
        // fields below.
        final boolean hasVisibleSystemAccounts = CollectionHelper.isNotEmpty(systemAccountIds);

        // User account filters
        final List<UserAccountType> userAccounts = sessionData.getProducts().admin().getUserAccountsAccess();
        // User account access needs both permitted account types and accessible user groups;
        // lacking either, no user account transfer is visible.
        final Set<UserGroup> userGroups = groupsHandler.accessibles().users().items();
        final boolean hasVisibleUserAccounts = CollectionHelper.isNotEmpty(userAccounts) && CollectionHelper.isNotEmpty(userGroups);

        // Return null if no account types are permitted
        if (!hasVisibleSystemAccounts && !hasVisibleUserAccounts) {
            // With neither system nor user account access, the admin sees nothing and
            // applyVisibility marks the query invalid.
            return null;
        }

        // Build the conditions
        BoolQueryBuilder condition = QueryBuilders.boolQuery();

        // System accounts
        if (hasVisibleSystemAccounts) {
            // A transfer is visible if either side is one of the visible system account types.
            condition.should(QueryBuilders.termsQuery(fromName(AccountVO.TYPE), systemAccountIds));
            condition.should(QueryBuilders.termsQuery(toName(AccountVO.TYPE), systemAccountIds));
        }

        // User accounts
        if (hasVisibleUserAccounts) {
            final Set<Long> userAccountIds = SimpleEntity.getUniqueIds(userAccounts);
            final Set<Long> groupIds = SimpleEntity.getUniqueIds(userGroups);
            // For user accounts, type and group must match on the same side; a permitted type on
            // the from side with an accessible group only on the to side does not qualify.
            condition.should(QueryBuilders.boolQuery()
                    .must(QueryBuilders.termsQuery(fromName(AccountVO.TYPE), userAccountIds))
                    .must(QueryBuilders.termsQuery(fromName("group"), groupIds)));
            condition.should(QueryBuilders.boolQuery()
                    .must(QueryBuilders.termsQuery(toName(AccountVO.TYPE), userAccountIds))
                    .must(QueryBuilders.termsQuery(toName("group"), groupIds)));
        }

        // Allow extensions to add other conditions
        QueryBuilder additional = additionalAdminFilter(sessionData);
        if (additional != null) {
            // The hook's clause is combined with a must, so it can only narrow what the admin
            // sees, never widen it.
            condition = QueryBuilders.boolQuery().must(condition).must(additional);
        }

        return condition;
    }

    /**
     * Resolve a {@link BasicUserVO} from its source properties
     */
    protected BasicUserVO getBasicUser(final UserLocatorHandler.BasicUserVOFiller voFiller, final SourceAccessor source, final Property<?, ?> property) {
        // Same as the string variant, using the property's name as the stored field.
        return getBasicUser(voFiller, source, property.getName());
    }

    /**
     * Resolve a {@link BasicUserVO} from its source properties
     */
    protected BasicUserVO getBasicUser(final UserLocatorHandler.BasicUserVOFiller voFiller, final SourceAccessor source, final String property) {
        // No id under the property means no user was stored there, so nothing is resolved.
        final Long id = source.getAsLong(property);
        if (id == null) {
            return null;
        }
        // The companion "$user" field tells users and operators apart: setBasicUser fills it only
        // for operators.
        final Long userId = source.getAsLong(userName(property));
        if (userId == null) {
            // Without an owner id, the stored id is a plain user and becomes a UserVO registered
            // with the filler.
            final UserVO vo = new UserVO(id);
            voFiller.add(vo);
            return vo;
        } else {
            // With an owner id, for example "by"=5 and "by$user"=9, the result is OperatorVO 5
            // whose user is UserVO 9, both registered with the filler.
            final UserVO user = new UserVO(userId);
            voFiller.add(user);
            final OperatorVO operator = new OperatorVO(id);
            operator.setUser(user);
            voFiller.add(operator);
            return operator;
        }
    }

    /**
     * @return The filter for brokers
     */
    protected QueryBuilder getBrokerFilters(final SessionData sessionData) {
        // A broker sees their own transfers plus those of brokered users; when both parts exist
        // they are OR-ed.
        final QueryBuilder member = getMemberFilters(sessionData);
        final QueryBuilder broker = getBrokeringFilters(sessionData);
        if (member != null && broker != null) {
            return QueryBuilders.boolQuery().should(member).should(broker);
        } else {
            // With only one part present that part is returned; with neither, null is returned and
            // the query becomes invalid.
            return ObjectHelper.defaultValue(member, broker);
        }
    }

    /**
     * @return The filter for brokering
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    protected QueryBuilder getBrokeringFilters(final SessionData sessionData) {
        final User loggedUser = sessionData.getLoggedUser();
        // The raw cast reinterprets the list of user account types as account types so it can be
        // passed to getUniqueIds and the terms query.
        final List<AccountType> userAccounts = (List<AccountType>) (List) sessionData.getProducts().broker().getUserAccountsAccess();
        if (userAccounts.isEmpty()) {
            // A broker with no accessible user account types sees no brokered transfers.
            return null;
        }
        final Set<Long> accountIds = SimpleEntity.getUniqueIds(userAccounts);
        // A side qualifies when its "broker" field holds the logged user's id and its account type
        // is accessible to brokers, both on that same side.
        final BoolQueryBuilder broker = QueryBuilders.boolQuery()
                .should(QueryBuilders.boolQuery()
                        .must(QueryBuilders.termQuery(fromName("broker"), loggedUser.getId()))
                        .must(QueryBuilders.termsQuery(fromName(AccountVO.TYPE), accountIds)))
                .should(QueryBuilders.boolQuery()
                        .must(QueryBuilders.termQuery(toName("broker"), loggedUser.getId()))
                        .must(QueryBuilders.termsQuery(toName(AccountVO.TYPE), accountIds)));

        // Allow extensions to add other conditions
        final QueryBuilder additional = additionalBrokerFilter(sessionData);
        if (additional == null) {
            return broker;
        } else {
            // The hook's clause is combined with a must, narrowing the brokering condition.
            return QueryBuilders.boolQuery().must(broker).must(additional);
        }
    }

    /**
     * @return The default order
     */
    protected TransactionOrderBy getDefaultOrder() {
        // Used by toSort when the query gives no order, so results come newest first by default.
        return TransactionOrderBy.DATE_DESC;
    }

    /**
     * @return The filter for members
     */
    protected QueryBuilder getMemberFilters(final SessionData sessionData) {
        final User loggedUser = sessionData.getLoggedUser();
        // Members see transfers where any of their visible accounts is on either side, matched by
        // account id.
        final List<Account> ownAccounts = accountService.listVisible(loggedUser);
        if (CollectionHelper.isEmpty(ownAccounts)) {
            // No visible accounts means the member sees nothing, signalled with null.
            return null;
        }
        final Set<Long> accountIds = SimpleEntity.getUniqueIds(ownAccounts);
        return QueryBuilders.boolQuery()
                .should(QueryBuilders.termsQuery(fromName(AccountVO.ID), accountIds))
                .should(QueryBuilders.termsQuery(toName(AccountVO.ID), accountIds));
    }

    /**
     * @return The filter for restricted operators
     */
    protected QueryBuilder getRestrictedOperatorFilters(final SessionData sessionData) {
        final Operator operator = sessionData.getLoggedOperator();
        // The accounts an operator can reach come from the operator's group, split into own
        // payments, incoming and outgoing sets.
        final RestrictedOperatorAccessibleAccounts accounts = accountService.getRetrictedOperatorAccessibleAccounts(operator.getGroup());
        BoolQueryBuilder member = null;
        // When no account is visible the member part stays null and only a brokering condition can
        // apply.
        if (accounts.isAnyVisible()) {
            member = QueryBuilders.boolQuery();

            // Own payments accounts
            final Set<Account> ownPaymentsAccounts = accounts.getOwnPayments();
            if (!ownPaymentsAccounts.isEmpty()) {
                final Set<Long> ids = SimpleEntity.getUniqueIds(ownPaymentsAccounts);
                // Own payments accounts show only transfers the operator took part in: the account
                // must be on either side and the operator must be BY or RECEIVED_BY.
                member.should(QueryBuilders.boolQuery()
                        .must(QueryBuilders.boolQuery()
                                .should(QueryBuilders.termsQuery(fromName(AccountVO.ID), ids))
                                .should(QueryBuilders.termsQuery(toName(AccountVO.ID), ids)))
                        .must(QueryBuilders.boolQuery()
                                .should(QueryBuilders.termQuery(BY, operator.getId()))
                                .should(QueryBuilders.termQuery(RECEIVED_BY, operator.getId()))));
            }

            // Accounts which can receive payments
            final Set<Account> incomingAccounts = accounts.getIncoming();
            if (!incomingAccounts.isEmpty()) {
                // Incoming accounts show every transfer arriving at them, matched only on the to
                // side.
                member.should(QueryBuilders.termsQuery(toName(AccountVO.ID), SimpleEntity.getUniqueIds(incomingAccounts)));
            }

            // Accounts which can perform payments
            final Set<Account> outgoingAccounts = accounts.getOutgoing();
            if (!outgoingAccounts.isEmpty()) {
                // Outgoing accounts show every transfer leaving them, matched only on the from
                // side.
                member.should(QueryBuilders.termsQuery(fromName(AccountVO.ID), SimpleEntity.getUniqueIds(outgoingAccounts)));
            }

            // Allow extensions to add other conditions
            final QueryBuilder additional = additionalRestrictedOperatorFilter(sessionData);
            if (additional != null) {
                // The hook narrows the member part only; the brokering part below is not affected
                // by it.
                member = QueryBuilders.boolQuery().must(member).must(additional);
            }
        }
        QueryBuilder broker = null;
        // The brokering clause is added only when the session is also a broker.
        if (sessionData.isBroker()) {
            broker = getBrokeringFilters(sessionData);
        }
        if (member != null && broker != null) {
            return QueryBuilders.boolQuery().should(member).should(broker);
        } else {
            // With only one part present that part is returned; with neither, null makes
            // applyVisibility mark the query invalid.
            return ObjectHelper.defaultValue(member, broker);
        }
    }

    /**
     * Stores a basic user in the source. If it is an operator, it stores also the owner.
     */
    protected void setBasicUser(final SourceAccessor source, final Property<?, ?> property, final BasicUser bu) {
        // Delegates using the property's name as the stored field.
        setBasicUser(source, property.getName(), bu);
    }

    /**
     * Stores a basic user in the source. If it is an operator, it stores also the owner.
     */
    protected void setBasicUser(final SourceAccessor source, final String property, final BasicUser bu) {
        // Both fields are always written, so for a plain user or a null value the "$user"
        // companion holds null, which getBasicUser relies on to tell users and operators apart.
        source.set(property, bu);
        User user = null;
        if (bu != null && bu.isOperator()) {
            user = bu.getUser();
        }
        source.set(userName(property), user);
    }

    /**
     * Builds an account VO from the account data stored in the source
     */
    protected AccountVO toAccountVO(final UserLocatorHandler.BasicUserVOFiller voFiller, final SessionData sessionData, final SourceAccessor source) {
        if (source == null) {
            // A missing nested account object yields no account VO.
            return null;
        }
        final AccountVO vo = new AccountVO();
        vo.setId(source.getAsLong(AccountVO.ID));
        final Long userId = source.getAsLong("user");
        // toAccount writes "user" only for user accounts, so a missing user id marks a system
        // account.
        if (userId == null) {
            vo.setOwner(SystemAccountOwner.instance());
        } else {
            final UserVO user = new UserVO(userId);
            voFiller.add(user);
            vo.setOwner(user);
        }
        // The account type is rebuilt as a VO from the entity stored under the type field.
        vo.setType(source.getAsEntityVO(AccountType.class, AccountTypeVO.class, AccountVO.TYPE));

        final AccountNumberConfiguration accountNumberConfiguration = sessionData.getConfiguration().getAccountNumberConfiguration();
        // The number is exposed only when account numbers are enabled in the session's
        // configuration, and then with that configuration's mask applied.
        if (accountNumberConfiguration != null && accountNumberConfiguration.isEnabled()) {
            vo.setNumber(MaskHelper.applyMask(accountNumberConfiguration.getMask(), source.getAsString(AccountVO.NUMBER)));
        }
        return vo;
    }

    /**
     * Return a prefixed property name for the "to" account
     */
    protected String toName(final Property<?, ?> property) {
        // Resolves the property to its name and prefixes it, so a property named "id" becomes
        // "to.id".
        return toName(property.getName());
    }

    /**
     * Return a prefixed property name for the "to" account
     */
    protected String toName(final String path) {
        // Builds the path inside the nested to account, for example "broker" becomes "to.broker".
        return "to." + path;
    }

    /**
     * @return The sort translate from parameters
     */
    @Override
    protected List<SortBuilder<?>> toSort(final AbstractTransQuery params) {
        // A missing order in the parameters falls back to getDefaultOrder.
        final TransactionOrderBy orderBy = ObjectHelper.defaultValue(params.getOrderBy(), getDefaultOrder());
        // Only the two ascending constants sort ascending; every other value sorts descending.
        final boolean asc = EnumSet.of(TransactionOrderBy.DATE_ASC, TransactionOrderBy.AMOUNT_ASC).contains(orderBy);
        switch (orderBy) {
            case DATE_ASC:
            case DATE_DESC:
                // Date orders sort on dateField(), the same field used by the period filter.
                return Collections.<SortBuilder<?>> singletonList(SortBuilders.fieldSort(dateField())
                        .order(asc ? SortOrder.ASC : SortOrder.DESC));
            case AMOUNT_ASC:
            case AMOUNT_DESC:
                return Collections.<SortBuilder<?>> singletonList(SortBuilders.fieldSort(CurrencyAmountDTO.AMOUNT.getName())
                        .order(asc ? SortOrder.ASC : SortOrder.DESC));
            default:
                // Any order value not handled above yields no sort list.
                return null;
        }
    }

    @Override
    protected final QueryBuilder toWhere(final Q params) {
        // The session comes from the current invocation context; appendWhere fills the accessor,
        // which then produces the final query.
        final QueryAccessor query = new QueryAccessor();
        appendWhere(InvocationContext.getSessionData(), query, params);
        return query.queryBuilder();
    }

    /**
     * Return the property name where the owner user of an operator stored in the given property is kept
     */
    protected String userName(final Property<?, ?> property) {
        // Delegates using the property's name.
        return userName(property.getName());
    }

    /**
     * Return the property name where the owner user of an operator stored in the given property is kept
     */
    protected String userName(final String property) {
        // The owner field sits beside the operator field, for example "by" becomes "by$user".
        return property + "$user";
    }

    /**
     * Builds the nested account object written under from and to; a null account leaves that side
     * empty.
     */
    private SourceAccessor toAccount(final Account account) {
        if (account == null) {
            return null;
        }
        final SourceAccessor source = new SourceAccessor();
        source.set(AccountVO.ID, account.getId());
        source.set(AccountVO.NUMBER, account.getNumber());
        source.set(AccountVO.TYPE, account.getType());
        // Owner, group and broker ids are written only for user accounts, which is what the user,
        // group and broker filters and toAccountVO depend on.
        if (account instanceof UserAccount) {
            final User user = ((UserAccount) account).getUser();
            source.set("user", user);
            source.set("group", user.getGroup());
            source.set("broker", user.getBrokerIds());
        }
        return source;
    }
}
