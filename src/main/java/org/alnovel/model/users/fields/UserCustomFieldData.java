/*
 * Data for a user custom field: the base CustomFieldData typed to UserCustomFieldDTO, plus one
 * flag, usingOpenSearch.
 */
package org.alnovel.model.users.fields;

import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldData;

/**
 * Data for a user custom field.
 */
public class UserCustomFieldData extends CustomFieldData<UserCustomFieldDTO> {

    private static final long serialVersionUID = 1L;

    public static final Property<Boolean, UserCustomFieldData> USING_OPEN_SEARCH = new Property<>(UserCustomFieldData.class, "usingOpenSearch", Boolean.class);

    /**
     * As a primitive boolean, it reads false when it was never set.
     */
    private boolean usingOpenSearch;

    public boolean isUsingOpenSearch() {
        return usingOpenSearch;
    }

    public void setUsingOpenSearch(final boolean usingOpenSearch) {
        this.usingOpenSearch = usingOpenSearch;
    }
}
