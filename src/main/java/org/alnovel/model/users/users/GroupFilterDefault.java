package org.alnovel.model.users.users;

/**
 * Which groups are selected by default on a user search filter.
 */
public enum GroupFilterDefault {

    NONE,

    ALL,

    OWN_GROUP,

    OWN_GROUP_SET,

    SPECIFIC;

}
