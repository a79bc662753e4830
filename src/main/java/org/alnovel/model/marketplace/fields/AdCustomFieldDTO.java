/*
 * Extends CustomFieldDTO with one extra value, the search visibility, which is one of
 * ADVANCED_MODE, NONE or SIMPLE_MODE.
 */
package org.alnovel.model.marketplace.fields;

import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldDTO;

/**
 * Data used to create or edit ad custom field.
 */
public class AdCustomFieldDTO extends CustomFieldDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Property handle for searchVisibility; its name string matches the field below, so keep the
     * two in step.
     */
    public static final Property<AdCustomFieldSearchVisibility, AdCustomFieldDTO> SEARCH_VISIBILITY = new Property<>(AdCustomFieldDTO.class, "searchVisibility", AdCustomFieldSearchVisibility.class);

    private AdCustomFieldSearchVisibility searchVisibility;

    public AdCustomFieldSearchVisibility getSearchVisibility() {
        return searchVisibility;
    }

    public void setSearchVisibility(final AdCustomFieldSearchVisibility searchVisibility) {
        this.searchVisibility = searchVisibility;
    }
}
