package org.alnovel.model.system.images;

/**
 * The possible image size values.
 */
public enum ImageSize {
    TINY,
    SMALL,
    MEDIUM,
    LARGE;

}
