/*
 * Extends the shared custom field value object with a link to the record section it is placed in,
 * reachable both through its accessors and through the SECTION property descriptor.
 */
package org.alnovel.model.users.recordfields;

import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.users.recordsections.RecordSectionVO;

/**
 * Value object of a record custom field.
 */
public class RecordCustomFieldVO extends CustomFieldVO {

    private static final long serialVersionUID = 1L;

    public static final Property<RecordSectionVO, RecordCustomFieldVO> SECTION = new Property<>(RecordCustomFieldVO.class, "section", RecordSectionVO.class);

    private RecordSectionVO section;

    public RecordCustomFieldVO() {
    }

    /**
     * Builds a reference holding only the id, set through the inherited setter, so the section
     * stays null.
     */
    public RecordCustomFieldVO(final Long id) {
        setId(id);
    }

    public RecordSectionVO getSection() {
        return section;
    }

    public void setSection(final RecordSectionVO section) {
        this.section = section;
    }
}
