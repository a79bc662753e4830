package org.alnovel.model.users.products;

import org.alnovel.model.EntityDTO;

/**
 * Data transfer object of a admin product authorization role.
 */
public class AdminProductAuthorizationRoleDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;
}
