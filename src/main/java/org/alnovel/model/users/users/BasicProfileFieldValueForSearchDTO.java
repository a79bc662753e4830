/*
 * Holds one search filter value and tags it with the basic profile field it applies to, on top of
 * whatever BaseValueForSearchDTO itself carries.
 */
package org.alnovel.model.users.users;

import org.alnovel.model.Property;
import org.alnovel.model.system.fields.BaseValueForSearchDTO;

/**
 * Data transfer object of a basic profile field value for search.
 */
public class BasicProfileFieldValueForSearchDTO extends BaseValueForSearchDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Names the field member below and binds it to the BasicProfileField type, with this class as
     * its owner.
     */
    public static final Property<BasicProfileField, BasicProfileFieldValueForSearchDTO> FIELD = new Property<>(BasicProfileFieldValueForSearchDTO.class, "field", BasicProfileField.class);

    private BasicProfileField field;

    public BasicProfileField getField() {
        return field;
    }

    public void setField(final BasicProfileField field) {
        this.field = field;
    }
}
