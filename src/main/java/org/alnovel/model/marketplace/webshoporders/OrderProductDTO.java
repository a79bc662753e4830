/*
 * Holds the editable data of one product line in an order: the owning order, the web shop ad as
 * product, a price and a quantity, with a typed property handle for the quantity only.
 */
package org.alnovel.model.marketplace.webshoporders;

import java.math.BigDecimal;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.marketplace.advertisements.AdWebShopVO;

/**
 * Data used to create or edit order product.
 */
public class OrderProductDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Names the quantity field by the string "quantity" and its BigDecimal type, matching the
     * field below.
     */
    public static final Property<BigDecimal, OrderProductDTO> QUANTITY = new Property<>(OrderProductDTO.class, "quantity", BigDecimal.class);

    private OrderVO order;
    private BigDecimal price;
    private AdWebShopVO product;
    /**
     * BigDecimal, so fractional quantities such as 1.5 can be held without rounding.
     */
    private BigDecimal quantity;

    public OrderVO getOrder() {
        return order;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public AdWebShopVO getProduct() {
        return product;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setOrder(final OrderVO order) {
        this.order = order;
    }

    public void setPrice(final BigDecimal price) {
        this.price = price;
    }

    public void setProduct(final AdWebShopVO product) {
        this.product = product;
    }

    public void setQuantity(final BigDecimal quantity) {
        this.quantity = quantity;
    }
}
