/*
 * Adds to ImportedFileData a list of record types, stored as the reference given and null until
 * set.
 */
package org.alnovel.model.system.imports;

import java.util.List;

import org.alnovel.model.users.recordtypes.RecordTypeVO;

/**
 * Data of record imported file.
 */
public class RecordImportedFileData extends ImportedFileData {

    private static final long serialVersionUID = 1L;

    private List<RecordTypeVO> types;

    public List<RecordTypeVO> getTypes() {
        return types;
    }

    public void setTypes(final List<RecordTypeVO> types) {
        this.types = types;
    }
}
