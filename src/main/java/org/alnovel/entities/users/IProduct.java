package org.alnovel.entities.users;

import org.alnovel.model.access.Role;

/**
 * Common contract of products and of the views which combine several products of a kind
 */
public interface IProduct {

    /**
     * @return The role of the users this product is assigned to
     */
    Role getRole();
}
