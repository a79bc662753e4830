package org.alnovel.model.system.operations;

import org.alnovel.model.Property;

/**
 * Data transfer object for run menu item custom operation.
 */
public class RunMenuItemCustomOperationDTO extends RunCustomOperationDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<Object, RunMenuItemCustomOperationDTO> MENU_ITEM = new Property<>(RunMenuItemCustomOperationDTO.class, "menuItem", Object.class);

    private Object menuItem;

    public Object getMenuItem() {
        return menuItem;
    }

    public void setMenuItem(final Object menuItem) {
        this.menuItem = menuItem;
    }
}
