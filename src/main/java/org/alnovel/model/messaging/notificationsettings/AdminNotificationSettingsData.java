/*
 * Carries what an admin's notification settings view needs: the user, role and SMS and email
 * context inherited from NotificationSettingsData, the admin's editable
 * AdminNotificationSettingsDTO, and lists of transfer types, message categories, groups, system
 * and user alert types and voucher configurations. Every member is a plain field with one getter
 * and one setter. Nothing is computed, checked or copied, so a caller that keeps a list it passed
 * in shares that list with this object.
 */
package org.alnovel.model.messaging.notificationsettings;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.banking.voucherconfigurations.VoucherConfigurationVO;
import org.alnovel.model.messaging.alerts.SystemAlertType;
import org.alnovel.model.messaging.alerts.UserAlertType;
import org.alnovel.model.messaging.messagecategories.MessageCategoryVO;
import org.alnovel.model.users.groups.GroupVO;

/**
 * Data for admin notification settings.
 */
public class AdminNotificationSettingsData extends NotificationSettingsData {

    private static final long serialVersionUID = 1L;

    /**
     * External payments, payments and new pending payments are three separate TransferTypeVO
     * lists. Setting one never changes the others, and nothing stops a transfer type from
     * appearing in more than one.
     */
    private List<TransferTypeVO> externalPayments;
    private List<MessageCategoryVO> messageCategories;
    private List<TransferTypeVO> newPendingPayments;
    private List<GroupVO> newUsers;
    /**
     * The only DTO-typed field here; the lists beside it are separate fields and not part of that
     * DTO.
     */
    private AdminNotificationSettingsDTO notificationSettings;
    private List<TransferTypeVO> payments;
    /**
     * Alert kinds are held as lists of enum constants rather than value objects. A null list and
     * an empty list are distinct states that readers must both handle.
     */
    private List<SystemAlertType> systemAlerts;
    private List<UserAlertType> userAlerts;
    private List<VoucherConfigurationVO> voucherConfigurations;

    /**
     * Getters return the stored list itself, so changes made through a returned list are seen by
     * every later caller; each returns null until its setter runs.
     */
    public List<TransferTypeVO> getExternalPayments() {
        return externalPayments;
    }

    public List<MessageCategoryVO> getMessageCategories() {
        return messageCategories;
    }

    public List<TransferTypeVO> getNewPendingPayments() {
        return newPendingPayments;
    }

    public List<GroupVO> getNewUsers() {
        return newUsers;
    }

    public AdminNotificationSettingsDTO getNotificationSettings() {
        return notificationSettings;
    }

    public List<TransferTypeVO> getPayments() {
        return payments;
    }

    public List<SystemAlertType> getSystemAlerts() {
        return systemAlerts;
    }

    public List<UserAlertType> getUserAlerts() {
        return userAlerts;
    }

    public List<VoucherConfigurationVO> getVoucherConfigurations() {
        return voucherConfigurations;
    }

    /**
     * Setters keep the given reference as is, with no copy, no null check and no removal of
     * duplicates.
     */
    public void setExternalPayments(final List<TransferTypeVO> externalPayments) {
        this.externalPayments = externalPayments;
    }

    public void setMessageCategories(final List<MessageCategoryVO> messageCategories) {
        this.messageCategories = messageCategories;
    }

    public void setNewPendingPayments(final List<TransferTypeVO> newPendingPayments) {
        this.newPendingPayments = newPendingPayments;
    }

    public void setNewUsers(final List<GroupVO> newUsers) {
        this.newUsers = newUsers;
    }

    public void setNotificationSettings(final AdminNotificationSettingsDTO notificationSettings) {
        this.notificationSettings = notificationSettings;
    }

    public void setPayments(final List<TransferTypeVO> payments) {
        this.payments = payments;
    }

    public void setSystemAlerts(final List<SystemAlertType> systemAlerts) {
        this.systemAlerts = systemAlerts;
    }

    public void setUserAlerts(final List<UserAlertType> userAlerts) {
        this.userAlerts = userAlerts;
    }

    public void setVoucherConfigurations(final List<VoucherConfigurationVO> voucherConfigurations) {
        this.voucherConfigurations = voucherConfigurations;
    }
}
