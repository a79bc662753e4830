package org.alnovel.model.contentmanagement.themes;

/**
 * The possible theme type values.
 */
public enum ThemeType {

    APP,
    MAIN_WEB,
    MOBILE,
    PAY;
}
