/*
 * Extends AbstractProductProfileFieldDTO with five boolean flags, each stored in a primitive field
 * behind an is-getter and a setter. The Property constants name those five fields for this class
 * only; anything the parent declares is reached through the parent. No setter checks one flag
 * against another, so any combination, such as editable true with visible false, is stored as
 * given.
 */
package org.alnovel.model.users.products;

import org.alnovel.model.Property;

/**
 * Data transfer object of a product my profile field.
 */
public class ProductMyProfileFieldDTO extends AbstractProductProfileFieldDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Each string is the name of the field declared below, so renaming a field means changing its
     * string, getter and setter together to keep them matching.
     */
    public static final Property<Boolean, ProductMyProfileFieldDTO> ENABLED = new Property<>(ProductMyProfileFieldDTO.class, "enabled", Boolean.class);
    public static final Property<Boolean, ProductMyProfileFieldDTO> VISIBLE = new Property<>(ProductMyProfileFieldDTO.class, "visible", Boolean.class);
    public static final Property<Boolean, ProductMyProfileFieldDTO> EDITABLE = new Property<>(ProductMyProfileFieldDTO.class, "editable", Boolean.class);
    public static final Property<Boolean, ProductMyProfileFieldDTO> EDITABLE_AT_REGISTRATION = new Property<>(ProductMyProfileFieldDTO.class, "editableAtRegistration", Boolean.class);
    public static final Property<Boolean, ProductMyProfileFieldDTO> MANAGE_PRIVACY = new Property<>(ProductMyProfileFieldDTO.class, "managePrivacy", Boolean.class);

    /**
     * All five flags default to false on a new instance.
     */
    private boolean enabled;
    private boolean visible;
    private boolean editable;
    private boolean editableAtRegistration;
    private boolean managePrivacy;

    public boolean isEditable() {
        return editable;
    }

    public boolean isEditableAtRegistration() {
        return editableAtRegistration;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isManagePrivacy() {
        return managePrivacy;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setEditable(final boolean editable) {
        this.editable = editable;
    }

    public void setEditableAtRegistration(final boolean editableAtRegistration) {
        this.editableAtRegistration = editableAtRegistration;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setManagePrivacy(final boolean managePrivacy) {
        this.managePrivacy = managePrivacy;
    }

    public void setVisible(final boolean visible) {
        this.visible = visible;
    }
}
