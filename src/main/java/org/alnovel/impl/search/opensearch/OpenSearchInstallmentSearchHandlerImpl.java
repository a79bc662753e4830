/*
 * Indexes installments into OpenSearch and turns search hits back into installment result VOs.
 * Each indexed document holds the parent transaction's fields, a "transaction" entry and a nested
 * "installment" object, so the inherited transaction filters apply unchanged. appendWhere adds a
 * status filter, dueDate-based date filtering comes from dateField, and the default order is date
 * ascending. Hits are converted by an inner collector that reuses the transaction conversion and
 * then overlays the installment data; its user VO filler is filled in postProcess, after collect
 * has run for every hit.
 */
package org.alnovel.impl.search.opensearch;

import java.util.List;
import java.util.Set;

import org.alnovel.entities.banking.Installment;
import org.alnovel.entities.banking.InternalTransaction;
import org.alnovel.entities.banking.QInstallment;
import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.search.InstallmentSearchHandler;
import org.alnovel.impl.utils.conversion.VOFiller;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.transactions.AbstractTransQuery;
import org.alnovel.model.banking.transactions.BaseInstallmentQuery;
import org.alnovel.model.banking.transactions.InstallmentOverviewQuery;
import org.alnovel.model.banking.transactions.InstallmentQuery;
import org.alnovel.model.banking.transactions.InstallmentResultVO;
import org.alnovel.model.banking.transactions.InstallmentVO;
import org.alnovel.model.banking.transactions.TransactionOrderBy;
import org.alnovel.model.banking.transactions.TransactionResultVO;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.server.utils.DataIterator;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Page;
import org.opensearch.index.query.QueryBuilders;
import org.opensearch.search.SearchHit;

public class OpenSearchInstallmentSearchHandlerImpl extends OpenSearchBaseTransactionSearchHandlerImpl<Installment, InstallmentOverviewQuery, InstallmentResultVO> implements InstallmentSearchHandler {

    private static final String INDEX = "installments";
    public static final String VERSION = "4";

    private static final String TRANSACTION = "transaction";
    private static final String INSTALLMENT = "installment";

    /**
     * Captures the session data and a new user VO filler at construction, so one collector
     * instance belongs to a single search and shares one filler across all its hits.
     */
    private class InstallmentResultVOCollector<Q extends BaseInstallmentQuery> implements ResultsCollector<Q, InstallmentResultVO> {

        private InternalAccountOwner owner;
        private List<TransactionCustomField> customFields;

        private SessionData sessionData = InvocationContext.getSessionData();
        private VOFiller<BasicUserVO> userVoFiller = userLocatorHandler.newVOFiller();

        /**
         * A null owner is passed for overview searches, where the results are not tied to one
         * account owner.
         */
        public InstallmentResultVOCollector(InternalAccountOwner owner, List<TransactionCustomField> customFields) {
            this.owner = owner;
            this.customFields = customFields;
        }

        @Override
        public void collect(Q query, List<InstallmentResultVO> result, SearchHit hit) {
            InstallmentResultVO vo = toInstallmentResultVO(this.owner, this.customFields, this.userVoFiller, this.sessionData, hit);
            result.add(vo);
        }

        @Override
        public void postProcess(Q query, List<InstallmentResultVO> result) {
            // Runs after every hit went through collect, so the filler that each conversion
            // received is filled once for the whole page.
            userVoFiller.fill();
        }

    }

    public OpenSearchInstallmentSearchHandlerImpl(OpenSearchHandlerImpl parent) {
        super(parent, Installment.class, QInstallment.installment);
    }

    @Override
    public DataIterator<Installment> export(InstallmentQuery query) {
        SessionData sessionData = InvocationContext.getSessionData();
        QueryAccessor queryAccessor = new QueryAccessor();
        appendWhere(sessionData, queryAccessor, query);

        // Uses the same filters and sort as searchInstallments, but returns the matching entities
        // instead of result VOs.
        return doExportEntities(query, queryAccessor.queryBuilder(), toSort(query));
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
    public Page<InstallmentResultVO> searchInstallments(InstallmentQuery query) {

        SessionData sessionData = InvocationContext.getSessionData();
        QueryAccessor queryAccessor = new QueryAccessor();
        appendWhere(sessionData, queryAccessor, query);

        // Custom fields are resolved once per search and then passed to the collector, so each hit
        // does not look them up again.
        List<TransactionCustomField> customFields = this.transactionCustomFieldService.listVisibleForList(query);
        ResultsCollector<InstallmentQuery, InstallmentResultVO> collector = new InstallmentResultVOCollector<InstallmentQuery>(query.getOwner(), customFields);

        return search(query, queryAccessor.queryBuilder(), toSort(query), collector);
    }

    @Override
    protected void appendWhere(SessionData sessionData, QueryAccessor queryAccessor, AbstractTransQuery query) {
        super.appendWhere(sessionData, queryAccessor, query);

        if (query instanceof BaseInstallmentQuery) {
            Set<?> statuses = ((BaseInstallmentQuery) query).getStatuses();
            if (CollectionHelper.isNotEmpty(statuses)) {
                // The terms query matches an installment whose status is any of the given values.
                // A null or empty set adds no filter, so installments of every status match.
                queryAccessor.filter(QueryBuilders.termsQuery(INSTALLMENT + ".status", statuses));
            }
        }

    }

    @Override
    protected String dateField() {
        // Date period filters and date sorting on this index use the installment due date rather
        // than the transaction date.
        return INSTALLMENT + "." + InstallmentVO.DUE_DATE.getName();
    }

    @Override
    protected void fillSource(Installment entity, SourceAccessor accessor) {
        InternalTransaction transaction = entity.getTransaction();
        // Transaction fields are written first, so an installment document can be searched by its
        // transaction's data.
        doFillSource(transaction, accessor);

        accessor.set(TRANSACTION, transaction);
        accessor.set(INSTALLMENT, toInstallment(entity));
    }

    @Override
    protected TransactionOrderBy getDefaultOrder() {
        return TransactionOrderBy.DATE_ASC;
    }

    @Override
    protected ResultsCollector<InstallmentOverviewQuery, InstallmentResultVO> resultsCollector(InstallmentOverviewQuery query) {
        List<TransactionCustomField> customFields = this.transactionCustomFieldService.listVisibleForList(query);
        return new InstallmentResultVOCollector<InstallmentOverviewQuery>(null, customFields);
    }

    private InstallmentResultVO toInstallmentResultVO(InternalAccountOwner account,
            List<TransactionCustomField> customFields, VOFiller<BasicUserVO> userVoFiller, SessionData sessionData, SearchHit hit) {
        TransactionResultVO orig = toTransactionResultVO(account, userVoFiller, customFields, sessionData, hit);

        SourceAccessor sourceAccessor = new SourceAccessor(hit);

        // The transaction result keeps the transaction id read from the source, because the hit id
        // belongs to the installment.
        orig.setId(sourceAccessor.getAsLong(TRANSACTION));

        sourceAccessor = sourceAccessor.getAsSource(INSTALLMENT);
        // The amount precision comes from the currency of the transaction's type.
        InstallmentVO installmentVo = toInstallmentVO(orig.getType().getCurrency().getPrecision(), userVoFiller, sourceAccessor);
        installmentVo.setId(Long.parseLong(hit.getId()));

        InstallmentResultVO vo = new InstallmentResultVO();
        installmentVo.copyPropertiesTo(vo);
        vo.setTransaction(orig);

        // Negate the installment amount when the transaction amount is negative
        if (BigDecimalHelper.isNegative(orig.getAmount())) {
            // For example, a transaction amount of -100 with an installment of 50 gives an
            // installment result amount of -50.
            vo.setAmount(vo.getAmount().negate());
        }

        return vo;
    }

}
