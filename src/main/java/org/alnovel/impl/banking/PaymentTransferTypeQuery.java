/*
 * Carries the criteria for searching payment types between a payer and a receiver, as a
 * QueryParameters subclass. Each criterion is a plain field with a getter and a setter and no
 * validation, so how owners, accounts and the other criteria combine is left to the code that
 * reads the query.
 */
package org.alnovel.impl.banking;

import java.util.Collection;
import java.util.Set;

import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.model.QueryParameters;
import org.alnovel.model.banking.accounts.AccountOwner;
import org.alnovel.model.banking.accounts.InternalAccountOwner;

/**
 * The parameters for searching the payment types usable between a payer and a receiver: the
 * parties or their accounts, the currency, the channel and principal type used, whether the
 * payment is being received (POS), and optionally the types to choose from.
 */
public class PaymentTransferTypeQuery extends QueryParameters {

    /**
     * A fixed serialVersionUID keeps the serialized form identified the same way across
     * recompiles.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The payer must be an InternalAccountOwner, while the receiver may be any AccountOwner, a
     * broader type.
     */
    private InternalAccountOwner fromOwner;
    private AccountOwner toOwner;
    /**
     * Each side takes a collection, so several candidate accounts can be given. The setters store
     * the given collection itself, not a copy, so later changes by the caller show through.
     */
    private Collection<Account> fromAccounts;
    private Collection<Account> toAccounts;
    /**
     * All object criteria stay null until their setter is called.
     */
    private Currency currency;
    private Channel channel;
    private PrincipalType principalType;
    /**
     * Being a primitive, receive is false unless it is set.
     */
    private boolean receive;
    /**
     * Null unless set. As a Set, it holds each candidate type at most once.
     */
    private Set<PaymentTransferType> possibleTransferTypes;

    public Channel getChannel() {
        return channel;
    }

    public Currency getCurrency() {
        return currency;
    }

    public Collection<Account> getFromAccounts() {
        return fromAccounts;
    }

    public InternalAccountOwner getFromOwner() {
        return fromOwner;
    }

    public Set<PaymentTransferType> getPossibleTransferTypes() {
        return possibleTransferTypes;
    }

    public PrincipalType getPrincipalType() {
        return principalType;
    }

    public Collection<Account> getToAccounts() {
        return toAccounts;
    }

    public AccountOwner getToOwner() {
        return toOwner;
    }

    public boolean isReceive() {
        return receive;
    }

    public void setChannel(final Channel channel) {
        this.channel = channel;
    }

    public void setCurrency(final Currency currency) {
        this.currency = currency;
    }

    public void setFromAccounts(final Collection<Account> fromAccounts) {
        this.fromAccounts = fromAccounts;
    }

    public void setFromOwner(final InternalAccountOwner fromOwner) {
        this.fromOwner = fromOwner;
    }

    public void setPossibleTransferTypes(final Set<PaymentTransferType> possibleTransferTypes) {
        this.possibleTransferTypes = possibleTransferTypes;
    }

    public void setPrincipalType(final PrincipalType principalType) {
        this.principalType = principalType;
    }

    public void setReceive(final boolean receive) {
        this.receive = receive;
    }

    public void setToAccounts(final Collection<Account> toAccounts) {
        this.toAccounts = toAccounts;
    }

    public void setToOwner(final AccountOwner toOwner) {
        this.toOwner = toOwner;
    }

}
