package org.alnovel.model.users.products;

import org.alnovel.model.access.Role;

/**
 * The natures of products.
 */
public enum ProductNature {

    ADMIN,

    BROKER,

    MEMBER;

    /**
     * Returns the nature of the products of users with the given role. Operators have the products
     * of their members.
     */
    public static ProductNature fromRole(final Role role) {
        switch (role) {
            case ADMIN:
            case GLOBAL_ADMIN:
            case NETWORK_ADMIN:
                return ADMIN;
            case BROKER:
                return BROKER;
            default:
                return MEMBER;
        }
    }

}
