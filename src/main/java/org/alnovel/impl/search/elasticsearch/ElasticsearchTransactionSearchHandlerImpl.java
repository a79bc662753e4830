/*
 * Indexes transactions into an Elasticsearch index and builds the filters used to search, export
 * and list them in overviews. Indexing a transaction also indexes each of its installments through
 * the installment handler, and payment requests get an extra expiration field in their source.
 * Search and export share appendWhere, which adds per-nature status filters and an expiration
 * range on top of the base filters. The overview path can also restrict results to transactions
 * the logged user may authorize. Hits become result VOs through a collector that defers user data
 * to one fill() call after all hits are collected.
 */
package org.alnovel.impl.search.elasticsearch;

import com.querydsl.core.types.Path;

import java.util.List;
import java.util.Set;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.banking.AuthorizationLevel;
import org.alnovel.entities.banking.AuthorizationRole;
import org.alnovel.entities.banking.PaymentRequest;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.QTransaction;
import org.alnovel.entities.banking.Transaction;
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
import org.alnovel.impl.users.UserLocatorHandler;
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
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.server.utils.DataIterator;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Page;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.QueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.search.SearchHit;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;

public class ElasticsearchTransactionSearchHandlerImpl extends ElasticsearchBaseTransactionSearchHandlerImpl<Transaction, TransactionOverviewQuery, TransactionResultVO> implements TransactionSearchHandler {

    /**
     * Returned by indexName(); VERSION below is returned by indexVersion().
     */
    public final static String INDEX = "transactions";

    public final static String VERSION = "2";

    /**
     * Written by fillSource only for payment requests and queried by the expiration range in
     * appendWhere. Documents of other natures lack this field, so the range is wrapped by
     * notNatureOr to keep them.
     */
    private static final String PAYMENT_REQUEST_EXPIRATION = "paymentRequestExpiration";

    @Autowired
    @Lazy
    private AuthorizationLevelServiceLocal authorizationLevelService;

    /**
     * Session data and the VO filler are captured by field initializers when the collector is
     * created, so it must be built inside the invocation whose session it serves. The owner is
     * passed on to each conversion; overview searches pass null.
     */
    private class TransactionResultVOCollector<Q extends BaseTransactionQuery> implements ResultsCollector<Q, TransactionResultVO> {
        private InternalAccountOwner owner;
        private SessionData sessionData = InvocationContext.getSessionData();
        /**
         * One filler is shared across all hits of a search, so user data for every collected VO is
         * completed by the single fill() call in postProcess.
         */
        private UserLocatorHandler.BasicUserVOFiller voFiller = userLocatorHandler.newVoFiller();

        public TransactionResultVOCollector(final InternalAccountOwner owner) {
            this.owner = owner;
        }

        @Override
        public void collect(final Q params, final List<TransactionResultVO> results, final SearchHit hit) {
            // Results keep the order in which hits arrive.
            results.add(toTransactionResultVO(owner, voFiller, sessionData, hit));
        }

        @Override
        public void postProcess(final Q params, final List<TransactionResultVO> results) {
            // Must run after the last collect call, otherwise VOs are returned without the
            // filler's data.
            voFiller.fill();
        }
    }

    public ElasticsearchTransactionSearchHandlerImpl(final ElasticsearchSearchHandlerImpl searchHandler) {
        super(searchHandler, Transaction.class, QTransaction.transaction1);
    }

    @Override
    public void index(final Transaction entity) {
        // The transaction document is written first. Installments are then indexed separately, and
        // a null installment list is treated as empty by orEmpty.
        super.index(entity);
        if (entity instanceof TransactionWithInstallments) {
            CollectionHelper.orEmpty(((TransactionWithInstallments<?>) entity).getInstallments())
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
    public DataIterator<Transaction> export(final TransactionQuery params) {
        // The same filters as searchTransactions, returning the entities
        final QueryAccessor query = new QueryAccessor();
        // Session data comes from the current invocation context, so export must run inside one,
        // just like searchTransactions.
        appendWhere(InvocationContext.getSessionData(), query, params);
        return exportEntities(params, query.queryBuilder(), toSort(params));
    }

    @Override
    public Page<TransactionResultVO> searchTransactions(final TransactionQuery params) {
        final SessionData sessionData = InvocationContext.getSessionData();
        final QueryAccessor query = new QueryAccessor();
        appendWhere(sessionData, query, params);
        // Results are converted relative to the query owner, unlike overview results, which get a
        // null owner.
        final ResultsCollector<TransactionQuery, TransactionResultVO> resultsCollector = new TransactionResultVOCollector<>(params.getOwner());
        return search(params, query.queryBuilder(), toSort(params), resultsCollector);
    }

    @Override
    protected void appendWhere(final SessionData sessionData, final QueryAccessor query, final AbstractTransQuery params) {
        // Base filters go first. Each clause added here is a further filter, so a document must
        // match all of them.
        super.appendWhere(sessionData, query, params);
        // Only BaseTransactionQuery carries status sets and an expiration period; other query
        // kinds get the base filters only.
        if (params instanceof BaseTransactionQuery) {
            final BaseTransactionQuery baseQuery = (BaseTransactionQuery) params;
            // Each status set narrows only its own nature, and an empty or null set adds no
            // clause. For example, payment request statuses {OPEN} keep open payment requests plus
            // every transaction of another nature.
            applyStatusesFilter(query, TransactionNature.EXTERNAL_PAYMENT, baseQuery.getExternalPaymentStatuses());
            applyStatusesFilter(query, TransactionNature.PAYMENT_REQUEST, baseQuery.getPaymentRequestStatuses());
            applyStatusesFilter(query, TransactionNature.RECURRING_PAYMENT, baseQuery.getRecurringPaymentStatuses());
            applyStatusesFilter(query, TransactionNature.SCHEDULED_PAYMENT, baseQuery.getScheduledPaymentStatuses());
            applyStatusesFilter(query, TransactionNature.TICKET, baseQuery.getTicketStatuses());
            if (!ModelHelper.isEmpty(baseQuery.getPaymentRequestExpiration())) {
                // Select payment requests expiring in the period, or transactions of any other nature
                final DatePeriod period = conversionHandler.convert(DatePeriod.class, baseQuery.getPaymentRequestExpiration());
                query.filter(notNatureOr(TransactionNature.PAYMENT_REQUEST, QueryBuilders.rangeQuery(PAYMENT_REQUEST_EXPIRATION)
                        .from(period.getBegin())
                        .to(period.getEnd()))
                );
            }
        }
    }

    @Override
    protected void applyOverview(final SessionData sessionData, final QueryAccessor query, final AbstractTransQuery baseParams) {
        super.applyOverview(sessionData, query, baseParams);
        // The pending-authorization restriction applies only to TransactionOverviewQuery, and only
        // when its flag is set.
        if(baseParams instanceof TransactionOverviewQuery) {
            TransactionOverviewQuery params = (TransactionOverviewQuery) baseParams;
            if (params.isPendingMyAuthorization()) {
                applyPendingMyAuthorization(query);
            }
        }
    }

    @Override
    protected void fillSource(final Transaction transaction, final SourceAccessor source) {
        super.fillSource(transaction, source);
        // Only payment requests store the expiration field, matching the notNatureOr wrapping used
        // when querying it.
        if (transaction instanceof PaymentRequest) {
            final PaymentRequest paymentRequest = (PaymentRequest) transaction;
            source.set(PAYMENT_REQUEST_EXPIRATION, paymentRequest.getExpirationDate());
        }
    }

    @Override
    protected ResultsCollector<TransactionOverviewQuery, TransactionResultVO> resultsCollector(final TransactionOverviewQuery params) {
        // Overview results are not tied to an account owner, so each conversion receives null.
        return new TransactionResultVOCollector<>(null);
    }

    /**
     * Restricts the query to transactions pending authorization which the logged user can authorize
     * @param query
     */
    private void applyPendingMyAuthorization(final QueryAccessor query) {
        // The pending status filter is added before any session check, so system sessions see
        // every pending transaction with no further restriction.
        query.filter(QueryBuilders.termQuery(TransactionVO.AUTHORIZATION_STATUS.getName(), TransactionAuthorizationStatus.PENDING_AUTHORIZATION));
        final SessionData sessionData = InvocationContext.getSessionData();
        if (sessionData.isSystem()) {
            return;
        }
        // Admins are limited to the authorization levels listByRoles returns for the roles taken
        // from their admin product. With no such levels the query is invalidated instead of being
        // filtered.
        if (sessionData.isAdmin()) {
            final Set<AuthorizationRole> authorizationRoles = sessionData.getProducts().admin()
                    .getAuthorizationRoles()
                    .keysSet((Path) QAdminProductAuthorizationRole.adminProductAuthorizationRole.manage);
            final List<AuthorizationLevel> levels = authorizationLevelService.listByRoles(authorizationRoles);
            if (levels.isEmpty()) {
                query.invalid();
            } else {
                query.filter(QueryBuilders.termsQuery("authorizationLevel", SimpleEntity.getUniqueIds(levels)));
            }
        } else if (sessionData.isRestrictedOperator()) {
            // Restricted operators can see operations from the owner user which can be authorized by them
            final Operator operator = sessionData.getLoggedOperator();
            final OperatorGroup group = operator.getGroup();
            // For restricted operators, four filters must all match. The authorization type must
            // be OPERATOR, and the transaction must not have been made by this operator. The payer
            // must be the operator's owner user, and the type must be one the group may authorize.
            final List<PaymentTransferType> paymentTypes = operatorGroupService.listPaymentTypesWithAuthorize(group);
            if (CollectionHelper.isNotEmpty(paymentTypes)) {
                query.filter(QueryBuilders.termQuery("authorizationType", TransactionAuthorizationType.OPERATOR));
                query.filter(QueryBuilders.boolQuery().mustNot(QueryBuilders.termQuery("by", operator.getId())));
                query.filter(QueryBuilders.termQuery(fromName("user"), group.getUser().getId()));
                query.filter(QueryBuilders.termsQuery(TransactionVO.TYPE.getName(), SimpleEntity.getUniqueIds(paymentTypes)));
            } else {
                query.invalid();
            }
        } else {
            // Regular users / operators / brokers can have multiple roles on the transaction
            final User loggedUser = sessionData.getLoggedUser();
            final ProductAccessor accessor = sessionData.getProducts().product();
            // A bool query holding only should clauses matches when at least one clause matches,
            // so each role below adds a separate way to qualify.
            final BoolQueryBuilder condition = QueryBuilders.boolQuery();
            if (accessor.hasPermission(Permission.MY_AUTHORIZED_PAYMENTS_AUTHORIZE)) {
                final List<AuthorizationLevel> payerLevels = authorizationLevelService.listByPayer();
                if (!payerLevels.isEmpty()) {
                    // I'm the payer
                    condition.should(QueryBuilders.boolQuery()
                            .must(QueryBuilders.termsQuery("authorizationLevel", SimpleEntity.getUniqueIds(payerLevels)))
                            .must(QueryBuilders.termQuery(fromName("user"), loggedUser.getId()))
                    );
                }
                final List<AuthorizationLevel> receiverLevels = authorizationLevelService.listByReceiver();
                if (!receiverLevels.isEmpty()) {
                    // I'm the receiver
                    condition.should(QueryBuilders.boolQuery()
                            .must(QueryBuilders.termsQuery("authorizationLevel", SimpleEntity.getUniqueIds(receiverLevels)))
                            .must(QueryBuilders.termQuery(toName("user"), loggedUser.getId()))
                    );
                }
            }
            // The owner qualifies for operator-authorized payments made from their own account,
            // but only when they may manage operators and some operator group requires
            // authorization.
            if (accessor.hasPermission(Permission.MY_OPERATORS_ENABLE) && operatorGroupService.anyRequiresAuthorization(loggedUser)) {
                // I'm the owner of the operator who performed the payment
                condition.should(QueryBuilders.boolQuery()
                        .must(QueryBuilders.termsQuery("authorizationType", TransactionAuthorizationType.OPERATOR))
                        .must(QueryBuilders.termQuery(fromName("user"), loggedUser.getId()))
                );
            }
            // Brokers match on the broker field rather than the payer or receiver, using the
            // levels listByBroker returns.
            if (loggedUser.isBroker() && accessor.hasPermission(Permission.BROKER_AUTHORIZED_PAYMENTS_AUTHORIZE)) {
                final List<AuthorizationLevel> brokerLevels = authorizationLevelService.listByBroker();
                if (!brokerLevels.isEmpty()) {
                    // I'm a broker
                    condition.should(QueryBuilders.boolQuery()
                            .must(QueryBuilders.termsQuery("authorizationLevel", SimpleEntity.getUniqueIds(brokerLevels)))
                            .must(QueryBuilders.termQuery(fromName("broker"), loggedUser.getId()))
                    );
                }
            }
            // If no role added a clause, the query is invalidated. Filtering by an empty bool
            // query instead would match every pending transaction.
            if (CollectionHelper.isEmpty(condition.should())) {
                query.invalid();
            } else {
                query.filter(condition);
            }
        }
    }

    private void applyStatusesFilter(final QueryAccessor query, final TransactionNature nature, final Set<? extends Enum<?>> statuses) {
        if (CollectionHelper.isNotEmpty(statuses)) {
            // Statuses are matched against the "status" field as a terms query, so any one status
            // in the set qualifies.
            query.filter(notNatureOr(nature, QueryBuilders.termsQuery("status", statuses)));
        }
    }

    /**
     * Returns a query matching transactions which are not of the given nature, or which match the given condition
     */
    private QueryBuilder notNatureOr(final TransactionNature nature, final QueryBuilder condition) {
        // With two should clauses and nothing else, one must match. For nature PAYMENT_REQUEST and
        // status {OPEN}, a scheduled payment passes the first clause, while an expired payment
        // request fails both.
        return QueryBuilders.boolQuery()
                .should(QueryBuilders.boolQuery().mustNot(QueryBuilders.termQuery("nature", nature)))
                .should(condition);
    }

}
