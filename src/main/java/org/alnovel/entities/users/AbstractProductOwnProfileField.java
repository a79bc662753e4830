/*
 * Adds two flags to the per-product profile field settings: whether the field is enabled at all
 * and whether it can be filled in at registration. As a mapped superclass it has no table of its
 * own, so each concrete entity subclass maps these columns into its own table.
 */
package org.alnovel.entities.users;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

/**
 * Base of the settings a product defines over the own profile fields of users and operators
 */
@MappedSuperclass
public abstract class AbstractProductOwnProfileField extends AbstractProductProfileField {

    private static final long serialVersionUID = 1L;

    @Basic
    @Column(name = "editable_at_registration")
    private boolean editableAtRegistration;

    @Basic
    @Column(name = "enabled")
    private boolean enabled;

    public boolean isEditableAtRegistration() {
        return editableAtRegistration;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEditableAtRegistration(final boolean editableAtRegistration) {
        this.editableAtRegistration = editableAtRegistration;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

}
