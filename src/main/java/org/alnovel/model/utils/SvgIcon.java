package org.alnovel.model.utils;

/**
 * The built-in SVG icons.
 */
public enum SvgIcon {
    INFO_CIRCLE_FILL;

    /**
     * The name of the icon, such as info-circle-fill
     */
    public String icon() {
        return name().toLowerCase().replace('_', '-');
    }
}
