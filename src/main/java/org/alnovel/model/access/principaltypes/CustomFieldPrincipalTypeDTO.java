package org.alnovel.model.access.principaltypes;

import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldVO;

/**
 * Data transfer object for a principal type whose values are those of a custom field.
 */
public class CustomFieldPrincipalTypeDTO extends PrincipalTypeDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<CustomFieldVO, CustomFieldPrincipalTypeDTO> CUSTOM_FIELD = new Property<>(CustomFieldPrincipalTypeDTO.class, "customField", CustomFieldVO.class);

    private CustomFieldVO customField;

    public CustomFieldVO getCustomField() {
        return customField;
    }

    public void setCustomField(final CustomFieldVO customField) {
        this.customField = customField;
    }

}
