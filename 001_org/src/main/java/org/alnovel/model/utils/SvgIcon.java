package org.alnovel.model.utils;

/**
 * The built-in SVG icons.
 */
public enum SvgIcon {
    INFO_CIRCLE_FILL
}
