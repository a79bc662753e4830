/*
 * Adds the menu item to the data used to run an operation from a menu, on top of the inherited
 * actions and form parameters. MENU_ITEM describes it, and it uses the same MenuItemVO type as the
 * params and request.
 */
package org.alnovel.model.system.operations;

import org.alnovel.model.Property;
import org.alnovel.model.contentmanagement.contentitems.MenuItemVO;

/**
 * Data of run menu item custom operation.
 */
public class RunMenuItemCustomOperationData extends RunCustomOperationData {

    private static final long serialVersionUID = 1L;

    public static final Property<MenuItemVO, RunMenuItemCustomOperationData> MENU_ITEM = new Property<>(RunMenuItemCustomOperationData.class, "menuItem", MenuItemVO.class);

    private MenuItemVO menuItem;

    public MenuItemVO getMenuItem() {
        return menuItem;
    }

    public void setMenuItem(final MenuItemVO menuItem) {
        this.menuItem = menuItem;
    }
}
