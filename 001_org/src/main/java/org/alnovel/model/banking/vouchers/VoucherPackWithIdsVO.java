package org.alnovel.model.banking.vouchers;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;

/**
 * Value object for voucher pack with ids.
 */
public class VoucherPackWithIdsVO extends VoucherPackVO {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<Long, VoucherPackWithIdsVO> VOUCHER_IDS = new ListProperty<>(VoucherPackWithIdsVO.class, "voucherIds", Long.class);
    public static final Property<VoucherStatus, VoucherPackWithIdsVO> VOUCHER_STATUS = new Property<>(VoucherPackWithIdsVO.class, "voucherStatus", VoucherStatus.class);

    private List<Long> voucherIds;
    private VoucherStatus voucherStatus;

    public List<Long> getVoucherIds() {
        return voucherIds;
    }

    public VoucherStatus getVoucherStatus() {
        return voucherStatus;
    }

    public void setVoucherIds(final List<Long> voucherIds) {
        this.voucherIds = voucherIds;
    }

    public void setVoucherStatus(final VoucherStatus voucherStatus) {
        this.voucherStatus = voucherStatus;
    }
}
