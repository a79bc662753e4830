/*
 * Collects the filters for an order search: buyer or seller, creation type, order number, product
 * number, date period, status and admin-pending flags, plus a sales switch. Every field starts
 * null or false and is set through its own setter. Which filters apply and how they combine is
 * left to the code that runs the query.
 */
package org.alnovel.model.marketplace.webshoporders;

import org.alnovel.model.QueryParameters;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.DatePeriodDTO;

/**
 * Query parameters for searching order.
 */
public class OrderQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    private UserVO buyer;
    private OrderCreationType creationType;
    /**
     * Primitive, so it is false until set, unlike pendingByAdmin below, which can also be null.
     */
    private boolean includePendingByAdmin;
    private String number;
    /**
     * Wrapper Boolean, so it has three states: null, true and false; unboxing it while null throws
     * NullPointerException.
     */
    private Boolean pendingByAdmin;
    private DatePeriodDTO period;
    private String productNumber;
    private boolean sales;
    private UserVO seller;
    private OrderStatus status;

    public UserVO getBuyer() {
        return buyer;
    }

    public OrderCreationType getCreationType() {
        return creationType;
    }

    public String getNumber() {
        return number;
    }

    /**
     * Named get rather than is because JavaBeans use the is prefix only for the primitive boolean
     * type.
     */
    public Boolean getPendingByAdmin() {
        return pendingByAdmin;
    }

    public DatePeriodDTO getPeriod() {
        return period;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public UserVO getSeller() {
        return seller;
    }

    public OrderStatus getStatus() {
        return status;
    }

    public boolean isIncludePendingByAdmin() {
        return includePendingByAdmin;
    }

    public boolean isSales() {
        return sales;
    }

    public void setBuyer(final UserVO buyer) {
        this.buyer = buyer;
    }

    public void setCreationType(final OrderCreationType creationType) {
        this.creationType = creationType;
    }

    public void setIncludePendingByAdmin(final boolean includePendingByAdmin) {
        this.includePendingByAdmin = includePendingByAdmin;
    }

    public void setNumber(final String number) {
        this.number = number;
    }

    public void setPendingByAdmin(final Boolean pendingByAdmin) {
        this.pendingByAdmin = pendingByAdmin;
    }

    public void setPeriod(final DatePeriodDTO period) {
        this.period = period;
    }

    public void setProductNumber(final String productNumber) {
        this.productNumber = productNumber;
    }

    public void setSales(final boolean sales) {
        this.sales = sales;
    }

    public void setSeller(final UserVO seller) {
        this.seller = seller;
    }

    public void setStatus(final OrderStatus status) {
        this.status = status;
    }
}
