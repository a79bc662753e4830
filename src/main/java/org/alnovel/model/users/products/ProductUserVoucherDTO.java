/*
 * Adds two more flags, viewTransactions and viewVouchers, to the voucher flags and configuration
 * inherited from ProductVoucherDTO. Each has an accessor pair and a Property constant owned by
 * this subclass.
 */
package org.alnovel.model.users.products;

import org.alnovel.model.Property;

/**
 * Data transfer object of a product user voucher.
 */
public class ProductUserVoucherDTO extends ProductVoucherDTO {

    private static final long serialVersionUID = 1L;

    /**
     * These constants name this subclass as owner, while the inherited flag constants keep
     * ProductVoucherDTO as theirs.
     */
    public static final Property<Boolean, ProductUserVoucherDTO> VIEW_TRANSACTIONS = new Property<>(ProductUserVoucherDTO.class, "viewTransactions", Boolean.class);
    public static final Property<Boolean, ProductUserVoucherDTO> VIEW_VOUCHERS = new Property<>(ProductUserVoucherDTO.class, "viewVouchers", Boolean.class);

    private boolean viewTransactions;
    private boolean viewVouchers;

    public boolean isViewTransactions() {
        return viewTransactions;
    }

    public boolean isViewVouchers() {
        return viewVouchers;
    }

    public void setViewTransactions(final boolean viewTransactions) {
        this.viewTransactions = viewTransactions;
    }

    public void setViewVouchers(final boolean viewVouchers) {
        this.viewVouchers = viewVouchers;
    }
}
