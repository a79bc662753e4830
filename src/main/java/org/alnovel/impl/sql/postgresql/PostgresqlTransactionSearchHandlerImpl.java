/*
 * Serves transaction searches by building Querydsl queries through TransactionQueryHandler rather
 * than a text index, so reindex has no work to do. Both query kinds go through doSearch or
 * doExport. search and searchTransactions then turn each Transaction into a TransactionResultVO
 * with toResult; searchTransactions first resolves the account owner from the query. The static
 * toResult holds the conversion rules so it can be called with explicitly passed collaborators,
 * and the instance overload supplies this handler's own.
 */
package org.alnovel.impl.sql.postgresql;

import com.mysema.commons.lang.CloseableIterator;

import java.util.List;
import java.util.stream.Collectors;

import org.alnovel.entities.banking.BasePayment;
import org.alnovel.entities.banking.QTransaction;
import org.alnovel.entities.banking.QTransferType;
import org.alnovel.entities.banking.Transaction;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.banking.AccountHandler;
import org.alnovel.impl.banking.AccountServiceLocal;
import org.alnovel.impl.banking.BuildTransactionQueryParams;
import org.alnovel.impl.banking.TransactionCustomFieldServiceLocal;
import org.alnovel.impl.banking.TransactionQueryHandler;
import org.alnovel.impl.contentmanagement.DataTranslationHandler;
import org.alnovel.impl.search.TransactionSearchHandler;
import org.alnovel.impl.system.CustomFieldValueHandler;
import org.alnovel.impl.system.ImageHandler;
import org.alnovel.impl.users.UserServiceLocal;
import org.alnovel.impl.utils.conversion.ConversionHandler;
import org.alnovel.model.banking.accounts.AccountVO;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.transactions.AbstractTransQuery;
import org.alnovel.model.banking.transactions.BaseTransactionQuery;
import org.alnovel.model.banking.transactions.TransactionOverviewQuery;
import org.alnovel.model.banking.transactions.TransactionQuery;
import org.alnovel.model.banking.transactions.TransactionResultVO;
import org.alnovel.model.system.fields.CustomFieldValueVO;
import org.alnovel.model.users.operators.OperatorVO;
import org.alnovel.server.utils.CloseableIteratorHelper;
import org.alnovel.server.utils.DataIterator;
import org.alnovel.utils.Page;
import org.alnovel.utils.PageImpl;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;

/**
 * Implementation of {@link TransactionSearchHandler} using Postgresql full-text search
 */
public class PostgresqlTransactionSearchHandlerImpl extends BasePostgresqlEntitySearchHandlerImpl<Transaction, TransactionOverviewQuery, TransactionResultVO> implements TransactionSearchHandler {

    @Autowired
    @Lazy
    private TransactionQueryHandler transactionQueryHandler;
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
     * Builds the result view. With an owner it shows the transaction from that owner's side;
     * without one it converts the transaction as is and may add operator details. Custom values
     * are added only when both query and transactionCustomFieldService are non-null, and a blank
     * description falls back to the transfer type's text.
     */
    public static TransactionResultVO toResult(SessionData sessionData, InternalAccountOwner owner, Transaction transaction, ConversionHandler conversionHandler, DataTranslationHandler dataTranslationHandler, AbstractTransQuery query, TransactionCustomFieldServiceLocal transactionCustomFieldService) {
        TransferType transferType = transaction.getType();
        // The view class depends on the transaction nature, so different natures produce different
        // TransactionResultVO subclasses.
        Class<? extends TransactionResultVO> resultType = TransactionSearchHandler.resultType(transaction.getNature());
        final TransactionResultVO result;
        if (owner != null) {
            QTransaction transaction1 = QTransaction.transaction1;
            // from, to, their names and the custom values are left out of the conversion because
            // the owner-relative related account, related name and amount stand in for them.
            result = conversionHandler.convertExcluding(resultType, transaction, transaction1.from(), transaction1.fromName, transaction1.to(), transaction1.toName, TransactionResultVO.CUSTOM_VALUES);
            result.setRelated(conversionHandler.convert(AccountVO.class, transaction.getRelatedAccount(owner)));
            result.setRelatedName(transaction.getRelatedName(owner));
            result.setAmount(transaction.getActualAmount(owner));
        } else {
            result = conversionHandler.convertExcluding(resultType, transaction, TransactionResultVO.CUSTOM_VALUES);
            // Operator details are added only for member sessions, and only for a performer or
            // receiver that the session owns; the receiver applies only to BasePayment
            // transactions.
            if (sessionData.isMember()) {
                BasicUser performer = transaction.getPerformer();
                if (sessionData.isOwnerOf(performer)) {
                    result.setFromOperator(conversionHandler.convert(OperatorVO.class, performer));
                }
                if (transaction instanceof BasePayment) {
                    BasicUser receiver = ((BasePayment) transaction).getReceiver();
                    if (sessionData.isOwnerOf(receiver)) {
                        result.setToOperator(conversionHandler.convert(OperatorVO.class, receiver));
                    }
                }
            }
        }
        if (query != null && transactionCustomFieldService != null) {
            final List<?> fields = transactionCustomFieldService.listVisibleForList(query);
            // Keeps only values whose field is in the visible list; for example, three values of
            // which two have visible fields yield two converted values.
            result.setCustomValues(conversionHandler.convertList(CustomFieldValueVO.class, transaction.getCustomValues().stream().filter(value -> fields.contains(value.getField())).collect(Collectors.toList())));
        }

        if (StringHelper.isBlank(result.getDescription())) {
            // The fallback comes from the transfer type's valueForEmptyDescription, read through
            // dataTranslationHandler.
            result.setDescription(dataTranslationHandler.getValue(transferType, QTransferType.transferType.valueForEmptyDescription));
        }

        return result;
    }

    public PostgresqlTransactionSearchHandlerImpl(PostgresqlSearchHandlerImpl searchHandler) {
        super(searchHandler);
    }

    @Override
    public DataIterator<Transaction> export(TransactionQuery query) {
        return doExport(query);
    }

    @Override
    public DataIterator<Transaction> exportEntities(TransactionOverviewQuery query) {
        return doExport(query);
    }

    @Override
    @Deprecated
    public CloseableIterator<Transaction> iterateEntities(TransactionOverviewQuery query) {
        // Builds the same query as the searches and iterates transaction entities; iterateIds
        // below iterates only the id column of the same path.
        return transactionQueryHandler.build(new BuildTransactionQueryParams(query)).iterate(transactionQueryHandler.getTransactionPath());
    }

    @Override
    @Deprecated
    public CloseableIterator<Long> iterateIds(TransactionOverviewQuery query) {
        return transactionQueryHandler.build(new BuildTransactionQueryParams(query)).iterate(transactionQueryHandler.getTransactionPath().id);
    }

    @Override
    public long reindex() {
        return 0L; // Nothing to do for transactions
    }

    @Override
    public Page<TransactionResultVO> search(TransactionOverviewQuery query) {
        // Read once here and reused by the transform for every row of the page.
        final SessionData sessionData = InvocationContext.getSessionData();
        return PageImpl.transformed(doSearch(query), transaction -> toResult(sessionData, null, transaction, query));
    }

    @Override
    public Page<Transaction> searchEntities(TransactionOverviewQuery query) {
        return doSearch(query);
    }

    @Override
    public Page<TransactionResultVO> searchTransactions(TransactionQuery query) {
        final SessionData sessionData = InvocationContext.getSessionData();
        // The query's owner is resolved to an internal account owner so that each row shows the
        // related account and amount from that owner's side.
        InternalAccountOwner owner = accountHandler.locate(query.getOwner()).getInternalAccountOwner();
        return PageImpl.transformed(doSearch(query), transaction -> toResult(sessionData, owner, transaction, query));
    }

    public TransactionResultVO toResult(SessionData sessionData, InternalAccountOwner owner, Transaction transaction, AbstractTransQuery query) {
        // Supplies this handler's own collaborators to the static version.
        return toResult(sessionData, owner, transaction, conversionHandler, dataTranslationHandler, query, transactionCustomFieldService);
    }

    private DataIterator<Transaction> doExport(BaseTransactionQuery query) {
        // Shared by export and exportEntities; the query handler's export over the transaction
        // path is wrapped as a DataIterator.
        return CloseableIteratorHelper.asDataIterator(transactionQueryHandler.build(new BuildTransactionQueryParams(query)).export(transactionQueryHandler.getTransactionPath()));
    }

    private Page<Transaction> doSearch(BaseTransactionQuery query) {
        // Shared by all three search methods; the query is used both to build the statement and as
        // the argument to page.
        return transactionQueryHandler.build(new BuildTransactionQueryParams(query)).page(query, transactionQueryHandler.getTransactionPath());
    }
}
