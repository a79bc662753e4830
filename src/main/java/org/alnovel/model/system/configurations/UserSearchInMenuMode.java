package org.alnovel.model.system.configurations;

/**
 * Which user search is offered in the menu.
 */
public enum UserSearchInMenuMode {
    ALL_IN_USER_SEARCH,
    NONE,
    SPECIFIC_GROUPS;

    /**
     * Whether the user search is left out of the menu
     */
    public boolean isHideUserSearchInMenu() {
        return this == NONE;
    }
}
