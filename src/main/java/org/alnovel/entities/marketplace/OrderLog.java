/*
 * One entry in an order's log: when it happened, which user acted, the order status, whether the
 * entry is pending for an admin, and free-text remarks. The network is not stored but taken from
 * the owning order, so the order must be set before getNetwork is called.
 */
package org.alnovel.entities.marketplace;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.model.marketplace.webshoporders.OrderStatus;

/**
 * An entry in an order's log
 */
@SuppressWarnings("serial")
@Entity
@Table(name = "ad_order_logs")
public class OrderLog extends NetworkedEntity {

    /**
     * Required timestamp of the entry, stored with date and time.
     */
    @Column(name = "date", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date date;

    /**
     * Acting user; the column may be null.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_id")
    private BasicUser by;

    /**
     * Stored as the constant's name, so renaming an OrderStatus constant breaks existing rows.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "order_status")
    private OrderStatus status;

    /**
     * Nullable column; isPendingByAdmin reads null as false.
     */
    @Column(name = "pending_by_admin", nullable = true)
    private Boolean pendingByAdmin;

    /**
     * Required owning order; getNetwork depends on it.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "order_id", nullable = false)
    private Order order;

    /**
     * Large object column, so remarks are not limited to a short string length.
     */
    @Lob
    @Column(name = "remarks")
    private String remarks;

    public BasicUser getBy() {
        return by;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Reads through the lazy order, which may trigger a load; a null order throws
     * NullPointerException.
     */
    public Network getNetwork() {
        return getOrder().getNetwork();
    }

    public Order getOrder() {
        return order;
    }

    public String getRemarks() {
        return remarks;
    }

    public OrderStatus getStatus() {
        return status;
    }

    /**
     * Null and false both give false, so rows with an empty column behave as not pending.
     */
    public boolean isPendingByAdmin() {
        return Boolean.TRUE.equals(pendingByAdmin);
    }

    public void setBy(final BasicUser by) {
        this.by = by;
    }

    public void setDate(final Date date) {
        this.date = date;
    }

    public void setOrder(final Order order) {
        this.order = order;
    }

    /**
     * The primitive is boxed, so this setter never stores null.
     */
    public void setPendingByAdmin(final boolean pendingByAdmin) {
        this.pendingByAdmin = pendingByAdmin;
    }

    public void setRemarks(final String remarks) {
        this.remarks = remarks;
    }

    public void setStatus(final OrderStatus status) {
        this.status = status;
    }

}
