package org.alnovel.model.contentmanagement.themes;

/**
 * The possible mobile theme image values.
 */
public enum MobileThemeImage implements ThemeImageEnum {

    LOGIN_BACKGROUND;
}
