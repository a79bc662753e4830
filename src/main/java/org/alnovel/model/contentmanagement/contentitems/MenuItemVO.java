/*
 * Reference to a menu item, a kind of menu entry, built empty or from an id.
 */
package org.alnovel.model.contentmanagement.contentitems;

/**
 * Value object for menu item.
 */
public class MenuItemVO extends MenuEntryVO {

    private static final long serialVersionUID = 1L;

    public MenuItemVO() {
    }

    public MenuItemVO(final Long id) {
        setId(id);
    }
}
