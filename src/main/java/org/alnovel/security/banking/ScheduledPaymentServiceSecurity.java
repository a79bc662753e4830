/*
 * Guards scheduled-payment operations by checking the caller's scope and permissions and only then
 * handing each call to the local scheduled payment service. Action methods convert the incoming
 * reference to the stored payment, apply one of the can* checks and throw
 * PermissionDeniedException when it fails. Perform, preview and installment calculation instead
 * validate through the transaction security, which returns the payment type, and write that type
 * back into the DTO. getData combines the flags computed by the local service with the caller's
 * own rights. The can* checks branch on whether the system or a user is the payer, or the payee
 * when settling.
 */
package org.alnovel.security.banking;

import java.util.List;

import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.ScheduledPayment;
import org.alnovel.entities.banking.ScheduledPaymentInstallment;
import org.alnovel.entities.banking.TransactionWithInstallments;
import org.alnovel.entities.users.User;
import org.alnovel.impl.access.EntityCheck;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.banking.ScheduledPaymentServiceLocal;
import org.alnovel.impl.banking.TransactionServiceLocal;
import org.alnovel.model.AlnovelException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.access.oidcclients.Scope;
import org.alnovel.model.banking.TransferException;
import org.alnovel.model.banking.accounts.SystemAccountOwner;
import org.alnovel.model.banking.transactions.CalculateInstallmentsDTO;
import org.alnovel.model.banking.transactions.InstallmentActionDTO;
import org.alnovel.model.banking.transactions.InstallmentDTO;
import org.alnovel.model.banking.transactions.PerformScheduledPaymentDTO;
import org.alnovel.model.banking.transactions.ScheduledPaymentActionDTO;
import org.alnovel.model.banking.transactions.ScheduledPaymentData;
import org.alnovel.model.banking.transactions.ScheduledPaymentPreviewVO;
import org.alnovel.model.banking.transactions.ScheduledPaymentVO;
import org.alnovel.model.banking.transactions.TransactionNature;
import org.alnovel.model.banking.transfers.TransferVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.security.BaseServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.services.banking.ScheduledPaymentService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Implements the public ScheduledPaymentService contract. Every method either checks before
 * delegating or, in getData, narrows the delegated result afterwards.
 */
@Security
public class ScheduledPaymentServiceSecurity extends BaseServiceSecurity implements ScheduledPaymentService {

    @Autowired
    private ScheduledPaymentServiceLocal scheduledPaymentService;
    @Autowired
    private AccountServiceSecurity accountServiceSecurity;
    @Autowired
    private TransactionServiceLocal transactionService;
    @Autowired
    private TransactionServiceSecurity transactionServiceSecurity;

    @Override
    public void block(ScheduledPaymentActionDTO params) throws FrameworkException {
        // Only resolves the referenced payment. The permission decision is made by canBlock on the
        // loaded entity, not on the DTO contents.
        ScheduledPayment scheduledPayment = checkAccess(params);
        if (!canBlock(scheduledPayment)) {
            throw new PermissionDeniedException();
        }
        scheduledPaymentService.block(params);
    }

    @Override
    public List<InstallmentDTO> calculateInstallments(CalculateInstallmentsDTO dto) throws FrameworkException {
        checkScope(Scope.PAYMENT);
        // checkPerform returns the payment type the caller may use. Replacing the DTO type with
        // just that id means the local service calculates with the checked type.
        PaymentTransferType paymentType = transactionServiceSecurity.checkPerform(dto);
        dto.setType(new TransferTypeVO(paymentType.getId()));
        return scheduledPaymentService.calculateInstallments(dto);
    }

    @Override
    public List<InstallmentDTO> calculateInstallmentsReceive(CalculateInstallmentsDTO dto) throws FrameworkException {
        // The receive variant is checked through checkReceive and does not require the PAYMENT
        // scope.
        PaymentTransferType paymentType = transactionServiceSecurity.checkReceive(dto);
        dto.setType(new TransferTypeVO(paymentType.getId()));
        return scheduledPaymentService.calculateInstallmentsReceive(dto);
    }

    /**
     * For a system payer, this needs both the system cancel permission and access to the system
     * account type on the source side of the transfer type. For a user payer, it asks for the MY_
     * or USER_ cancel permission against that payer.
     */
    public boolean canCancel(TransactionWithInstallments<?> scheduledPayment) {
        if (scheduledPayment.isFromSystem()) {
            return permission(Permission.SYSTEM_SCHEDULED_PAYMENTS_CANCEL).granted() && accountServiceSecurity.isAccessible(
                            SystemAccountOwner.instance(), scheduledPayment.getType().getFrom());
        } else {
            User user = scheduledPayment.getFromUser();
            return permission(user).my(Permission.MY_SCHEDULED_PAYMENTS_CANCEL).user(
                            Permission.USER_SCHEDULED_PAYMENTS_CANCEL).granted();
        }
    }

    @Override
    public void cancel(ScheduledPaymentActionDTO params) throws FrameworkException {
        ScheduledPayment scheduledPayment = checkAccess(params);
        if (!canCancel(scheduledPayment)) {
            throw new PermissionDeniedException();
        }
        scheduledPaymentService.cancel(params);
    }

    /**
     * Unlike cancel, block and unblock, the system branch here checks only the permission and not
     * access to the system account type.
     */
    public boolean canProcessInstallments(TransactionWithInstallments<?> scheduledPayment) {
        if (scheduledPayment.isFromSystem()) {
            return permission(Permission.SYSTEM_SCHEDULED_PAYMENTS_PROCESS_INSTALLMENT).granted();
        } else {
            User user = scheduledPayment.getFromUser();
            return permission(user).my(Permission.MY_SCHEDULED_PAYMENTS_PROCESS_INSTALLMENT).user(
                            Permission.USER_SCHEDULED_PAYMENTS_PROCESS_INSTALLMENT).granted();
        }
    }

    /**
     * Settling is decided on the receiving side, so it uses isToSystem, the payee user and the
     * destination account type of the transfer type.
     */
    public boolean canSettleInstallments(TransactionWithInstallments<?> scheduledPayment) {
        if (scheduledPayment.isToSystem()) {
            return permission(Permission.SYSTEM_SCHEDULED_PAYMENTS_SETTLE_INSTALLMENT).granted() && accountServiceSecurity.isAccessible(
                            SystemAccountOwner.instance(), scheduledPayment.getType().getTo());
        } else {
            User user = scheduledPayment.getToUser();
            return permission(user).my(Permission.MY_SCHEDULED_PAYMENTS_SETTLE_INSTALLMENT).user(
                            Permission.USER_SCHEDULED_PAYMENTS_SETTLE_INSTALLMENT).granted();
        }
    }

    @Override
    public ScheduledPaymentData getData(Long id) throws FrameworkException {
        // Loads the entity for the permission checks. The flags themselves come from the local
        // service's data for the same id.
        ScheduledPayment scheduledPayment = find(id);
        ScheduledPaymentData data = scheduledPaymentService.getData(id);
        // Each flag stays true only when the payment state allows the action and the caller has
        // the right. For example, a service canBlock of true becomes false when
        // canBlock(scheduledPayment) is false.
        data.setCanBlock(data.isCanBlock() && canBlock(scheduledPayment));
        data.setCanUnblock(data.isCanUnblock() && canUnblock(scheduledPayment));
        data.setCanCancel(data.isCanCancel() && canCancel(scheduledPayment));
        boolean canProcessInstallments = canProcessInstallments(scheduledPayment);
        if (canProcessInstallments) {
            // Test if can make the payment in the available installments
            try {
                // Checks that a transfer from the payer's account to the payee is currently
                // possible. A AlnovelException here disables processing for every installment
                // instead of failing the whole data load.
                transactionService.check(accountHandler.locateOrCurrent(scheduledPayment.getFromOwner()), transactionService.locateForPayment(scheduledPayment.getToOwner()), scheduledPayment.getType());
            } catch (AlnovelException e) {
                // The rights to process installments are kept, but a failing transfer check turns
                // off processing for all installments.
                canProcessInstallments = false;
            }
        }
        // Works on the list held by data in place. For example, [true, false, true] with
        // canProcessInstallments false becomes [false, false, false].
        List<Boolean> processInstallment = data.getCanProcessInstallment();
        for (int i = 0; i < processInstallment.size(); i++) {
            processInstallment.set(i, processInstallment.get(i) && canProcessInstallments);
        }
        // Computed once, because the settle right depends only on the payment, not on the
        // individual installment.
        boolean canSettleInstallments = canSettleInstallments(scheduledPayment);
        List<Boolean> settleInstallments = data.getCanSettleInstallment();
        for (int i = 0; i < settleInstallments.size(); i++) {
            boolean canSettle = settleInstallments.get(i) && canSettleInstallments;
            settleInstallments.set(i, canSettle);
            // The overall settle flag is set when at least one installment can be settled by this
            // caller.
            if (canSettle) {
                data.setCanSettle(true);
            }
        }
        // The transaction security gets the final say on the returned data after the
        // scheduled-payment flags are narrowed.
        return transactionServiceSecurity.postProcess(scheduledPayment, data);
    }

    /**
     * A logged member who is the payee sees the payment only when it was received or is shown to
     * the receiver. Anyone else needs transaction access over the payer or the payee. In both
     * cases at least one of the two accounts must also be accessible.
     */
    public boolean isAccessible(ScheduledPayment scheduledPayment) {
        SessionData sessionData = getSessionData();
        boolean hasPermission = false;
        if (sessionData.isMember() && sessionData.getLoggedUser().equals(scheduledPayment.getToOwner())) {
            hasPermission = scheduledPayment.isReceived() || scheduledPayment.isShowToReceiver();
        } else {
            hasPermission = transactionService.isAccessible(scheduledPayment.getFromOwner(), TransactionNature.SCHEDULED_PAYMENT) ||
                    transactionService.isAccessible(scheduledPayment.getToOwner(), TransactionNature.SCHEDULED_PAYMENT);
        }
        return hasPermission && (accountServiceSecurity.isAccessible(scheduledPayment.getFrom())
                || accountServiceSecurity.isAccessible(scheduledPayment.getTo()));
    }

    @Override
    public ScheduledPaymentVO perform(PerformScheduledPaymentDTO parameters) throws FrameworkException {
        // The scope is checked first, so a session without the PAYMENT scope fails before any
        // payment type lookup.
        checkScope(Scope.PAYMENT);
        PaymentTransferType paymentType = transactionServiceSecurity.checkPerform(parameters);
        parameters.setType(new TransferTypeVO(paymentType.getId()));
        return scheduledPaymentService.perform(parameters);
    }

    @Override
    public ScheduledPaymentPreviewVO preview(PerformScheduledPaymentDTO parameters) throws FrameworkException {
        checkScope(Scope.PAYMENT);
        PaymentTransferType paymentType = transactionServiceSecurity.checkPerform(parameters);
        parameters.setType(new TransferTypeVO(paymentType.getId()));
        return scheduledPaymentService.preview(parameters);
    }

    @Override
    public ScheduledPaymentPreviewVO previewReceive(PerformScheduledPaymentDTO parameters) throws FrameworkException, TransferException {
        transactionServiceSecurity.checkReceive(parameters);
        return scheduledPaymentService.previewReceive(parameters);
    }

    @Override
    public TransferVO processInstallment(InstallmentActionDTO params) throws FrameworkException, TransferException {
        // The installment is resolved from the DTO, and the permission is decided on the scheduled
        // payment it belongs to.
        ScheduledPaymentInstallment installment = conversionHandler.convert(ScheduledPaymentInstallment.class, params.getInstallment());
        ScheduledPayment scheduledPayment = installment.getScheduledPayment();
        if (!canProcessInstallments(scheduledPayment)) {
            throw new PermissionDeniedException();
        }
        // This is the same transfer check as in getData. Here its exception reaches the caller
        // instead of being turned into a false flag.
        transactionService.check(accountHandler.locateOrCurrent(scheduledPayment.getFromOwner()), transactionService.locateForPayment(scheduledPayment.getToOwner()), scheduledPayment.getType());
        return scheduledPaymentService.processInstallment(params);
    }

    @Override
    public ScheduledPaymentVO receive(PerformScheduledPaymentDTO parameters) throws FrameworkException, TransferException {
        transactionServiceSecurity.checkReceive(parameters);
        return scheduledPaymentService.receive(parameters);
    }

    @Override
    public void settleInstallment(InstallmentActionDTO params) throws FrameworkException, TransferException {
        // Settling one installment uses the payee-side right of its parent payment.
        ScheduledPaymentInstallment installment = conversionHandler.convert(ScheduledPaymentInstallment.class, params.getInstallment());
        ScheduledPayment scheduledPayment = installment.getScheduledPayment();
        if (!canSettleInstallments(scheduledPayment)) {
            throw new PermissionDeniedException();
        }
        scheduledPaymentService.settleInstallment(params);
    }

    @Override
    public void settleRemaining(ScheduledPaymentActionDTO params) throws FrameworkException, TransferException {
        // Settling everything that remains uses the same payee-side right as settling a single
        // installment.
        ScheduledPayment scheduledPayment = checkAccess(params);
        if (!canSettleInstallments(scheduledPayment)) {
            throw new PermissionDeniedException();
        }
        scheduledPaymentService.settleRemaining(params);
    }

    @Override
    public void unblock(ScheduledPaymentActionDTO params) throws FrameworkException {
        ScheduledPayment scheduledPayment = checkAccess(params);
        if (!canUnblock(scheduledPayment)) {
            throw new PermissionDeniedException();
        }
        scheduledPaymentService.unblock(params);
    }

    @Override
    protected EntityCheck<?> resolveEntityCheck() {
        // No shared entity check is supplied; each method above checks its own entity.
        return null;
    }

    // ====================
    // Helper methods.
    // ====================

    private boolean canBlock(ScheduledPayment scheduledPayment) {
        // Mirrors canCancel with the block permissions. For a system payer, it also requires
        // access to the system source account type.
        if (scheduledPayment.isFromSystem()) {
            return permission(Permission.SYSTEM_SCHEDULED_PAYMENTS_BLOCK).granted() && accountServiceSecurity.isAccessible(
                            SystemAccountOwner.instance(), scheduledPayment.getType().getFrom());
        } else {
            User user = scheduledPayment.getFromUser();
            return permission(user).my(Permission.MY_SCHEDULED_PAYMENTS_BLOCK)
                    .user(Permission.USER_SCHEDULED_PAYMENTS_BLOCK).granted();
        }
    }

    private boolean canUnblock(ScheduledPayment scheduledPayment) {
        // Mirrors canBlock with the unblock permissions, so blocking and unblocking can be granted
        // separately.
        if (scheduledPayment.isFromSystem()) {
            return permission(Permission.SYSTEM_SCHEDULED_PAYMENTS_UNBLOCK).granted() && accountServiceSecurity.isAccessible(
                            SystemAccountOwner.instance(), scheduledPayment.getType().getFrom());
        } else {
            User user = scheduledPayment.getFromUser();
            return permission(user).my(Permission.MY_SCHEDULED_PAYMENTS_UNBLOCK).user(
                            Permission.USER_SCHEDULED_PAYMENTS_UNBLOCK).granted();
        }
    }

    /**
     * Only converts the reference to the entity. The callers apply the actual permission check
     * afterwards.
     */
    private ScheduledPayment checkAccess(ScheduledPaymentActionDTO params) {
        return conversionHandler.convert(ScheduledPayment.class, params.getScheduledPayment());
    }

    private ScheduledPayment find(Long id) {
        // Loads by id through the inherited typed lookup.
        return find(ScheduledPayment.class, id);
    }

}
