package org.alnovel.model.contentmanagement.themes;

/**
 * The possible theme image type values.
 */
public enum ThemeImageType {

    BACKGROUND,
    CUSTOM,
    MAP_MARKER,
    MOBILE;
}
