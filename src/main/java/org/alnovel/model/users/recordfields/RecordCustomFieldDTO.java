/*
 * Adds to the custom field data a link to the record type the field belongs to, two display flags
 * for search and list views, and a column span. Each of these has a Property descriptor named
 * after its field.
 */
package org.alnovel.model.users.recordfields;

import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldDTO;
import org.alnovel.model.users.recordtypes.RecordTypeVO;

/**
 * Data transfer object of a record custom field.
 */
public class RecordCustomFieldDTO extends CustomFieldDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<RecordTypeVO, RecordCustomFieldDTO> RECORD_TYPE = new Property<>(RecordCustomFieldDTO.class, "recordType", RecordTypeVO.class);
    public static final Property<Boolean, RecordCustomFieldDTO> SHOW_IN_SEARCH = new Property<>(RecordCustomFieldDTO.class, "showInSearch", Boolean.class);
    public static final Property<Boolean, RecordCustomFieldDTO> SHOW_IN_LIST = new Property<>(RecordCustomFieldDTO.class, "showInList", Boolean.class);
    /**
     * Typed Integer while the field is a primitive int, so reading it gives 0 rather than null
     * when it was never set.
     */
    public static final Property<Integer, RecordCustomFieldDTO> COLSPAN = new Property<>(RecordCustomFieldDTO.class, "colspan", Integer.class);

    private RecordTypeVO recordType;
    private boolean showInSearch;
    private boolean showInList;
    /**
     * No range is enforced: the setter accepts zero or negative values, and no upper limit is
     * checked in this class.
     */
    private int colspan;

    public int getColspan() {
        return colspan;
    }

    public RecordTypeVO getRecordType() {
        return recordType;
    }

    public boolean isShowInList() {
        return showInList;
    }

    public boolean isShowInSearch() {
        return showInSearch;
    }

    public void setColspan(final int colspan) {
        this.colspan = colspan;
    }

    /**
     * Accepts null; this class does not require a record type to be set.
     */
    public void setRecordType(final RecordTypeVO recordType) {
        this.recordType = recordType;
    }

    public void setShowInList(final boolean showInList) {
        this.showInList = showInList;
    }

    public void setShowInSearch(final boolean showInSearch) {
        this.showInSearch = showInSearch;
    }
}
