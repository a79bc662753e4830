/*
 * JPA entity for one voucher, stored in the vouchers table and always tied to a pack. Many getters
 * fall back to the pack when the voucher has no value of its own: amount, expiration date and
 * owner, and currency, network, configuration and type come from the pack outright. The status
 * field drives the boolean state checks, the PIN status for a redeem and whether a single redeem
 * can be found among the transactions. Nullable Boolean flags read as false unless they hold TRUE.
 */
package org.alnovel.entities.banking;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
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
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.CurrencyScale;
import org.alnovel.entities.system.EntityWithCustomValues;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.CurrencyAmount;
import org.alnovel.model.banking.voucherconfigurations.VoucherPinUsage;
import org.alnovel.model.banking.vouchers.VoucherPinStatusForRedeem;
import org.alnovel.model.banking.vouchers.VoucherStatus;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;

/**
 * The token index is unique, so two vouchers can never share a token, while the email index is
 * built on lower(email) and serves queries that compare the lower-cased value.
 */
@Entity
@Table(name = "vouchers", indexes = {
        @Index(name = "ix_vouchers_status", columnList = "status"),
        @Index(name = "ix_vouchers_token", columnList = "token", unique = true),
        @Index(name = "ix_vouchers_email", columnList = "lower(email)"),
        @Index(name = "ix_vouchers_mobile_phone", columnList = "mobile_phone")
})
public class Voucher extends BaseEntity implements HasCurrencyAmount, EntityWithCustomValues<VoucherCustomField, VoucherCustomFieldPossibleValueCategory, VoucherCustomFieldPossibleValue, VoucherCustomFieldValue> {

    // The pack is required by the schema, and many getters below dereference it with no null
    // check, so a voucher without a pack fails on those calls.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "pack_id", nullable = false)
    private VoucherPack pack;

    // Nullable: when null, getAmount uses the pack's amount instead.
    @Basic
    @Column(name = "amount")
    @CurrencyScale
    private BigDecimal amount;

    // Nullable Boolean: isExpirationNotified treats null the same as false.
    @Basic
    @Column(name = "expiration_notified")
    private Boolean expirationNotified;

    // Nullable Boolean: isAboutToExpireNotified treats null the same as false.
    @Basic
    @Column(name = "about_to_expire_notified")
    private Boolean aboutToExpireNotified;

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "status", nullable = false)
    private VoucherStatus status;

    @Basic
    @Column(name = "token", nullable = false)
    private String token;

    @Basic
    @Column(name = "pin")
    private String pin;

    // The PIN counts as blocked only while this instant lies in the future; a past date no longer
    // blocks.
    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "pin_blocked_until")
    private Date pinBlockedUntil;

    // Left uninitialized, unlike transactions and customValues, so it can be null until the
    // provider loads or a setter assigns it.
    @OneToMany(mappedBy = "voucher")
    private Set<VoucherAmountReservation> amountDereservations;
    @OneToMany(mappedBy = "voucher")
    private Set<VoucherUnblockAmountReservation> unblockReservations;

    // Compared against getAmount in getPinStatusForRedeem to tell whether the voucher is still
    // unused.
    @Basic
    @Column(name = "balance", nullable = false)
    @CurrencyScale
    private BigDecimal balance;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "owner_id")
    private User owner;

    // An @OrderBy with no value asks the provider to order the loaded collection by primary key,
    // which decides which redeem getSingleRedeem finds first.
    @OneToMany(mappedBy = "voucher")
    @OrderBy
    private Set<VoucherTransaction> transactions = new HashSet<VoucherTransaction>();

    @Basic
    @Column(name = "printed", nullable = false)
    private boolean printed;

    @Basic
    @Temporal(value = TemporalType.TIMESTAMP)
    @Column(name = "expiration_date")
    private Date expirationDate;

    @Basic
    @Lob
    @Column(name = "expiration_date_comments")
    private String expirationDateComments;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "refund_id")
    private Payment refund;

    // Cascade ALL persists and removes custom field values together with the voucher.
    @OneToMany(mappedBy = "owner", cascade = CascadeType.ALL)
    private Set<VoucherCustomFieldValue> customValues = new HashSet<VoucherCustomFieldValue>();

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "activation_id")
    private VoucherTopUp activation;

    @Basic
    @Column(name = "email")
    private String email;

    @Basic
    @Column(name = "enable_notifications")
    private Boolean enableNotifications;

    @Basic
    @Column(name = "mobile_phone")
    private String mobilePhone;

    public VoucherTopUp getActivation() {
        return activation;
    }

    public Date getActualExpirationDate() {
        // Falls back to the pack's expiration date when the voucher has no custom one.
        return ObjectHelper.defaultValue(getExpirationDate(), pack.getExpirationDate());
    }

    @Override
    public BigDecimal getAmount() {
        // Example: if amount is null and the pack amount is 50, the result is 50; if amount is set
        // to 30, the result is 30.
        return ObjectHelper.defaultValue(amount, pack.getAmount());
    }

    @Deprecated
    public VoucherAmountReservation getAmountDereservation() {
        // Deprecated single-value view that returns the first element of the reservation set.
        return CollectionHelper.first(amountDereservations);
    }

    public Set<VoucherAmountReservation> getAmountDereservations() {
        return amountDereservations;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public CurrencyAmount getBalanceCurrencyAmount() {
        // Pairs the current balance with the pack currency, whereas getCurrencyAmount uses the
        // face amount.
        return withCurrency(getBalance());
    }

    public VoucherConfiguration getConfiguration() {
        return pack.getConfiguration();
    }

    @Override
    public Currency getCurrency() {
        return pack.getCurrency();
    }

    @Override
    public CurrencyAmount getCurrencyAmount() {
        return withCurrency(getAmount());
    }

    @Override
    public Class<VoucherCustomField> getCustomFieldClass() {
        return VoucherCustomField.class;
    }

    @Override
    public Class<VoucherCustomFieldValue> getCustomFieldValueClass() {
        return VoucherCustomFieldValue.class;
    }

    @Override
    public Set<VoucherCustomFieldValue> getCustomValues() {
        return customValues;
    }

    public String getEmail() {
        return email;
    }

    public Date getExpirationDate() {
        // Same fallback as getActualExpirationDate: a null voucher date yields the pack's date,
        // which may itself be null.
        if (expirationDate == null) {
            return getPack().getExpirationDate();
        } else {
            return expirationDate;
        }
    }

    public String getExpirationDateComments() {
        return expirationDateComments;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    @Override
    public Network getNetwork() {
        return pack.getNetwork();
    }

    public User getOwner() {
        return owner;
    }

    public User getOwnerOrBuyer() {
        // Gives the assigned owner when there is one, otherwise the user who bought the pack.
        return ObjectHelper.defaultValue(getOwner(), getPack().getBuyer());
    }

    public VoucherPack getPack() {
        return pack;
    }

    public String getPin() {
        return pin;
    }

    public Date getPinBlockedUntil() {
        return pinBlockedUntil;
    }

    public VoucherPinStatusForRedeem getPinStatusForRedeem() {
        // Checks run in a fixed order: status, configured usage, PIN presence, block, then
        // first-use.
        if (!isOpen()) {
            return VoucherPinStatusForRedeem.NOT_USED;
        }
        // A configuration without a pin usage is treated as NEVER.
        final VoucherPinUsage pinUsage = ObjectHelper.defaultValue(getConfiguration().getPinUsage(), VoucherPinUsage.NEVER);

        if (ObjectHelper.isOneOf(pinUsage, VoucherPinUsage.NEVER, VoucherPinUsage.INFO)) {
            return VoucherPinStatusForRedeem.NOT_USED;
        }
        if (getPin() == null) {
            return VoucherPinStatusForRedeem.NOT_USED;
        }
        if (isPinBlocked()) {
            return VoucherPinStatusForRedeem.BLOCKED;
        }

        // Example: with SUBSEQUENT usage, amount 100 and balance 100, nothing has been spent yet
        // and SUBSEQUENT is returned; after a partial redeem leaves a balance of 60, REQUIRED is
        // returned. BigDecimal.equals also compares scale, so 100 and 100.00 do not match.
        final BigDecimal currentAmount = getAmount();
        if (pinUsage == VoucherPinUsage.SUBSEQUENT && currentAmount != null && currentAmount.equals(getBalance())) {
            return VoucherPinStatusForRedeem.SUBSEQUENT;
        }

        return VoucherPinStatusForRedeem.REQUIRED;
    }

    /**
     * @return The payment which redeemed this voucher, when redeemed at once
     */
    public Payment getRedeem() {
        final VoucherRedeem redeem = getSingleRedeem();
        // Returns null when the redeem's transaction is not a Payment, even though a single redeem
        // exists.
        return redeem != null && redeem.getTransaction() instanceof Payment ? (Payment) redeem.getTransaction() : null;
    }

    /**
     * @return Who performed the redeem of this voucher, when redeemed at once
     */
    public BasicUser getRedeemBy() {
        final VoucherRedeem redeem = getSingleRedeem();
        return redeem == null ? null : redeem.getBy();
    }

    /**
     * @return The user who redeemed this voucher, when redeemed at once
     */
    public User getRedeemer() {
        final VoucherRedeem redeem = getSingleRedeem();
        return redeem == null ? null : redeem.getUser();
    }

    public Payment getRefund() {
        return refund;
    }

    public VoucherRedeem getSingleRedeem() {
        // Gives null when the type allows partial redeems or the status is not REDEEMED; otherwise
        // gives the first VoucherRedeem in transaction order. A null transaction set is read as
        // empty.
        return getType().isAllowPartialRedeems() || getStatus() != VoucherStatus.REDEEMED ? null : (VoucherRedeem) CollectionHelper.orEmpty(getTransactions()).stream()
                .filter(VoucherRedeem.class::isInstance)
                .findFirst()
                .orElse(null);
    }

    public VoucherStatus getStatus() {
        return status;
    }

    public VoucherTemplate getTemplate() {
        return getType().getTemplate();
    }

    public String getToken() {
        return token;
    }

    public Set<VoucherTransaction> getTransactions() {
        return transactions;
    }

    public VoucherType getType() {
        return pack.getType();
    }

    public VoucherUnblockAmountReservation getUnblockAmountReservation() {
        // Single-value view over the set: the first element, as the setter below stores one.
        return CollectionHelper.first(unblockReservations);
    }

    public boolean hasCustomExpirationDate() {
        return expirationDate != null;
    }

    public boolean hasNotificationMedium() {
        // Either a non-blank email or a non-blank mobile phone is enough.
        return StringHelper.isNotBlank(email) || StringHelper.isNotBlank(mobilePhone);
    }

    public boolean isAboutToExpireNotified() {
        return Boolean.TRUE.equals(aboutToExpireNotified);
    }

    public boolean isAssigned() {
        return owner != null;
    }

    public boolean isBlocked() {
        return status == VoucherStatus.BLOCKED;
    }

    public boolean isBlockedGift() {
        // The pack gift flag is a Boolean, so null counts as not a gift.
        return Boolean.TRUE.equals(pack.getGift()) && getStatus() == VoucherStatus.BLOCKED;
    }

    public boolean isCanceled() {
        return status == VoucherStatus.CANCELED;
    }

    public boolean isEnableNotifications() {
        return Boolean.TRUE.equals(enableNotifications);
    }

    public boolean isExpirationNotified() {
        return Boolean.TRUE.equals(expirationNotified);
    }

    public boolean isExpired() {
        return status == VoucherStatus.EXPIRED;
    }

    public boolean isInactive() {
        return status == VoucherStatus.INACTIVE;
    }

    public boolean isOpen() {
        return status == VoucherStatus.OPEN;
    }

    public boolean isPending() {
        return status == VoucherStatus.PENDING;
    }

    public boolean isPinBlocked() {
        // Compared with the current time on each call, so the result changes without any write
        // once the date passes.
        return pinBlockedUntil != null && pinBlockedUntil.after(new Date());
    }

    public boolean isPrinted() {
        return printed;
    }

    public boolean isRedeemed() {
        return status == VoucherStatus.REDEEMED;
    }

    /* ========== Setters ========== */

    public void setAboutToExpireNotified(final boolean aboutToExpireNotified) {
        // Autoboxing stores TRUE or FALSE, so after this setter the field is never null.
        this.aboutToExpireNotified = aboutToExpireNotified;
    }

    public void setActivation(final VoucherTopUp activation) {
        this.activation = activation;
    }

    public void setAmount(final BigDecimal amount) {
        // Setting null makes getAmount fall back to the pack amount again.
        this.amount = amount;
    }

    @Deprecated
    public void setAmountDereservation(final VoucherAmountReservation amountUnlock) {
        // Replaces the whole set with a one-element set built from the argument.
        setAmountDereservations(CollectionHelper.asSet(amountUnlock));
    }

    public void setAmountDereservations(final Set<VoucherAmountReservation> amountDereservations) {
        this.amountDereservations = amountDereservations;
    }

    public void setBalance(final BigDecimal balance) {
        this.balance = balance;
    }

    public void setCustomValues(final Set<VoucherCustomFieldValue> customValues) {
        this.customValues = customValues;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setEnableNotifications(final boolean enableNotifications) {
        this.enableNotifications = enableNotifications;
    }

    public void setExpirationDate(final Date expirationDate) {
        // Setting null removes the custom date and makes both expiration getters use the pack's
        // date.
        this.expirationDate = expirationDate;
    }

    public void setExpirationDateComments(final String expirationDateComments) {
        this.expirationDateComments = expirationDateComments;
    }

    public void setExpirationNotified(final boolean expirationNotified) {
        // Autoboxed like setAboutToExpireNotified, so the field becomes non-null.
        this.expirationNotified = expirationNotified;
    }

    public void setMobilePhone(final String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setOwner(final User owner) {
        this.owner = owner;
    }

    public void setPack(final VoucherPack pack) {
        this.pack = pack;
    }

    public void setPin(final String pin) {
        this.pin = pin;
    }

    public void setPinBlockedUntil(final Date pinBlockedUntil) {
        // Passing null or a past date unblocks the PIN for isPinBlocked.
        this.pinBlockedUntil = pinBlockedUntil;
    }

    public void setPrinted(final boolean printed) {
        this.printed = printed;
    }

    public void setRefund(final Payment refund) {
        this.refund = refund;
    }

    public void setStatus(final VoucherStatus status) {
        // Assigns the status directly, with no check of the previous status.
        this.status = status;
    }

    public void setToken(final String token) {
        this.token = token;
    }

    public void setTransactions(final Set<VoucherTransaction> transactions) {
        // Replaces the collection reference; the mapping is owned by the voucher side of
        // VoucherTransaction.
        this.transactions = transactions;
    }

    public void setUnblockAmountReservation(final VoucherUnblockAmountReservation unblockAmountReservation) {
        // Discards any existing reservations and stores a set built from the single argument.
        this.unblockReservations = CollectionHelper.asSet(unblockAmountReservation);
    }

}
