/*
 * Adds to the public recurring payment service the internal operations: turning an accepted
 * payment request into a RecurringPayment, with a preview, processing or failing a single
 * occurrence, notifying, bulk cancellation per account and data reads.
 */
package org.alnovel.impl.banking;

import org.alnovel.entities.banking.InstallmentTransfer;
import org.alnovel.entities.banking.PaymentRequest;
import org.alnovel.entities.banking.RecurringPayment;
import org.alnovel.entities.banking.RecurringPaymentOccurrence;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.model.banking.transactions.RecurringPaymentPreviewVO;
import org.alnovel.services.banking.RecurringPaymentService;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.banking.transactions.RecurringPaymentData;

/**
 * Implementation-side extension of {@link RecurringPaymentService}.
 */
public interface RecurringPaymentServiceLocal extends RecurringPaymentService {

    RecurringPayment acceptPaymentRequest(PaymentRequest paymentRequest);

    int cancelAll(UserAccount account);

    /**
     * Acts on a single occurrence rather than on the whole recurring payment.
     */
    void markAsFailed(RecurringPaymentOccurrence occurrence);

    void notifyPaymentPerformed(RecurringPayment payment);

    RecurringPaymentPreviewVO previewAcceptPaymentRequest(PaymentRequest paymentRequest);

    /**
     * Returns an InstallmentTransfer, the same type that ScheduledPaymentServiceLocal returns when
     * it processes an installment entity.
     */
    InstallmentTransfer processOccurrence(RecurringPaymentOccurrence occurrence);

    /**
     * Only the id-based getData declares FrameworkException.
     */
    RecurringPaymentData getData(Long id) throws FrameworkException;

    RecurringPaymentData getData(RecurringPayment payment);

}
