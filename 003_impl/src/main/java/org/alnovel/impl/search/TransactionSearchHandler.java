/*
 * Binds the generic entity search contract to transactions, which are searched with overview
 * queries and returned as transaction result rows. It also maps each transaction nature to the
 * result class used for it. That mapping is static, so callers need no handler instance to use it.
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
import org.alnovel.utils.Page;

/**
 * Handles search for shown transactions
 * 
 */
public interface TransactionSearchHandler extends EntitySearchHandler<Transaction, TransactionOverviewQuery, TransactionResultVO> {

    /**
     * For example, SCHEDULED_PAYMENT yields ScheduledPaymentResultVO, and any nature without its
     * own case falls back to the base TransactionResultVO. A null nature makes the switch throw
     * NullPointerException.
     */
    static Class<? extends TransactionResultVO> resultType(final TransactionNature nature) {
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
            default:
                return TransactionResultVO.class;
        }
    }

    /**
     * A search driven by TransactionQuery rather than the overview query type that search takes.
     */
    Page<TransactionResultVO> searchTransactions(TransactionQuery query);
}
