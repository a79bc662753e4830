/*
 * Guards external payments by checking permissions according to the kind of owner that pays. Every
 * method that performs, previews or loads data for a payment resolves the paying owner and checks
 * the system or user pay-to-user permission, with the transfer type as the value when one is
 * given. Cancelling checks a separate cancel permission on the payer. getData lowers the canCancel
 * flag when that permission is missing, then passes the result through the transaction guard.
 * isAccessible combines a check on the transaction nature with access to the source account.
 */
package org.alnovel.security.banking;

import org.alnovel.entities.banking.ExternalPayment;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.User;
import org.alnovel.impl.access.EntityCheck;
import org.alnovel.impl.banking.ExternalPaymentServiceLocal;
import org.alnovel.impl.banking.TransactionServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.accounts.SystemAccountOwner;
import org.alnovel.model.banking.transactions.ExternalPaymentActionDTO;
import org.alnovel.model.banking.transactions.ExternalPaymentData;
import org.alnovel.model.banking.transactions.ExternalPaymentPreviewVO;
import org.alnovel.model.banking.transactions.ExternalPaymentVO;
import org.alnovel.model.banking.transactions.PerformExternalPaymentDTO;
import org.alnovel.model.banking.transactions.PerformExternalPaymentData;
import org.alnovel.model.banking.transactions.PerformExternalPaymentTypeData;
import org.alnovel.model.banking.transactions.TransactionNature;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.security.BaseServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.services.banking.ExternalPaymentService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class ExternalPaymentServiceSecurity extends BaseServiceSecurity implements ExternalPaymentService {

    @Autowired
    private ExternalPaymentServiceLocal externalPaymentService;
    @Autowired
    private TransactionServiceLocal transactionService;
    @Autowired
    private TransactionServiceSecurity transactionServiceSecurity;
    @Autowired
    private AccountServiceSecurity accountServiceSecurity;

    @Override
    public void cancel(final ExternalPaymentActionDTO params) {
        // The payer is read from the converted entity, so the DTO reference is converted before
        // the check.
        final ExternalPayment externalPayment = conversionHandler.convert(ExternalPayment.class, params.getExternalPayment());
        checkCancel(externalPayment);
        externalPaymentService.cancel(params);
    }

    @Override
    public ExternalPaymentData getData(final Long id) throws FrameworkException {
        final ExternalPaymentData data = externalPaymentService.getData(id);
        // The payer is the owner of the transaction's source account, located to an internal owner
        // so that hasCancelPermission can tell a system owner from a user.
        final InternalAccountOwner fromOwner = accountHandler.locate(data.getTransaction().getFrom().getOwner()).getInternalAccountOwner();
        // Both conditions must hold. For example, if the service reports the payment as
        // cancellable but a system payer lacks the system cancel permission, the flag becomes
        // false.
        data.setCanCancel(data.isCanCancel() && hasCancelPermission(fromOwner));
        return transactionServiceSecurity.postProcess(find(ExternalPayment.class, id), data);
    }

    @Override
    public PerformExternalPaymentData getExternalPaymentData(final InternalAccountOwner from) {
        // No transfer type has been chosen yet, so null is passed as the permission value.
        checkPerform(from, null);
        return externalPaymentService.getExternalPaymentData(from);
    }

    @Override
    public PerformExternalPaymentTypeData getExternalPaymentTypeData(final InternalAccountOwner from, final TransferTypeVO transferTypeVO) throws FrameworkException {
        // The chosen type is converted to the entity so the permission is checked for that
        // specific type.
        final TransferType transferType = conversionHandler.convert(TransferType.class, transferTypeVO);
        checkPerform(from, transferType);
        return externalPaymentService.getExternalPaymentTypeData(from, transferTypeVO);
    }

    public boolean isAccessible(final ExternalPayment externalPayment) {
        final boolean hasPermission = transactionService.isAccessible(externalPayment.getFromOwner(), TransactionNature.EXTERNAL_PAYMENT);
        // The account check runs only when the nature check has passed, and access needs both.
        return hasPermission && accountServiceSecurity.isAccessible(externalPayment.getFrom());
    }

    @Override
    public ExternalPaymentVO perform(final PerformExternalPaymentDTO parameters) throws FrameworkException {
        // Perform and preview run the same check as the data methods, so each type that can be
        // paid is checked by the same rule.
        final TransferType type = conversionHandler.convert(TransferType.class, parameters.getType());
        checkPerform(parameters.getOwner(), type);
        return externalPaymentService.perform(parameters);
    }

    @Override
    public ExternalPaymentPreviewVO preview(final PerformExternalPaymentDTO parameters) throws FrameworkException {
        final TransferType type = conversionHandler.convert(TransferType.class, parameters.getType());
        checkPerform(parameters.getOwner(), type);
        return externalPaymentService.preview(parameters);
    }

    protected void checkCancel(final ExternalPayment externalPayment) {
        if (externalPayment != null) {
            if (!hasCancelPermission(externalPayment.getFromOwner())) {
                throw new PermissionDeniedException();
            }
        }
    }

    @Override
    protected EntityCheck<?> resolveEntityCheck() {
        // We have customized permission checking in each action
        return null;
    }

    /**
     * Check permission for creating the external payment
     */
    private void checkPerform(InternalAccountOwner from, TransferType transferType) {
        // The parameter is reassigned to the owner located by locateOrCurrent, and only that
        // located owner is tested below.
        from = accountHandler.locateOrCurrent(from).getInternalAccountOwner();
        if (from instanceof SystemAccountOwner) {
            permissionOptionalValue(Permission.SYSTEM_EXTERNAL_PAYMENTS_PAY_TO_USER).value(transferType).check();
        } else if (from instanceof User) {
            // A user payer is checked with both the my-level and the user-level permission in the
            // chain, and the type as the value.
            permissionOptionalValue((User) from).my(Permission.MY_EXTERNAL_PAYMENTS_PAY_TO_USER).user(Permission.USER_EXTERNAL_PAYMENTS_PAY_TO_USER).value(transferType).check();
        } else {
            // Owners that are neither system nor user are rejected outright.
            throw new IllegalArgumentException();
        }
    }

    /**
     * Return if the cancel external payment permission is granted for the given account owner type
     */
    private boolean hasCancelPermission(final InternalAccountOwner owner) {
        // Starting at false means that any owner that is neither system nor user has no cancel
        // permission.
        boolean hasPermission = false;
        if (owner instanceof SystemAccountOwner) {
            hasPermission = hasPermission(Permission.SYSTEM_EXTERNAL_PAYMENTS_CANCEL);
        } else if (owner instanceof User) {
            hasPermission = permission((BasicUser) owner).my(Permission.MY_EXTERNAL_PAYMENTS_CANCEL).user(Permission.USER_EXTERNAL_PAYMENTS_CANCEL).granted();
        }
        return hasPermission;
    }
}
