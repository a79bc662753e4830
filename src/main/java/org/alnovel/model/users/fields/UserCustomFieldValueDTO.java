package org.alnovel.model.users.fields;

import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldValueDTO;

/**
 * Data transfer object of a user custom field value.
 */
public class UserCustomFieldValueDTO extends CustomFieldValueDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<Boolean, UserCustomFieldValueDTO> HIDDEN = new Property<>(UserCustomFieldValueDTO.class, "hidden", Boolean.class);

    private boolean hidden;

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(final boolean hidden) {
        this.hidden = hidden;
    }

    public UserCustomFieldValueDTO() {
    }

    /**
     * Creates a value with the given property set to the given value
     */
    public <T> UserCustomFieldValueDTO(final Property<T, ? super UserCustomFieldValueDTO> property, final T value) {
        set(property, value);
    }
}
