package org.alnovel.model.contentmanagement.contentitems;

/**
 * The possible frontend screen size values.
 */
public enum FrontendScreenSize {

    DESKTOP,
    FEATURE,
    MOBILE;
}
