/*
 * Carries a custom field reference with two boolean flags, view and manage, plus Property
 * constants naming the three fields. Each value sits behind a getter and a setter with no checks
 * between them.
 */
package org.alnovel.model.users.products;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldVO;

/**
 * Data transfer object of a product user ad field.
 */
public class ProductUserAdFieldDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;

    /**
     * The constants use the wrapper Boolean because generic arguments cannot be primitive.
     */
    public static final Property<Boolean, ProductUserAdFieldDTO> VIEW = new Property<>(ProductUserAdFieldDTO.class, "view", Boolean.class);
    public static final Property<Boolean, ProductUserAdFieldDTO> MANAGE = new Property<>(ProductUserAdFieldDTO.class, "manage", Boolean.class);
    public static final Property<CustomFieldVO, ProductUserAdFieldDTO> CUSTOM_FIELD = new Property<>(ProductUserAdFieldDTO.class, "customField", CustomFieldVO.class);

    /**
     * Both flags default to false, and nothing stops manage being true while view is false.
     */
    private boolean view;
    private boolean manage;
    /**
     * Null until setCustomField is called.
     */
    private CustomFieldVO customField;

    public CustomFieldVO getCustomField() {
        return customField;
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

    public void setManage(final boolean manage) {
        this.manage = manage;
    }

    public void setView(final boolean view) {
        this.view = view;
    }
}
