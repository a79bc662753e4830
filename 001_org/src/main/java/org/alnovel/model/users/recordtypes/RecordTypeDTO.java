package org.alnovel.model.users.recordtypes;

import org.alnovel.model.ConfigurationEntityDTO;

/**
 * Data transfer object of a record type.
 */
public class RecordTypeDTO extends ConfigurationEntityDTO {

    private static final long serialVersionUID = 1L;
}
