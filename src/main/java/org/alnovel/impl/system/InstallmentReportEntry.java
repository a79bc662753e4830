/*
 * Wraps one installment for a report. It builds a TransactionReportEntry for the same owner from
 * the installment's transaction and delegates custom values, related owner and, when authorized,
 * status to it. The amount is signed once at construction from the owner's side of the
 * transaction. The scheduling text shows the installment number and, when known, the total count.
 */
package org.alnovel.impl.system;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

import org.alnovel.entities.banking.Installment;
import org.alnovel.entities.banking.TransactionCustomFieldValue;
import org.alnovel.entities.banking.TransactionWithInstallments;
import org.alnovel.entities.utils.CurrencyAmount;
import org.alnovel.model.banking.accounts.AccountOwner;
import org.alnovel.utils.ObjectHelper;

public class InstallmentReportEntry {

    private final boolean authorized;
    private final Installment installment;
    private final TransactionReportEntry transaction;
    private final BigDecimal amount;

    public InstallmentReportEntry(final boolean authorized, final AccountOwner owner, final Installment installment) {
        this.authorized = authorized;
        this.installment = installment;
        this.transaction = new TransactionReportEntry(authorized, owner, installment.getTransaction());
        // The sign is fixed here and never recomputed. An installment of 50 on a transaction where
        // isFrom() is true is reported as -50, and as 50 otherwise.
        this.amount = transaction.isFrom() ? installment.getAmount().negate() : installment.getAmount();
    }

    public CurrencyAmount getAmount() {
        // The stored signed amount is paired with the installment's own currency.
        return new CurrencyAmount(installment.getCurrency(), amount);
    }

    public Set<TransactionCustomFieldValue> getCustomValues() {
        return transaction.getCustomValues();
    }

    public Date getDueDate() {
        return installment.getDueDate();
    }

    public Object getRelatedOwner() {
        return transaction.getRelatedOwner();
    }

    public String getScheduling() {
        // A null installment number is shown as 0.
        final int num = ObjectHelper.defaultValue(installment.getNumber(), 0);
        // The cast requires the installment's transaction to be a TransactionWithInstallments; any
        // other type throws ClassCastException here. Number 2 with a count of 5 gives "2 / 5". A
        // null count gives just "2".
        final Integer count = ((TransactionWithInstallments) installment.getTransaction()).getInstallmentsCount();
        if (count == null) {
            return String.valueOf(num);
        } else {
            return num + " / " + count;
        }
    }

    public Object getStatus() {
        // Authorized entries report the transaction's status; all others report the installment's
        // own status.
        if (authorized) {
            return transaction.getStatus();
        } else {
            return installment.getStatus();
        }
    }
}
