package org.alnovel.entities.marketplace;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.CurrencyScale;
import org.alnovel.entities.NamedEntity;
import org.alnovel.entities.OwnerEntity;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.HasCurrency;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserAddress;
import org.alnovel.entities.utils.CurrencyAmount;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.model.marketplace.webshopdeliverymethods.AdDeliveryMethodChargeType;
import org.alnovel.model.marketplace.webshopdeliverymethods.AdDeliveryMethodType;

/**
 * Represents a delivery method. It can be associated to a
 * simple ad or a webshop ad
 *
 */
@Entity
@Table(name = "ad_delivery_methods")
@Cacheable
public class AdDeliveryMethod extends NamedEntity implements HasCurrency {

    /**
     * Keep this value unchanged while serialized instances, such as cached entities, must still
     * deserialize.
     */
    static final long serialVersionUID = 3303005905738461579L;

    /**
     * The way the deliver fee is charged
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "charge_type")
    private AdDeliveryMethodChargeType chargeType = AdDeliveryMethodChargeType.FIXED;

    /**
     * Whether this delivery type may be delivered by the buyer or the seller
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "delivery_type")
    private AdDeliveryMethodType deliveryType = AdDeliveryMethodType.DELIVER;

    /**
     * The price or unit price of the delivery fee
     */
    @Basic
    @Column(name = "amount")
    @CurrencyScale
    private BigDecimal price;

    /**
     * The currency of the delivery price
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "currency_id")
    private Currency currency;

    /**
     * The user owning this delivery method
     */
    @OwnerEntity
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "owner_id", nullable = false)
    @ReadOnlyFromDTO(onInsert = false)
    private User owner;

    /**
     * The minimum time a product delivered using this method would take to be
     * sent to the buyer
     */
    @Embedded
    @AttributeOverrides(value = {
            @AttributeOverride(name = "amount", column = @Column(name = "min_time_amount")),
            @AttributeOverride(name = "field", column = @Column(name = "min_time_field")) })
    private TimeInterval minDeliveryTime;
    /**
     * The maximum time a product delivered using this method would take to be
     * sent to the buyer
     */
    @Embedded
    @AttributeOverrides(value = {
            @AttributeOverride(name = "amount", column = @Column(name = "max_time_amount")),
            @AttributeOverride(name = "field", column = @Column(name = "max_time_field")) })
    private TimeInterval maxDeliveryTime;

    /**
     * Whether this delivery method is enabled or not
     */
    @Basic
    @Column(name = "enabled", nullable = false)
    private boolean enabled = true;

    /**
     * Whether this delivery method was removed by its owner
     */
    @Basic
    @Column(name = "removed_from_owner", nullable = false)
    private boolean removedFromOwner;

    /**
     * A text with details about of this delivery method
     */
    @Basic
    @Lob
    @Column(name = "details")
    private String details;

    /**
     * The date this delivery method was created
     */
    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "creation_date")
    private Date creationDate;

    /**
     * The address for delivery
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "address_id")
    private UserAddress address;

    public UserAddress getAddress() {
        return address;
    }

    public AdDeliveryMethodChargeType getChargeType() {
        return chargeType;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    /**
     * This is the currency of the delivery price. It is set only through setPrice, together with
     * the amount.
     */
    @Override
    public Currency getCurrency() {
        return currency;
    }

    public AdDeliveryMethodType getDeliveryType() {
        return deliveryType;
    }

    public String getDetails() {
        return details;
    }

    public TimeInterval getMaxDeliveryTime() {
        return maxDeliveryTime;
    }

    public TimeInterval getMinDeliveryTime() {
        return minDeliveryTime;
    }

    /**
     * The network is taken from the owner, not stored on this entity. The owner must be assigned
     * before this is called, or it throws a NullPointerException. The owner column is not
     * nullable, so a persisted instance always has one.
     */
    @Override
    public Network getNetwork() {
        return owner.getNetwork();
    }

    public User getOwner() {
        return owner;
    }

    /**
     * Always returns a new CurrencyAmount, never null, even when no price was set. In that case
     * both its currency and amount are null. Callers must check the amount itself, not the
     * returned object.
     */
    public CurrencyAmount getPrice() {
        return new CurrencyAmount(currency, price);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isRemovedFromOwner() {
        return removedFromOwner;
    }

    public void setAddress(final UserAddress address) {
        this.address = address;
    }

    /**
     * Overwrites the FIXED default. This is the only place a charge type other than FIXED is set.
     */
    public void setChargeType(final AdDeliveryMethodChargeType chargeType) {
        this.chargeType = chargeType;
    }

    public void setCreationDate(final Date creationDate) {
        this.creationDate = creationDate;
    }

    public void setDeliveryType(final AdDeliveryMethodType deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setDetails(final String details) {
        this.details = details;
    }

    /**
     * New instances start enabled, so this call is needed only to disable or re-enable a method.
     */
    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setMaxDeliveryTime(final TimeInterval maxDeliveryTime) {
        this.maxDeliveryTime = maxDeliveryTime;
    }

    public void setMinDeliveryTime(final TimeInterval minDeliveryTime) {
        this.minDeliveryTime = minDeliveryTime;
    }

    /**
     * The owner also decides the network this method belongs to.
     */
    public void setOwner(final User owner) {
        this.owner = owner;
    }

    /**
     * A null price clears the amount and the currency together, so the two columns never keep half
     * of an earlier price. A non-null price replaces both, so it also changes what getCurrency
     * returns.
     */
    public void setPrice(final CurrencyAmount price) {
        this.price = price == null ? null : price.getAmount();
        this.currency = price == null ? null : price.getCurrency();
    }

    public void setRemovedFromOwner(final boolean removedFromOwner) {
        this.removedFromOwner = removedFromOwner;
    }
}
