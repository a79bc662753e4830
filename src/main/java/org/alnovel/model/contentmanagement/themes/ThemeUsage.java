package org.alnovel.model.contentmanagement.themes;

/**
 * The possible theme usage values.
 */
public enum ThemeUsage {

    APP,
    GUESTS,
    LOGGED_USERS,
    MOBILE,
    PAY;
}
