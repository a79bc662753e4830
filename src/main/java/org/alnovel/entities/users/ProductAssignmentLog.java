/*
 * Shared JPA mapping, not an entity by itself, for records of who assigned a product to an owner
 * or removed it, which action was taken and when. Subclasses bind the owner type O and supply its
 * column through getOwner and setOwner. This class maps the product, action, author and timestamp
 * columns.
 */
package org.alnovel.entities.users;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.system.Network;
import org.alnovel.model.users.products.ProductAssignmentAction;

/**
 * Base of the logs of products assigned to or removed from an owner
 */
@MappedSuperclass
public abstract class ProductAssignmentLog<O extends ProductOwner> extends NetworkedEntity {

    private static final long serialVersionUID = 1L;

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "action")
    private ProductAssignmentAction action;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "by_id")
    private User by;

    /**
     * Stored as a full timestamp, with both date and time; the setter keeps the given Date object
     * as it is.
     */
    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "date")
    private Date date;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "product_id")
    private Product product;

    public ProductAssignmentAction getAction() {
        return action;
    }

    public User getBy() {
        return by;
    }

    public Date getDate() {
        return date;
    }

    @Override
    public Network getNetwork() {
        // The network comes from the product, so a log with no product throws a
        // NullPointerException here, and a lazy product is loaded on this call.
        return product.getNetwork();
    }

    /**
     * @return The user or group the product was assigned to or removed from
     */
    public abstract O getOwner();

    public Product getProduct() {
        return product;
    }

    public void setAction(final ProductAssignmentAction action) {
        this.action = action;
    }

    public void setBy(final User by) {
        this.by = by;
    }

    public void setDate(final Date date) {
        this.date = date;
    }

    public abstract void setOwner(O owner);

    public void setProduct(final Product product) {
        this.product = product;
    }

}
