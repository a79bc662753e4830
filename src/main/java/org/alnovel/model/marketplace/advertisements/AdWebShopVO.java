/*
 * Describes a web shop ad as a value object, adding stock state, cart limits and a product number
 * to the basic ad value object. Its no-argument and id constructors match those of the other ad
 * value objects. The two flags canAddToCart and inStock have no Property constant and are plain
 * stored booleans that nothing here computes, so whoever builds the object must set them.
 */
package org.alnovel.model.marketplace.advertisements;

import java.math.BigDecimal;

import org.alnovel.model.Property;

/**
 * Value object for ad web shop.
 */
public class AdWebShopVO extends BasicAdVO {

    private static final long serialVersionUID = 1L;

    /**
     * This descriptor is boxed like its field below, unlike the primitive flag on the web shop
     * input object.
     */
    public static final Property<Boolean, AdWebShopVO> ALLOW_DECIMAL = new Property<>(AdWebShopVO.class, "allowDecimal", Boolean.class);
    public static final Property<BigDecimal, AdWebShopVO> MAX_ALLOWED_IN_CART = new Property<>(AdWebShopVO.class, "maxAllowedInCart", BigDecimal.class);
    public static final Property<BigDecimal, AdWebShopVO> MIN_ALLOWED_IN_CART = new Property<>(AdWebShopVO.class, "minAllowedInCart", BigDecimal.class);
    public static final Property<String, AdWebShopVO> PRODUCT_NUMBER = new Property<>(AdWebShopVO.class, "productNumber", String.class);
    public static final Property<BigDecimal, AdWebShopVO> STOCK_QUANTITY = new Property<>(AdWebShopVO.class, "stockQuantity", BigDecimal.class);
    public static final Property<AdWebShopStockType, AdWebShopVO> STOCK_TYPE = new Property<>(AdWebShopVO.class, "stockType", AdWebShopStockType.class);

    /**
     * Because this is a boxed Boolean, it starts null and getAllowDecimal can return null.
     * Unboxing that result into a boolean would then throw NullPointerException.
     */
    private Boolean allowDecimal;
    /**
     * Defaults to false and is kept independently of inStock and stockType; nothing here derives
     * one from the others.
     */
    private boolean canAddToCart;
    private boolean inStock;
    private BigDecimal maxAllowedInCart;
    private BigDecimal minAllowedInCart;
    private String productNumber;
    private BigDecimal stockQuantity;
    private AdWebShopStockType stockType;

    public AdWebShopVO() {
    }

    /**
     * Only stores the id through the inherited setter, so every other field keeps its default of
     * null or false.
     */
    public AdWebShopVO(final Long id) {
        setId(id);
    }

    public Boolean getAllowDecimal() {
        return allowDecimal;
    }

    public BigDecimal getMaxAllowedInCart() {
        return maxAllowedInCart;
    }

    public BigDecimal getMinAllowedInCart() {
        return minAllowedInCart;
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

    public boolean isCanAddToCart() {
        return canAddToCart;
    }

    public boolean isInStock() {
        return inStock;
    }

    public void setAllowDecimal(final Boolean allowDecimal) {
        this.allowDecimal = allowDecimal;
    }

    public void setCanAddToCart(final boolean canAddToCart) {
        this.canAddToCart = canAddToCart;
    }

    public void setInStock(final boolean inStock) {
        this.inStock = inStock;
    }

    public void setMaxAllowedInCart(final BigDecimal maxAllowedInCart) {
        this.maxAllowedInCart = maxAllowedInCart;
    }

    public void setMinAllowedInCart(final BigDecimal minAllowedInCart) {
        this.minAllowedInCart = minAllowedInCart;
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
