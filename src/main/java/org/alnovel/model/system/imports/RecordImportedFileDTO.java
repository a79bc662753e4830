/*
 * Settings of a file that imports records: the ImportedFileDTO settings plus the record type. TYPE
 * describes that property by owner class, name and RecordTypeVO type, and the type stays null
 * until set.
 */
package org.alnovel.model.system.imports;

import org.alnovel.model.Property;
import org.alnovel.model.users.recordtypes.RecordTypeVO;

/**
 * Data transfer object for record imported file.
 */
public class RecordImportedFileDTO extends ImportedFileDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<RecordTypeVO, RecordImportedFileDTO> TYPE = new Property<>(RecordImportedFileDTO.class, "type", RecordTypeVO.class);

    private RecordTypeVO type;

    public RecordTypeVO getType() {
        return type;
    }

    public void setType(final RecordTypeVO type) {
        this.type = type;
    }
}
