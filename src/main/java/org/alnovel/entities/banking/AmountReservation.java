/*
 * Abstract entity for an amount set aside in an account. It is stored in amount_reservations, with
 * the concrete kind picked by the subclass discriminator and reported by getNature. It records the
 * account, the amount, the date and an optional transaction, and takes its network from the
 * account. The transaction reference is read and written through a persistence accessor pair, in
 * the same way as Account's user.
 */
package org.alnovel.entities.banking;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.MaxScale;
import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.system.Network;
import org.alnovel.model.banking.accounts.AmountReservationNature;

/**
 * An amount reserved in an account, which is not available for payments until released
 */
@Entity
@Table(name = "amount_reservations")
@DiscriminatorColumn(name = "subclass")
public abstract class AmountReservation extends NetworkedEntity {

    private static final long serialVersionUID = 1L;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "account_id")
    private Account account;

    @Basic
    @Column(name = "amount")
    @MaxScale
    private BigDecimal amount;

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "date")
    private Date date;

    /**
     * Protected, unlike the other fields, so subclasses can reach it directly. Code outside should
     * use getTransaction and setTransaction so that the fetch check and the change report run.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "transaction_id")
    protected Transaction transaction;

    public Account getAccount() {
        return account;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public Date getDate() {
        return date;
    }

    @Override
    public Network getNetwork() {
        // Requires account to be set. The network is then resolved as in Account.getNetwork: from
        // the user, or from the account type when there is no user.
        return account.getNetwork();
    }

    public Transaction getTransaction() {
        return _persistence_get_transaction();
    }

    public void setAccount(final Account account) {
        this.account = account;
    }

    public void setAmount(final BigDecimal amount) {
        this.amount = amount;
    }

    public void setDate(final Date date) {
        this.date = date;
    }

    public void setTransaction(final Transaction transaction) {
        _persistence_set_transaction(transaction);
    }

    // EclipseLink weaving support

    public Transaction _persistence_get_transaction() {
        _persistence_checkFetched("transaction");
        return transaction;
    }

    public void _persistence_set_transaction(final Transaction transaction) {
        // The fetch check and the change report both run while this.transaction still holds the
        // old value, so the report carries the old and the new transaction.
        _persistence_checkFetchedForSet("transaction");
        _persistence_propertyChange("transaction", this.transaction, transaction);
        this.transaction = transaction;
    }

    /**
     * @return The kind of reservation, matching the discriminator of each subclass
     */
    public abstract AmountReservationNature getNature();

}
