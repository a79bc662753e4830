/*
 * A JPA entity stored in the voucher_packs table, describing one batch of vouchers created
 * together: how many were made, the amount of each, their creation, activation, expiration and
 * redeem dates, who created or bought them, and the vouchers themselves. Currency, network and
 * configuration are not stored here but read through the lazily loaded VoucherType, so the type
 * must be set before those getters are called. Some values are kept in encoded form: week days as
 * an ordinal string, tokens as one comma-joined text, and reservations as a set that callers see
 * as a single item.
 */
package org.alnovel.entities.banking;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.CurrencyScale;
import org.alnovel.entities.system.EntityWithCustomValues;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.User;
import org.alnovel.model.banking.vouchers.VoucherCreationType;
import org.alnovel.server.utils.EnumHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.StringHelper;
import org.alnovel.utils.WeekDay;

/**
 * Implements HasCurrencyAmount through getAmount and getCurrency, and EntityWithCustomValues with
 * its field and value classes fixed to the voucher custom field types.
 */
@Entity
@Table(name = "voucher_packs")
public class VoucherPack extends BaseEntity implements HasCurrencyAmount,
        EntityWithCustomValues<VoucherCustomField, VoucherCustomFieldPossibleValueCategory, VoucherCustomFieldPossibleValue, VoucherPackCustomFieldValue> {

    static final long serialVersionUID = -7462836989847559932L;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "type_id", nullable = false)
    private VoucherType type;

    /**
     * Maps the same type_id column as the type association but is never written (insertable and
     * updatable are false), so the id can be read without loading the lazy VoucherType; changes go
     * through setType.
     */
    @Basic
    @Column(name = "type_id", nullable = false, updatable = false, insertable = false)
    private Long typeId;

    /**
     * Holds all tokens as one comma-separated text; it is read and written only through
     * getVoucherTokens and setVoucherTokens.
     */
    @Basic
    @Lob
    @Column(name = "voucher_tokens")
    private String voucherTokens;

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "creation_type", nullable = false)
    private VoucherCreationType creationType;

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "creation_date", nullable = false)
    private Date creationDate;

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "activation_deadline")
    private Date activationDeadline;

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "expiration_date", nullable = false)
    private Date expirationDate;

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "redeem_after_date", nullable = false)
    private Date redeemAfterDate;

    /**
     * Nullable wrappers; the is methods treat null as false, and the setters take a primitive, so
     * a value stored through them is never null.
     */
    @Basic
    @Column(name = "about_to_expire_notified")
    private Boolean aboutToExpireNotified;

    @Basic
    @Column(name = "expiration_notified")
    private Boolean expirationNotified;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "by_id")
    private BasicUser by;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "buyer_id")
    private User buyer;

    /**
     * The vouchers were bought using this payment
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "buy_id")
    private Payment buy;

    @Basic
    @Lob
    @Column(name = "send_message")
    private String sendMessage;

    /**
     * How many vouchers were created
     */
    @Basic
    @Column(name = "count", nullable = false)
    private Integer count;

    /**
     * The amount of a single voucher
     */
    @Basic
    @Column(name = "amount")
    @CurrencyScale
    private BigDecimal amount;

    /**
     * If true, this is a gift voucher pack
     */
    @Basic
    @Column(name = "gift")
    private Boolean gift;

    /**
     * The reservation of amount for the generated pack
     */
    @OneToMany(mappedBy = "voucherPack")
    private Set<VoucherPackAmountReservation> amountReservations;

    /**
     * Encoded form of the allowed week days, produced by EnumHelper.encodeOrdinals and decoded in
     * getRedeemOnWeekDays.
     */
    @Basic
    @Column(name = "redeem_on_weekdays")
    private String redeemOnWeekDays;

    /**
     * Starts as an empty set, so getSentToEmail on a new pack finds no voucher instead of a null
     * set.
     */
    @OneToMany(mappedBy = "pack")
    private Set<Voucher> vouchers = new HashSet<Voucher>();

    /**
     * Cascade ALL makes persisting, merging or removing the pack apply to its custom field values
     * too.
     */
    @OneToMany(mappedBy = "owner", cascade = CascadeType.ALL)
    private Set<VoucherPackCustomFieldValue> customValues = new HashSet<VoucherPackCustomFieldValue>();

    public Date getActivationDeadline() {
        return activationDeadline;
    }

    @Override
    public BigDecimal getAmount() {
        return amount;
    }

    /**
     * The mapping is a set, but the setter always stores a one-element set, so this returns the
     * element CollectionHelper.first takes from it.
     */
    public VoucherPackAmountReservation getAmountReservation() {
        return CollectionHelper.first(amountReservations);
    }

    public Payment getBuy() {
        return buy;
    }

    public User getBuyer() {
        return buyer;
    }

    public BasicUser getBy() {
        return by;
    }

    /**
     * Reads through the type association, which may load the lazy VoucherType; a pack without a
     * type fails here.
     */
    public VoucherConfiguration getConfiguration() {
        return type.getConfiguration();
    }

    public Integer getCount() {
        return count;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public VoucherCreationType getCreationType() {
        return creationType;
    }

    @Override
    public Currency getCurrency() {
        return type.getCurrency();
    }

    @Override
    public Class<VoucherCustomField> getCustomFieldClass() {
        return VoucherCustomField.class;
    }

    @Override
    public Class<VoucherPackCustomFieldValue> getCustomFieldValueClass() {
        return VoucherPackCustomFieldValue.class;
    }

    @Override
    public Set<VoucherPackCustomFieldValue> getCustomValues() {
        return customValues;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public Boolean getGift() {
        return gift;
    }

    @Override
    public Network getNetwork() {
        return type.getNetwork();
    }

    public Date getRedeemAfterDate() {
        return redeemAfterDate;
    }

    public Set<WeekDay> getRedeemOnWeekDays() {
        return EnumHelper.decodeOrdinals(WeekDay.class, redeemOnWeekDays);
    }

    public String getSendMessage() {
        return sendMessage;
    }

    /**
     * Only packs created as SENT have an address; it is taken from whichever voucher
     * CollectionHelper.first returns, and null comes back when the pack is not sent or has no
     * vouchers.
     */
    public String getSentToEmail() {
        if (this.isSent()) {
            Voucher firstVoucher = CollectionHelper.first(vouchers);
            return firstVoucher == null ? null : firstVoucher.getEmail();
        }
        return null;
    }

    /**
     * Multiplies the per-voucher amount by the count and passes the product to round; for an
     * amount of 12.50 and a count of 4 the product is 50.00. Both amount and count must be
     * non-null, and the amount column allows null.
     */
    public BigDecimal getTotalAmount() {
        return round(amount.multiply(new BigDecimal(count)));
    }

    public VoucherType getType() {
        return type;
    }

    public Set<Voucher> getVouchers() {
        return vouchers;
    }

    public List<String> getVoucherTokens() {
        return StringHelper.splitTrimming(voucherTokens, ",");
    }

    public boolean isAboutToExpireNotified() {
        return Boolean.TRUE.equals(aboutToExpireNotified);
    }

    /**
     * Bought and generated are exact opposites, both decided only by whether a buyer is set.
     */
    public boolean isBought() {
        return buyer != null;
    }

    public boolean isExpirationNotified() {
        return Boolean.TRUE.equals(expirationNotified);
    }

    public boolean isGenerated() {
        return buyer == null;
    }

    /**
     * Sent is decided by the creation type alone, independent of the buyer.
     */
    public boolean isSent() {
        return creationType == VoucherCreationType.SENT;
    }

    public void setAboutToExpireNotified(final boolean aboutToExpireNotified) {
        this.aboutToExpireNotified = aboutToExpireNotified;
    }

    public void setActivationDeadline(Date activationDeadlineDate) {
        activationDeadline = activationDeadlineDate;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    /**
     * Replaces any existing reservations with a set holding just this one, which
     * getAmountReservation then returns.
     */
    public void setAmountReservation(final VoucherPackAmountReservation reservation) {
        amountReservations = CollectionHelper.asSet(reservation);
    }

    public void setBuy(Payment buy) {
        this.buy = buy;
    }

    public void setBuyer(User buyer) {
        this.buyer = buyer;
    }

    public void setBy(BasicUser by) {
        this.by = by;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public void setCreationType(VoucherCreationType type) {
        creationType = type;
    }

    /**
     * Replaces the whole set; because of the cascade, values in the new set are persisted with the
     * pack.
     */
    public void setCustomValues(final Set<VoucherPackCustomFieldValue> customValues) {
        this.customValues = customValues;
    }

    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setExpirationNotified(final boolean expirationNotified) {
        this.expirationNotified = expirationNotified;
    }

    public void setGift(Boolean gift) {
        this.gift = gift;
    }

    public void setRedeemAfterDate(Date redeemAfterDate) {
        this.redeemAfterDate = redeemAfterDate;
    }

    /**
     * Stores the days as an ordinal encoding, so the WeekDay constant order must stay stable for
     * stored values to decode to the same days.
     */
    public void setRedeemOnWeekDays(final Set<WeekDay> redeemOnWeekDays) {
        this.redeemOnWeekDays = EnumHelper.encodeOrdinals(WeekDay.class, redeemOnWeekDays);
    }

    public void setSendMessage(String sendMessage) {
        this.sendMessage = sendMessage;
    }

    public void setType(VoucherType type) {
        this.type = type;
    }

    public void setVouchers(Set<Voucher> vouchers) {
        this.vouchers = vouchers;
    }

    /**
     * Joined with commas and split and trimmed on reading, so a token containing a comma or
     * surrounding spaces would not come back unchanged.
     */
    public void setVoucherTokens(List<String> tokens) {
        voucherTokens = StringHelper.join(tokens, ",");
    }

}
