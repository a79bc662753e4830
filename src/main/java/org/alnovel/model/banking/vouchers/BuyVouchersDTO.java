/*
 * Adds a single gift flag to the base buy vouchers request.
 */
package org.alnovel.model.banking.vouchers;

import org.alnovel.model.Property;

/**
 * Data transfer object for buy vouchers.
 */
public class BuyVouchersDTO extends BaseBuyVouchersDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<Boolean, BuyVouchersDTO> GIFT = new Property<>(BuyVouchersDTO.class, "gift", Boolean.class);

    /**
     * Primitive boolean, so it defaults to false when never set.
     */
    private boolean gift;

    public boolean isGift() {
        return gift;
    }

    public void setGift(final boolean gift) {
        this.gift = gift;
    }
}
