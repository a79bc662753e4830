/*
 * Extends the general custom field DTO with two flags for contact fields: whether the field shows
 * in the contact search and whether it shows in the contact list.
 */
package org.alnovel.model.users.contacts;

import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldDTO;

/**
 * Data transfer object of a contact custom field.
 */
public class ContactCustomFieldDTO extends CustomFieldDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<Boolean, ContactCustomFieldDTO> SHOW_IN_SEARCH = new Property<>(ContactCustomFieldDTO.class, "showInSearch", Boolean.class);
    public static final Property<Boolean, ContactCustomFieldDTO> SHOW_IN_LIST = new Property<>(ContactCustomFieldDTO.class, "showInList", Boolean.class);

    /**
     * These are primitive booleans, so both default to false and can never be null, while their
     * Property constants declare the boxed Boolean type.
     */
    private boolean showInSearch;
    private boolean showInList;

    public boolean isShowInList() {
        return showInList;
    }

    public boolean isShowInSearch() {
        return showInSearch;
    }

    public void setShowInList(final boolean showInList) {
        this.showInList = showInList;
    }

    public void setShowInSearch(final boolean showInSearch) {
        this.showInSearch = showInSearch;
    }
}
