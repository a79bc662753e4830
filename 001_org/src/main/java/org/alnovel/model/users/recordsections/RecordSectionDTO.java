package org.alnovel.model.users.recordsections;

import org.alnovel.model.ConfigurationEntityDTO;

/**
 * Data transfer object of a record section.
 */
public class RecordSectionDTO extends ConfigurationEntityDTO {

    private static final long serialVersionUID = 1L;
}
