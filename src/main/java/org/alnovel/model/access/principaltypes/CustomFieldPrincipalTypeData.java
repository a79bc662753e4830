/*
 * Adds to the principal type edit data the list of custom fields to choose from. The list is
 * stored and returned as the same reference.
 */
package org.alnovel.model.access.principaltypes;

import java.util.List;

import org.alnovel.model.system.fields.CustomFieldVO;

/**
 * Data for editing a custom field principal type.
 */
public class CustomFieldPrincipalTypeData extends PrincipalTypeData {

    private static final long serialVersionUID = 1L;

    private List<CustomFieldVO> customFields;

    public List<CustomFieldVO> getCustomFields() {
        return customFields;
    }

    public void setCustomFields(final List<CustomFieldVO> customFields) {
        this.customFields = customFields;
    }

}
