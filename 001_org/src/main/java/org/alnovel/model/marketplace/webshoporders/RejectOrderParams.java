package org.alnovel.model.marketplace.webshoporders;

import org.alnovel.model.Bean;

/**
 * Parameters for reject order.
 */
public class RejectOrderParams extends Bean {

    private static final long serialVersionUID = 1L;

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
