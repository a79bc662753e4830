/*
 * Builds the OpenSearch filters, document source and result conversion for transaction searches on
 * top of the shared transaction search base. Both export and searchTransactions fill a fresh
 * QueryAccessor through appendWhere, then pass its builder and sort to the base export or paged
 * search. Conditions that apply to a single transaction nature are wrapped with notNatureOr, so
 * they narrow only documents of that nature and let every other nature through. Indexing writes
 * the expiration date into the document and also indexes any installments, while an inner
 * collector turns hits into result VOs and fills their user data once all hits are in.
 */
package org.alnovel.impl.search.opensearch;

import static org.opensearch.index.query.QueryBuilders.boolQuery;
import static org.opensearch.index.query.QueryBuilders.existsQuery;
import static org.opensearch.index.query.QueryBuilders.rangeQuery;
import static org.opensearch.index.query.QueryBuilders.termQuery;
import static org.opensearch.index.query.QueryBuilders.termsQuery;

import java.util.List;
import java.util.Set;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.banking.HasExpirationDate;
import org.alnovel.entities.banking.QTransaction;
import org.alnovel.entities.banking.Transaction;
import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.banking.TransactionWithInstallments;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.OperatorGroup;
import org.alnovel.entities.users.QAdminProductAuthorizationRole;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.banking.AuthorizationLevelServiceLocal;
import org.alnovel.impl.search.TransactionSearchHandler;
import org.alnovel.impl.users.ProductAccessor;
import org.alnovel.impl.utils.conversion.VOFiller;
import org.alnovel.model.access.Permission;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.transactions.AbstractTransQuery;
import org.alnovel.model.banking.transactions.BaseTransactionQuery;
import org.alnovel.model.banking.transactions.TransactionAuthorizationStatus;
import org.alnovel.model.banking.transactions.TransactionAuthorizationType;
import org.alnovel.model.banking.transactions.TransactionNature;
import org.alnovel.model.banking.transactions.TransactionOverviewQuery;
import org.alnovel.model.banking.transactions.TransactionQuery;
import org.alnovel.model.banking.transactions.TransactionResultVO;
import org.alnovel.model.banking.transactions.TransactionVO;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.server.utils.DataIterator;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Page;
import org.opensearch.index.query.BoolQueryBuilder;
import org.opensearch.index.query.QueryBuilder;
import org.opensearch.index.query.QueryBuilders;
import org.opensearch.search.SearchHit;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;

/**
 * OpenSearch transaction handler implementation
 */
public class OpenSearchTransactionSearchHandlerImpl extends
        OpenSearchBaseTransactionSearchHandlerImpl<Transaction, TransactionOverviewQuery, TransactionResultVO> implements TransactionSearchHandler {

    /**
     * Index name returned by indexName.
     */
    private static final String INDEX = "transactions";
    /**
     * Index version returned by indexVersion; it is public, unlike the other constants.
     */
    public static final String VERSION = "5";
    /**
     * Document field written by fillSource and read by the three expiration range filters in
     * appendWhere, so both sides must keep the same name.
     */
    private static final String EXPIRATION_DATE = "expirationDate";

    /**
     * Resolved through a lazy Spring proxy, so the service is looked up on first call instead of
     * when this handler is created.
     */
    @Autowired
    @Lazy
    private AuthorizationLevelServiceLocal authorizationLevelService;

    /**
     * Passes the entity class and its QTransaction path so the base handler can work with
     * Transaction entities.
     */
    public OpenSearchTransactionSearchHandlerImpl(OpenSearchHandlerImpl impl) {
        super(impl, Transaction.class, QTransaction.transaction1);
    }

    @Override
    public DataIterator<Transaction> export(TransactionQuery query) {
        SessionData sessionData = InvocationContext.getSessionData();
        QueryAccessor queryAccessor = new QueryAccessor();
        appendWhere(sessionData, queryAccessor, query);
        return doExportEntities(query, queryAccessor.queryBuilder(), toSort(query));
    }

    @Override
    public void index(Transaction original) {
        // The transaction document is indexed first; installments are then indexed one by one
        // through the installment handler, with the list passed through orEmpty before iterating.
        super.index(original);
        if (original instanceof TransactionWithInstallments) {
            CollectionHelper.orEmpty(((TransactionWithInstallments<?>) original).getInstallments())
                    .forEach(searchHandler.installment()::index);
        }
    }

    @Override
    public String indexName() {
        return INDEX;
    }

    @Override
    public String indexVersion() {
        return VERSION;
    }

    @Override
    public Page<TransactionResultVO> searchTransactions(TransactionQuery query) {
        // The collector receives the query owner and the custom fields visible in lists, which
        // toTransactionResultVO uses for each hit.
        SessionData sessionData = InvocationContext.getSessionData();
        QueryAccessor queryAccessor = new QueryAccessor();
        appendWhere(sessionData, queryAccessor, query);
        TransactionResultVOCollector<TransactionQuery> collector = new TransactionResultVOCollector<TransactionQuery>(
                query.getOwner(), transactionCustomFieldService.listVisibleForList(query));
        return search(query, queryAccessor.queryBuilder(), toSort(query), collector);
    }

    @Override
    protected void appendWhere(SessionData sessionData, QueryAccessor queryAccessor, final AbstractTransQuery query) {
        // Apply the default behaviour found in the super class
        super.appendWhere(sessionData, queryAccessor, query);

        // For base transaction queries, append the per-nature status and expiration filters
        if (query instanceof BaseTransactionQuery) {
            // Each status filter below is added only when its status set is non-empty, so an
            // absent set leaves that nature unfiltered.
            final BaseTransactionQuery baseTransactionQuery = (BaseTransactionQuery) query;
            applyStatusesFilter(queryAccessor, TransactionNature.EXTERNAL_PAYMENT,
                    baseTransactionQuery.getExternalPaymentStatuses());
            applyStatusesFilter(queryAccessor, TransactionNature.PAYMENT_REQUEST,
                    baseTransactionQuery.getPaymentRequestStatuses());
            applyStatusesFilter(queryAccessor, TransactionNature.RECURRING_PAYMENT,
                    baseTransactionQuery.getRecurringPaymentStatuses());
            applyStatusesFilter(queryAccessor, TransactionNature.SCHEDULED_PAYMENT,
                    baseTransactionQuery.getScheduledPaymentStatuses());
            applyStatusesFilter(queryAccessor, TransactionNature.TICKET,
                    baseTransactionQuery.getTicketStatuses());

            // Each expiration period is converted to a DatePeriod and becomes an inclusive range
            // on expirationDate for one nature only; a null begin or end leaves that side open.
            // For example, a ticket period keeps every non-ticket transaction plus only those
            // tickets whose expiration date falls inside the period.
            if (!ModelHelper.isEmpty(baseTransactionQuery.getPaymentRequestExpiration())) {
                DatePeriod paymentRequestExpiration = conversionHandler.convert(DatePeriod.class,
                        baseTransactionQuery.getPaymentRequestExpiration());
                queryAccessor.filter(notNatureOr(TransactionNature.PAYMENT_REQUEST,
                        rangeQuery(EXPIRATION_DATE).from(paymentRequestExpiration.getBegin()).to(paymentRequestExpiration.getEnd())));
            }

            if (!ModelHelper.isEmpty(baseTransactionQuery.getExternalPaymentExpiration())) {
                DatePeriod externalPaymentExpiration = conversionHandler.convert(DatePeriod.class,
                        baseTransactionQuery.getExternalPaymentExpiration());
                queryAccessor.filter(notNatureOr(TransactionNature.EXTERNAL_PAYMENT,
                        rangeQuery(EXPIRATION_DATE).from(externalPaymentExpiration.getBegin()).to(externalPaymentExpiration.getEnd())));
            }

            if (!ModelHelper.isEmpty(baseTransactionQuery.getTicketExpiration())) {
                DatePeriod ticketExpiration = conversionHandler.convert(DatePeriod.class,
                        baseTransactionQuery.getTicketExpiration());
                queryAccessor.filter(notNatureOr(TransactionNature.TICKET,
                        rangeQuery(EXPIRATION_DATE).from(ticketExpiration.getBegin()).to(ticketExpiration.getEnd())));
            }
        }
    }

    @Override
    protected void applyOverview(SessionData sessionData, QueryAccessor queryAccessor,
                                 AbstractTransQuery query) {
        super.applyOverview(sessionData, queryAccessor, query);
        // The base overview filters are always applied; the pending-authorization filter is added
        // only for transaction overview queries that request it.
        if (!(query instanceof TransactionOverviewQuery)) {
            return;
        }
        TransactionOverviewQuery transactionOverviewQuery = (TransactionOverviewQuery) query;
        if (transactionOverviewQuery.isPendingMyAuthorization()) {
            applyPendingMyAuthorization(queryAccessor);
        }
    }

    @Override
    protected void doApplyVisibility(SessionData sessionData, QueryAccessor queryAccessor,
                                     AbstractTransQuery query) {
        // Base visibility is applied first; the user-based rules below only add to it, and only
        // when the logged user is a member.
        super.doApplyVisibility(sessionData, queryAccessor, query);
        if (sessionData.isMember()) {
            User logged = sessionData.getLoggedUser();
            // A bool query holding only should clauses matches when at least one clause matches,
            // so these conditions are alternatives. The resulting filter is wrapped in
            // notNatureOr, so tickets are never restricted by it.
            BoolQueryBuilder visibilityBasedOnUser = QueryBuilders.boolQuery()
                    // Visible when there is no from user
                    .should(boolQuery().mustNot(existsQuery(fromName("user"))))
                    // Or when the from user is not the logged user
                    .should(boolQuery().mustNot(termQuery(fromName("user"), logged.getId())));
            // However, if the subject is the logged user, no broker condition is added
            if (query instanceof TransactionQuery &&
                    logged.equals(((TransactionQuery) query).getOwner())) {
                // Leave this as is
            } else {
                // Also visible when the logged member is the broker of the to side
                visibilityBasedOnUser.should(termQuery(toName("broker"), logged.getId()));
            }
            // Apply the visibility based on user for all non-ticket transactions
            queryAccessor.filter(notNatureOr(TransactionNature.TICKET, visibilityBasedOnUser));
        }
    }

    @Override
    protected void fillSource(Transaction transaction, SourceAccessor sourceAccessor) {
        super.fillSource(transaction, sourceAccessor);
        // Only transactions with an expiration date get the field; documents without it cannot
        // match an expiration range, so when an expiration filter is set they pass only if their
        // nature differs from the filtered one.
        if (transaction instanceof HasExpirationDate) {
            sourceAccessor.set(EXPIRATION_DATE, ((HasExpirationDate) transaction).getExpirationDate());
        }
    }

    @Override
    protected ResultsCollector<TransactionOverviewQuery, TransactionResultVO> resultsCollector(TransactionOverviewQuery query) {
        // The owner is null here, unlike in searchTransactions, because overview queries are not
        // tied to one account owner.
        return new TransactionResultVOCollector<TransactionOverviewQuery>(
                null, transactionCustomFieldService.listVisibleForList(query));
    }

    /**
     * Applies the filters to consider only transactions waiting on my authorization.
     */
    private void applyPendingMyAuthorization(QueryAccessor queryAccessor) {
        // The pending-authorization status is required for every caller, including the system,
        // which gets no further restriction.
        queryAccessor.filter(termQuery(TransactionVO.AUTHORIZATION_STATUS.getName(), TransactionAuthorizationStatus.PENDING_AUTHORIZATION));
        SessionData sessionData = InvocationContext.getSessionData();
        if (sessionData.isSystem()) {
            return;
        }
        // Admins see only payments whose authorization level belongs to a role they can manage; if
        // their roles map to no level, the query is marked invalid instead of running without that
        // restriction.
        if (sessionData.isAdmin()) {
            // Filter by the levels of the admin's authorization roles
            Set roles = sessionData.getProducts().admin().getAuthorizationRoles()
                    .keysSet(QAdminProductAuthorizationRole.adminProductAuthorizationRole.manage);
            List levels = authorizationLevelService.listByRoles(roles);
            if (levels.isEmpty()) {
                // No level for the role - no payment to authorize
                queryAccessor.invalid();
            } else {
                queryAccessor.filter(termsQuery("authorizationLevel", SimpleEntity.uniqueIds(levels)));
            }
        } else if (sessionData.isRestrictedOperator()) {
            // Filter only payments the operator is allowed to authorize at his group level
            Operator operator = sessionData.getLoggedOperator();
            OperatorGroup group = operator.getGroup();
            List allowed = operatorGroupService.listPaymentTypesWithAuthorize(group);
            if (CollectionHelper.isNotEmpty(allowed)) {
                queryAccessor.filter(termQuery("authorizationType", TransactionAuthorizationType.OPERATOR));
                queryAccessor.filter(boolQuery().mustNot(termQuery("by", operator.getId())));
                queryAccessor.filter(termQuery(fromName("user"), group.getUser().getId()));
                queryAccessor.filter(termsQuery(TransactionVO.TYPE.getName(), SimpleEntity.uniqueIds(allowed)));
            } else {
                // The operator cannot authorize anything
                queryAccessor.invalid();
            }
        } else {
            // Every other user gets one should clause per authorization path they qualify for,
            // combined as alternatives. For example, a user with only payer levels and the payer
            // permission sees pending payments at those levels paid from their own account.
            User loggedUser = sessionData.getLoggedUser();
            ProductAccessor product = sessionData.getProducts().product();
            // Filter by the user's roles and levels
            BoolQueryBuilder filter = QueryBuilders.boolQuery();
            // Payments to be authorized by the payer or receiver
            if (product.hasPermission(Permission.MY_AUTHORIZED_PAYMENTS_AUTHORIZE)) {
                // payer members
                List payerLevels = authorizationLevelService.listByPayer();
                if (!payerLevels.isEmpty()) {
                    filter.should(boolQuery()
                            .must(termsQuery("authorizationLevel", SimpleEntity.uniqueIds(payerLevels)))
                            .must(termQuery(fromName("user"), loggedUser.getId())));
                }
                // receiver members
                List receiverLevels = authorizationLevelService.listByReceiver();
                if (!receiverLevels.isEmpty()) {
                    filter.should(boolQuery()
                            .must(termsQuery("authorizationLevel", SimpleEntity.uniqueIds(receiverLevels)))
                            .must(termQuery(toName("user"), loggedUser.getId())));
                }
            }
            // Payments to be authorized by the logged user's operators
            if (product.hasPermission(Permission.MY_OPERATORS_ENABLE) && operatorGroupService.anyRequiresAuthorization(loggedUser)) {
                filter.should(boolQuery()
                        .must(termsQuery("authorizationType", TransactionAuthorizationType.OPERATOR))
                        .must(termQuery(fromName("user"), loggedUser.getId())));
            }
            // Payments to be authorized by the broker, if applicable
            if (loggedUser.isBroker() && product.hasPermission(Permission.BROKER_AUTHORIZED_PAYMENTS_AUTHORIZE)) {
                List brokerLevels = authorizationLevelService.listByBroker();
                if (!brokerLevels.isEmpty()) {
                    filter.should(boolQuery()
                            .must(termsQuery("authorizationLevel", SimpleEntity.uniqueIds(brokerLevels)))
                            .must(termQuery(fromName("broker"), loggedUser.getId())));
                }
            }
            // With no clause added, the user can authorize nothing, so the query is marked invalid
            // instead of applying an empty bool that would not restrict results.
            if (CollectionHelper.isEmpty(filter.should())) {
                queryAccessor.invalid();
            } else {
                queryAccessor.filter(filter);
            }
        }
    }

    /**
     * Applies the generic statuses filter of the query for a given transaction nature.
     */
    private void applyStatusesFilter(QueryAccessor queryAccessor, TransactionNature nature,
                                     Set<? extends Enum<?>> statuses) {
        // Status values are matched against the status field, and the match applies only to
        // documents of the given nature.
        if (CollectionHelper.isNotEmpty(statuses)) {
            queryAccessor.filter(notNatureOr(nature, termsQuery("status", statuses)));
        }
    }

    private QueryBuilder notNatureOr(TransactionNature nature, QueryBuilder query) {
        // For nature TICKET and condition Q, a payment document passes through the first clause,
        // and a ticket document passes only if Q matches it.
        return boolQuery().should(boolQuery().mustNot(termQuery("nature", nature))).should(query);
    }

    /**
     * Converts each hit into a TransactionResultVO and defers user data loading to one fill after
     * all hits are converted.
     */
    private class TransactionResultVOCollector<Q extends BaseTransactionQuery> implements
            ResultsCollector<Q, TransactionResultVO> {

        private InternalAccountOwner owner;
        /**
         * Session data is captured when the collector is created, so it reflects the session
         * active at search time.
         */
        private SessionData sessionData = InvocationContext.getSessionData();
        /**
         * Shared by every collect call, so users from all hits of the page can be filled together
         * in postProcess.
         */
        private VOFiller<BasicUserVO> voFiller = userLocatorHandler.newVOFiller();
        private List<TransactionCustomField> customFields;

        public TransactionResultVOCollector(InternalAccountOwner owner, List<TransactionCustomField> customFields) {
            this.owner = owner;
            this.customFields = customFields;
        }

        @Override
        public void collect(Q query, List<TransactionResultVO> results, SearchHit source) {
            // The conversion receives the same owner, filler, custom fields and session for every
            // hit of the search.
            results.add(toTransactionResultVO(owner, voFiller, customFields, sessionData, source));
        }

        @Override
        public void postProcess(Q query, List<TransactionResultVO> results) {
            // Runs one fill on the VOFiller after every hit has been collected, so user data
            // gathered during conversion is completed in a single pass.
            voFiller.fill();
        }
    }
}
