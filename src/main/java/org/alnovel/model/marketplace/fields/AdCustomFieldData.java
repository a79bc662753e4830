/*
 * Specializes CustomFieldData to AdCustomFieldDTO and adds one flag, usingOpenSearch, which reads
 * false until it is set to true.
 */
package org.alnovel.model.marketplace.fields;

import org.alnovel.model.system.fields.CustomFieldData;

/**
 * Data for ad custom field.
 */
public class AdCustomFieldData extends CustomFieldData<AdCustomFieldDTO> {

    private static final long serialVersionUID = 1L;

    private boolean usingOpenSearch;

    public boolean isUsingOpenSearch() {
        return usingOpenSearch;
    }

    public void setUsingOpenSearch(final boolean usingOpenSearch) {
        this.usingOpenSearch = usingOpenSearch;
    }
}
