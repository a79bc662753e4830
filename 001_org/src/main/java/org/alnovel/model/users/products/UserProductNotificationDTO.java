package org.alnovel.model.users.products;

import org.alnovel.model.EntityDTO;

/**
 * Data transfer object of a user product notification.
 */
public class UserProductNotificationDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;
}
