package org.alnovel.model.contentmanagement.contentitems;

/**
 * Detailed value object for menu item.
 */
public class MenuItemDetailedVO extends MenuItemVO {

    private static final long serialVersionUID = 1L;

    public MenuItemDetailedVO() {
    }

    public MenuItemDetailedVO(final Long id) {
        setId(id);
    }
}
