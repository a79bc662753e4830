/*
 * Pairs a custom field reference with three boolean flags: editable, visible and enabled. Each has
 * a getter and a setter that store the value unchanged. The Property constants describe the same
 * four fields by name and type for code that addresses them through those constants.
 */
package org.alnovel.model.users.products;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldVO;

/**
 * Data transfer object of a product my contact field.
 */
public class ProductMyContactFieldDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<CustomFieldVO, ProductMyContactFieldDTO> CUSTOM_FIELD = new Property<>(ProductMyContactFieldDTO.class, "customField", CustomFieldVO.class);
    public static final Property<Boolean, ProductMyContactFieldDTO> EDITABLE = new Property<>(ProductMyContactFieldDTO.class, "editable", Boolean.class);
    public static final Property<Boolean, ProductMyContactFieldDTO> VISIBLE = new Property<>(ProductMyContactFieldDTO.class, "visible", Boolean.class);
    public static final Property<Boolean, ProductMyContactFieldDTO> ENABLED = new Property<>(ProductMyContactFieldDTO.class, "enabled", Boolean.class);

    /**
     * Null until setCustomField is called; the getter returns whatever was last set, including
     * null.
     */
    private CustomFieldVO customField;
    /**
     * Primitive flags cannot be null and read false on a new instance until their setter is
     * called.
     */
    private boolean editable;
    private boolean visible;
    private boolean enabled;

    public CustomFieldVO getCustomField() {
        return customField;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setCustomField(final CustomFieldVO customField) {
        this.customField = customField;
    }

    public void setEditable(final boolean editable) {
        this.editable = editable;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setVisible(final boolean visible) {
        this.visible = visible;
    }
}
