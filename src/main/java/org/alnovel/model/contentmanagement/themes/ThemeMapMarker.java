package org.alnovel.model.contentmanagement.themes;

/**
 * The possible theme map marker values.
 */
public enum ThemeMapMarker implements ThemeImageEnum {

    ALTERNATE,
    REGULAR;
}
