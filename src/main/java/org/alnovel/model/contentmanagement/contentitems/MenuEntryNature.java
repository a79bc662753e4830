package org.alnovel.model.contentmanagement.contentitems;

/**
 * The possible menu entry nature values.
 */
public enum MenuEntryNature {

    FLOATING_PAGE,
    GROUP,
    ITEM;
}
