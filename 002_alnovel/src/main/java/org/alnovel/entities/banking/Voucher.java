/*
 * JPA entity for one voucher belonging to a pack, stored in the "vouchers" table. Amount,
 * currency, configuration, network and type are not stored here; they are read from the pack, so
 * the pack must be set before those getters are used. The expiration date can be set per voucher
 * and otherwise falls back to the pack's date. Redemption and refund are kept as links to Payment
 * rows, together with the users involved. The amount dereservation is mapped as a set but read and
 * written as a single value.
 */
package org.alnovel.entities.banking;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.CurrencyAmount;
import org.alnovel.model.banking.vouchers.VoucherStatus;
import org.alnovel.utils.CollectionHelper;

/**
 * The unique index on token means no two vouchers can share a token; saving a duplicate fails in
 * the database.
 */
@Entity
@Table(name = "vouchers", indexes = {
        @Index(name = "ix_vouchers_token", columnList = "token", unique = true),
})
@SuppressWarnings("serial")
public class Voucher extends BaseEntity implements HasCurrencyAmount {
    // The column is non-nullable. getConfiguration, getCurrency, getNetwork, getType and
    // getCurrencyAmount call methods on the pack directly, so they throw a NullPointerException
    // while it is unset.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "pack_id", nullable = false)
    private VoucherPack pack;

    @Column(name = "expiration_notified", nullable = false)
    private boolean expirationNotified;

    @Enumerated(EnumType.STRING)
    @Column(name = "status", nullable = false)
    private VoucherStatus status;

    @Column(name = "token", nullable = false)
    private String token;

    // Because of mappedBy, the reservation side owns the foreign key, so changing this set alone
    // does not write the relationship.
    @OneToMany(mappedBy = "voucher")
    private Set<VoucherAmountReservation> amountDereservations;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "owner_id")
    private User owner;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "redeem_id")
    private Payment redeem;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "redeemer_id")
    private User redeemer;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "redeem_by_id")
    private BasicUser redeemBy;

    @Column(name = "printed", nullable = false)
    private boolean printed;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "expiration_date")
    private Date expirationDate;

    @Lob
    @Column(name = "expiration_date_comments")
    private String expirationDateComments;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "refund_id")
    private Payment refund;

    @Override
    public BigDecimal getAmount() {
        // Unlike the other pack-backed getters, this one returns null instead of failing when no
        // pack is set.
        return getPack() == null ? null : getPack().getAmount();
    }

    public VoucherAmountReservation getAmountDereservation() {
        // The set is exposed as a single reservation by taking its first element.
        return CollectionHelper.first(amountDereservations);
    }

    public VoucherConfiguration getConfiguration() {
        return getPack().getConfiguration();
    }

    @Override
    public Currency getCurrency() {
        return getPack().getCurrency();
    }

    @Override
    public CurrencyAmount getCurrencyAmount() {
        // The result is null unless both currency and amount are present, e.g. a pack with a
        // currency but no amount yields null; the amount is read from the pack directly, so a
        // missing pack still fails here.
        Currency currency = getCurrency();
        BigDecimal amount = getPack().getAmount();
        if (currency == null || amount == null) {
            return null;
        } else {
            return new CurrencyAmount(currency, amount);
        }
    }

    /**
     * Returns the voucher's own expiration date, falling back to the pack's one when none is set
     */
    public Date getExpirationDate() {
        // For example, if this voucher has no date of its own and the pack expires at date D, D is
        // returned; hasCustomExpirationDate tells which source was used.
        if (expirationDate == null) {
            return getPack().getExpirationDate();
        } else {
            return expirationDate;
        }
    }

    public String getExpirationDateComments() {
        return expirationDateComments;
    }

    @Override
    public Network getNetwork() {
        return getPack().getNetwork();
    }

    public User getOwner() {
        return owner;
    }

    public VoucherPack getPack() {
        return pack;
    }

    public Payment getRedeem() {
        return redeem;
    }

    public BasicUser getRedeemBy() {
        return redeemBy;
    }

    public Date getRedeemDate() {
        // The redeem date is not stored; it is the date of the redeeming payment, and null while
        // no payment is linked.
        return redeem == null ? null : redeem.getDate();
    }

    public User getRedeemer() {
        return redeemer;
    }

    public Payment getRefund() {
        return refund;
    }

    public VoucherStatus getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public VoucherType getType() {
        return getPack().getType();
    }

    public boolean hasCustomExpirationDate() {
        return expirationDate != null;
    }

    public boolean isExpirationNotified() {
        return expirationNotified;
    }

    public boolean isPrinted() {
        return printed;
    }

    public void setAmountDereservation(final VoucherAmountReservation amountDereservation) {
        // The whole set is replaced by one built from the argument, so any earlier reservation is
        // dropped from this side.
        this.amountDereservations = CollectionHelper.asSet(amountDereservation);
    }

    public void setExpirationDate(final Date expirationDate) {
        // Passing null removes the voucher's own date, so getExpirationDate then returns the
        // pack's date again.
        this.expirationDate = expirationDate;
    }

    public void setExpirationDateComments(final String expirationDateComments) {
        this.expirationDateComments = expirationDateComments;
    }

    public void setExpirationNotified(final boolean expirationNotified) {
        this.expirationNotified = expirationNotified;
    }

    public void setOwner(final User owner) {
        this.owner = owner;
    }

    public void setPack(final VoucherPack pack) {
        this.pack = pack;
    }

    public void setPrinted(final boolean printed) {
        this.printed = printed;
    }

    public void setRedeem(final Payment redeem) {
        this.redeem = redeem;
    }

    public void setRedeemBy(final BasicUser redeemBy) {
        this.redeemBy = redeemBy;
    }

    public void setRedeemer(final User redeemer) {
        this.redeemer = redeemer;
    }

    public void setRefund(final Payment refund) {
        this.refund = refund;
    }

    public void setStatus(final VoucherStatus status) {
        this.status = status;
    }

    public void setToken(final String token) {
        this.token = token;
    }
}
