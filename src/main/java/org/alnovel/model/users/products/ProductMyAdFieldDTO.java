/*
 * Holds three boolean flags (enable, view and manage) and one custom field reference. Plain
 * getters and setters read and write them, with no checks between them. Each static Property
 * constant pairs this class with a field name string and a value type, and that string matches the
 * field declared below it.
 */
package org.alnovel.model.users.products;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldVO;

/**
 * Data transfer object of a product my ad field.
 */
public class ProductMyAdFieldDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;

    /**
     * The value type is the wrapper Boolean because a generic type argument cannot be primitive,
     * while the field itself is a primitive boolean.
     */
    public static final Property<Boolean, ProductMyAdFieldDTO> ENABLE = new Property<>(ProductMyAdFieldDTO.class, "enable", Boolean.class);
    public static final Property<Boolean, ProductMyAdFieldDTO> VIEW = new Property<>(ProductMyAdFieldDTO.class, "view", Boolean.class);
    public static final Property<Boolean, ProductMyAdFieldDTO> MANAGE = new Property<>(ProductMyAdFieldDTO.class, "manage", Boolean.class);
    public static final Property<CustomFieldVO, ProductMyAdFieldDTO> CUSTOM_FIELD = new Property<>(ProductMyAdFieldDTO.class, "customField", CustomFieldVO.class);

    private boolean enable;
    private boolean view;
    private boolean manage;
    private CustomFieldVO customField;

    public CustomFieldVO getCustomField() {
        return customField;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isManage() {
        return manage;
    }

    public boolean isView() {
        return view;
    }

    public void setCustomField(final CustomFieldVO customField) {
        this.customField = customField;
    }

    public void setEnable(final boolean enable) {
        this.enable = enable;
    }

    public void setManage(final boolean manage) {
        this.manage = manage;
    }

    public void setView(final boolean view) {
        this.view = view;
    }
}
