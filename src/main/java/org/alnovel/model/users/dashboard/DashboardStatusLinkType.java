/*
 * Lists the status counters the dashboard can link to, ranging from application errors and
 * connected users by role to pending purchases and sales, unread messages and alerts.
 */
package org.alnovel.model.users.dashboard;

/**
 * Kinds of status counters shown on the dashboard.
 */
public enum DashboardStatusLinkType {

    APPLICATION_ERRORS,

    CONNECTED_ADMINISTRATORS,

    CONNECTED_BROKERS,

    CONNECTED_MEMBERS,

    CONNECTED_OPERATORS,

    MY_ADS,

    MY_WEBSHOP,

    PAYMENTS_TO_QUALIFY,

    PENDING_PURCHASES,

    PENDING_SALES,

    RECEIVED_REFERENCES,

    RECEIVED_TRANSACTION_FEEDBACKS,

    SYSTEM_ALERTS,

    UNREAD_MESSAGES,

    USER_ALERTS;

}
