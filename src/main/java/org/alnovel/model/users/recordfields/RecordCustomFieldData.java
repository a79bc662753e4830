/*
 * Extends the generic custom field data, parameterized with RecordCustomFieldDTO, with two
 * settings: a maximum column span and whether open search is in use.
 */
package org.alnovel.model.users.recordfields;

import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldData;

/**
 * Data for a record custom field.
 */
public class RecordCustomFieldData extends CustomFieldData<RecordCustomFieldDTO> {

    private static final long serialVersionUID = 1L;

    public static final Property<Integer, RecordCustomFieldData> MAX_COLSPAN = new Property<>(RecordCustomFieldData.class, "maxColspan", Integer.class);
    public static final Property<Boolean, RecordCustomFieldData> USING_OPEN_SEARCH = new Property<>(RecordCustomFieldData.class, "usingOpenSearch", Boolean.class);

    /**
     * Stored as given and compared with nothing here; it starts at 0 and can be set independently
     * of any DTO's colspan value.
     */
    private int maxColspan;
    private boolean usingOpenSearch;

    public int getMaxColspan() {
        return maxColspan;
    }

    public boolean isUsingOpenSearch() {
        return usingOpenSearch;
    }

    public void setMaxColspan(final int maxColspan) {
        this.maxColspan = maxColspan;
    }

    public void setUsingOpenSearch(final boolean usingOpenSearch) {
        this.usingOpenSearch = usingOpenSearch;
    }
}
