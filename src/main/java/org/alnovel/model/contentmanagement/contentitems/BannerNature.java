package org.alnovel.model.contentmanagement.contentitems;

/**
 * The possible banner nature values.
 */
public enum BannerNature {

    CLASSIC,
    FRONTEND;
}
