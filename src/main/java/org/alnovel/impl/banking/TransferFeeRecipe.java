/*
 * Mutable holder with no logic of its own: it groups the source and destination accounts with
 * their internal owners, the generated transfer type and the amount, all set and read through
 * plain accessors.
 */
package org.alnovel.impl.banking;

import java.math.BigDecimal;

import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.GeneratedTransferType;
import org.alnovel.model.banking.accounts.InternalAccountOwner;

public class TransferFeeRecipe {

    /**
     * Each side is kept twice, as an Account and as an InternalAccountOwner, and no setter keeps
     * the two in step, so callers set both.
     */
    private Account fromAccount;
    private InternalAccountOwner from;
    private Account toAccount;
    private InternalAccountOwner to;
    private GeneratedTransferType type;
    /**
     * Stored as given: a null, negative or any-scale value is accepted, since no setter checks it.
     */
    private BigDecimal amount;

    public BigDecimal getAmount() {
        return amount;
    }

    public InternalAccountOwner getFrom() {
        return from;
    }

    public Account getFromAccount() {
        return fromAccount;
    }

    public InternalAccountOwner getTo() {
        return to;
    }

    public Account getToAccount() {
        return toAccount;
    }

    public GeneratedTransferType getType() {
        return type;
    }

    public void setAmount(final BigDecimal amount) {
        this.amount = amount;
    }

    public void setFrom(final InternalAccountOwner from) {
        this.from = from;
    }

    public void setFromAccount(final Account fromAccount) {
        this.fromAccount = fromAccount;
    }

    public void setTo(final InternalAccountOwner to) {
        this.to = to;
    }

    public void setToAccount(final Account toAccount) {
        this.toAccount = toAccount;
    }

    public void setType(final GeneratedTransferType type) {
        this.type = type;
    }

}
