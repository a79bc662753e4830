package org.alnovel.model.contentmanagement.themes;

/**
 * The possible material palette values.
 */
public enum MaterialPalette {

    BLUE,
    INDIGO,
    LIGHT_BLUE,
    PINK,
    RED;
}
