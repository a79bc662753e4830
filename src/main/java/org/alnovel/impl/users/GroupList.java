package org.alnovel.impl.users;

/**
 * The kinds of group lists a user may see.
 */
public enum GroupList {

    ACCESSIBLE,

    ADS,

    DIRECTORY,

    MENU,

    USERS;

}
