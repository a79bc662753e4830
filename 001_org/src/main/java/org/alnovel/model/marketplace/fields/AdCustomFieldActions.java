package org.alnovel.model.marketplace.fields;

import org.alnovel.model.Bean;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;

/**
 * Ad custom field actions.
 */
public class AdCustomFieldActions extends Bean {

    private static final long serialVersionUID = 1L;

    private CustomFieldDetailedVO customField;

    public CustomFieldDetailedVO getCustomField() {
        return customField;
    }

    public void setCustomField(final CustomFieldDetailedVO customField) {
        this.customField = customField;
    }
}
