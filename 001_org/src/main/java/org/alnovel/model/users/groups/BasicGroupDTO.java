package org.alnovel.model.users.groups;

import org.alnovel.model.ConfigurationEntityDTO;

/**
 * Data transfer object of a basic group.
 */
public class BasicGroupDTO extends ConfigurationEntityDTO {

    private static final long serialVersionUID = 1L;
}
