/*
 * Base parameters for an action on an order: the order reference and a remarks string, each with a
 * Property handle. AcceptOrderParams builds on this class.
 */
package org.alnovel.model.marketplace.webshoporders;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Parameters for order action.
 */
public class OrderActionParams extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * These handles name the order and remarks fields; keep each string equal to the field name it
     * refers to.
     */
    public static final Property<OrderVO, OrderActionParams> ORDER = new Property<>(OrderActionParams.class, "order", OrderVO.class);
    public static final Property<String, OrderActionParams> REMARKS = new Property<>(OrderActionParams.class, "remarks", String.class);

    private OrderVO order;
    private String remarks;

    public OrderVO getOrder() {
        return order;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setOrder(final OrderVO order) {
        this.order = order;
    }

    public void setRemarks(final String remarks) {
        this.remarks = remarks;
    }
}
