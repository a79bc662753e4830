/*
 * A JPA entity for one way of delivering ordered ads. It holds the charge type, a price, the
 * owning user, a minimum and maximum delivery time, flags, free-text details and a creation date.
 * The price is stored as two columns, an amount and a currency reference, which getPrice and
 * setPrice join and split. The network is not stored but read from the owner. The link to web shop
 * ads goes through a join table declared on this side.
 */
package org.alnovel.entities.marketplace;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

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
import javax.persistence.JoinTable;
import javax.persistence.Lob;
import javax.persistence.ManyToMany;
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
import org.alnovel.entities.utils.CurrencyAmount;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.model.marketplace.webshopdeliverymethods.AdDeliveryMethodChargeType;

/**
 * Represents a method for receiving ordered ads.
 */
@Entity
@Table(name = "ad_delivery_methods")
@Cacheable
public class AdDeliveryMethod extends NamedEntity implements HasCurrency {

    static final long serialVersionUID = -2472130909793318931L;

    /**
     * Stored as the enum constant's name rather than its ordinal, and new instances start as
     * FIXED.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "charge_type")
    private AdDeliveryMethodChargeType chargeType = AdDeliveryMethodChargeType.FIXED;
    /**
     * Holds only the numeric part of the price; callers reach it only through getPrice and
     * setPrice, which pair it with currency.
     */
    @Basic
    @Column(name = "amount")
    @CurrencyScale
    private BigDecimal price;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "currency_id")
    private Currency currency;
    /**
     * The column is not nullable, and getNetwork reads through this reference, so an owner must be
     * set before persisting or asking for the network.
     */
    @OwnerEntity
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "owner_id", nullable = false)
    @ReadOnlyFromDTO(onInsert = false)
    private User owner;
    /**
     * TimeInterval is embedded twice, so each copy renames its amount and field columns; without
     * these overrides both copies would map to the same column names.
     */
    @Embedded
    @AttributeOverrides({
            @AttributeOverride(name = "amount", column = @Column(name = "min_time_amount")),
            @AttributeOverride(name = "field", column = @Column(name = "min_time_field"))
    })
    private TimeInterval minDeliveryTime;
    @Embedded
    @AttributeOverrides({
            @AttributeOverride(name = "amount", column = @Column(name = "max_time_amount")),
            @AttributeOverride(name = "field", column = @Column(name = "max_time_field"))
    })
    private TimeInterval maxDeliveryTime;
    /**
     * Not nullable, and new instances start enabled.
     */
    @Basic
    @Column(name = "enabled", nullable = false)
    private boolean enabled = true;
    /**
     * Not nullable; a new instance starts as false, the Java default.
     */
    @Basic
    @Column(name = "removed_from_owner", nullable = false)
    private boolean removedFromOwner;
    @Basic
    @Lob
    @Column(name = "details")
    private String details;
    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "creation_date")
    private Date creationDate;
    /**
     * The join table links this entity's id in delivery_method_id to the ad's id in ad_id. The set
     * starts empty, so a new instance returns an empty set rather than null.
     */
    @ManyToMany
    @JoinTable(name = "webshop_ads_delivery_methods", joinColumns = @JoinColumn(name = "delivery_method_id"), inverseJoinColumns = @JoinColumn(name = "ad_id"))
    private Set<AdWebShop> webShopProducts = new HashSet<AdWebShop>();

    public AdDeliveryMethodChargeType getChargeType() {
        return chargeType;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    @Override
    public Currency getCurrency() {
        return currency;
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

    @Override
    public Network getNetwork() {
        // Network is taken from the owner each time; with no owner set this throws a
        // NullPointerException.
        return owner.getNetwork();
    }

    public User getOwner() {
        return owner;
    }

    public CurrencyAmount getPrice() {
        // Builds a new CurrencyAmount on each call from the two stored fields, even when both are
        // null.
        return new CurrencyAmount(currency, price);
    }

    public Set<AdWebShop> getWebShopProducts() {
        return webShopProducts;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isRemovedFromOwner() {
        return removedFromOwner;
    }

    public void setChargeType(final AdDeliveryMethodChargeType chargeType) {
        this.chargeType = chargeType;
    }

    public void setCreationDate(final Date creationDate) {
        this.creationDate = creationDate;
    }

    public void setDetails(final String details) {
        this.details = details;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setMaxDeliveryTime(final TimeInterval maxDeliveryTime) {
        this.maxDeliveryTime = maxDeliveryTime;
    }

    public void setMinDeliveryTime(final TimeInterval minDeliveryTime) {
        this.minDeliveryTime = minDeliveryTime;
    }

    public void setOwner(final User owner) {
        this.owner = owner;
    }

    public void setPrice(final CurrencyAmount price) {
        // A null argument clears both amount and currency; otherwise both come from the one
        // argument, so the amount and currency columns are always written together.
        this.price = price == null ? null : price.getAmount();
        this.currency = price == null ? null : price.getCurrency();
    }

    public void setRemovedFromOwner(final boolean removedFromOwner) {
        this.removedFromOwner = removedFromOwner;
    }

    public void setWebShopProducts(final Set<AdWebShop> webShopProducts) {
        // Replaces the whole set reference instead of copying its elements into the existing set.
        this.webShopProducts = webShopProducts;
    }
}
