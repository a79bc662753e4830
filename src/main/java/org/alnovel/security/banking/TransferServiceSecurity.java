package org.alnovel.security.banking;

import org.alnovel.entities.banking.PaymentTransfer;
import org.alnovel.entities.banking.Transaction;
import org.alnovel.entities.banking.Transfer;
import org.alnovel.impl.access.BaseEntityCheck;
import org.alnovel.impl.access.EntityCheck;
import org.alnovel.impl.access.SessionData;
import org.alnovel.model.banking.transactions.PaymentData;
import org.alnovel.security.BaseServiceSecurity;
import org.alnovel.security.Security;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Security over transfers. A transfer is visible when its transaction is accessible, or when
 * either of its accounts is.
 */
@Security
public class TransferServiceSecurity extends BaseServiceSecurity {

    @Autowired
    private TransactionServiceSecurity transactionServiceSecurity;
    @Autowired
    private AccountServiceSecurity accountServiceSecurity;

    /**
     * Whether the logged user can see the given transfer
     */
    public boolean isVisible(final Transfer transfer) {
        if (transfer == null) {
            return false;
        }
        final Transaction transaction = transfer.getTransaction();
        if (transaction != null && transactionServiceSecurity.isAccessible(transaction)) {
            return true;
        }
        return accountServiceSecurity.isAccessible(transfer.getFrom()) || accountServiceSecurity.isAccessible(transfer.getTo());
    }

    /**
     * Removes the transfer of a payment from its data when the logged user cannot see it
     */
    public void processTransferData(final PaymentTransfer transfer, final PaymentData data) {
        if (!isVisible(transfer)) {
            data.setTransfer(null);
        }
    }

    @Override
    protected EntityCheck<?> resolveEntityCheck() {
        return new BaseEntityCheck<Transfer>(Transfer.class) {
            @Override
            public boolean isVisible(final SessionData sessionData, final Transfer transfer) {
                return TransferServiceSecurity.this.isVisible(transfer);
            }
        };
    }

}
