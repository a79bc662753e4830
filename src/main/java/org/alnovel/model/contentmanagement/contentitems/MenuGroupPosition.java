package org.alnovel.model.contentmanagement.contentitems;

/**
 * The possible menu group position values.
 */
public enum MenuGroupPosition {

    HORIZONTAL_MENU;
}
