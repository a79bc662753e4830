package org.alnovel.model.users.recordtypes;

import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.users.recordsections.RecordSectionVO;

/**
 * Detailed value object of a record custom field.
 */
public class RecordCustomFieldDetailedVO extends CustomFieldDetailedVO {

    private static final long serialVersionUID = 1L;

    /**
     * Extends CustomFieldDetailedVO with the record section a record custom field is placed in,
     * reachable through both the accessors and the SECTION property constant.
     */
    public static final Property<RecordSectionVO, RecordCustomFieldDetailedVO> SECTION = new Property<>(RecordCustomFieldDetailedVO.class, "section", RecordSectionVO.class);

    /**
     * Null when no section has been set; the section is held as a plain RecordSectionVO, not the
     * detailed form with field names.
     */
    private RecordSectionVO section;

    public RecordCustomFieldDetailedVO() {
    }

    public RecordCustomFieldDetailedVO(final Long id) {
        setId(id);
    }

    public RecordSectionVO getSection() {
        return section;
    }

    public void setSection(final RecordSectionVO section) {
        this.section = section;
    }
}
