/*
 * Carries the detailed voucher type in one mutable field, read and written through plain accessors
 * and described by the TYPE property constant. The setter checks nothing, so the type can be null.
 */
package org.alnovel.model.banking.vouchers;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.banking.vouchertypes.VoucherTypeDetailedVO;

/**
 * Data for basic voucher.
 */
public class BasicVoucherData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * The name string "type" must stay equal to the field and accessor names.
     */
    public static final Property<VoucherTypeDetailedVO, BasicVoucherData> TYPE = new Property<>(BasicVoucherData.class, "type", VoucherTypeDetailedVO.class);

    private VoucherTypeDetailedVO type;

    public VoucherTypeDetailedVO getType() {
        return type;
    }

    public void setType(final VoucherTypeDetailedVO type) {
        this.type = type;
    }
}
