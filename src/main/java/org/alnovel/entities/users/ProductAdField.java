/*
 * Abstract JPA entity, stored in products_ad_fields and split into subclasses by the subclass
 * column. It links one product to one advertisement custom field through two flags, manage and
 * view. Its network is taken from the product rather than stored in its own column.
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
import org.alnovel.entities.marketplace.AdCustomField;
import org.alnovel.entities.system.Network;

/**
 * Base of the permissions a product grants over an advertisement custom field
 */
@Entity
@Table(name = "products_ad_fields")
@DiscriminatorColumn(name = "subclass")
public abstract class ProductAdField extends BaseEntity {

    private static final long serialVersionUID = 1L;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "custom_field_id")
    private AdCustomField customField;

    /**
     * Set independently of view; the two flags are stored as given, with no check between them,
     * and both start false on a new instance.
     */
    @Basic
    @Column(name = "manage")
    private boolean manage;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "product_id")
    private Product product;

    @Basic
    @Column(name = "view")
    private boolean view;

    public AdCustomField getCustomField() {
        return customField;
    }

    @Override
    public Network getNetwork() {
        // Delegates to the lazily loaded product, so product must be set before this is called, or
        // a NullPointerException follows.
        return product.getNetwork();
    }

    public Product getProduct() {
        return product;
    }

    public boolean isManage() {
        return manage;
    }

    public boolean isView() {
        return view;
    }

    public void setCustomField(final AdCustomField customField) {
        this.customField = customField;
    }

    public void setManage(final boolean manage) {
        this.manage = manage;
    }

    public void setProduct(final Product product) {
        this.product = product;
    }

    public void setView(final boolean view) {
        this.view = view;
    }

}
