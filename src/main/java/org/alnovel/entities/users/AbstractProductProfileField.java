/*
 * Holds the settings a product puts on one profile field: whether it is visible and whether it is
 * editable. The field is either a basic one, stored by enum name, or a custom one, linked by id.
 * getProfileField and setProfileField treat the pair of columns as one value, and setProfileField
 * leaves at most one side set; the plain per-side setters skip that rule. The network comes from
 * the linked product.
 */
package org.alnovel.entities.users;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.system.Network;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.ProfileField;

/**
 * Base of the settings a product defines over a profile field, either basic or custom
 */
@MappedSuperclass
public abstract class AbstractProductProfileField extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Stored as the enum constant's name, so renaming a BasicProfileField constant stops existing
     * rows from mapping back to it.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "basic_field")
    private BasicProfileField basicField;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "custom_field_id")
    private UserCustomField customField;

    @Basic
    @Column(name = "editable")
    private boolean editable;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "product_id")
    private Product product;

    @Basic
    @Column(name = "visible")
    private boolean visible;

    public BasicProfileField getBasicField() {
        return basicField;
    }

    public UserCustomField getCustomField() {
        return customField;
    }

    @Override
    public Network getNetwork() {
        // Requires the product to be set; the lazy product may be loaded to answer.
        return product.getNetwork();
    }

    public Product getProduct() {
        return product;
    }

    /**
     * @return The profile field: either the basic or the custom one
     */
    public ProfileField getProfileField() {
        // When both columns happen to be set, the basic field wins; when neither is, the result is
        // null.
        return basicField != null ? basicField : customField;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setBasicField(final BasicProfileField basicField) {
        this.basicField = basicField;
    }

    public void setCustomField(final UserCustomField customField) {
        this.customField = customField;
    }

    public void setEditable(final boolean editable) {
        this.editable = editable;
    }

    public void setProduct(final Product product) {
        this.product = product;
    }

    /**
     * Sets the profile field, either a basic or a custom one, clearing the other
     */
    public void setProfileField(final ProfileField profileField) {
        // A null argument falls to the else branch and clears both sides; any non-basic field must
        // be a UserCustomField, or the cast throws ClassCastException.
        if (profileField instanceof BasicProfileField) {
            this.basicField = (BasicProfileField) profileField;
            this.customField = null;
        } else {
            this.basicField = null;
            this.customField = (UserCustomField) profileField;
        }
    }

    public void setVisible(final boolean visible) {
        this.visible = visible;
    }

}
