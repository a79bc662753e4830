/*
 * Adds a list of record types to the group-based extension point data; the DTO keeps its record
 * types as a Set instead.
 */
package org.alnovel.model.system.extensionpoints;

import java.util.List;

import org.alnovel.model.users.recordtypes.RecordTypeVO;

/**
 * Data of record extension point.
 */
public class RecordExtensionPointData extends ExtensionPointWithGroupData {

    private static final long serialVersionUID = 1L;

    private List<RecordTypeVO> recordTypes;

    public List<RecordTypeVO> getRecordTypes() {
        return recordTypes;
    }

    public void setRecordTypes(final List<RecordTypeVO> recordTypes) {
        this.recordTypes = recordTypes;
    }
}
