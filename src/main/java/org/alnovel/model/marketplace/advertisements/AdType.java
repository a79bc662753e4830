package org.alnovel.model.marketplace.advertisements;

/**
 * The possible ad type values.
 */
public enum AdType {

    ADVERTISEMENT,
    WEB_SHOP;
}
