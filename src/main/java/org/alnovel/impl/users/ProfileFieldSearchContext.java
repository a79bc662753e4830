package org.alnovel.impl.users;

/**
 * The contexts in which profile fields are used in searches.
 */
public enum ProfileFieldSearchContext {

    AD_FILTER,

    AD_KEYWORDS,

    MAP_DIRECTORY_FILTER,

    MAP_DIRECTORY_KEYWORDS,

    RECORD_FILTER,

    RECORD_KEYWORDS,

    USER_FILTER,

    USER_KEYWORDS;

}
