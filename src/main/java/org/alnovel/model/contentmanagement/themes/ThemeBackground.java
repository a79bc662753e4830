package org.alnovel.model.contentmanagement.themes;

/**
 * The possible theme background values.
 */
public enum ThemeBackground implements ThemeImageEnum {

    CAPTCHA;
}
