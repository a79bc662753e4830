/*
 * Carries one possible value category of a custom field for editing, tied to its field through a
 * CustomFieldVO reference that stays null until setField is called; the FIELD descriptor names
 * that reference "field" for code that works on properties by name.
 */
package org.alnovel.model.system.fields;

import org.alnovel.model.ConfigurationEntityDTO;
import org.alnovel.model.Property;

/**
 * Data transfer object for custom field possible value category.
 */
public class CustomFieldPossibleValueCategoryDTO extends ConfigurationEntityDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<CustomFieldVO, CustomFieldPossibleValueCategoryDTO> FIELD = new Property<>(CustomFieldPossibleValueCategoryDTO.class, "field", CustomFieldVO.class);

    private CustomFieldVO field;

    public CustomFieldVO getField() {
        return field;
    }

    public void setField(final CustomFieldVO field) {
        this.field = field;
    }
}
