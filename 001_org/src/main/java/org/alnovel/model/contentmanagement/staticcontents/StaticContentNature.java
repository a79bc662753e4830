package org.alnovel.model.contentmanagement.staticcontents;

/**
 * The possible static content nature values.
 */
public enum StaticContentNature {

    ADMIN_HELP,
    EMAIL_TEMPLATE,
    FOOTER,
    FRONTEND_DASHBOARD,
    FRONTEND_FOOTER,
    FRONTEND_HELP,
    FRONTEND_HOME,
    GUEST_HOME,
    HEADER,
    HOME,
    LOGGED_USER_HOME,
    LOGIN_FOOTER,
    LOGIN_HEADER,
    MOBILE_HELP,
    MOBILE_POS_HELP,
    PAY_FOOTER,
    PAY_HEADER,
    USER_HELP,
    WELCOME;
}
