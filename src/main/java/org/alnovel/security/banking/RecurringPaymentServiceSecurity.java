/*
 * Guards recurring payments. Perform and preview need the PAYMENT scope and a perform check whose
 * resolved type replaces the caller's; receive operations use the receive check. Cancel and
 * processing of failed occurrences take their permission from the scheduled payment security.
 * getData narrows the cancel and process-failed flags from RecurringPaymentServiceLocal with those
 * same checks before the shared post-processing. isAccessible decides whether one recurring
 * payment is visible to the logged user.
 */
package org.alnovel.security.banking;

import javax.validation.constraints.NotNull;

import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.RecurringPayment;
import org.alnovel.entities.banking.RecurringPaymentOccurrence;
import org.alnovel.impl.access.EntityCheck;
import org.alnovel.impl.banking.RecurringPaymentServiceLocal;
import org.alnovel.impl.banking.TransactionServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.access.oidcclients.Scope;
import org.alnovel.model.banking.TransferException;
import org.alnovel.model.banking.transactions.InstallmentActionDTO;
import org.alnovel.model.banking.transactions.PerformRecurringPaymentDTO;
import org.alnovel.model.banking.transactions.RecurringPaymentActionDTO;
import org.alnovel.model.banking.transactions.RecurringPaymentData;
import org.alnovel.model.banking.transactions.RecurringPaymentPreviewVO;
import org.alnovel.model.banking.transactions.RecurringPaymentVO;
import org.alnovel.model.banking.transactions.TransactionNature;
import org.alnovel.model.banking.transfers.TransferVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.security.BaseServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.services.banking.RecurringPaymentService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class RecurringPaymentServiceSecurity extends BaseServiceSecurity implements RecurringPaymentService {

    @Autowired
    private RecurringPaymentServiceLocal recurringPaymentService;
    @Autowired
    private AccountServiceSecurity accountServiceSecurity;
    @Autowired
    private TransactionServiceSecurity transactionServiceSecurity;
    @Autowired
    private TransactionServiceLocal transactionService;
    @Autowired
    private ScheduledPaymentServiceSecurity scheduledPaymentServiceSecurity;

    @Override
    public void cancel(final RecurringPaymentActionDTO params) throws FrameworkException {
        // The recurring payment is converted from the DTO reference; the cancel permission itself
        // comes from the scheduled payment security.
        final RecurringPayment recurringPayment = checkAccess(params);
        if (!scheduledPaymentServiceSecurity.canCancel(recurringPayment)) {
            throw new PermissionDeniedException();
        }
        recurringPaymentService.cancel(params);
    }

    @Override
    public RecurringPaymentData getData(final Long id) throws FrameworkException {
        final RecurringPayment recurringPayment = find(id);
        final RecurringPaymentData data = recurringPaymentService.getData(id);
        // The local flag is ANDed with the permission, so a cancellable payment (true) still
        // reports false when the user lacks cancel rights.
        data.setCanCancel(data.isCanCancel() && scheduledPaymentServiceSecurity.canCancel(recurringPayment));
        // checkProcessFailure signals denial by exception, so it is caught here to clear the flag
        // rather than fail the whole read; it only runs when the service already allows
        // processing.
        if (data.isCanProcessFailed()) {
            try {
                checkProcessFailure(recurringPayment);
            } catch (final PermissionDeniedException e) {
                data.setCanProcessFailed(false);
            }
        }
        return transactionServiceSecurity.postProcess(recurringPayment, data);
    }

    /**
     * A logged user who is the receiver sees the payment only when it was received or marked to
     * show to the receiver; anyone else needs recurring payment transaction access to either
     * owner. In both cases the from or the to account must also be visible.
     */
    public boolean isAccessible(final RecurringPayment recurringPayment) {
        boolean hasPermission = false;
        if (recurringPayment.getToOwner() != null && recurringPayment.getToOwner().equals(getLoggedUser())) {
            // Check for received or visible
            hasPermission = recurringPayment.isReceived() || recurringPayment.isShowToReceiver();
        } else {
            // Check access to the transactions of either owner
            hasPermission = transactionService.isAccessible(recurringPayment.getFromOwner(), TransactionNature.RECURRING_PAYMENT) || transactionService.isAccessible(recurringPayment.getToOwner(), TransactionNature.RECURRING_PAYMENT);
        }
        return hasPermission && (accountServiceSecurity.isAccessible(recurringPayment.getFrom()) || accountServiceSecurity.isAccessible(recurringPayment.getTo()));
    }

    @Override
    public RecurringPaymentVO perform(final PerformRecurringPaymentDTO parameters) throws FrameworkException {
        checkScope(Scope.PAYMENT);
        // The type returned by checkPerform replaces the caller's, keeping only its id.
        final PaymentTransferType paymentType = transactionServiceSecurity.checkPerform(parameters);
        parameters.setType(new TransferTypeVO(paymentType.getId()));
        return recurringPaymentService.perform(parameters);
    }

    @Override
    public RecurringPaymentPreviewVO preview(final PerformRecurringPaymentDTO parameters) throws FrameworkException {
        checkScope(Scope.PAYMENT);
        final PaymentTransferType paymentType = transactionServiceSecurity.checkPerform(parameters);
        parameters.setType(new TransferTypeVO(paymentType.getId()));
        return recurringPaymentService.preview(parameters);
    }

    @Override
    public RecurringPaymentPreviewVO previewReceive(final PerformRecurringPaymentDTO parameters) throws FrameworkException, TransferException {
        // Receive previews skip the scope check and use the receive-specific check.
        transactionServiceSecurity.checkReceive(parameters);
        return recurringPaymentService.previewReceive(parameters);
    }

    @Override
    public TransferVO processFailure(@NotNull final InstallmentActionDTO params) throws FrameworkException, TransferException {
        // The occurrence is resolved from the installment reference, and its parent recurring
        // payment is what gets checked.
        final RecurringPaymentOccurrence occurrence = conversionHandler.convert(RecurringPaymentOccurrence.class, params.getInstallment());
        final RecurringPayment recurringPayment = occurrence.getRecurringPayment();
        checkProcessFailure(recurringPayment);
        return recurringPaymentService.processFailure(params);
    }

    @Override
    public RecurringPaymentVO receive(final PerformRecurringPaymentDTO parameters) throws FrameworkException, TransferException {
        transactionServiceSecurity.checkReceive(parameters);
        return recurringPaymentService.receive(parameters);
    }

    @Override
    protected EntityCheck<?> resolveEntityCheck() {
        // No generic entity check; each operation does its own.
        return null;
    }

    private RecurringPayment checkAccess(final RecurringPaymentActionDTO params) {
        return conversionHandler.convert(RecurringPayment.class, params.getRecurringPayment());
    }

    /**
     * Throws PermissionDeniedException when installments cannot be processed, then runs the
     * transaction check between the located owners with the payment's type, so a retried
     * occurrence must still be an allowed payment at processing time.
     */
    private void checkProcessFailure(final RecurringPayment recurringPayment) {
        if (!scheduledPaymentServiceSecurity.canProcessInstallments(recurringPayment)) {
            throw new PermissionDeniedException();
        }
        // Make sure a payment between these owners with this type can be performed
        transactionService.check(accountHandler.locate(recurringPayment.getFromOwner()), accountHandler.locate(recurringPayment.getToOwner()), recurringPayment.getType());
    }

    private RecurringPayment find(final Long id) {
        return find(RecurringPayment.class, id);
    }
}
