/*
 * Declares the payment request lifecycle between a payee and a payer, both given as
 * InternalAccountOwner. Setup data narrows from the payer pair to a transfer type before send
 * takes a SendPaymentRequestDTO. A request, held as PaymentRequestVO, can then be previewed for
 * acceptance, accepted, rescheduled, denied, cancelled or have its expiration date changed. Every
 * method declares FrameworkException.
 */
package org.alnovel.services.banking;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.transactions.AcceptPaymentRequestDTO;
import org.alnovel.model.banking.transactions.AcceptPaymentRequestPreviewVO;
import org.alnovel.model.banking.transactions.ChangePaymentRequestExpirationDateDTO;
import org.alnovel.model.banking.transactions.PaymentRequestActionDTO;
import org.alnovel.model.banking.transactions.PaymentRequestData;
import org.alnovel.model.banking.transactions.PaymentRequestVO;
import org.alnovel.model.banking.transactions.RequestPaymentData;
import org.alnovel.model.banking.transactions.RequestPaymentPayerData;
import org.alnovel.model.banking.transactions.RequestPaymentTypeData;
import org.alnovel.model.banking.transactions.SendPaymentRequestDTO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.services.Service;

/**
 * Service interface for payment request.
 */
public interface PaymentRequestService extends Service {

    /**
     * Takes the same AcceptPaymentRequestDTO as reschedule, and both return a PaymentRequestVO.
     */
    PaymentRequestVO accept(AcceptPaymentRequestDTO params) throws FrameworkException;

    /**
     * Takes the same PaymentRequestActionDTO as deny. The two differ only in which method is
     * called.
     */
    void cancel(PaymentRequestActionDTO params) throws FrameworkException;

    void changeExpirationDate(ChangePaymentRequestExpirationDateDTO params) throws FrameworkException;

    void deny(PaymentRequestActionDTO params) throws FrameworkException;

    PaymentRequestData getData(Long id) throws FrameworkException;

    /**
     * Takes the payee, the payer and a payment type, the same three inputs that
     * getRequestPaymentTypeData takes.
     */
    RequestPaymentData getRequestData(InternalAccountOwner payee, InternalAccountOwner payer, TransferTypeVO paymentType) throws FrameworkException;

    /**
     * The only setup call without a transfer type; it needs just the payee and the payer.
     */
    RequestPaymentPayerData getRequestPaymentPayerData(InternalAccountOwner payee, InternalAccountOwner payer) throws FrameworkException;

    RequestPaymentTypeData getRequestPaymentTypeData(InternalAccountOwner payee, InternalAccountOwner payer, TransferTypeVO transferTypeVO) throws FrameworkException;

    /**
     * Takes the PaymentRequestVO type returned by send, accept and reschedule, not an
     * AcceptPaymentRequestDTO.
     */
    AcceptPaymentRequestPreviewVO previewAccept(PaymentRequestVO paymentRequestVO) throws FrameworkException;

    PaymentRequestVO reschedule(AcceptPaymentRequestDTO params) throws FrameworkException;

    /**
     * Returns the PaymentRequestVO that the preview, accept and reschedule steps then work with.
     */
    PaymentRequestVO send(SendPaymentRequestDTO params) throws FrameworkException;

}
