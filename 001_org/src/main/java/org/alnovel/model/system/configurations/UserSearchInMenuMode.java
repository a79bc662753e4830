package org.alnovel.model.system.configurations;

/**
 * The possible user search in menu mode values.
 */
public enum UserSearchInMenuMode {
    ALL_IN_USER_SEARCH,
    NONE,
    SPECIFIC_GROUPS;

}
