/*
 * Extends the base ad entity with web-shop settings: stock thresholds, per-cart quantity bounds, a
 * product number, whether fractional quantities are allowed, and the delivery methods offered.
 * Rows are told apart from other ad types by the discriminator value WEB_SHOP, which getAdType
 * mirrors as an enum constant. Stock type and stock quantity are inherited fields that this class
 * exposes through accessors. Availability is decided by one static rule, used both by the instance
 * check and by callers that hold only the raw type and quantity.
 */
package org.alnovel.entities.marketplace;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;

import org.alnovel.entities.FixedScale;
import org.alnovel.model.marketplace.advertisements.AdType;
import org.alnovel.model.marketplace.advertisements.AdWebShopStockType;
import org.alnovel.utils.BigDecimalHelper;

/**
 * Entity class for ads on a web shop
 */
@Entity
@DiscriminatorValue("WEB_SHOP")
public class AdWebShop extends BasicAd {

    /**
     * The three numeric limits are BigDecimal fields marked with FixedScale(2), and this class
     * enforces no ordering between the minimum and maximum cart amounts.
     */
    @Basic
    @Column(name = "min_stock_limit")
    @FixedScale(2)
    private BigDecimal minimumStockLimit;

    @Basic
    @Column(name = "max_allowed_cart_items")
    @FixedScale(2)
    private BigDecimal maxAllowedInCart;

    @Basic
    @Column(name = "min_allowed_cart_items")
    @FixedScale(2)
    private BigDecimal minAllowedInCart;

    @Basic
    @Column(name = "product_number")
    private String productNumber;

    /**
     * Stored as a nullable Boolean, so a missing column value can be loaded, and isAllowDecimal
     * maps that null to false.
     */
    @Basic
    @Column(name = "allow_decimal")
    private Boolean allowDecimal;

    /**
     * This side owns the join table that links ads to delivery methods. The set starts empty, so a
     * new ad never returns null from the getter, but the setter stores whatever reference it is
     * given.
     */
    @ManyToMany
    @JoinTable(name = "webshop_ads_delivery_methods", joinColumns = { @JoinColumn(name = "ad_id") }, inverseJoinColumns = { @JoinColumn(name = "delivery_method_id") })
    private Set<AdDeliveryMethod> deliveryMethods = new HashSet<AdDeliveryMethod>();

    @Basic
    @Column(name = "low_stock_notified")
    private Boolean lowStockNotified;

    @Override
    public AdType getAdType() {
        return AdType.WEB_SHOP;
    }

    public Set<AdDeliveryMethod> getDeliveryMethods() {
        return deliveryMethods;
    }

    public Boolean getLowStockNotified() {
        return lowStockNotified;
    }

    public BigDecimal getMaxAllowedInCart() {
        return maxAllowedInCart;
    }

    public BigDecimal getMinAllowedInCart() {
        return minAllowedInCart;
    }

    public BigDecimal getMinimumStockLimit() {
        return minimumStockLimit;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public BigDecimal getStockQuantity() {
        return stockQuantity;
    }

    public AdWebShopStockType getStockType() {
        return stockType;
    }

    public boolean isAllowDecimal() {
        return Boolean.TRUE.equals(allowDecimal);
    }

    @Override
    public boolean isInStock() {
        return isInStock(getStockType(), getStockQuantity());
    }

    /**
     * Takes a primitive, so once set through this method the field can no longer be null.
     */
    public void setAllowDecimal(final boolean allowDecimal) {
        this.allowDecimal = allowDecimal;
    }

    public void setDeliveryMethods(final Set<AdDeliveryMethod> deliveryMethods) {
        this.deliveryMethods = deliveryMethods;
    }

    public void setLowStockNotified(final Boolean lowStockNotified) {
        this.lowStockNotified = lowStockNotified;
    }

    public void setMaxAllowedInCart(final BigDecimal maxAllowedInCart) {
        this.maxAllowedInCart = maxAllowedInCart;
    }

    public void setMinAllowedInCart(final BigDecimal minAllowedInCart) {
        this.minAllowedInCart = minAllowedInCart;
    }

    public void setMinimumStockLimit(final BigDecimal minimumStockLimit) {
        this.minimumStockLimit = minimumStockLimit;
    }

    public void setProductNumber(final String productNumber) {
        this.productNumber = productNumber;
    }

    public void setStockQuantity(final BigDecimal stockQuantity) {
        this.stockQuantity = stockQuantity;
    }

    public void setStockType(final AdWebShopStockType stockType) {
        this.stockType = stockType;
    }

    /**
     * Returns true if the product is at stock
     */
    public static boolean isInStock(final AdWebShopStockType stockType, final BigDecimal stockQuantity) {
        // Only QUANTITY stock looks at the amount, so AVAILABLE counts as in stock even with a
        // quantity of 0. A null stock type, or any type other than these two, yields false without
        // reading the quantity, and the identity comparisons cannot throw on null.
        return stockType == AdWebShopStockType.AVAILABLE || (stockType == AdWebShopStockType.QUANTITY && BigDecimalHelper.isPositive(stockQuantity));
    }

}
