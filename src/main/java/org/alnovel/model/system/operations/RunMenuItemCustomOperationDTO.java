/*
 * Extends the run request with the menu item the operation was started from, next to the inherited
 * form, paging and confirmation fields. MENU_ITEM describes that property by owner class, name and
 * MenuItemVO type.
 */
package org.alnovel.model.system.operations;

import org.alnovel.model.Property;
import org.alnovel.model.contentmanagement.contentitems.MenuItemVO;

/**
 * Data transfer object for run menu item custom operation.
 */
public class RunMenuItemCustomOperationDTO extends RunCustomOperationDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<MenuItemVO, RunMenuItemCustomOperationDTO> MENU_ITEM = new Property<>(RunMenuItemCustomOperationDTO.class, "menuItem", MenuItemVO.class);

    private MenuItemVO menuItem;

    public MenuItemVO getMenuItem() {
        return menuItem;
    }

    public void setMenuItem(final MenuItemVO menuItem) {
        this.menuItem = menuItem;
    }
}
