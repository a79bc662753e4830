/*
 * Pairs a custom field reference with two boolean flags, editable and visible, which plain
 * accessors store and return as given. Unlike ProductMyContactFieldDTO, it has no enabled flag.
 */
package org.alnovel.model.users.products;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldVO;

/**
 * Data transfer object of a product user contact field.
 */
public class ProductUserContactFieldDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Each string literal matches a field declared below, so renaming a field means changing its
     * literal and accessors together.
     */
    public static final Property<CustomFieldVO, ProductUserContactFieldDTO> CUSTOM_FIELD = new Property<>(ProductUserContactFieldDTO.class, "customField", CustomFieldVO.class);
    public static final Property<Boolean, ProductUserContactFieldDTO> EDITABLE = new Property<>(ProductUserContactFieldDTO.class, "editable", Boolean.class);
    public static final Property<Boolean, ProductUserContactFieldDTO> VISIBLE = new Property<>(ProductUserContactFieldDTO.class, "visible", Boolean.class);

    /**
     * Null until set; the two flags default to false and can be set in any combination.
     */
    private CustomFieldVO customField;
    private boolean editable;
    private boolean visible;

    public CustomFieldVO getCustomField() {
        return customField;
    }

    public boolean isEditable() {
        return editable;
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

    public void setVisible(final boolean visible) {
        this.visible = visible;
    }
}
