/*
 * Loads transactions by id and sends each one to the service that handles notifications for its
 * nature. getType ties this handler to the TRANSACTION entity type, the same value the transaction
 * notification recurring task reports. loadToNotify turns a batch of ids into entities, and
 * process then handles one transaction at a time. The only state held is the four injected
 * services.
 */
package org.alnovel.impl.banking;

import java.util.List;

import org.alnovel.entities.banking.Payment;
import org.alnovel.entities.banking.PaymentRequest;
import org.alnovel.entities.banking.QTransaction;
import org.alnovel.entities.banking.RecurringPayment;
import org.alnovel.entities.banking.ScheduledPayment;
import org.alnovel.entities.banking.Transaction;
import org.alnovel.impl.BaseGlobalHandlerImpl;
import org.alnovel.impl.utils.notifications.EntityNotificationProcessingHandler;
import org.alnovel.impl.utils.notifications.NotificationProcessingEntityType;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Default implementation for {@link EntityNotificationProcessingHandler} for transactions, which delegate to the proper service
 */
@Component
public class TransactionNotificationProcessingHandlerImpl extends BaseGlobalHandlerImpl implements EntityNotificationProcessingHandler<Transaction> {

    @Autowired
    private ScheduledPaymentServiceLocal scheduledPaymentService;
    @Autowired
    private RecurringPaymentServiceLocal recurringPaymentService;
    @Autowired
    private PaymentRequestServiceLocal paymentRequestService;
    @Autowired
    private PaymentServiceLocal paymentService;

    @Override
    public NotificationProcessingEntityType<Transaction> getType() {
        return NotificationProcessingEntityType.TRANSACTION;
    }

    @Override
    public List<Transaction> loadToNotify(List<Long> ids) {
        QTransaction qTransaction = QTransaction.transaction1;
        // Keeps only transactions whose id is in the list, so ids that match no row are simply
        // absent and the result can be shorter than the input. There is no ordering clause, so the
        // result order is not tied to the id order.
        return selectFrom(qTransaction).where(qTransaction.id.in(ids)).fetch();
    }

    @Override
    public void process(Transaction transaction) {
        // The nature decides which subclass cast is made, so each branch relies on the entity's
        // nature matching its concrete class. If they do not match, the cast throws
        // ClassCastException.
        switch (transaction.getNature()) {
            case PAYMENT:
                paymentService.notifyPaymentPerformed((Payment) transaction);
                break;
            case RECURRING_PAYMENT:
                recurringPaymentService.notifyPaymentPerformed((RecurringPayment) transaction);
                break;
            case SCHEDULED_PAYMENT:
                scheduledPaymentService.notifyPaymentPerformed((ScheduledPayment) transaction);
                break;
            case PAYMENT_REQUEST:
                // Payment requests get a "request sent" notification, while the other three
                // natures get a "payment performed" one.
                paymentRequestService.notifyRequestSend((PaymentRequest) transaction);
                break;
            default:
                // Natures with no branch only log a warning with the nature and id. Nothing is
                // thrown, so the caller carries on with the rest of its batch.
                getLogger().warn("Unexpected transaction for notification processing: {}, id={}", transaction.getNature(), transaction.getId());
        }
    }
}
