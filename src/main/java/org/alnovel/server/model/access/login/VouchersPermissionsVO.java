/*
 * Wraps the list of per-configuration voucher permissions for the logged user; the list is stored
 * and returned as the same reference and stays null until set.
 */
package org.alnovel.server.model.access.login;

import java.util.List;

import org.alnovel.model.Bean;

/**
 * The permissions over vouchers of the logged user.
 */
public class VouchersPermissionsVO extends Bean {

    private static final long serialVersionUID = 1L;

    private List<VoucherPermissionsVO> vouchers;

    public List<VoucherPermissionsVO> getVouchers() {
        return vouchers;
    }

    public void setVouchers(final List<VoucherPermissionsVO> vouchers) {
        this.vouchers = vouchers;
    }

}
