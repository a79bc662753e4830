/*
 * Guards the direct payment service. Perform, preview and validate require the PAYMENT scope and a
 * passing transaction perform check, whose resolved payment type replaces the caller's type before
 * delegating to PaymentServiceLocal. Receive operations use the receive check instead. getData
 * trims fee previews and transfer details to what the logged user may see, then applies the shared
 * transaction post-processing.
 */
package org.alnovel.security.banking;

import org.alnovel.entities.banking.Payment;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.impl.access.EntityCheck;
import org.alnovel.impl.banking.PaymentServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.oidcclients.Scope;
import org.alnovel.model.banking.TransferException;
import org.alnovel.model.banking.transactions.PaymentData;
import org.alnovel.model.banking.transactions.PaymentPreviewVO;
import org.alnovel.model.banking.transactions.PaymentVO;
import org.alnovel.model.banking.transactions.PerformPaymentDTO;
import org.alnovel.model.banking.transactions.TransferFeesPreviewVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.security.BaseServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.services.banking.PaymentService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class PaymentServiceSecurity extends BaseServiceSecurity implements PaymentService {

    @Autowired
    private PaymentServiceLocal paymentService;
    @Autowired
    private TransactionServiceSecurity transactionServiceSecurity;
    @Autowired
    private TransferServiceSecurity transferServiceSecurity;
    @Autowired
    private AccountServiceSecurity accountServiceSecurity;

    @Override
    public PaymentData getData(final Long id) throws FrameworkException {
        final Payment payment = find(Payment.class, id);
        final PaymentData data = paymentService.getData(id);

        // Filter out fees with unauthorized accounts
        final TransferFeesPreviewVO fees = data.getFeesOnAuthorization();
        // Fees stay only when the user may authorize; otherwise the whole preview is dropped. A
        // kept fee is removed only when neither its from nor its to account is visible, e.g. a fee
        // from a hidden system account to a visible user account stays.
        if (fees != null) {
            if (data.isCanAuthorize()) {
                fees.getFees().removeIf(fee -> !accountServiceSecurity.isAccessible(fee.getFrom()) && !accountServiceSecurity.isAccessible(fee.getTo()));
                // After the removal, if there are no fees, remove the feesOnAuthorization field
                if (fees.getFees().isEmpty()) {
                    data.setFeesOnAuthorization(null);
                }
            } else {
                data.setFeesOnAuthorization(null);
            }
        }

        // Transfer data is processed only when the local service filled in a transfer, using the
        // payment entity's own transfer.
        if (data.getTransfer() != null) {
            transferServiceSecurity.processTransferData(payment.getTransfer(), data);
        }
        return transactionServiceSecurity.postProcess(payment, data);
    }

    @Override
    public PaymentVO perform(final PerformPaymentDTO parameters) throws FrameworkException, TransferException {
        checkScope(Scope.PAYMENT);
        // checkPerform returns the validated payment type; the parameters are rewritten to its id
        // alone so the local service uses the checked type, not the caller's reference.
        final PaymentTransferType paymentType = transactionServiceSecurity.checkPerform(parameters);
        parameters.setType(new TransferTypeVO(paymentType.getId()));
        return paymentService.perform(parameters);
    }

    @Override
    public PaymentPreviewVO preview(final PerformPaymentDTO parameters) throws FrameworkException {
        // Preview goes through the same scope and perform check as perform, so it shows only what
        // could actually be paid.
        checkScope(Scope.PAYMENT);
        final PaymentTransferType paymentType = transactionServiceSecurity.checkPerform(parameters);
        parameters.setType(new TransferTypeVO(paymentType.getId()));
        return paymentService.preview(parameters);
    }

    @Override
    public PaymentPreviewVO previewReceive(final PerformPaymentDTO parameters) throws FrameworkException, TransferException {
        // Receiving skips the PAYMENT scope check and uses the receive-specific check.
        transactionServiceSecurity.checkReceive(parameters);
        return paymentService.previewReceive(parameters);
    }

    @Override
    public PaymentVO receive(final PerformPaymentDTO parameters) throws FrameworkException, TransferException {
        transactionServiceSecurity.checkReceive(parameters);
        return paymentService.receive(parameters);
    }

    @Override
    public void validate(final PerformPaymentDTO parameters) throws FrameworkException {
        checkScope(Scope.PAYMENT);
        // Validation resolves and rewrites the type the same way, so it validates the exact type
        // that perform would use.
        final PaymentTransferType paymentType = transactionServiceSecurity.checkPerform(parameters);
        parameters.setType(new TransferTypeVO(paymentType.getId()));

        paymentService.validate(parameters);
    }

    @Override
    protected EntityCheck<?> resolveEntityCheck() {
        return null;
    }

}
