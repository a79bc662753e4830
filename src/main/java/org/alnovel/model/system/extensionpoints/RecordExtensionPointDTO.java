/*
 * Extension point definition for records, with the inherited enabled flag, script and groups,
 * narrowed further by a set of record types and a set of record events.
 */
package org.alnovel.model.system.extensionpoints;

import java.util.Set;

import org.alnovel.model.SetProperty;
import org.alnovel.model.users.recordtypes.RecordTypeVO;

/**
 * Data transfer object for record extension point.
 */
public class RecordExtensionPointDTO extends ExtensionPointWithGroupDTO {

    private static final long serialVersionUID = 1L;

    public static final SetProperty<RecordExtensionPointEvent, RecordExtensionPointDTO> EVENTS = new SetProperty<>(RecordExtensionPointDTO.class, "events", RecordExtensionPointEvent.class);
    /**
     * Names the recordTypes set, whose elements are RecordTypeVO values.
     */
    public static final SetProperty<RecordTypeVO, RecordExtensionPointDTO> RECORD_TYPES = new SetProperty<>(RecordExtensionPointDTO.class, "recordTypes", RecordTypeVO.class);

    private Set<RecordExtensionPointEvent> events;
    private Set<RecordTypeVO> recordTypes;

    public Set<RecordExtensionPointEvent> getEvents() {
        return events;
    }

    public Set<RecordTypeVO> getRecordTypes() {
        return recordTypes;
    }

    public void setEvents(final Set<RecordExtensionPointEvent> events) {
        this.events = events;
    }

    /**
     * Stores the caller's set, so later changes to it show through getRecordTypes.
     */
    public void setRecordTypes(final Set<RecordTypeVO> recordTypes) {
        this.recordTypes = recordTypes;
    }
}
