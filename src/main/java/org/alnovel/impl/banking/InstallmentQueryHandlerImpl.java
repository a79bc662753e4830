/*
 * Builds the database query behind installment searches on top of the shared transaction query
 * handler. The constructor points the inherited tx, id, date, amount and transactionNumber paths
 * at the installment and its internal transaction. initQuery joins the installment to its
 * transaction, transfers, accounts, users and groups, and build adds the installment status filter
 * to the base query.
 */
package org.alnovel.impl.banking;

import java.util.Collection;

import org.alnovel.entities.banking.QInstallment;
import org.alnovel.entities.banking.QInstallmentTransfer;
import org.alnovel.entities.banking.QInternalTransaction;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.model.banking.transactions.BaseInstallmentQuery;
import org.alnovel.model.banking.transactions.InstallmentStatus;
import org.alnovel.model.banking.transactions.TransactionOrderBy;
import org.alnovel.utils.CollectionHelper;
import org.springframework.stereotype.Component;

@Component
public class InstallmentQueryHandlerImpl extends
        BaseTransactionQueryHandlerImpl<BaseInstallmentQuery, BuildInstallmentQueryParams> implements
        InstallmentQueryHandler {

    private final QInstallment i = QInstallment.installment;
    private final QInstallmentTransfer t = QInstallmentTransfer.installmentTransfer;

    public InstallmentQueryHandlerImpl() {
        super();
        tx = QInternalTransaction.internalTransaction._super;
        // tx is the alias that initQuery binds the installment's transaction to; id, date and
        // amount come from the installment itself, while transactionNumber comes from the joined
        // transaction.
        id = i.id;
        date = i.dueDate;
        amount = i.amount;
        transactionNumber = tx.transactionNumber;
    }

    @Override
    public DBQuery<?> build(final BuildInstallmentQueryParams params) {
        final DBQuery<?> query = super.build(params);
        final BaseInstallmentQuery bq = params.getParams();
        final Collection<InstallmentStatus> statuses = bq.getStatuses();
        // An empty status collection adds no filter, so installments of every status match.
        if (CollectionHelper.isNotEmpty(statuses)) {
            query.where(i.status.in(statuses));
        }
        return query;
    }

    @Override
    public QInstallment getInstallmentPath() {
        return i;
    }

    public QInstallmentTransfer getTransferPath() {
        return t;
    }

    @Override
    protected TransactionOrderBy getDefaultOrder() {
        return TransactionOrderBy.DATE_ASC;
    }

    @Override
    protected DBQuery<?> initQuery(final BuildInstallmentQueryParams params) {
        // All joins are left joins, so installments without a transaction or without transfers
        // still appear, with null values for the joined columns.
        return rawEntityManagerHandler.from(i)
                .leftJoin(i.transaction()._super, tx)
                .leftJoin(i.transfers, t)
                .leftJoin(tx.type(), tt)
                .leftJoin(tx.from(), fa)
                .leftJoin(fa.type(), fat)
                .leftJoin(fat.currency(), c)
                .leftJoin(fa.user(), fu)
                .leftJoin(fu.group(), fg)
                .leftJoin(tx.to(), ta)
                .leftJoin(ta.type(), tat)
                .leftJoin(ta.user(), tu)
                .leftJoin(tu.group(), tg);
    }

}
