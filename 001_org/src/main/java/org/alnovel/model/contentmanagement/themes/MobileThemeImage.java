package org.alnovel.model.contentmanagement.themes;

/**
 * The possible mobile theme image values.
 */
public enum MobileThemeImage {

    LOGIN_BACKGROUND;
}
