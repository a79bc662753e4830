/*
 * Identifies a record type through the id and fields of ConfigurationEntityVO; the detailed,
 * system and user variants extend it.
 */
package org.alnovel.model.users.recordtypes;

import org.alnovel.model.ConfigurationEntityVO;

/**
 * Value object of a record type.
 */
public class RecordTypeVO extends ConfigurationEntityVO {

    private static final long serialVersionUID = 1L;

    public RecordTypeVO() {
    }

    public RecordTypeVO(final Long id) {
        setId(id);
    }
}
