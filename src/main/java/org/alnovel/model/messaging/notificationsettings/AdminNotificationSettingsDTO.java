/*
 * Extends the general notification settings with the administrator's choices, each held as a set
 * of selected items. Transfer types, message categories, user groups and voucher configurations
 * are held as VOs, while system and user alerts are held as enum constants. Every field starts
 * null, and each getter and setter passes the set by reference, so changing a returned set changes
 * this DTO's state.
 */
package org.alnovel.model.messaging.notificationsettings;

import java.util.Set;

import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.banking.voucherconfigurations.VoucherConfigurationVO;
import org.alnovel.model.messaging.alerts.SystemAlertType;
import org.alnovel.model.messaging.alerts.UserAlertType;
import org.alnovel.model.messaging.messagecategories.MessageCategoryVO;
import org.alnovel.model.users.groups.GroupVO;

/**
 * Data used to create or edit admin notification settings.
 */
public class AdminNotificationSettingsDTO extends NotificationSettingsDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Four fields share the TransferTypeVO element type: authorizablePayments,
     * externalPaymentsExpired, externalPaymentsFailed and payments. Mixing them up still compiles,
     * so each getter and setter pair must be matched by name.
     */
    private Set<TransferTypeVO> authorizablePayments;
    private Set<TransferTypeVO> externalPaymentsExpired;
    private Set<TransferTypeVO> externalPaymentsFailed;
    private Set<MessageCategoryVO> fwdMessageCategoriesToEmail;
    private Set<TransferTypeVO> payments;
    /**
     * These two hold enum constants directly rather than VOs.
     */
    private Set<SystemAlertType> systemAlerts;
    private Set<UserAlertType> userAlerts;
    private Set<GroupVO> userGroups;
    /**
     * voucherConfigurations and voucherConfigurationsBuying share an element type but are separate
     * selections.
     */
    private Set<VoucherConfigurationVO> voucherConfigurations;
    private Set<VoucherConfigurationVO> voucherConfigurationsBuying;

    /**
     * Returns the stored set itself, or null if it was never set.
     */
    public Set<TransferTypeVO> getAuthorizablePayments() {
        return authorizablePayments;
    }

    public Set<TransferTypeVO> getExternalPaymentsExpired() {
        return externalPaymentsExpired;
    }

    public Set<TransferTypeVO> getExternalPaymentsFailed() {
        return externalPaymentsFailed;
    }

    public Set<MessageCategoryVO> getFwdMessageCategoriesToEmail() {
        return fwdMessageCategoriesToEmail;
    }

    public Set<TransferTypeVO> getPayments() {
        return payments;
    }

    public Set<SystemAlertType> getSystemAlerts() {
        return systemAlerts;
    }

    public Set<UserAlertType> getUserAlerts() {
        return userAlerts;
    }

    public Set<GroupVO> getUserGroups() {
        return userGroups;
    }

    public Set<VoucherConfigurationVO> getVoucherConfigurations() {
        return voucherConfigurations;
    }

    public Set<VoucherConfigurationVO> getVoucherConfigurationsBuying() {
        return voucherConfigurationsBuying;
    }

    /**
     * Stores the given reference without copying, so later changes to the passed set show through
     * this DTO; null is accepted.
     */
    public void setAuthorizablePayments(final Set<TransferTypeVO> authorizablePayments) {
        this.authorizablePayments = authorizablePayments;
    }

    public void setExternalPaymentsExpired(final Set<TransferTypeVO> externalPaymentsExpired) {
        this.externalPaymentsExpired = externalPaymentsExpired;
    }

    public void setExternalPaymentsFailed(final Set<TransferTypeVO> externalPaymentsFailed) {
        this.externalPaymentsFailed = externalPaymentsFailed;
    }

    public void setFwdMessageCategoriesToEmail(final Set<MessageCategoryVO> fwdMessageCategoriesToEmail) {
        this.fwdMessageCategoriesToEmail = fwdMessageCategoriesToEmail;
    }

    public void setPayments(final Set<TransferTypeVO> payments) {
        this.payments = payments;
    }

    public void setSystemAlerts(final Set<SystemAlertType> systemAlerts) {
        this.systemAlerts = systemAlerts;
    }

    public void setUserAlerts(final Set<UserAlertType> userAlerts) {
        this.userAlerts = userAlerts;
    }

    public void setUserGroups(final Set<GroupVO> userGroups) {
        this.userGroups = userGroups;
    }

    public void setVoucherConfigurations(final Set<VoucherConfigurationVO> voucherConfigurations) {
        this.voucherConfigurations = voucherConfigurations;
    }

    public void setVoucherConfigurationsBuying(final Set<VoucherConfigurationVO> voucherConfigurationsBuying) {
        this.voucherConfigurationsBuying = voucherConfigurationsBuying;
    }
}
