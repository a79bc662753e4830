/*
 * Maps one line of an order to the ad_order_products table: the AdWebShop product bought, the
 * owning Order, a quantity, a unit price, an optional quantity adjustment and a position index.
 * Currency and network are not stored on the row but read through the owning order, so both need
 * setOrder to have been called and the lazily fetched order to be loadable. The line total is
 * computed on demand from price and quantity.
 */
package org.alnovel.entities.marketplace;

import java.math.BigDecimal;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.CurrencyScale;
import org.alnovel.entities.FixedScale;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.HasCurrency;
import org.alnovel.entities.system.Network;
import org.alnovel.model.marketplace.webshoporders.QuantityAdjustment;

/**
 * Represents a product item for an order
 */
@Entity
@Table(name = "ad_order_products")
public class OrderProduct extends BaseEntity implements HasCurrency {

    static final long serialVersionUID = 2600485127642974235L;

    /**
     * Both join columns are written on insert only (updatable = false), so reassigning product or
     * order after the row exists is not persisted by an update.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ad_id", updatable = false, nullable = false)
    @ReadOnlyFromDTO(onInsert = false)
    private AdWebShop product;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "order_id", updatable = false, nullable = false)
    @ReadOnlyFromDTO(onInsert = false)
    private Order order;

    /**
     * The column is non-null, but getProductTotal still guards against a null quantity on
     * instances that have not been saved.
     */
    @Basic
    @Column(name = "product_quantity", nullable = false)
    @FixedScale(2)
    private BigDecimal quantity;

    @Basic
    @Column(name = "price")
    @CurrencyScale
    private BigDecimal price;

    /**
     * Adjustment for the quantity used when executing the order
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "quantity_adjustment")
    private QuantityAdjustment quantityAdjustment;

    /**
     * Order index within a store order
     */
    @Basic
    @Column(name = "product_index", nullable = false)
    private int productIndex;

    @Override
    public Currency getCurrency() {
        // Throws NullPointerException when no order has been set.
        return order.getCurrency();
    }

    @Override
    public Network getNetwork() {
        return order.getNetwork();
    }

    public Order getOrder() {
        return order;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public AdWebShop getProduct() {
        return product;
    }

    public int getProductIndex() {
        return productIndex;
    }

    public BigDecimal getProductTotal() {
        // A missing operand yields zero rather than null, so callers can add totals without null
        // checks.
        if (price == null || quantity == null) {
            return BigDecimal.ZERO;
        }
        // BigDecimal.multiply adds the operand scales and does not round: a price of 2.50 times a
        // quantity of 3.00 gives 7.5000.
        return price.multiply(quantity);
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public QuantityAdjustment getQuantityAdjustment() {
        return quantityAdjustment;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setProduct(AdWebShop product) {
        this.product = product;
    }

    public void setProductIndex(int productIndex) {
        this.productIndex = productIndex;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public void setQuantityAdjustment(QuantityAdjustment adjustment) {
        quantityAdjustment = adjustment;
    }
}
