/*
 * Holds the editable settings of a record section: the record type it belongs to and the set of
 * record custom fields chosen for it. The two static Property constants pair each field's name
 * with its value type, next to plain getters and setters.
 */
package org.alnovel.model.users.recordsections;

import java.util.Set;

import org.alnovel.model.ConfigurationEntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.users.recordfields.RecordCustomFieldVO;
import org.alnovel.model.users.recordtypes.RecordTypeVO;

/**
 * Data transfer object of a record section.
 */
public class RecordSectionDTO extends ConfigurationEntityDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<RecordTypeVO, RecordSectionDTO> RECORD_TYPE = new Property<>(RecordSectionDTO.class, "recordType", RecordTypeVO.class);
    public static final SetProperty<RecordCustomFieldVO, RecordSectionDTO> SELECTED_FIELDS = new SetProperty<>(RecordSectionDTO.class, "selectedFields", RecordCustomFieldVO.class);

    private RecordTypeVO recordType;
    /**
     * Set semantics keep each field at most once, as judged by RecordCustomFieldVO equality; the
     * field is null until a setter runs.
     */
    private Set<RecordCustomFieldVO> selectedFields;

    public RecordTypeVO getRecordType() {
        return recordType;
    }

    public Set<RecordCustomFieldVO> getSelectedFields() {
        return selectedFields;
    }

    public void setRecordType(final RecordTypeVO recordType) {
        this.recordType = recordType;
    }

    public void setSelectedFields(final Set<RecordCustomFieldVO> selectedFields) {
        this.selectedFields = selectedFields;
    }
}
