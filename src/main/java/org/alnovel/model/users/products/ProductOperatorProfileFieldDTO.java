/*
 * Extends AbstractProductProfileFieldDTO with five boolean flags: operatorList,
 * editableAtRegistration, editable, visible and enabled. Each is held in a primitive field behind
 * an is-getter and a setter. Setters assign the value directly with no validation or cross-checks,
 * so every combination of flags can be stored. The Property constants name the five fields
 * declared here.
 */
package org.alnovel.model.users.products;

import org.alnovel.model.Property;

/**
 * Data transfer object of a product operator profile field.
 */
public class ProductOperatorProfileFieldDTO extends AbstractProductProfileFieldDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Each string literal matches the field name declared below, so a rename must update the
     * literal, getter and setter together to keep them matching.
     */
    public static final Property<Boolean, ProductOperatorProfileFieldDTO> OPERATOR_LIST = new Property<>(ProductOperatorProfileFieldDTO.class, "operatorList", Boolean.class);
    public static final Property<Boolean, ProductOperatorProfileFieldDTO> EDITABLE_AT_REGISTRATION = new Property<>(ProductOperatorProfileFieldDTO.class, "editableAtRegistration", Boolean.class);
    public static final Property<Boolean, ProductOperatorProfileFieldDTO> EDITABLE = new Property<>(ProductOperatorProfileFieldDTO.class, "editable", Boolean.class);
    public static final Property<Boolean, ProductOperatorProfileFieldDTO> VISIBLE = new Property<>(ProductOperatorProfileFieldDTO.class, "visible", Boolean.class);
    public static final Property<Boolean, ProductOperatorProfileFieldDTO> ENABLED = new Property<>(ProductOperatorProfileFieldDTO.class, "enabled", Boolean.class);

    /**
     * All five flags read false until set, since primitive boolean fields default to false.
     */
    private boolean operatorList;
    private boolean editableAtRegistration;
    private boolean editable;
    private boolean visible;
    private boolean enabled;

    public boolean isEditable() {
        return editable;
    }

    public boolean isEditableAtRegistration() {
        return editableAtRegistration;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isOperatorList() {
        return operatorList;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setEditable(final boolean editable) {
        this.editable = editable;
    }

    /**
     * Independent of setEditable: changing one does not touch the other.
     */
    public void setEditableAtRegistration(final boolean editableAtRegistration) {
        this.editableAtRegistration = editableAtRegistration;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setOperatorList(final boolean operatorList) {
        this.operatorList = operatorList;
    }

    public void setVisible(final boolean visible) {
        this.visible = visible;
    }
}
