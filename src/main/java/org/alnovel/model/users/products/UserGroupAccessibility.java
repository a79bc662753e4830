package org.alnovel.model.users.products;

/**
 * Which user groups are accessible.
 */
public enum UserGroupAccessibility {

    NONE,

    ALL,

    OWN_GROUP,

    OWN_GROUP_SET,

    SPECIFIC;

}
