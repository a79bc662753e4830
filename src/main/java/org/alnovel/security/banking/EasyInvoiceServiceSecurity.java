/*
 * Guards easy invoice operations, mostly by delegating to other checks. Before returning payment
 * data, the local service locates the receiver named in the subject. The transaction service then
 * checks that receiver against the payer that locateOrCurrent resolves. Performing, previewing and
 * validating the payment are passed to the payment guard, so they go through the same checks as a
 * normal payment. Preparing an invoice calls checkGuest first.
 */
package org.alnovel.security.banking;

import javax.validation.constraints.NotNull;

import org.alnovel.impl.access.EntityCheck;
import org.alnovel.impl.banking.EasyInvoiceServiceLocal;
import org.alnovel.impl.banking.LocateAccountOwnerResult;
import org.alnovel.impl.banking.TransactionServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.banking.TransferException;
import org.alnovel.model.banking.transactions.EasyInvoiceBarcodeParams;
import org.alnovel.model.banking.transactions.EasyInvoiceData;
import org.alnovel.model.banking.transactions.PaymentPreviewVO;
import org.alnovel.model.banking.transactions.PaymentVO;
import org.alnovel.model.banking.transactions.PerformPaymentDTO;
import org.alnovel.model.banking.transactions.PrepareEasyInvoiceData;
import org.alnovel.model.banking.transactions.PrepareEasyInvoiceParams;
import org.alnovel.security.BaseServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.services.banking.EasyInvoiceService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class EasyInvoiceServiceSecurity extends BaseServiceSecurity implements EasyInvoiceService {

    @Autowired
    private EasyInvoiceServiceLocal easyInvoiceService;
    @Autowired
    private PaymentServiceSecurity paymentServiceSecurity;
    @Autowired
    private TransactionServiceLocal transactionService;

    @Override
    public SerializableInputStream barcode(final EasyInvoiceBarcodeParams params) throws FrameworkException {
        // No permission needed here
        return easyInvoiceService.barcode(params);
    }

    @Override
    public EasyInvoiceData getEasyInvoiceData(final PerformPaymentDTO params) throws FrameworkException {
        // Check the logged user may pay the located receiver
        final LocateAccountOwnerResult receiver = easyInvoiceService.locateReceiver(params.getSubject());
        // The payer is resolved from null by locateOrCurrent, so nothing in params chooses which
        // owner is checked.
        transactionService.check(accountHandler.locateOrCurrent(null), receiver);
        return easyInvoiceService.getEasyInvoiceData(params);
    }

    /**
     * This goes to the payment guard, not to the local service, so an easy invoice payment passes
     * the same checks as a direct payment.
     */
    public PaymentVO perform(@NotNull final PerformPaymentDTO parameters) throws TransferException, FrameworkException {
        return paymentServiceSecurity.perform(parameters);
    }

    @Override
    public PrepareEasyInvoiceData prepareEasyInvoice(final PrepareEasyInvoiceParams params) throws FrameworkException {
        // Unlike barcode, preparing an invoice is gated by checkGuest before the local service is
        // called.
        checkGuest();
        return easyInvoiceService.prepareEasyInvoice(params);
    }

    public PaymentPreviewVO preview(@NotNull final PerformPaymentDTO parameters) throws FrameworkException {
        return paymentServiceSecurity.preview(parameters);
    }

    public void validate(@NotNull final PerformPaymentDTO parameters) throws FrameworkException {
        paymentServiceSecurity.validate(parameters);
    }

    @Override
    protected EntityCheck<?> resolveEntityCheck() {
        // No entity check is supplied, because each method above does its own checks or delegates
        // them.
        return null;
    }
}
