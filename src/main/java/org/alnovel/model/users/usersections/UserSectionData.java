/*
 * Holds the data for a user section, typed to UserSectionDTO through EntityData. It adds a list of
 * custom fields, kept in allCustomFields and named by the ALL_CUSTOM_FIELDS list property.
 */
package org.alnovel.model.users.usersections;

import java.util.List;

import org.alnovel.model.EntityData;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldVO;

/**
 * Data for a user section.
 */
public class UserSectionData extends EntityData<UserSectionDTO> {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<CustomFieldVO, UserSectionData> ALL_CUSTOM_FIELDS = new ListProperty<>(UserSectionData.class, "allCustomFields", CustomFieldVO.class);

    private List<CustomFieldVO> allCustomFields;

    public List<CustomFieldVO> getAllCustomFields() {
        return allCustomFields;
    }

    /**
     * Stores the list reference as given, without a copy; null is accepted.
     */
    public void setAllCustomFields(final List<CustomFieldVO> allCustomFields) {
        this.allCustomFields = allCustomFields;
    }
}
