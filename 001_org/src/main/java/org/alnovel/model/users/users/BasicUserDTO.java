package org.alnovel.model.users.users;

import org.alnovel.model.EntityDTO;

/**
 * Data transfer object of a basic user.
 */
public class BasicUserDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;
}
