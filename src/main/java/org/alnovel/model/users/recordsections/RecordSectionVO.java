/*
 * Identifies a record section through the id and fields of ConfigurationEntityVO, adding only two
 * constructors.
 */
package org.alnovel.model.users.recordsections;

import org.alnovel.model.ConfigurationEntityVO;

/**
 * Value object of a record section.
 */
public class RecordSectionVO extends ConfigurationEntityVO {

    private static final long serialVersionUID = 1L;

    public RecordSectionVO() {
    }

    public RecordSectionVO(final Long id) {
        setId(id);
    }
}
