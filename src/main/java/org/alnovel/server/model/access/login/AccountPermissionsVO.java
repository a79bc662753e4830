/*
 * Holds, for one account of the logged user, whether it is visible, whether its status can be
 * viewed, and the transfer types allowed for four kinds of payment. Each field is set and read on
 * its own; no setter checks another field or derives one from it.
 */
package org.alnovel.server.model.access.login;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.banking.accounts.AccountWithCurrencyVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;

/**
 * The permissions of the logged user over an account.
 */
public class AccountPermissionsVO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Both flags stay false until set, so an instance that was never filled grants nothing.
     */
    private boolean visible;
    private boolean viewStatus;
    private AccountWithCurrencyVO account;
    /**
     * Each list is kept and returned as given, not copied, so changes made through a getter's
     * result show in this object; a list is null until set.
     */
    private List<TransferTypeVO> posPayments;
    private List<TransferTypeVO> selfPayments;
    private List<TransferTypeVO> systemPayments;
    private List<TransferTypeVO> userPayments;

    public AccountWithCurrencyVO getAccount() {
        return account;
    }

    public List<TransferTypeVO> getPosPayments() {
        return posPayments;
    }

    public List<TransferTypeVO> getSelfPayments() {
        return selfPayments;
    }

    public List<TransferTypeVO> getSystemPayments() {
        return systemPayments;
    }

    public List<TransferTypeVO> getUserPayments() {
        return userPayments;
    }

    public boolean isViewStatus() {
        return viewStatus;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setAccount(final AccountWithCurrencyVO account) {
        this.account = account;
    }

    public void setPosPayments(final List<TransferTypeVO> posPayments) {
        this.posPayments = posPayments;
    }

    public void setSelfPayments(final List<TransferTypeVO> selfPayments) {
        this.selfPayments = selfPayments;
    }

    public void setSystemPayments(final List<TransferTypeVO> systemPayments) {
        this.systemPayments = systemPayments;
    }

    public void setUserPayments(final List<TransferTypeVO> userPayments) {
        this.userPayments = userPayments;
    }

    public void setViewStatus(final boolean viewStatus) {
        this.viewStatus = viewStatus;
    }

    public void setVisible(final boolean visible) {
        this.visible = visible;
    }

}
