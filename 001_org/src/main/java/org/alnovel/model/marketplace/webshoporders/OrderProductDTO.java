package org.alnovel.model.marketplace.webshoporders;

import java.math.BigDecimal;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.marketplace.advertisements.AdWebShopVO;

/**
 * Data used to create or edit order product.
 */
public class OrderProductDTO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<BigDecimal, OrderProductDTO> QUANTITY = new Property<>(OrderProductDTO.class, "quantity", BigDecimal.class);

    private Long id;
    private BigDecimal price;
    private AdWebShopVO product;
    private BigDecimal quantity;
    private Integer version;

    public Long getId() {
        return id;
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

    public Integer getVersion() {
        return version;
    }

    public void setId(final Long id) {
        this.id = id;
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

    public void setVersion(final Integer version) {
        this.version = version;
    }
}
