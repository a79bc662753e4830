package org.alnovel.model.users.users;

/**
 * Kinds of user activity that are recorded.
 */
public enum UserActivityType {

    MESSAGE,

    NOTIFICATION,

    CUSTOMIZE_DASHBOARD_ACTIONS,

    RESTORE_DASHBOARD_ACTIONS;

}
