/*
 * Indexes installments into an Elasticsearch index and searches them, building on the shared
 * transaction search base class. Each document holds the parent transaction's common fields, the
 * transaction under "transaction" (read back as a long id), and the installment's own fields in a
 * nested "installment" object whose due date is the date field. Both export and searchInstallments
 * build their filters through appendWhere. Searches then turn each hit into an InstallmentResultVO
 * through a per-search collector, which gathers user references across all hits and fills them
 * once at the end.
 */
package org.alnovel.impl.search.elasticsearch;

import java.util.List;
import java.util.Set;

import org.alnovel.entities.banking.Installment;
import org.alnovel.entities.banking.InternalTransaction;
import org.alnovel.entities.banking.QInstallment;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.search.InstallmentSearchHandler;
import org.alnovel.impl.users.UserLocatorHandler;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.transactions.AbstractTransQuery;
import org.alnovel.model.banking.transactions.BaseInstallmentQuery;
import org.alnovel.model.banking.transactions.InstallmentOverviewQuery;
import org.alnovel.model.banking.transactions.InstallmentQuery;
import org.alnovel.model.banking.transactions.InstallmentResultVO;
import org.alnovel.model.banking.transactions.InstallmentStatus;
import org.alnovel.model.banking.transactions.InstallmentVO;
import org.alnovel.model.banking.transactions.TransactionOrderBy;
import org.alnovel.model.banking.transactions.TransactionResultVO;
import org.alnovel.server.utils.DataIterator;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Page;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.search.SearchHit;

public class ElasticsearchInstallmentSearchHandlerImpl extends ElasticsearchBaseTransactionSearchHandlerImpl<Installment, InstallmentOverviewQuery, InstallmentResultVO> implements InstallmentSearchHandler {
    public static final String INDEX = "installments";
    public static final String VERSION = "2";

    private static final String TRANSACTION = "transaction";
    private static final String INSTALLMENT = "installment";

    /**
     * One instance per search, so the session snapshot and the user VO filler are shared by every
     * hit of that search and by no other search.
     */
    private class InstallmentResultVOCollector<Q extends BaseInstallmentQuery> implements ResultsCollector<Q, InstallmentResultVO> {

        private InternalAccountOwner owner;

        /**
         * Field initializers run when the collector is constructed, so the session is the one
         * active on the thread that started the search.
         */
        private SessionData sessionData = InvocationContext.getSessionData();

        private UserLocatorHandler.BasicUserVOFiller voFiller = userLocatorHandler.newVoFiller();

        public InstallmentResultVOCollector(InternalAccountOwner owner) {
            this.owner = owner;
        }

        @Override
        public void collect(Q params, List<InstallmentResultVO> results, SearchHit hit) {
            results.add(toInstallmentResultVO(owner, voFiller, sessionData, hit));
        }

        @Override
        public void postProcess(Q params, List<InstallmentResultVO> results) {
            // Runs after every collect call, filling in one pass the user VOs registered with this
            // filler while the hits were converted.
            voFiller.fill();
        }
    }

    public ElasticsearchInstallmentSearchHandlerImpl(ElasticsearchSearchHandlerImpl searchHandler) {
        super(searchHandler, Installment.class, QInstallment.installment);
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
    public DataIterator<Installment> export(final InstallmentQuery params) {
        // The same filters as searchInstallments, returning the entities
        final QueryAccessor query = new QueryAccessor();
        // Reusing appendWhere keeps export and searchInstallments selecting the same installments;
        // only the output differs.
        appendWhere(InvocationContext.getSessionData(), query, params);
        return exportEntities(params, query.queryBuilder(), toSort(params));
    }

    @Override
    public Page<InstallmentResultVO> searchInstallments(InstallmentQuery params) {
        SessionData sessionData = InvocationContext.getSessionData();
        QueryAccessor query = new QueryAccessor();
        appendWhere(sessionData, query, params);
        // The query's owner is passed to every hit's conversion, whereas overview searches pass
        // null.
        ResultsCollector<InstallmentQuery, InstallmentResultVO> resultsCollector = new InstallmentResultVOCollector<>(params.getOwner());
        return search(params, query.queryBuilder(), toSort(params), resultsCollector);
    }

    @Override
    protected void appendWhere(SessionData sessionData, QueryAccessor query, AbstractTransQuery params) {
        super.appendWhere(sessionData, query, params);
        // Only installment query types add the status filter; any other AbstractTransQuery keeps
        // just the base filters. A null or empty status set adds nothing, so installments of every
        // status match.
        if (params instanceof BaseInstallmentQuery) {
            BaseInstallmentQuery p = (BaseInstallmentQuery) params;
            Set<InstallmentStatus> statuses = p.getStatuses();
            if (CollectionHelper.isNotEmpty(statuses)) {
                query.filter(QueryBuilders.termsQuery(INSTALLMENT + ".status", statuses));
            }
        }
    }

    @Override
    protected String dateField() {
        // Sends the base class's date handling to the due date inside the nested installment
        // object, e.g. "installment.dueDate" when the property is named "dueDate".
        return INSTALLMENT + "." + InstallmentVO.DUE_DATE.getName();
    }

    @Override
    protected void fillSource(Installment installment, SourceAccessor source) {
        InternalTransaction transaction = installment.getTransaction();
        // Copying the transaction's common fields first lets the base class's transaction filters
        // match installment documents too.
        doFillSource(transaction, source);
        source.set(TRANSACTION, transaction);
        source.set(INSTALLMENT, toInstallment(installment));
    }

    @Override
    protected TransactionOrderBy getDefaultOrder() {
        return TransactionOrderBy.DATE_ASC;
    }

    @Override
    protected ResultsCollector<InstallmentOverviewQuery, InstallmentResultVO> resultsCollector(InstallmentOverviewQuery params) {
        // Overview queries have no single owner, so results are built with a null owner.
        return new InstallmentResultVOCollector<>(null);
    }

    private InstallmentResultVO toInstallmentResultVO(InternalAccountOwner owner, UserLocatorHandler.BasicUserVOFiller voFiller, SessionData sessionData, SearchHit hit) {
        TransactionResultVO transaction = toTransactionResultVO(owner, voFiller, sessionData, hit);
        SourceAccessor source = new SourceAccessor(hit);
        // The hit id is the installment's id, so the transaction VO takes its id from the stored
        // transaction field instead.
        transaction.setId(source.getAsLong(TRANSACTION));
        SourceAccessor installmentSource = source.getAsSource(INSTALLMENT);
        // The transaction type's currency precision is applied when reading the installment's
        // amounts.
        InstallmentVO raw = toInstallmentVO(transaction.getType().getCurrency().getPrecision(), voFiller, installmentSource);
        raw.setId(Long.parseLong(hit.getId()));
        InstallmentResultVO vo = new InstallmentResultVO();
        raw.copyPropertiesTo(vo);
        vo.setTransaction(transaction);
        // The installment amount follows the sign of the transaction amount: a transaction of -100
        // with an installment of 25 yields -25.
        if (BigDecimalHelper.isNegative(transaction.getAmount())) {
            vo.setAmount(vo.getAmount().negate());
        }

        return vo;
    }
}
