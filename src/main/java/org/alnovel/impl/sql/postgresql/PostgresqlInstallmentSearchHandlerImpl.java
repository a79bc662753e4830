/*
 * Serves installment searches by having InstallmentQueryHandler build a fresh query from the
 * parameters, wrapped in BuildInstallmentQueryParams, for each call, then iterating or paging it
 * over the installment path. Export and iteration return the raw entities, while the paged result
 * searches convert each installment into a result VO. That conversion drops the installment's
 * transaction, has the transaction search handler convert it instead, and copies its sign onto the
 * installment amount. searchInstallments differs from search only in first resolving the owner's
 * internal account owner for that conversion. Collaborators are injected lazily, so Spring
 * resolves each one on first use rather than when this handler is constructed.
 */
package org.alnovel.impl.sql.postgresql;

import com.mysema.commons.lang.CloseableIterator;

import org.alnovel.entities.banking.Installment;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.banking.AccountHandler;
import org.alnovel.impl.banking.AccountServiceLocal;
import org.alnovel.impl.banking.BuildInstallmentQueryParams;
import org.alnovel.impl.banking.InstallmentQueryHandler;
import org.alnovel.impl.banking.TransactionCustomFieldServiceLocal;
import org.alnovel.impl.contentmanagement.DataTranslationHandler;
import org.alnovel.impl.search.InstallmentSearchHandler;
import org.alnovel.impl.system.CustomFieldValueHandler;
import org.alnovel.impl.system.ImageHandler;
import org.alnovel.impl.users.UserServiceLocal;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.transactions.AbstractTransQuery;
import org.alnovel.model.banking.transactions.BaseInstallmentQuery;
import org.alnovel.model.banking.transactions.InstallmentOverviewQuery;
import org.alnovel.model.banking.transactions.InstallmentQuery;
import org.alnovel.model.banking.transactions.InstallmentResultVO;
import org.alnovel.model.banking.transactions.TransactionResultVO;
import org.alnovel.server.utils.CloseableIteratorHelper;
import org.alnovel.server.utils.DataIterator;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.PageImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;

/**
 * Queries are built by InstallmentQueryHandler rather than by a native query class.
 */
public class PostgresqlInstallmentSearchHandlerImpl extends BasePostgresqlEntitySearchHandlerImpl<Installment, InstallmentOverviewQuery, InstallmentResultVO> implements InstallmentSearchHandler {

    /**
     * Builds every query this handler runs and supplies the installment path that entity
     * iteration, id iteration and paging all select from.
     */
    @Autowired
    @Lazy
    private InstallmentQueryHandler installmentQueryHandler;
    @Autowired
    @Lazy
    private CustomFieldValueHandler customFieldValueHandler;
    @Autowired
    @Lazy
    private UserServiceLocal userService;
    @Autowired
    @Lazy
    protected DataTranslationHandler dataTranslationHandler;
    @Autowired
    @Lazy
    private TransactionCustomFieldServiceLocal transactionCustomFieldService;
    @Autowired
    @Lazy
    private ImageHandler imageHandler;
    @Autowired
    @Lazy
    private AccountHandler accountHandler;
    @Autowired
    @Lazy
    private AccountServiceLocal accountService;

    /**
     * The base class keeps this handler, and toResult later uses it to reach the transaction
     * search handler.
     */
    public PostgresqlInstallmentSearchHandlerImpl(PostgresqlSearchHandlerImpl impl) {
        super(impl);
    }

    @Override
    public DataIterator<Installment> export(InstallmentQuery params) {
        // An InstallmentQuery and an overview query both go through doIterate, so they yield the
        // same kind of iterator, which the caller must close.
        return doIterate(params);
    }

    @Override
    public DataIterator<Installment> exportEntities(InstallmentOverviewQuery params) {
        return doIterate(params);
    }

    @Override
    @Deprecated
    public CloseableIterator<Installment> iterateEntities(final InstallmentOverviewQuery params) {
        return installmentQueryHandler.build(new BuildInstallmentQueryParams(params)).iterate(installmentQueryHandler.getInstallmentPath());
    }

    @Override
    @Deprecated
    public CloseableIterator<Long> iterateIds(final InstallmentOverviewQuery params) {
        // Only the id property of the installment path is selected, so no full installment
        // entities are loaded.
        return installmentQueryHandler.build(new BuildInstallmentQueryParams(params)).iterate(installmentQueryHandler.getInstallmentPath().id);
    }

    /**
     * Installments keep no full-text vectors here, so nothing is reindexed and 0 is reported.
     */
    @Override
    public long reindex() {
        return 0;
    }

    @Override
    public Page<InstallmentResultVO> search(final InstallmentOverviewQuery params) {
        // Session data is read once and reused for every row of the page.
        final SessionData sessionData = InvocationContext.getSessionData();
        // Overview results pass no account owner to the transaction conversion.
        return PageImpl.transformed(doSearch(params), entity -> toResult(sessionData, null, entity, params));
    }

    @Override
    public Page<Installment> searchEntities(final InstallmentOverviewQuery params) {
        return doSearch(params);
    }

    @Override
    public Page<InstallmentResultVO> searchInstallments(InstallmentQuery params) {
        // Like search, this reads the session data once for the whole page.
        final SessionData sessionData = InvocationContext.getSessionData();
        // The owner's internal account owner is resolved once and passed to each row's transaction
        // conversion.
        final InternalAccountOwner ownerAccountOwner = accountHandler.locate(params.getOwner()).getInternalAccountOwner();
        // The params set the page bounds and also serve, as an AbstractTransQuery, as context when
        // each row's transaction is converted.
        return PageImpl.transformed(doSearch(params), entity -> toResult(sessionData, ownerAccountOwner, entity, params));
    }

    /**
     * Unlike doSearch, this applies no paging and walks every matching installment through a
     * closeable iterator.
     */
    private DataIterator<Installment> doIterate(final BaseInstallmentQuery params) {
        return CloseableIteratorHelper.asDataIterator(installmentQueryHandler.build(new BuildInstallmentQueryParams(params)).iterate(installmentQueryHandler.getInstallmentPath()));
    }

    private Page<Installment> doSearch(final BaseInstallmentQuery params) {
        // Builds a fresh installment query for the given parameters and pages the installment
        // entities.
        return installmentQueryHandler.build(new BuildInstallmentQueryParams(params)).page(params, installmentQueryHandler.getInstallmentPath());
    }

    /**
     * The installment is converted without its transaction, which is converted separately by the
     * transaction search handler and then attached.
     */
    private InstallmentResultVO toResult(SessionData sessionData, InternalAccountOwner ownerAccountOwner, Installment installment, AbstractTransQuery params) {
        // The TRANSACTION property is skipped here because it is converted by the transaction
        // handler and set just below.
        InstallmentResultVO result = conversionHandler.convertExcluding(InstallmentResultVO.class, installment, InstallmentResultVO.TRANSACTION);
        TransactionResultVO tr = searchHandler.transaction().toResult(sessionData, ownerAccountOwner, installment.getTransaction(), params);
        result.setTransaction(tr);

        // Negate the installment amount if the transaction amount is negative.
        if (BigDecimalHelper.isNegative(tr.getAmount())) {
            // For example, an installment of 50.00 on a transaction whose converted amount is
            // -150.00 becomes -50.00. Otherwise the installment amount keeps the sign it was
            // converted with.
            result.setAmount(result.getAmount().negate());
        }
        return result;
    }
}
