package org.alnovel.model.users.usersections;

import org.alnovel.model.ConfigurationEntityDTO;

/**
 * Data transfer object of a user section.
 */
public class UserSectionDTO extends ConfigurationEntityDTO {

    private static final long serialVersionUID = 1L;
}
