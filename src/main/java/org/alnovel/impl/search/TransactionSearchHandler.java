/*
 * Declares the transaction search contract. It adds export and paged search over the fuller
 * TransactionQuery to the generic entity search methods, and maps each transaction nature to the
 * result class used for it.
 */
package org.alnovel.impl.search;

import org.alnovel.entities.banking.Transaction;
import org.alnovel.model.banking.transactions.ExternalPaymentResultVO;
import org.alnovel.model.banking.transactions.PaymentRequestResultVO;
import org.alnovel.model.banking.transactions.RecurringPaymentResultVO;
import org.alnovel.model.banking.transactions.ScheduledPaymentResultVO;
import org.alnovel.model.banking.transactions.TicketResultVO;
import org.alnovel.model.banking.transactions.TransactionNature;
import org.alnovel.model.banking.transactions.TransactionOverviewQuery;
import org.alnovel.model.banking.transactions.TransactionQuery;
import org.alnovel.model.banking.transactions.TransactionResultVO;
import org.alnovel.server.utils.DataIterator;
import org.alnovel.utils.Page;

/**
 * The generic arguments bind entities to Transaction, overview queries to TransactionOverviewQuery
 * and results to TransactionResultVO.
 */
public interface TransactionSearchHandler extends EntitySearchHandler<Transaction, TransactionOverviewQuery, TransactionResultVO> {

    /**
     * @return The result type to use for a given {@link TransactionNature}
     */
    public static Class<? extends TransactionResultVO> resultType(TransactionNature nature) {
        // Switching on an enum dereferences it, so a null nature throws NullPointerException here
        // instead of reaching the default branch.
        switch (nature) {
            case SCHEDULED_PAYMENT:
                return ScheduledPaymentResultVO.class;
            case RECURRING_PAYMENT:
                return RecurringPaymentResultVO.class;
            case PAYMENT_REQUEST:
                return PaymentRequestResultVO.class;
            case TICKET:
                return TicketResultVO.class;
            case EXTERNAL_PAYMENT:
                return ExternalPaymentResultVO.class;
            // Any nature other than the five named, for example a plain payment, falls back to the
            // base TransactionResultVO class.
            default:
                return TransactionResultVO.class;
        }
    }

    /**
     * Export all entities matching the given query
     */
    public DataIterator<Transaction> export(TransactionQuery qp);

    /**
     * Search for entities using the given query parameters
     */
    public Page<TransactionResultVO> searchTransactions(TransactionQuery params);

}
