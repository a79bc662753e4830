/*
 * Extends EntityData over RecordSectionDTO with a list of all custom fields, typed as the general
 * CustomFieldVO rather than the record-specific field type.
 */
package org.alnovel.model.users.recordsections;

import java.util.List;

import org.alnovel.model.EntityData;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldVO;

/**
 * Data for a record section.
 */
public class RecordSectionData extends EntityData<RecordSectionDTO> {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<CustomFieldVO, RecordSectionData> ALL_CUSTOM_FIELDS = new ListProperty<>(RecordSectionData.class, "allCustomFields", CustomFieldVO.class);

    private List<CustomFieldVO> allCustomFields;

    public List<CustomFieldVO> getAllCustomFields() {
        return allCustomFields;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through
     * getAllCustomFields.
     */
    public void setAllCustomFields(final List<CustomFieldVO> allCustomFields) {
        this.allCustomFields = allCustomFields;
    }
}
