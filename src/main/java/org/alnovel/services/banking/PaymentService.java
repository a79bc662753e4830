/*
 * Declares direct payments. Every method except getData takes one PerformPaymentDTO, so the same
 * object flows through validate, preview or previewReceive, and perform or receive. getData reads
 * an existing payment by Long id.
 */
package org.alnovel.services.banking;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.banking.TransferException;
import org.alnovel.model.banking.transactions.PaymentData;
import org.alnovel.model.banking.transactions.PaymentPreviewVO;
import org.alnovel.model.banking.transactions.PaymentVO;
import org.alnovel.model.banking.transactions.PerformPaymentDTO;
import org.alnovel.services.Service;

/**
 * Service interface for payment.
 */
public interface PaymentService extends Service {

    PaymentData getData(Long id) throws FrameworkException;

    /**
     * Declares TransferException, which preview and validate do not.
     */
    PaymentVO perform(PerformPaymentDTO parameters) throws FrameworkException, TransferException;

    PaymentPreviewVO preview(PerformPaymentDTO parameters) throws FrameworkException;

    /**
     * Unlike preview, it declares TransferException as well as FrameworkException.
     */
    PaymentPreviewVO previewReceive(PerformPaymentDTO parameters) throws FrameworkException, TransferException;

    PaymentVO receive(PerformPaymentDTO parameters) throws FrameworkException, TransferException;

    /**
     * Returns void, so any failure is reported only through the declared FrameworkException.
     */
    void validate(PerformPaymentDTO parameters) throws FrameworkException;

}
