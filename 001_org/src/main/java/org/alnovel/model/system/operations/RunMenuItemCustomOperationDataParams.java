package org.alnovel.model.system.operations;

import org.alnovel.model.Property;

/**
 * Parameters to obtain the data of run menu item custom operation.
 */
public class RunMenuItemCustomOperationDataParams extends RunCustomOperationDataParams {

    private static final long serialVersionUID = 1L;

    public static final Property<Object, RunMenuItemCustomOperationDataParams> MENU_ITEM = new Property<>(RunMenuItemCustomOperationDataParams.class, "menuItem", Object.class);

    private Object menuItem;

    public Object getMenuItem() {
        return menuItem;
    }

    public void setMenuItem(final Object menuItem) {
        this.menuItem = menuItem;
    }
}
