package org.alnovel.model.messaging.notificationsettings;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.banking.voucherconfigurations.VoucherConfigurationVO;
import org.alnovel.model.messaging.messagecategories.MessageCategoryVO;
import org.alnovel.model.users.groups.GroupVO;

/**
 * Data for admin notification settings.
 */
public class AdminNotificationSettingsData extends Bean {

    private static final long serialVersionUID = 1L;

    private boolean emailAllowed;
    private List<TransferTypeVO> externalPayments;
    private List<MessageCategoryVO> messageCategories;
    private List<Object> newPendingPayments;
    private List<GroupVO> newUsers;
    private AdminNotificationSettingsDTO notificationSettings;
    private List<Object> payments;
    private boolean smsAllowed;
    private List<Object> systemAlerts;
    private List<Object> userAlerts;
    private List<VoucherConfigurationVO> voucherConfigurations;

    public List<TransferTypeVO> getExternalPayments() {
        return externalPayments;
    }

    public List<MessageCategoryVO> getMessageCategories() {
        return messageCategories;
    }

    public List<Object> getNewPendingPayments() {
        return newPendingPayments;
    }

    public List<GroupVO> getNewUsers() {
        return newUsers;
    }

    public AdminNotificationSettingsDTO getNotificationSettings() {
        return notificationSettings;
    }

    public List<Object> getPayments() {
        return payments;
    }

    public List<Object> getSystemAlerts() {
        return systemAlerts;
    }

    public List<Object> getUserAlerts() {
        return userAlerts;
    }

    public List<VoucherConfigurationVO> getVoucherConfigurations() {
        return voucherConfigurations;
    }

    public boolean isEmailAllowed() {
        return emailAllowed;
    }

    public boolean isSmsAllowed() {
        return smsAllowed;
    }

    public void setEmailAllowed(final boolean emailAllowed) {
        this.emailAllowed = emailAllowed;
    }

    public void setExternalPayments(final List<TransferTypeVO> externalPayments) {
        this.externalPayments = externalPayments;
    }

    public void setMessageCategories(final List<MessageCategoryVO> messageCategories) {
        this.messageCategories = messageCategories;
    }

    public void setNewPendingPayments(final List<Object> newPendingPayments) {
        this.newPendingPayments = newPendingPayments;
    }

    public void setNewUsers(final List<GroupVO> newUsers) {
        this.newUsers = newUsers;
    }

    public void setNotificationSettings(final AdminNotificationSettingsDTO notificationSettings) {
        this.notificationSettings = notificationSettings;
    }

    public void setPayments(final List<Object> payments) {
        this.payments = payments;
    }

    public void setSmsAllowed(final boolean smsAllowed) {
        this.smsAllowed = smsAllowed;
    }

    public void setSystemAlerts(final List<Object> systemAlerts) {
        this.systemAlerts = systemAlerts;
    }

    public void setUserAlerts(final List<Object> userAlerts) {
        this.userAlerts = userAlerts;
    }

    public void setVoucherConfigurations(final List<VoucherConfigurationVO> voucherConfigurations) {
        this.voucherConfigurations = voucherConfigurations;
    }
}
