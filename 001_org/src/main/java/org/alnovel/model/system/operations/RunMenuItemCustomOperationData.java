package org.alnovel.model.system.operations;

import org.alnovel.model.Property;

/**
 * Data of run menu item custom operation.
 */
public class RunMenuItemCustomOperationData extends RunCustomOperationData {

    private static final long serialVersionUID = 1L;

    public static final Property<Object, RunMenuItemCustomOperationData> MENU_ITEM = new Property<>(RunMenuItemCustomOperationData.class, "menuItem", Object.class);

    private Object menuItem;

    public Object getMenuItem() {
        return menuItem;
    }

    public void setMenuItem(final Object menuItem) {
        this.menuItem = menuItem;
    }
}
