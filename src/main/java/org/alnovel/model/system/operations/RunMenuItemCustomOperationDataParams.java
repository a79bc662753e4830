/*
 * Adds the menu item to the inherited custom operation and parameter map that are used to ask for
 * run data. MENU_ITEM describes that property by owner class, name and MenuItemVO type, the same
 * type the data class holds.
 */
package org.alnovel.model.system.operations;

import org.alnovel.model.Property;
import org.alnovel.model.contentmanagement.contentitems.MenuItemVO;

/**
 * Parameters to obtain the data of run menu item custom operation.
 */
public class RunMenuItemCustomOperationDataParams extends RunCustomOperationDataParams {

    private static final long serialVersionUID = 1L;

    public static final Property<MenuItemVO, RunMenuItemCustomOperationDataParams> MENU_ITEM = new Property<>(RunMenuItemCustomOperationDataParams.class, "menuItem", MenuItemVO.class);

    private MenuItemVO menuItem;

    public MenuItemVO getMenuItem() {
        return menuItem;
    }

    public void setMenuItem(final MenuItemVO menuItem) {
        this.menuItem = menuItem;
    }
}
