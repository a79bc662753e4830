/*
 * Decides who may charge back a transfer, and guards chargeback reads. The permission depends on
 * who received the original transfer. A system account needs the system chargeback permission, and
 * a user account goes through the my-level and user-level chargeback permissions. Both checks take
 * the transfer's type as their value. chargeback converts the DTO to the transfer entity, runs
 * canChargeback and only then calls the local service. getData hands the found chargeback and its
 * data to the transaction guard for post-processing. A chargeback is visible when its original
 * transfer is visible.
 */
package org.alnovel.security.banking;

import org.alnovel.entities.banking.Chargeback;
import org.alnovel.entities.banking.Transfer;
import org.alnovel.entities.users.User;
import org.alnovel.impl.access.BaseEntityCheck;
import org.alnovel.impl.access.EntityCheck;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.banking.ChargebackServiceLocal;
import org.alnovel.impl.banking.TransferServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.banking.TransferException;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.accounts.SystemAccountOwner;
import org.alnovel.model.banking.transactions.ChargebackData;
import org.alnovel.model.banking.transfers.TransferActionDTO;
import org.alnovel.security.BaseServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.services.banking.ChargebackService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class ChargebackServiceSecurity extends BaseServiceSecurity implements ChargebackService {

    @Autowired
    private ChargebackServiceLocal chargebackService;
    @Autowired
    private TransactionServiceSecurity transactionServiceSecurity;
    @Autowired
    private TransferServiceLocal transferService;

    public boolean canChargeback(final Transfer transfer) {
        final InternalAccountOwner toOwner = transfer.getToOwner();
        if (toOwner instanceof SystemAccountOwner) {
            // A system receiver has no user to check against, so only the permission and the
            // transfer type are given.
            return permission(Permission.SYSTEM_PAYMENTS_CHARGEBACK).value(transfer.getType()).granted();
        } else if (toOwner instanceof User) {
            return permission((User) toOwner).my(Permission.MY_PAYMENTS_CHARGEBACK).user(Permission.USER_PAYMENTS_CHARGEBACK).value(transfer.getType()).granted();
        }
        // Only system and user receivers are handled, and any other owner kind is an error, not a
        // plain denial.
        throw new IllegalStateException("Unhandled account owner: " + toOwner);
    }

    @Override
    public Long chargeback(final TransferActionDTO params) throws FrameworkException, TransferException {
        // The check reads the receiving owner and the type from the entity, so the DTO reference
        // is converted first.
        final Transfer transfer = conversionHandler.convert(Transfer.class, params.getTransfer());
        if (!canChargeback(transfer)) {
            throw new PermissionDeniedException();
        }
        return chargebackService.chargeback(params);
    }

    @Override
    public ChargebackData getData(final Long id) throws FrameworkException {
        // The data comes from the local service but is returned only through the transaction
        // guard's post-processing of the found chargeback.
        return transactionServiceSecurity.postProcess(find(Chargeback.class, id), chargebackService.getData(id));
    }

    @Override
    protected EntityCheck<?> resolveEntityCheck() {
        return new BaseEntityCheck<Chargeback>(Chargeback.class) {
            @Override
            public boolean isVisible(final SessionData sessionData, final Chargeback chargeback) {
                // Visibility is inherited from the original transfer.
                return transferService.isVisible(chargeback.getOriginal());
            }
        };
    }
}
