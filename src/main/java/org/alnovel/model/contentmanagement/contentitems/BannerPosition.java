package org.alnovel.model.contentmanagement.contentitems;

/**
 * The possible banner position values.
 */
public enum BannerPosition {

    LEFT,
    RIGHT;
}
