package org.alnovel.model.utils;

/**
 * The menus of the administration interface.
 */
public enum AdminMainMenu {
    DASHBOARD,
    SYSTEM_BANKING,
    SYSTEM_MANAGEMENT,
    SYSTEM_REPORTS,
    USER_MANAGEMENT,
    CONTENT,
    PERSONAL
}
