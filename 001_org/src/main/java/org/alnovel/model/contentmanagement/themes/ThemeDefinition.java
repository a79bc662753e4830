package org.alnovel.model.contentmanagement.themes;

/**
 * The possible theme definition values.
 */
public enum ThemeDefinition {

    APP_PRIMARY,
    BASE_TEXT_COLOR,
    LOGIN_BACKGROUND_COLOR,
    LOGIN_CONTENT_COLOR,
    LOGIN_IMAGE_ALIGN,
    MATERIAL_ACCENT,
    MATERIAL_DARK,
    MATERIAL_PRIMARY,
    MATERIAL_WARN,
    SHOW_LOGIN_IMAGE;
}
