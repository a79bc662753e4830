package org.alnovel.model.utils;

/**
 * The menus of the user interface.
 */
public enum FrontendMenu {
    DASHBOARD,
    BANKING,
    MARKETPLACE,
    OPERATORS,
    BROKERING,
    USERS,
    CONTENT,
    PERSONAL
}
