package org.alnovel.model.users.products;

/**
 * Which administrator groups are accessible.
 */
public enum AdminGroupAccessibility {

    NONE,

    ALL,

    SPECIFIC;

}
