/*
 * Refers to an order by its EntityVO id and adds the order number and an image, both plain fields
 * set on their own.
 */
package org.alnovel.model.marketplace.webshoporders;

import org.alnovel.model.EntityVO;
import org.alnovel.model.system.images.ImageVO;

/**
 * Value object for order.
 */
public class OrderVO extends EntityVO implements IOrder {

    private static final long serialVersionUID = 1L;

    private ImageVO image;
    private String number;

    public OrderVO() {
    }

    /**
     * Sets only the id; number and image stay null.
     */
    public OrderVO(final Long id) {
        setId(id);
    }

    public ImageVO getImage() {
        return image;
    }

    public String getNumber() {
        return number;
    }

    public void setImage(final ImageVO image) {
        this.image = image;
    }

    public void setNumber(final String number) {
        this.number = number;
    }
}
