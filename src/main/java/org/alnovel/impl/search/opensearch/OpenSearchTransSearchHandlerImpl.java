/*
 * Builds the OpenSearch index documents, filters and sort order for transaction-like entities, and
 * turns stored documents back into value objects. When indexing, fillSource delegates to
 * doFillSource, which writes the transaction's own fields, nested "from" and "to" account
 * documents from toAccount, and paired user keys from setBasicUser. When searching, toWhere
 * creates a QueryAccessor and appendWhere adds the query's criteria, then role-based visibility,
 * then overview or subclass-specific filters. Filter field names built with fromName, toName and
 * userName must match the keys written at index time. getBasicUser, getUser, getOperator and
 * toAccountVO read those keys back through a VOFiller.
 */
package org.alnovel.impl.search.opensearch;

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
import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.banking.Transfer;
import org.alnovel.entities.banking.TransferFilter;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.system.AccountNumberConfiguration;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.User;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.banking.AccountHandler;
import org.alnovel.impl.banking.AccountServiceLocal;
import org.alnovel.impl.banking.RestrictedOperatorAccessibleAccounts;
import org.alnovel.impl.banking.TransactionCustomFieldServiceLocal;
import org.alnovel.impl.banking.TransactionServiceLocal;
import org.alnovel.impl.utils.conversion.VOFiller;
import org.alnovel.model.EntityVO;
import org.alnovel.model.Property;
import org.alnovel.model.access.clients.AccessClientVO;
import org.alnovel.model.banking.accounts.AccountVO;
import org.alnovel.model.banking.accounts.SystemAccountOwner;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;
import org.alnovel.model.banking.transactions.AbstractTransQuery;
import org.alnovel.model.banking.transactions.TransOverviewQuery;
import org.alnovel.model.banking.transactions.TransVO;
import org.alnovel.model.banking.transactions.TransactionOrderBy;
import org.alnovel.model.banking.transactions.TransactionOverviewQuery;
import org.alnovel.model.banking.transactions.TransactionResultVO;
import org.alnovel.model.users.operators.OperatorVO;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.CurrencyAmountDTO;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MaskHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;
import org.opensearch.index.query.BoolQueryBuilder;
import org.opensearch.index.query.QueryBuilder;
import org.opensearch.index.query.QueryBuilders;
import org.opensearch.search.sort.SortBuilder;
import org.opensearch.search.sort.SortBuilders;
import org.opensearch.search.sort.SortOrder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;

/**
 * Base class for search handlers of transactions
 */
public abstract class OpenSearchTransSearchHandlerImpl<E extends NetworkedEntity & Trans, Q extends AbstractTransQuery, T>
        extends
        OpenSearchEntitySearchHandlerImpl<E, Q, T> {

    /**
     * Index keys for the user who performed the source transaction and, for payments, the user who
     * received it; setBasicUser pairs each with a "$user" key.
     */
    protected static final String BY = "by";
    protected static final String RECEIVED_BY = "receivedBy";
    /**
     * Index keys for the access client of the source transaction and for the access client of the
     * transaction that generated it; appendWhere searches both when generated transactions are
     * included.
     */
    protected static final String ACCESS_CLIENT = "accessClient";
    protected static final String GENERATED_BY_ACCESS_CLIENT = "generatedByAccessClient";

    /**
     * Supplies the accounts a restricted operator may see, read in getRestrictedOperatorFilters.
     */
    @Autowired
    @Lazy
    protected AccountServiceLocal accountService;
    @Autowired
    @Lazy
    protected AccountHandler accountHandler;
    /**
     * Used while indexing to find the transaction that generated the source transaction.
     */
    @Autowired
    @Lazy
    protected TransactionServiceLocal transactionService;
    /**
     * Supplies the custom fields that appendWhere may filter on for a given query.
     */
    @Autowired
    @Lazy
    protected TransactionCustomFieldServiceLocal transactionCustomFieldService;
    @Autowired
    protected InvokerHandler invokerHandler;

    /**
     * Passes the handler, entity class and query path unchanged to the generic entity search
     * handler.
     */
    public OpenSearchTransSearchHandlerImpl(final OpenSearchHandlerImpl handlerImpl, final Class<E> type, final EntityPath<E> entityPath) {
        super(handlerImpl, type, entityPath);
    }

    /**
     * Extension hook for admins: a non-null result is ANDed onto the admin visibility filter, and
     * the default null adds no restriction.
     */
    protected QueryBuilder additionalAdminFilter(final SessionData sessionData) {
        return null;
    }

    /**
     * Extension hook for brokers: a non-null result is ANDed onto the brokering filter, and null
     * leaves it unchanged.
     */
    protected QueryBuilder additionalBrokerFilter(final SessionData sessionData) {
        return null;
    }

    /**
     * Extension hook for restricted operators: a non-null result is ANDed onto the account-based
     * filter, and null leaves it unchanged.
     */
    protected QueryBuilder additionalRestrictedOperatorFilter(final SessionData sessionData) {
        return null;
    }

    /**
     * Adds one filter per criterion that is set on the query, so unset criteria do not narrow the
     * search. Visibility filters are always added last, before the overview or owned filters.
     */
    protected void appendWhere(final SessionData sessionData, final QueryAccessor accessor, final AbstractTransQuery instance) {
        if (StringHelper.isNotBlank(instance.getTransactionNumber())) {
            accessor.filter(QueryBuilders.termQuery(TransVO.TRANSACTION_NUMBER.getName(), instance.getTransactionNumber()));
        }
        // The date range uses dateField(), which subclasses may override, so period and date
        // sorting always use the same field.
        accessor.period(dateField(), instance.getPeriod());
        accessor.range(CurrencyAmountDTO.AMOUNT, instance.getAmount());
        // Keywords are matched only against the description field, with a boost of 1 and no extra
        // fields.
        accessor.keywords(instance.getDescription(), Collections.singletonMap(TransactionResultVO.DESCRIPTION.getName(), 1F),
                Collections.emptySet(), false);
        // Excluded ids become a must-not clause on the id field, so they remove matches and never
        // add any.
        if (CollectionHelper.isNotEmpty(instance.getExcludedIds())) {
            accessor.mustNot(QueryBuilders.termsQuery(EntityVO.ID.getName(), instance.getExcludedIds()));
        }
        // The id is compared with the "by" key written by setBasicUser. For an operator with id 7,
        // documents match when either "by" or "receivedBy" is 7.
        final BasicUser by = conversionHandler.convert(BasicUser.class, instance.getBy());
        if (by != null) {
            QueryBuilder filter = QueryBuilders.termQuery(BY, by.getId());
            if (by.isOperator()) {
                // If an operator is selected, also search for transactions received by this operator
                filter = QueryBuilders.boolQuery()
                        .should(filter)
                        .should(QueryBuilders.termQuery(RECEIVED_BY, by.getId()));
            }
            accessor.filter(filter);
        }
        // The user may be on either side. A user with id 12 matches documents whose "from.user" or
        // "to.user" is 12.
        final User user = conversionHandler.convert(User.class, instance.getUser());
        if (user != null) {
            accessor.filter(QueryBuilders.boolQuery()
                    .should(QueryBuilders.termQuery(fromName("user"), user.getId()))
                    .should(QueryBuilders.termQuery(toName("user"), user.getId())));
        }

        // The selected groups are first resolved through groupsHandler.flattenVOs, and their ids
        // are matched against the group of either account owner.
        final Set<? extends SimpleEntity> groups = groupsHandler.flattenVOs(instance.getGroups());
        if (!groups.isEmpty()) {
            final Set<Long> groupIds = SimpleEntity.uniqueIds(groups);
            accessor.filter(QueryBuilders.boolQuery()
                    .should(QueryBuilders.termsQuery(fromName("group"), groupIds))
                    .should(QueryBuilders.termsQuery(toName("group"), groupIds)));
        }

        // "from.broker" and "to.broker" hold the broker ids that toAccount copied from the
        // account's user, so a listed broker on either side is enough.
        final Set<User> brokers = conversionHandler.convertSet(User.class, instance.getBrokers());
        if (!brokers.isEmpty()) {
            final Set<Long> brokerIds = SimpleEntity.uniqueIds(brokers);
            accessor.filter(QueryBuilders.boolQuery()
                    .should(QueryBuilders.termsQuery(fromName("broker"), brokerIds))
                    .should(QueryBuilders.termsQuery(toName("broker"), brokerIds)));
        }
        // Main-channel documents may have no channel value. Selecting channels 1 (main) and 2
        // matches channel in {1, 2} or no channel; selecting only channel 2 uses a plain entity
        // filter on "channel".
        final Set<Channel> channels = conversionHandler.convertSet(Channel.class, instance.getChannels());
        if (!channels.isEmpty()) {
            final boolean includesMain = channels.stream().anyMatch(Channel::isMain);
            if (includesMain) {
                final Set<Long> channelIds = SimpleEntity.uniqueIds(channels);
                accessor.filter(QueryBuilders.boolQuery()
                        .should(QueryBuilders.termsQuery("channel", channelIds))
                        .should(QueryBuilders.boolQuery().mustNot(QueryBuilders.existsQuery("channel"))));
            } else {
                accessor.entities("channel", channels);
            }
        }

        // Replaces any access clients given in the query with the session's client. This changes
        // the query instance and must happen before the access clients are converted below. A
        // session without an access client makes the whole query invalid.
        if (instance.isFromCurrentAccessClient()) {
            final AccessClient accessClient = sessionData.getAccessClient();
            if (accessClient == null) {
                accessor.invalid();
            } else {
                instance.setAccessClients(Collections.singleton(new AccessClientVO(accessClient.getId())));
            }
        }
        final Set<AccessClient> accessClients = conversionHandler.convertSet(AccessClient.class, instance.getAccessClients());
        if (!accessClients.isEmpty()) {
            // A document also matches when the transaction that generated it used a listed access
            // client, through the key written at the end of doFillSource.
            if (instance.isIncludeGeneratedByAccessClient()) {
                final Set<Long> accesssClientIds = SimpleEntity.uniqueIds(accessClients);
                accessor.filter(QueryBuilders.boolQuery()
                        .should(QueryBuilders.termsQuery(ACCESS_CLIENT, accesssClientIds))
                        .should(QueryBuilders.termsQuery(GENERATED_BY_ACCESS_CLIENT, accesssClientIds)));
            } else {
                accessor.entities(ACCESS_CLIENT, accessClients);
            }
        }

        final Set<TransferType> transferTypes = conversionHandler.convertSet(TransferType.class, instance.getTransferTypes());
        if (!transferTypes.isEmpty()) {
            accessor.entities(TransVO.TYPE, transferTypes);
        }

        // Each transfer filter is converted and expanded into its transfer types. The combined set
        // is added as a filter on the type field, separate from any explicit transfer types.
        final Set<TransferType> transferTypesFromFilters = CollectionHelper.orEmpty(instance.getTransferFilters())
                .stream()
                .map(conversionHandler.convertingFunction(TransferFilter.class))
                .flatMap(tf -> tf.getTransferTypes().stream())
                .collect(Collectors.toSet());
        if (!transferTypesFromFilters.isEmpty()) {
            accessor.entities(TransVO.TYPE, transferTypesFromFilters);
        }

        // Apply visibility filters
        applyVisibility(sessionData, accessor, instance);

        // Custom field criteria count only for fields in the list of fields visible for searching
        // this query; the list's contains method decides which ones apply.
        accessor.customFields(TransactionCustomField.class, instance.getCustomValues(),
                transactionCustomFieldService.listVisibleForSearch(instance)::contains);

        // Subclasses do the other specific queries
        if (instance instanceof TransOverviewQuery) {
            // Overview queries get the currency and account type filters of applyOverview; every
            // other query is left to the subclass.
            applyOverview(sessionData, accessor, instance);
        } else {
            applyOwned(sessionData, accessor, instance);
        }
    }

    /**
     * Applies overview transactions search
     */
    protected void applyOverview(final SessionData sessionData, final QueryAccessor accessor, final AbstractTransQuery instance) {
        // The currency filter and the filters on each side's account type are added only when
        // their sets are not empty, so an empty overview query adds nothing here.
        final TransOverviewQuery overviewQuery = (TransOverviewQuery) instance;
        final Set<Currency> currencies = conversionHandler.convertSet(Currency.class, overviewQuery.getCurrencies());
        if (!currencies.isEmpty()) {
            accessor.entities(CurrencyAmountDTO.CURRENCY, currencies);
        }
        final Set<AccountType> fromAccounts = conversionHandler.convertSet(AccountType.class, overviewQuery.getFromAccounts());
        if (!fromAccounts.isEmpty()) {
            accessor.entities(fromName(AccountVO.TYPE), fromAccounts);
        }
        final Set<AccountType> toAccounts = conversionHandler.convertSet(AccountType.class, overviewQuery.getToAccounts());
        if (!toAccounts.isEmpty()) {
            accessor.entities(toName(AccountVO.TYPE), toAccounts);
        }
    }

    /**
     * Applies owned transactions search
     */
    protected abstract void applyOwned(SessionData sessionData, QueryAccessor accessor, AbstractTransQuery instance);

    /**
     * A system session skips visibility entirely and can see every indexed transaction.
     */
    protected void applyVisibility(final SessionData sessionData, final QueryAccessor accessor, final AbstractTransQuery instance) {
        if (!sessionData.isSystem()) {
            doApplyVisibility(sessionData, accessor, instance);
        }
    }

    /**
     * Returns the field name that will be used to search by date
     */
    protected String dateField() {
        return TransVO.DATE.getName();
    }

    /**
     * Picks one role filter in this order: admin, restricted operator, broker, member. A
     * restricted operator who is also a broker therefore gets getRestrictedOperatorFilters, which
     * adds the brokering part itself. With no matching role, or a null filter, the query is made
     * invalid and returns nothing.
     */
    protected void doApplyVisibility(final SessionData sessionData, final QueryAccessor accessor, final AbstractTransQuery instance) {
        QueryBuilder filter = null;
        if (sessionData.isAdmin()) {
            filter = getAdminFilters(sessionData, instance);
        } else if (sessionData.isRestrictedOperator()) {
            filter = getRestrictedOperatorFilters(sessionData);
        } else if (sessionData.isBroker()) {
            filter = getBrokerFilters(sessionData);
        } else if (sessionData.isMember()) {
            filter = getMemberFilters(sessionData);
        }
        if (filter == null) {
            accessor.invalid();
        } else {
            accessor.filter(filter);
        }
    }

    /**
     * Fills the index source for a generic transaction
     */
    protected void doFillSource(final Trans transaction, final SourceAccessor result) {
        // Finds the source Transaction: the entity itself, the transaction of a Transfer, or the
        // transaction of an Installment. Only a Transfer supplies export custom values; otherwise
        // the source transaction's custom values are used.
        Transaction tr = ObjectHelper.ifType(transaction, Transaction.class);
        Set customValues = null;
        if (tr == null && transaction instanceof Transfer) {
            tr = ((Transfer) transaction).getTransaction();
            customValues = ((Transfer) transaction).getCustomValuesForExport();
        }
        if (tr == null && transaction instanceof Installment) {
            tr = ((Installment) transaction).getTransaction();
        }
        if (customValues == null && tr != null) {
            customValues = tr.getCustomValues();
        }

        // The display text comes from the handler's formatter, so the indexed text follows that
        // formatter's output.
        result.set(TransVO.DISPLAY, getFormatter().format(transaction));
        result.set(TransVO.DATE, transaction.getDate());
        result.set(TransVO.TRANSACTION_NUMBER, transaction.getTransactionNumber());
        result.set(TransVO.TYPE, transaction.getType());
        result.set(CurrencyAmountDTO.CURRENCY, transaction.getCurrency());
        result.set(CurrencyAmountDTO.AMOUNT, transaction.getAmount());
        // Accounts are stored as nested documents under "from" and "to", which is what fromName
        // and toName refer to in filters. A null account is stored as null.
        result.set(TransVO.FROM, toAccount(transaction.getFrom()));
        result.set(TransVO.TO, toAccount(transaction.getTo()));
        if (customValues != null) {
            result.setCustomValues(null, customValues, null);
        }

        // Set the source transaction related data
        if (tr != null) {
            result.set("channel", tr.getChannel());
            // An empty description is replaced by the transfer type's value for empty
            // descriptions, so keyword search on the description still has text to match.
            result.set(TransactionResultVO.DESCRIPTION, ObjectHelper.defaultValue(tr.getDescription(), tr.getType().getValueForEmptyDescription()));
            // setBasicUser also writes "by$user", which is how getBasicUser later tells an
            // operator from a user.
            setBasicUser(result, BY, tr.getBy());
            if (tr instanceof BasePayment) {
                setBasicUser(result, RECEIVED_BY, ((BasePayment) tr).getReceivedBy());
            }

            // The performer and receiver are stored only when they are operators; for anything
            // else a null operator is written.
            final Operator fromOperator = ObjectHelper.ifType(tr.getPerformer(), Operator.class);
            setBasicUser(result, TransactionResultVO.FROM_OPERATOR, fromOperator);
            result.set(TransactionResultVO.FROM_NAME, tr.getFromName());

            final Operator toOperator = ObjectHelper.ifType(tr.getReceiver(), Operator.class);
            setBasicUser(result, TransactionResultVO.TO_OPERATOR, toOperator);
            result.set(TransactionResultVO.TO_NAME, tr.getToName());

            result.set(ACCESS_CLIENT, tr.getAccessClient());
            // Stored so that includeGeneratedByAccessClient searches can match transactions
            // generated by one made through a given access client.
            final Transaction generatedBy = transactionService.getGeneratedBy(tr);
            if (generatedBy != null) {
                result.set(GENERATED_BY_ACCESS_CLIENT, generatedBy.getAccessClient());
            }
        }
    }

    /**
     * Indexes the entity through the shared doFillSource logic.
     */
    @Override
    protected void fillSource(final E entity, final SourceAccessor accessor) {
        doFillSource(entity, accessor);
    }

    protected String fromName(final Property<?, ?> prop) {
        return fromName(prop.getName());
    }

    /**
     * Builds a key in the nested "from" account document, for example "user" becomes "from.user".
     */
    protected String fromName(final String name) {
        return "from." + name;
    }

    /**
     * Returns the filters to use for an admin
     */
    protected QueryBuilder getAdminFilters(final SessionData sessionData, final AbstractTransQuery instance) {
        final Set<Long> systemAccountIds = SimpleEntity.uniqueIds(sessionData.getProducts().admin().getSystemAccounts());
        final boolean includeSystem = CollectionHelper.isNotEmpty(systemAccountIds);
        final List<? extends SimpleEntity> userAccounts = sessionData.getProducts().admin().getUserAccountsAccess();
        final Set<? extends SimpleEntity> userGroups = groupsHandler.accessibles().users().items();
        // User access needs both accessible user account types and accessible user groups; with
        // either one empty, only system accounts are considered.
        boolean includeUsers = CollectionHelper.isNotEmpty(userAccounts) && CollectionHelper.isNotEmpty(userGroups);
        final boolean pendingAuthorization = instance instanceof TransactionOverviewQuery && ((TransactionOverviewQuery) instance).isPendingMyAuthorization();
        if (!includeSystem && !includeUsers) {
            return null;
        }
        BoolQueryBuilder filter = QueryBuilders.boolQuery();
        if (includeSystem) {
            filter.should(QueryBuilders.termsQuery(fromName(AccountVO.TYPE), systemAccountIds));
            if (!pendingAuthorization) {
                filter.should(QueryBuilders.termsQuery(toName(AccountVO.TYPE), systemAccountIds));
            }
        }
        if (includeUsers) {
            final Set<Long> accountIds = SimpleEntity.uniqueIds(userAccounts);
            final Set<Long> groupIds = SimpleEntity.uniqueIds(userGroups);
            // We need to add the filters AND'ed since the account is in one relationship and group in another relationship 
            filter.should(QueryBuilders.boolQuery()
                    .must(QueryBuilders.termsQuery(fromName(AccountVO.TYPE), accountIds))
                    .must(QueryBuilders.termsQuery(fromName("group"), groupIds)));
            if (!pendingAuthorization) {
                filter.should(QueryBuilders.boolQuery()
                        .must(QueryBuilders.termsQuery(toName(AccountVO.TYPE), accountIds))
                        .must(QueryBuilders.termsQuery(toName("group"), groupIds)));
            }
        }
        final QueryBuilder additionalFilter = additionalAdminFilter(sessionData);
        if (additionalFilter != null) {
            // The additional filter wraps the whole OR, so it narrows every alternative above.
            filter = QueryBuilders.boolQuery().must(filter).must(additionalFilter);
        }
        return filter;
    }

    /**
     * Returns a {@link BasicUserVO} for the corresponding user id, which must be or not have an operator
     */
    protected BasicUserVO getBasicUser(final VOFiller<BasicUserVO> filler, final SourceAccessor accessor, final Property<?, ?> prop) {
        // Reads the keys named by the property's name.
        return getBasicUser(filler, accessor, prop.getName());
    }

    /**
     * Returns a {@link BasicUserVO} for the corresponding prefix, which must be or not have an operator
     */
    protected BasicUserVO getBasicUser(final VOFiller<BasicUserVO> filler, final SourceAccessor accessor, final String prefix) {
        // setBasicUser stores the owning user under "<prefix>$user" only for operators. For
        // example, by=15 with by$user=9 yields an OperatorVO with id 15, and by=15 with no by$user
        // yields a UserVO.
        final Long userId = accessor.getAsLong(userName(prefix));
        final Class<? extends BasicUserVO> type = userId == null ? UserVO.class : OperatorVO.class;
        return filler.add(accessor.getAsLong(prefix), type);
    }

    /**
     * Returns the filters to use for a broker
     */
    protected QueryBuilder getBrokerFilters(final SessionData sessionData) {
        // Brokers see their own transactions or their brokered members' ones. When only one part
        // exists it is returned alone, and null results when neither exists.
        final QueryBuilder memberFilters = getMemberFilters(sessionData);
        final QueryBuilder brokeringFilters = getBrokeringFilters(sessionData);
        if (memberFilters != null && brokeringFilters != null) {
            return QueryBuilders.boolQuery()
                    .should(memberFilters)
                    .should(brokeringFilters);
        }
        return ObjectHelper.defaultValue(memberFilters, brokeringFilters);

    }

    /**
     * Returns the filters to use for brokers brokering accounts
     */
    protected QueryBuilder getBrokeringFilters(final SessionData sessionData) {
        // Returns null when the broker has no accessible brokered account types. Otherwise a side
        // matches when its broker list contains the logged user and its account type is
        // accessible; both conditions must hold on the same side.
        final User loggedUser = sessionData.getLoggedUser();
        final List<? extends SimpleEntity> brokeringAccounts = sessionData.getProducts().broker().getUserAccountsAccess();
        if (brokeringAccounts.isEmpty()) {
            return null;
        }
        final Set<Long> accountIds = SimpleEntity.uniqueIds(brokeringAccounts);
        final BoolQueryBuilder filter = QueryBuilders.boolQuery()
                .should(QueryBuilders.boolQuery()
                        .must(QueryBuilders.termQuery(fromName("broker"), loggedUser.getId()))
                        .must(QueryBuilders.termsQuery(fromName(AccountVO.TYPE), accountIds)))
                .should(QueryBuilders.boolQuery()
                        .must(QueryBuilders.termQuery(toName("broker"), loggedUser.getId()))
                        .must(QueryBuilders.termsQuery(toName(AccountVO.TYPE), accountIds)));
        final QueryBuilder additionalFilter = additionalBrokerFilter(sessionData);
        if (additionalFilter == null) {
            return filter;
        }
        return QueryBuilders.boolQuery().must(filter).must(additionalFilter);
    }

    /**
     * Sort order used by toSort when the query gives none.
     */
    protected TransactionOrderBy getDefaultOrder() {
        return TransactionOrderBy.DATE_DESC;
    }

    /**
     * Returns the filters to use for a member
     */
    protected QueryBuilder getMemberFilters(final SessionData sessionData) {
        // Matches transactions where the logged user owns the account on either side; the id is
        // passed as a string.
        final String loggedUserId = sessionData.getLoggedUser().getId().toString();
        return QueryBuilders.boolQuery()
                .should(QueryBuilders.termsQuery(fromName("user"), loggedUserId))
                .should(QueryBuilders.termsQuery(toName("user"), loggedUserId));
    }

    /**
     * Returns a {@link OperatorVO} for the corresponding user id. The user id must stand for an operator
     */
    protected OperatorVO getOperator(final VOFiller<BasicUserVO> filler, final SourceAccessor accessor, final Property<?, ?> prop) {
        // Reads the key named by the property's name.
        return getOperator(filler, accessor, prop.getName());
    }

    /**
     * Returns a {@link OperatorVO} for the corresponding user id. The user id must stand for an operator
     */
    protected OperatorVO getOperator(final VOFiller<BasicUserVO> filler, final SourceAccessor accessor, final String prefix) {
        // Always builds an OperatorVO from the stored id, without checking the "$user" key.
        return filler.add(accessor.getAsLong(prefix), OperatorVO.class);
    }

    /**
     * Returns the filters to use for a restricted operator
     */
    protected QueryBuilder getRestrictedOperatorFilters(final SessionData sessionData) {
        // Combines an account-based part with a brokering part. The account part is built only
        // when some account is visible. It ORs together own-account payments that involve the
        // operator as performer or receiver, incoming payments to the operator's user, and
        // outgoing payments from that user.
        final Operator operator = sessionData.getLoggedOperator();

        // Check for member filters
        BoolQueryBuilder memberFilter = null;
        final RestrictedOperatorAccessibleAccounts accounts = accountService.getRetrictedOperatorAccessibleAccounts();
        if (accounts.isAnyVisible()) {
            final User operatorUser = operator.getUser();
            memberFilter = QueryBuilders.boolQuery();
            final Set<? extends SimpleEntity> ownPayments = accounts.getOwnPayments();
            if (!ownPayments.isEmpty()) {
                final Set<Long> ownPaymentsIds = SimpleEntity.uniqueIds(ownPayments);
                // Either the payments between the operator's user and its own accounts or by the operator
                memberFilter.should(QueryBuilders.boolQuery()
                        .must(QueryBuilders.boolQuery()
                                // Payments between the operator's user and its own accounts
                                .should(QueryBuilders.boolQuery()
                                        .must(QueryBuilders.termsQuery(fromName(AccountVO.TYPE), ownPaymentsIds))
                                        .must(QueryBuilders.termQuery(fromName("user"), operatorUser.getId())))
                                .should(QueryBuilders.boolQuery()
                                        .must(QueryBuilders.termsQuery(toName(AccountVO.TYPE), ownPaymentsIds))
                                        .must(QueryBuilders.termQuery(toName("user"), operatorUser.getId()))))
                        // Payments performed by the operator
                        .must(QueryBuilders.boolQuery()
                                .should(QueryBuilders.termQuery(BY, operator.getId()))
                                .should(QueryBuilders.termQuery(RECEIVED_BY, operator.getId()))));
            }
            final Set<? extends SimpleEntity> incomingAccounts = accounts.getIncoming();
            if (!incomingAccounts.isEmpty()) {
                final Set<Long> incomingAccountIds = SimpleEntity.uniqueIds(incomingAccounts);
                // Incoming accounts can be queried only when involving the operator's user
                memberFilter.should(QueryBuilders.boolQuery()
                        .must(QueryBuilders.termsQuery(toName(AccountVO.TYPE), incomingAccountIds))
                        .must(QueryBuilders.termQuery(toName("user"), operatorUser.getId())));
            }
            final Set<? extends SimpleEntity> outgoingAccounts = accounts.getOutgoing();
            if (!outgoingAccounts.isEmpty()) {
                final Set<Long> outgoingAccountIds = SimpleEntity.uniqueIds(outgoingAccounts);
                // Outgoing accounts can be queried only when involving the operator's user
                memberFilter.should(QueryBuilders.boolQuery()
                        .must(QueryBuilders.termsQuery(fromName(AccountVO.TYPE), outgoingAccountIds))
                        .must(QueryBuilders.termQuery(fromName("user"), operatorUser.getId())));
            }
            final QueryBuilder additionalFilter = additionalRestrictedOperatorFilter(sessionData);
            if (additionalFilter != null) {
                memberFilter = QueryBuilders.boolQuery().must(memberFilter).must(additionalFilter);
            }
        }
        // Check the filters for payment the broker is involed with
        QueryBuilder brokerFilter = null;
        // Brokering access is added only when the session is also a broker.
        if (sessionData.isBroker()) {
            brokerFilter = getBrokeringFilters(sessionData);
        }
        // Combine both filters
        if (memberFilter != null && brokerFilter != null) {
            return QueryBuilders.boolQuery()
                    .should(memberFilter)
                    .should(brokerFilter);
        }
        return ObjectHelper.defaultValue(memberFilter, brokerFilter);
    }

    /**
     * Returns a {@link UserVO} for the corresponding user id. The user id must stand for a user
     */
    protected UserVO getUser(final VOFiller<BasicUserVO> filler, final SourceAccessor accessor, final Property<?, ?> prop) {
        // Reads the key named by the property's name.
        return getUser(filler, accessor, prop.getName());
    }

    /**
     * Returns a {@link UserVO} for the corresponding user id. The user id must stand for a user
     */
    protected UserVO getUser(final VOFiller<BasicUserVO> filler, final SourceAccessor accessor, final String prefix) {
        // Always builds a UserVO from the stored id.
        return filler.add(accessor.getAsLong(prefix), UserVO.class);
    }

    protected void setBasicUser(final SourceAccessor accessor, final Property<?, ?> prop, final BasicUser basicUser) {
        // Writes the keys named by the property's name.
        setBasicUser(accessor, prop.getName(), basicUser);
    }

    /**
     * Always writes both keys. For an operator, "<prefix>$user" holds its user. For a plain user
     * or a null value it is null, which getBasicUser reads as a user.
     */
    protected void setBasicUser(final SourceAccessor accessor, final String prefix, final BasicUser basicUser) {
        accessor.set(prefix, basicUser);
        User user = null;
        if (basicUser != null && basicUser.isOperator()) {
            user = basicUser.getUser();
        }
        accessor.set(userName(prefix), user);
    }

    /**
     * Reads one nested account document written by toAccount. A missing "user" key means a system
     * account, so the owner is the system account owner. The number is set, masked, only when
     * account number configuration is enabled; otherwise the VO has no number.
     */
    protected AccountVO toAccountVO(final VOFiller<BasicUserVO> filler, final SessionData sessionData, final SourceAccessor accessor) {
        if (accessor == null) {
            return null;
        }
        final AccountVO vo = new AccountVO();
        vo.setId(accessor.getAsLong(AccountVO.ID));
        // toAccount writes "user" only for user accounts, so its absence marks a system account.
        final Long userId = accessor.getAsLong("user");
        if (userId == null) {
            vo.setOwner(SystemAccountOwner.instance());
        } else {
            vo.setOwner(filler.add(userId, UserVO.class));
        }
        vo.setType(accessor.getAsEntityVO(AccountType.class, AccountTypeVO.class, AccountVO.TYPE));
        AccountNumberConfiguration accountNumberConfiguration = sessionData.getConfiguration().getAccountNumberConfiguration();
        if (accountNumberConfiguration != null && accountNumberConfiguration.isEnabled()) {
            vo.setNumber(MaskHelper.applyMask(accountNumberConfiguration.getMask(), accessor.getAsString(AccountVO.NUMBER)));
        }
        return vo;
    }

    protected String toName(final Property<?, ?> prop) {
        return toName(prop.getName());
    }

    /**
     * Builds a key in the nested "to" account document, for example "group" becomes "to.group".
     */
    protected String toName(final String name) {
        return "to." + name;
    }

    @Override
    protected List<SortBuilder<?>> toSort(final AbstractTransQuery instance) {
        // Missing order falls back to getDefaultOrder. Only the two ascending values sort
        // ascending, so DATE_DESC sorts on dateField() descending. Any order other than the four
        // date and amount values returns null.
        final TransactionOrderBy orderBy = ObjectHelper.defaultValue(instance.getOrderBy(), getDefaultOrder());
        final boolean asc = EnumSet.of(TransactionOrderBy.DATE_ASC, TransactionOrderBy.AMOUNT_ASC).contains(orderBy);
        switch (orderBy) {
            case DATE_ASC:
            case DATE_DESC:
                return Collections.singletonList(SortBuilders.fieldSort(dateField()).order(asc ? SortOrder.ASC : SortOrder.DESC));
            case AMOUNT_ASC:
            case AMOUNT_DESC:
                return Collections.singletonList(SortBuilders.fieldSort(CurrencyAmountDTO.AMOUNT.getName()).order(asc ? SortOrder.ASC : SortOrder.DESC));
            default:
                return null;
        }
    }

    @Override
    protected final QueryBuilder toWhere(final Q instance) {
        final QueryAccessor accessor = new QueryAccessor();
        appendWhere(InvocationContext.getSessionData(), accessor, instance);
        return accessor.queryBuilder();
    }

    protected String userName(final Property<?, ?> prop) {
        return userName(prop.getName());
    }

    /**
     * Key for the owning user of an operator stored under a prefix, for example "by" becomes
     * "by$user".
     */
    protected String userName(final String prefix) {
        return prefix + "$user";
    }

    /**
     * Builds the nested account document used for the "from" and "to" keys. Only user accounts
     * also get "user", "group" and "broker"; a system account has just id, number and type, which
     * toAccountVO relies on to spot system accounts.
     */
    private SourceAccessor toAccount(final Account account) {
        if (account == null) {
            return null;
        }
        final SourceAccessor result = new SourceAccessor();
        result.set(AccountVO.ID, account.getId());
        result.set(AccountVO.NUMBER, account.getNumber());
        result.set(AccountVO.TYPE, account.getType());
        if (account instanceof UserAccount) {
            final User user = ((UserAccount) account).getUser();
            result.set("user", user);
            result.set("group", user.getGroup());
            // Stores the user's broker ids, so brokering and broker filters can match any of a
            // member's brokers.
            result.set("broker", user.getBrokerIds());
        }
        return result;
    }
}
