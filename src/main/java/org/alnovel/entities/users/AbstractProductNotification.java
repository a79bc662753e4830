/*
 * Maps one row of products_notifications, the shared base of the per-product notification
 * settings, with a subclass column telling the concrete kinds apart. Each row links to one Product
 * and records whether mail and SMS start switched on; the network is read through that product.
 */
package org.alnovel.entities.users;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.system.Network;

/**
 * Base of the notification types a product enables, with their default mediums
 */
@Entity
@Table(name = "products_notifications")
@DiscriminatorColumn(name = "subclass")
public abstract class AbstractProductNotification extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * A primitive, so a row built in code reads false until set, never null.
     */
    @Basic
    @Column(name = "default_mail")
    private boolean defaultMail;

    @Basic
    @Column(name = "default_sms")
    private boolean defaultSms;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "product_id")
    private Product product;

    @Override
    public Network getNetwork() {
        // Requires the product to be set; with the lazy many-to-one, answering may first load the
        // product row.
        return product.getNetwork();
    }

    public Product getProduct() {
        return product;
    }

    public boolean isDefaultMail() {
        return defaultMail;
    }

    public boolean isDefaultSms() {
        return defaultSms;
    }

    public void setDefaultMail(final boolean defaultMail) {
        this.defaultMail = defaultMail;
    }

    public void setDefaultSms(final boolean defaultSms) {
        this.defaultSms = defaultSms;
    }

    public void setProduct(final Product product) {
        this.product = product;
    }

}
