/*
 * JPA entity for products_my_profile_fields that adds a privacy-management flag to the inherited
 * own-profile field settings. Its two unique indexes allow at most one row per product for each
 * basic field and at most one for each custom field.
 */
package org.alnovel.entities.users;

import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

/**
 * Configuration for member OWN profile fields in products
 */
@Entity
@Table(name = "products_my_profile_fields", indexes = {
        @Index(name = "ix_product_my_profile_fields_basic", columnList = "product_id, basic_field", unique = true),
        @Index(name = "ix_product_my_profile_fields_custom", columnList = "product_id, custom_field_id", unique = true) })
@Cacheable
public class ProductMyProfileField extends AbstractProductOwnProfileField {

    static final long serialVersionUID = -7857724917614015359L;

    /**
     * Tells if privacy must be managed for this field
     */
    @Column(name = "manage_privacy", nullable = false)
    private boolean managePrivacy;

    // Primitive field on a non-null column, so it reads false until set.
    public boolean isManagePrivacy() {
        return managePrivacy;
    }

    public void setManagePrivacy(final boolean managePrivacy) {
        this.managePrivacy = managePrivacy;
    }

}
