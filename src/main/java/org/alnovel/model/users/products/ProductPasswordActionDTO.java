/*
 * Holds three boolean flags, change, enable and unblock, plus Property constants naming the same
 * fields. Each flag has an is-getter and a setter that store the value unchanged.
 */
package org.alnovel.model.users.products;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.Property;

/**
 * Data transfer object of a product password action.
 */
public class ProductPasswordActionDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;

    /**
     * The wrapper Boolean is used as the value type because generic arguments cannot be primitive.
     */
    public static final Property<Boolean, ProductPasswordActionDTO> CHANGE = new Property<>(ProductPasswordActionDTO.class, "change", Boolean.class);
    public static final Property<Boolean, ProductPasswordActionDTO> ENABLE = new Property<>(ProductPasswordActionDTO.class, "enable", Boolean.class);
    public static final Property<Boolean, ProductPasswordActionDTO> UNBLOCK = new Property<>(ProductPasswordActionDTO.class, "unblock", Boolean.class);

    /**
     * These are primitive fields, so a new instance reports all three flags as false and none can
     * be null.
     */
    private boolean change;
    private boolean enable;
    private boolean unblock;

    public boolean isChange() {
        return change;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isUnblock() {
        return unblock;
    }

    public void setChange(final boolean change) {
        this.change = change;
    }

    public void setEnable(final boolean enable) {
        this.enable = enable;
    }

    public void setUnblock(final boolean unblock) {
        this.unblock = unblock;
    }
}
