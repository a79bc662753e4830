/*
 * Holds, for one voucher configuration, the flags saying which voucher operations the logged user
 * may perform, together with the configuration they apply to. It is a plain mutable bean: each
 * flag is a primitive field read by an is-getter and written by a setter. No logic links one flag
 * to another, so setting view to false leaves viewVouchers or buy untouched.
 */
package org.alnovel.server.model.access.login;

import org.alnovel.model.Bean;
import org.alnovel.model.banking.voucherconfigurations.VoucherConfigurationVO;

/**
 * The permissions of the logged user over a voucher type.
 */
public class VoucherPermissionsVO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Every flag is a primitive boolean, so it reads false until its setter is called; a freshly
     * built instance grants nothing.
     */
    private boolean buy;
    private boolean cancel;
    private boolean changeExpirationDate;
    /**
     * The voucher configuration these flags refer to; it stays null until set, and the setter
     * stores the given reference as is.
     */
    private VoucherConfigurationVO configuration;
    /**
     * Kept alongside the operation flags but not combined with them here: isBuy and the other
     * getters return their own field whatever enabled holds.
     */
    private boolean enabled;
    private boolean generate;
    private boolean redeem;
    private boolean refund;
    private boolean send;
    private boolean topUp;
    private boolean view;
    private boolean viewTransactions;
    private boolean viewVouchers;

    public VoucherConfigurationVO getConfiguration() {
        return configuration;
    }

    public boolean isBuy() {
        return buy;
    }

    public boolean isCancel() {
        return cancel;
    }

    public boolean isChangeExpirationDate() {
        return changeExpirationDate;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isGenerate() {
        return generate;
    }

    public boolean isRedeem() {
        return redeem;
    }

    public boolean isRefund() {
        return refund;
    }

    public boolean isSend() {
        return send;
    }

    public boolean isTopUp() {
        return topUp;
    }

    public boolean isView() {
        return view;
    }

    public boolean isViewTransactions() {
        return viewTransactions;
    }

    public boolean isViewVouchers() {
        return viewVouchers;
    }

    public void setBuy(final boolean buy) {
        this.buy = buy;
    }

    public void setCancel(final boolean cancel) {
        this.cancel = cancel;
    }

    public void setChangeExpirationDate(final boolean changeExpirationDate) {
        this.changeExpirationDate = changeExpirationDate;
    }

    public void setConfiguration(final VoucherConfigurationVO configuration) {
        this.configuration = configuration;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setGenerate(final boolean generate) {
        this.generate = generate;
    }

    public void setRedeem(final boolean redeem) {
        this.redeem = redeem;
    }

    public void setRefund(final boolean refund) {
        this.refund = refund;
    }

    public void setSend(final boolean send) {
        this.send = send;
    }

    public void setTopUp(final boolean topUp) {
        this.topUp = topUp;
    }

    public void setView(final boolean view) {
        this.view = view;
    }

    public void setViewTransactions(final boolean viewTransactions) {
        this.viewTransactions = viewTransactions;
    }

    public void setViewVouchers(final boolean viewVouchers) {
        this.viewVouchers = viewVouchers;
    }

}
