package org.alnovel.entities.users;

import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

/**
 * Configuration for the products_my_contact_fields table (related to OWN member)
 */
@Entity
@Table(name = "products_my_contact_fields", indexes = @Index(name = "ix_product_my_contact_fields", columnList = "product_id, custom_field_id", unique = true))
@Cacheable
public class ProductMyContactField extends AbstractProductContactField {

    /**
     * The unique index allows at most one row per product and custom field.
     */
    static final long serialVersionUID = -470362883323669159L;

    /**
     * Defines if the given field is enabled for the user's own contacts
     */
    @Column(name = "enabled", nullable = false)
    private boolean enabled;

    /**
     * Returns if the given field is enabled for the user's own contacts
     */
    public boolean isEnabled() {
        // The column is non-null and primitive, so a newly created configuration reads as disabled
        // until it is set.
        return enabled;
    }

    /**
     * Sets if the given field is enabled for the user's own contacts
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
