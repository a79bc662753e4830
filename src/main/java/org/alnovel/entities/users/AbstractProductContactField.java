/*
 * Maps a product-to-custom-field link as a superclass whose columns are inherited by subclass
 * entities. It pairs a product with a contact custom field and two required flags that say whether
 * that field is visible and editable. It keeps no network of its own: getNetwork reads it from the
 * product.
 */
package org.alnovel.entities.users;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.system.Network;

/**
 * @see Product
 * @see ContactCustomField
 */
@SuppressWarnings("serial")
@MappedSuperclass
public class AbstractProductContactField extends BaseEntity {

    /**
     * Both associations are lazy, so touching them outside an open persistence context may fail to
     * load.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "product_id")
    private Product product;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "custom_field_id")
    private ContactCustomField customField;
    /**
     * Primitive booleans default to false, so a new instance is hidden and non-editable until set,
     * and never null in the column.
     */
    @Basic
    @Column(name = "visible", nullable = false)
    private boolean visible;
    @Basic
    @Column(name = "editable", nullable = false)
    private boolean editable;

    public ContactCustomField getCustomField() {
        return customField;
    }

    /**
     * Reads the network through the product, so it throws NullPointerException when no product has
     * been set.
     */
    @Override
    public Network getNetwork() {
        return product.getNetwork();
    }

    public Product getProduct() {
        return product;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setCustomField(final ContactCustomField customField) {
        this.customField = customField;
    }

    public void setEditable(final boolean editable) {
        this.editable = editable;
    }

    public void setProduct(final Product product) {
        this.product = product;
    }

    public void setVisible(final boolean visible) {
        this.visible = visible;
    }

}
