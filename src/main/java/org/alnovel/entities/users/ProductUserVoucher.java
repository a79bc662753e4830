/*
 * Adds to a product's voucher permissions three view flags over users' vouchers: their
 * transactions, the vouchers they bought and the vouchers themselves. It declares no table or
 * discriminator value of its own, so its columns map onto the table of ProductVoucher, and
 * concrete subclasses supply the discriminator value.
 */
package org.alnovel.entities.users;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;

/**
 * The permissions a product grants over the vouchers of users
 */
@Entity
public abstract class ProductUserVoucher extends ProductVoucher {

    private static final long serialVersionUID = 1L;

    @Basic
    @Column(name = "view_transactions")
    private boolean viewTransactions;

    @Basic
    @Column(name = "view_bought")
    private boolean viewBought;

    @Basic
    @Column(name = "view_vouchers")
    private boolean viewVouchers;

    /**
     * @return Whether vouchers bought by the users may be viewed
     */
    public boolean isViewBought() {
        return viewBought;
    }

    public boolean isViewTransactions() {
        return viewTransactions;
    }

    public boolean isViewVouchers() {
        return viewVouchers;
    }

    public void setViewBought(final boolean viewBought) {
        this.viewBought = viewBought;
    }

    public void setViewTransactions(final boolean viewTransactions) {
        this.viewTransactions = viewTransactions;
    }

    public void setViewVouchers(final boolean viewVouchers) {
        this.viewVouchers = viewVouchers;
    }

}
