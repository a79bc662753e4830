package org.alnovel.model.contentmanagement.themes;

/**
 * The possible theme definition type values.
 */
public enum ThemeDefinitionType {

    BOOLEAN,
    COLOR,
    GRADIENT,
    TEXT;
}
