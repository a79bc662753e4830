package org.alnovel.model.contentmanagement.contentitems;

/**
 * The possible menu item type values.
 */
public enum MenuItemType {

    CONTENT,
    CUSTOM_OPERATION,
    IFRAME,
    URL,
    WIZARD;
}
