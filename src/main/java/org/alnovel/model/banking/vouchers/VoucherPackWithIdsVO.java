/*
 * Extends the voucher pack with a set of Long voucher ids and a single voucher status, adding two
 * plain properties to those inherited from VoucherPackVO.
 */
package org.alnovel.model.banking.vouchers;

import java.util.Set;

import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;

/**
 * Value object for voucher pack with ids.
 */
public class VoucherPackWithIdsVO extends VoucherPackVO {

    private static final long serialVersionUID = 1L;

    /**
     * A Set, so each id appears at most once; the getter and setter pass the same Set reference
     * through without copying it.
     */
    public static final SetProperty<Long, VoucherPackWithIdsVO> VOUCHER_IDS = new SetProperty<>(VoucherPackWithIdsVO.class, "voucherIds", Long.class);
    public static final Property<VoucherStatus, VoucherPackWithIdsVO> VOUCHER_STATUS = new Property<>(VoucherPackWithIdsVO.class, "voucherStatus", VoucherStatus.class);

    private Set<Long> voucherIds;
    private VoucherStatus voucherStatus;

    public Set<Long> getVoucherIds() {
        return voucherIds;
    }

    public VoucherStatus getVoucherStatus() {
        return voucherStatus;
    }

    public void setVoucherIds(final Set<Long> voucherIds) {
        this.voucherIds = voucherIds;
    }

    public void setVoucherStatus(final VoucherStatus voucherStatus) {
        this.voucherStatus = voucherStatus;
    }
}
