/*
 * Adds to the public scheduled payment service the internal operations on ScheduledPayment
 * entities and their installments: accepting payment requests, with a preview, computing the due
 * amount, processing or failing installments, notifying, bulk cancellation per account and data
 * reads.
 */
package org.alnovel.impl.banking;

import java.math.BigDecimal;

import org.alnovel.entities.banking.PaymentRequest;
import org.alnovel.entities.banking.ScheduledPayment;
import org.alnovel.entities.banking.ScheduledPaymentInstallment;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.model.banking.transactions.ScheduledPaymentPreviewVO;
import org.alnovel.services.banking.ScheduledPaymentService;

import org.alnovel.entities.banking.InstallmentTransfer;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.banking.TransferException;
import org.alnovel.model.banking.transactions.InstallmentActionDTO;
import org.alnovel.model.banking.transactions.ScheduledPaymentData;
import org.alnovel.model.banking.transfers.TransferVO;

/**
 * Implementation-side extension of {@link ScheduledPaymentService}.
 */
public interface ScheduledPaymentServiceLocal extends ScheduledPaymentService {

    /**
     * Unlike acceptPaymentRequest in PaymentServiceLocal, this one declares no checked exceptions.
     */
    ScheduledPayment acceptPaymentRequest(PaymentRequest paymentRequest);

    /**
     * Takes the whole ScheduledPayment, not a single installment, and returns a BigDecimal.
     */
    BigDecimal calculateDueAmount(ScheduledPayment payment);

    int cancelAll(UserAccount account);

    /**
     * Like markAsFailed for recurring payments, this acts on one installment only.
     */
    void markAsFailed(ScheduledPaymentInstallment installment);

    void notifyPaymentPerformed(ScheduledPayment payment);

    ScheduledPaymentPreviewVO previewAcceptPaymentRequest(PaymentRequest paymentRequest);

    ScheduledPaymentData getData(Long id) throws FrameworkException;

    ScheduledPaymentData getData(ScheduledPayment payment);

    /**
     * There are two overloads. The DTO form returns a TransferVO and the entity form returns an
     * InstallmentTransfer, and both declare FrameworkException and TransferException.
     */
    TransferVO processInstallment(InstallmentActionDTO dto) throws FrameworkException, TransferException;

    InstallmentTransfer processInstallment(ScheduledPaymentInstallment installment) throws FrameworkException, TransferException;

}
