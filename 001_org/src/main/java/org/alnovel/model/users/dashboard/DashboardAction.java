package org.alnovel.model.users.dashboard;

/**
 * The actions which can be shown on the dashboard.
 */
public enum DashboardAction {

    ;

}
