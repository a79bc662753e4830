package org.alnovel.impl.banking;

import java.math.BigDecimal;

import org.alnovel.entities.banking.PaymentRequest;
import org.alnovel.entities.banking.ScheduledPayment;
import org.alnovel.entities.banking.ScheduledPaymentInstallment;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.model.banking.transactions.ScheduledPaymentPreviewVO;
import org.alnovel.services.banking.ScheduledPaymentService;

/**
 * Implementation-side extension of {@link ScheduledPaymentService}.
 */
public interface ScheduledPaymentServiceLocal extends ScheduledPaymentService {

    ScheduledPayment acceptPaymentRequest(PaymentRequest paymentRequest);

    BigDecimal calculateDueAmount(ScheduledPayment payment);

    int cancelAll(UserAccount account);

    void markAsFailed(ScheduledPaymentInstallment installment);

    void notifyPaymentPerformed(ScheduledPayment payment);

    ScheduledPaymentPreviewVO previewAcceptPaymentRequest(PaymentRequest paymentRequest);

}
