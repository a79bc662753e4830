/*
 * Wraps one transaction as a report entry seen from a given account owner. The constructor decides
 * once whether that owner is the payer, picks the counterpart to show, and stores the amount with
 * a minus sign when the owner pays. The getters then read from the wrapped transaction: the signed
 * amount with the transaction's currency, the date, custom values, an installment progress label,
 * and a status whose source depends on the authorized flag.
 */
package org.alnovel.impl.system;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

import org.alnovel.entities.banking.BasePayment;
import org.alnovel.entities.banking.ExternalPayment;
import org.alnovel.entities.banking.Installment;
import org.alnovel.entities.banking.InternalTransaction;
import org.alnovel.entities.banking.Transaction;
import org.alnovel.entities.banking.TransactionCustomFieldValue;
import org.alnovel.entities.banking.TransactionWithInstallments;
import org.alnovel.entities.utils.CurrencyAmount;
import org.alnovel.model.banking.accounts.AccountOwner;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.transactions.HasTransactionStatus;
import org.alnovel.utils.ObjectHelper;

/**
 * Represents a report element
 */
public class TransactionReportEntry {
    private final boolean authorized;
    private final Transaction transaction;
    private final Object related;
    private final BigDecimal amount;
    private final boolean from;

    public TransactionReportEntry(final boolean authorized, final AccountOwner owner, final Transaction transaction) {
        this.authorized = authorized;
        this.transaction = transaction;
        // An external payment always counts as outgoing, and its related value is the payment's
        // to-principal value rather than an account owner.
        if (transaction instanceof ExternalPayment) {
            related = ((ExternalPayment) transaction).getToPrincipalValue();
            from = true;
        } else {
            // Any transaction that is not an ExternalPayment must be an InternalTransaction, or
            // this cast throws ClassCastException.
            final InternalTransaction internal = (InternalTransaction) transaction;
            final InternalAccountOwner fromOwner = internal.getFromOwner();
            final InternalAccountOwner toOwner = internal.getToOwner();
            // A transfer between two accounts of the same owner is not counted as outgoing, so its
            // amount stays positive and related is fromOwner, which is that same owner.
            from = owner.equals(fromOwner) && !owner.equals(toOwner);
            related = from ? toOwner : fromOwner;
        }
        // Outgoing entries are negated, so a 25.00 payment made by the owner is stored as -25.00,
        // while a received one stays 25.00.
        amount = from ? transaction.getAmount().negate() : transaction.getAmount();
    }

    public CurrencyAmount getAmount() {
        return new CurrencyAmount(transaction.getCurrency(), amount);
    }

    public Set<TransactionCustomFieldValue> getCustomValues() {
        return transaction.getCustomValues();
    }

    public Date getDate() {
        return transaction.getDate();
    }

    public Object getRelatedOwner() {
        return related;
    }

    /**
     * Returns an empty string for transactions without installments, so report cells stay blank.
     */
    public String getScheduling() {
        String result = "";
        if (transaction instanceof TransactionWithInstallments) {
            final TransactionWithInstallments transaction = (TransactionWithInstallments) this.transaction;
            final Installment lastProcessedInstallment = transaction.getLastProcessedInstallment();
            // When no installment has been processed yet, the number defaults to 0. With 2 of 5
            // processed the result is "2 / 5", and with no known count it is just "2".
            final Integer lastNumber = ObjectHelper.defaultValue(lastProcessedInstallment == null ? null : lastProcessedInstallment.getNumber(), 0);
            final Integer installmentsCount = transaction.getInstallmentsCount();
            if (installmentsCount == null) {
                result = String.valueOf(lastNumber);
            } else {
                result = lastNumber + " / " + installmentsCount;
            }
        }
        return result;
    }

    /**
     * Authorized entries report the authorization status, but only for BasePayment. Other entries
     * report the general status, but only when the transaction has one. In all other cases the
     * result is null.
     */
    public Object getStatus() {
        Object status = null;
        if (authorized) {
            if (transaction instanceof BasePayment) {
                status = ((BasePayment) transaction).getAuthorizationStatus();
            }
        } else {
            if (transaction instanceof HasTransactionStatus) {
                status = ((HasTransactionStatus) transaction).getStatus();
            }
        }
        return status;
    }

    public boolean isFrom() {
        return from;
    }
}
