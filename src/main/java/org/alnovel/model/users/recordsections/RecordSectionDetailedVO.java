/*
 * Extends RecordSectionVO with the internal names of the section's fields as plain strings,
 * carried alongside the section's id.
 */
package org.alnovel.model.users.recordsections;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;

/**
 * Detailed value object of a record section.
 */
public class RecordSectionDetailedVO extends RecordSectionVO {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<String, RecordSectionDetailedVO> FIELD_INTERNAL_NAMES = new ListProperty<>(RecordSectionDetailedVO.class, "fieldInternalNames", String.class);

    /**
     * A List, so order is kept and duplicates are not rejected; null until set.
     */
    private List<String> fieldInternalNames;

    public RecordSectionDetailedVO() {
    }

    /**
     * Builds a section reference from its id alone, and fieldInternalNames stays null.
     */
    public RecordSectionDetailedVO(final Long id) {
        setId(id);
    }

    public List<String> getFieldInternalNames() {
        return fieldInternalNames;
    }

    public void setFieldInternalNames(final List<String> fieldInternalNames) {
        this.fieldInternalNames = fieldInternalNames;
    }
}
