/*
 * Adds an integer original position and an enabled flag to the base quick access DTO.
 */
package org.alnovel.model.users.dashboardsettings;

import org.alnovel.model.Property;
import org.alnovel.model.utils.QuickAccessDTO;

/**
 * Data transfer object of a user quick access.
 */
public class UserQuickAccessDTO extends QuickAccessDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<Integer, UserQuickAccessDTO> ORIGINAL_ORDER = new Property<>(UserQuickAccessDTO.class, "originalOrder", Integer.class);
    public static final Property<Boolean, UserQuickAccessDTO> ENABLED = new Property<>(UserQuickAccessDTO.class, "enabled", Boolean.class);

    /**
     * These are primitive fields, so an unset originalOrder reads as 0 and an unset enabled reads
     * as false. An entry never set therefore looks the same as one placed at position 0 and
     * disabled.
     */
    private int originalOrder;
    private boolean enabled;

    public int getOriginalOrder() {
        return originalOrder;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setOriginalOrder(final int originalOrder) {
        this.originalOrder = originalOrder;
    }
}
