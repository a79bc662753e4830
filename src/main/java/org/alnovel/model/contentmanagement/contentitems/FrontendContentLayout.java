package org.alnovel.model.contentmanagement.contentitems;

/**
 * The possible frontend content layout values.
 */
public enum FrontendContentLayout {

    CARD,
    CARD_TIGHT,
    FULL;
}
