/*
 * Carries the input for creating or editing a web shop ad: stock settings, cart limits, a product
 * number and the chosen delivery methods, on top of everything the basic ad input already holds.
 * The static Property and SetProperty constants pair this class with each field's name and value
 * type. Every field is reached through a plain getter and setter that do no checks, so any rule
 * between fields is left to the code that reads the object.
 */
package org.alnovel.model.marketplace.advertisements;

import java.math.BigDecimal;
import java.util.Set;

import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.marketplace.webshopdeliverymethods.AdDeliveryMethodVO;

/**
 * Data used to create or edit ad web shop.
 */
public class AdWebShopDTO extends BasicAdDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Each descriptor repeats, as a string, the name of a field declared below, so renaming a
     * field means updating its string too. ALLOW_DECIMAL uses boxed Boolean because generic type
     * arguments cannot be primitive.
     */
    public static final Property<Boolean, AdWebShopDTO> ALLOW_DECIMAL = new Property<>(AdWebShopDTO.class, "allowDecimal", Boolean.class);
    /**
     * This is a SetProperty because its field holds a Set of delivery method value objects rather
     * than a single value.
     */
    public static final SetProperty<AdDeliveryMethodVO, AdWebShopDTO> DELIVERY_METHODS = new SetProperty<>(AdWebShopDTO.class, "deliveryMethods", AdDeliveryMethodVO.class);
    public static final Property<BigDecimal, AdWebShopDTO> MAX_ALLOWED_IN_CART = new Property<>(AdWebShopDTO.class, "maxAllowedInCart", BigDecimal.class);
    public static final Property<BigDecimal, AdWebShopDTO> MINIMUM_STOCK_LIMIT = new Property<>(AdWebShopDTO.class, "minimumStockLimit", BigDecimal.class);
    public static final Property<BigDecimal, AdWebShopDTO> MIN_ALLOWED_IN_CART = new Property<>(AdWebShopDTO.class, "minAllowedInCart", BigDecimal.class);
    public static final Property<String, AdWebShopDTO> PRODUCT_NUMBER = new Property<>(AdWebShopDTO.class, "productNumber", String.class);
    public static final Property<BigDecimal, AdWebShopDTO> STOCK_QUANTITY = new Property<>(AdWebShopDTO.class, "stockQuantity", BigDecimal.class);
    public static final Property<AdWebShopStockType, AdWebShopDTO> STOCK_TYPE = new Property<>(AdWebShopDTO.class, "stockType", AdWebShopStockType.class);

    /**
     * This field is primitive, so a new instance starts with false and the flag can never be null,
     * unlike the boxed Boolean on the web shop value object.
     */
    private boolean allowDecimal;
    /**
     * Starts null. Neither the getter nor the setter copies, so the caller and this object share
     * the same set instance.
     */
    private Set<AdDeliveryMethodVO> deliveryMethods;
    private BigDecimal maxAllowedInCart;
    private BigDecimal minAllowedInCart;
    /**
     * The web shop value object in this package has no field matching this one.
     */
    private BigDecimal minimumStockLimit;
    private String productNumber;
    private BigDecimal stockQuantity;
    /**
     * Nothing here ties stockQuantity or minimumStockLimit to the QUANTITY value; all three are
     * stored independently of each other.
     */
    private AdWebShopStockType stockType;

    public Set<AdDeliveryMethodVO> getDeliveryMethods() {
        return deliveryMethods;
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
        return allowDecimal;
    }

    public void setAllowDecimal(final boolean allowDecimal) {
        this.allowDecimal = allowDecimal;
    }

    /**
     * Stores the given reference as it is, so later changes the caller makes to the set show up
     * through getDeliveryMethods.
     */
    public void setDeliveryMethods(final Set<AdDeliveryMethodVO> deliveryMethods) {
        this.deliveryMethods = deliveryMethods;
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
}
