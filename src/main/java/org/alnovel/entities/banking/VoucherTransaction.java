/*
 * Persists a movement against a voucher in the voucher_transactions table, with the concrete kind
 * told apart by the subclass column. Amount, date, users, the voucher and an optional
 * InternalTransaction are plain mapped fields. Currency and voucher type are not stored but read
 * through the voucher, and the network is read through the user. Amount reservations are linked
 * from the reservation side, and getAmountReservation and setAmountReservation treat that set as
 * holding one optional entry.
 */
package org.alnovel.entities.banking;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.CurrencyScale;
import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.User;
import org.alnovel.model.banking.vouchers.VoucherTransactionNature;
import org.alnovel.utils.CollectionHelper;

/**
 * A transaction (redeem, top-up or chargeback) over a voucher
 */
@Entity
@Table(name = "voucher_transactions")
@DiscriminatorColumn(name = "subclass")
public abstract class VoucherTransaction extends NetworkedEntity implements HasCurrencyAmount {

    private static final long serialVersionUID = 1L;

    @Basic
    @Column(name = "amount")
    @CurrencyScale
    private BigDecimal amount;

    /**
     * Inverse side of the relation owned by the reservation's voucherTransaction field: adding to
     * this set alone does not store the link, so the reservation must point back here too.
     */
    @OneToMany(mappedBy = "voucherTransaction")
    private Set<VoucherTransactionAmountReservation> amountReservations = new HashSet<>();

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "by_id")
    private BasicUser by;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "charged_back_by_id")
    private VoucherChargeback chargedBackBy;

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "date")
    private Date date;

    /**
     * Read-only view of the discriminator column; no setter writes it, so its value is whatever
     * the database holds for the row.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "subclass", insertable = false, updatable = false)
    private VoucherTransactionNature nature;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "transaction_id")
    private InternalTransaction transaction;

    /**
     * Read-only copy of the transaction_id join column, which gives the id without loading the
     * lazy transaction association.
     */
    @Basic
    @Column(name = "transaction_id", insertable = false, updatable = false)
    private Long transactionId;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_id")
    private User user;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "voucher_id")
    private Voucher voucher;

    @Override
    public BigDecimal getAmount() {
        return amount;
    }

    /**
     * @return The amount reserved by this voucher transaction, if any
     */
    public VoucherTransactionAmountReservation getAmountReservation() {
        // Delegates to CollectionHelper.first over the reservation set; a HashSet has no order, so
        // the result is only predictable while the set holds at most one entry, as
        // setAmountReservation leaves it.
        return CollectionHelper.first(getAmountReservations());
    }

    public Set<VoucherTransactionAmountReservation> getAmountReservations() {
        return amountReservations;
    }

    public BasicUser getBy() {
        return by;
    }

    public VoucherChargeback getChargedBackBy() {
        return chargedBackBy;
    }

    /**
     * The currency is that of the voucher
     */
    @Override
    public Currency getCurrency() {
        // Returns null rather than failing when no voucher is set.
        final Voucher voucher = getVoucher();
        return voucher == null ? null : voucher.getCurrency();
    }

    public Date getDate() {
        return date;
    }

    public VoucherTransactionNature getNature() {
        return nature;
    }

    @Override
    public Network getNetwork() {
        // There is no null check on user, so the user must be assigned before the network is asked
        // for.
        return user.getNetwork();
    }

    public InternalTransaction getTransaction() {
        return transaction;
    }

    public Long getTransactionId() {
        return transactionId;
    }

    /**
     * @return The type of the voucher
     */
    public VoucherType getType() {
        // Same pattern as getCurrency: with no voucher, the type is null.
        final Voucher voucher = getVoucher();
        return voucher == null ? null : voucher.getType();
    }

    public User getUser() {
        return user;
    }

    public Voucher getVoucher() {
        return voucher;
    }

    public void setAmount(final BigDecimal amount) {
        this.amount = amount;
    }

    /**
     * Replaces the amount reserved by this voucher transaction
     */
    public void setAmountReservation(final VoucherTransactionAmountReservation amountReservation) {
        // Clears and refills the existing set instead of replacing it, so a caller already holding
        // getAmountReservations sees the change; earlier entries are dropped, and passing null
        // leaves the set empty.
        getAmountReservations().clear();
        if (amountReservation != null) {
            getAmountReservations().add(amountReservation);
        }
    }

    public void setAmountReservations(final Set<VoucherTransactionAmountReservation> amountReservations) {
        this.amountReservations = amountReservations;
    }

    public void setBy(final BasicUser by) {
        this.by = by;
    }

    public void setChargedBackBy(final VoucherChargeback chargedBackBy) {
        this.chargedBackBy = chargedBackBy;
    }

    public void setDate(final Date date) {
        this.date = date;
    }

    public void setTransaction(final InternalTransaction transaction) {
        this.transaction = transaction;
    }

    public void setUser(final User user) {
        this.user = user;
    }

    public void setVoucher(final Voucher voucher) {
        this.voucher = voucher;
    }

}
