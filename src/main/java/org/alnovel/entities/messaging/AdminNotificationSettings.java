/*
 * Holds an administrator's notification choices as collections. Most are many-to-many links to
 * transfer types, message categories, groups or voucher configurations; two are element
 * collections of alert enums, and one is a list of per-type settings rows. Rows of the settings
 * hierarchy whose discriminator is ADMIN load as this class. Every collection starts empty, so a
 * new instance never returns null from its getters. Getters hand out the live collections, so
 * callers add or remove items on them directly, while setters replace a collection whole.
 */
package org.alnovel.entities.messaging;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;

import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.banking.VoucherConfiguration;
import org.alnovel.entities.users.Group;
import org.alnovel.model.messaging.alerts.SystemAlertType;
import org.alnovel.model.messaging.alerts.UserAlertType;

/**
 * The notification settings of an administrator
 */
@Entity
@DiscriminatorValue("ADMIN")
public class AdminNotificationSettings extends NotificationSettings {

    private static final long serialVersionUID = 1L;

    /**
     * Each many-to-many here owns its own join table keyed by admin_notification_settings_id, so a
     * transfer type listed in authorizablePayments is unrelated to its presence in payments or the
     * external payment sets.
     */
    @ManyToMany
    @JoinTable(name = "notification_settings_authorizable_payments", joinColumns = @JoinColumn(name = "admin_notification_settings_id"), inverseJoinColumns = @JoinColumn(name = "transfer_type_id"))
    private Set<TransferType> authorizablePayments = new HashSet<>();

    @ManyToMany
    @JoinTable(name = "notification_settings_external_payments_expired", joinColumns = @JoinColumn(name = "admin_notification_settings_id"), inverseJoinColumns = @JoinColumn(name = "transfer_type_id"))
    private Set<TransferType> externalPaymentsExpired = new HashSet<>();

    @ManyToMany
    @JoinTable(name = "notification_settings_external_payments_failed", joinColumns = @JoinColumn(name = "admin_notification_settings_id"), inverseJoinColumns = @JoinColumn(name = "transfer_type_id"))
    private Set<TransferType> externalPaymentsFailed = new HashSet<>();

    /**
     * Links to message categories rather than transfer types; the join table's second column is
     * message_category_id.
     */
    @ManyToMany
    @JoinTable(name = "notification_settings_fwd_message_categories_to_email", joinColumns = @JoinColumn(name = "admin_notification_settings_id"), inverseJoinColumns = @JoinColumn(name = "message_category_id"))
    private Set<MessageCategory> fwdMessageCategoriesToEmail = new HashSet<>();

    /**
     * Inverse side: the child's notificationSettings field owns the foreign key, so a child added
     * here without that field set is not linked in the database. CascadeType.ALL makes persist,
     * merge and remove of these settings carry over to every child in the list.
     */
    @OneToMany(mappedBy = "notificationSettings", cascade = CascadeType.ALL)
    private List<AdminNotificationTypeSettings> notificationTypeSettings = new ArrayList<>();

    @ManyToMany
    @JoinTable(name = "notification_settings_payments", joinColumns = @JoinColumn(name = "admin_notification_settings_id"), inverseJoinColumns = @JoinColumn(name = "transfer_type_id"))
    private Set<TransferType> payments = new HashSet<>();

    /**
     * Plain values, not entities: each row of notification_settings_system_alerts holds owner_id
     * and the enum constant's name in value. Renaming a SystemAlertType constant would leave old
     * rows unreadable.
     */
    @ElementCollection
    @CollectionTable(name = "notification_settings_system_alerts", joinColumns = @JoinColumn(name = "owner_id"))
    @Enumerated(EnumType.STRING)
    @Column(name = "value")
    private Set<SystemAlertType> systemAlerts = new HashSet<>();

    /**
     * Same layout as systemAlerts, in its own table, holding UserAlertType names.
     */
    @ElementCollection
    @CollectionTable(name = "notification_settings_user_alerts", joinColumns = @JoinColumn(name = "owner_id"))
    @Enumerated(EnumType.STRING)
    @Column(name = "value")
    private Set<UserAlertType> userAlerts = new HashSet<>();

    @ManyToMany
    @JoinTable(name = "notification_settings_user_groups", joinColumns = @JoinColumn(name = "admin_notification_settings_id"), inverseJoinColumns = @JoinColumn(name = "group_id"))
    private Set<Group> userGroups = new HashSet<>();

    /**
     * voucherConfigurations and voucherConfigurationsBuying use separate join tables, so a
     * configuration can be in one set, in both or in neither.
     */
    @ManyToMany
    @JoinTable(name = "notification_settings_voucher_configurations", joinColumns = @JoinColumn(name = "admin_notification_settings_id"), inverseJoinColumns = @JoinColumn(name = "voucher_configuration_id"))
    private Set<VoucherConfiguration> voucherConfigurations = new HashSet<>();

    @ManyToMany
    @JoinTable(name = "notification_settings_voucher_configurations_buying", joinColumns = @JoinColumn(name = "admin_notification_settings_id"), inverseJoinColumns = @JoinColumn(name = "voucher_configuration_id"))
    private Set<VoucherConfiguration> voucherConfigurationsBuying = new HashSet<>();

    public Set<TransferType> getAuthorizablePayments() {
        return authorizablePayments;
    }

    public Set<TransferType> getExternalPaymentsExpired() {
        return externalPaymentsExpired;
    }

    public Set<TransferType> getExternalPaymentsFailed() {
        return externalPaymentsFailed;
    }

    public Set<MessageCategory> getFwdMessageCategoriesToEmail() {
        return fwdMessageCategoriesToEmail;
    }

    public List<AdminNotificationTypeSettings> getNotificationTypeSettings() {
        return notificationTypeSettings;
    }

    public Set<TransferType> getPayments() {
        return payments;
    }

    public Set<SystemAlertType> getSystemAlerts() {
        return systemAlerts;
    }

    public Set<UserAlertType> getUserAlerts() {
        return userAlerts;
    }

    public Set<Group> getUserGroups() {
        return userGroups;
    }

    public Set<VoucherConfiguration> getVoucherConfigurations() {
        return voucherConfigurations;
    }

    public Set<VoucherConfiguration> getVoucherConfigurationsBuying() {
        return voucherConfigurationsBuying;
    }

    public void setAuthorizablePayments(final Set<TransferType> authorizablePayments) {
        this.authorizablePayments = authorizablePayments;
    }

    public void setExternalPaymentsExpired(final Set<TransferType> externalPaymentsExpired) {
        this.externalPaymentsExpired = externalPaymentsExpired;
    }

    public void setExternalPaymentsFailed(final Set<TransferType> externalPaymentsFailed) {
        this.externalPaymentsFailed = externalPaymentsFailed;
    }

    public void setFwdMessageCategoriesToEmail(final Set<MessageCategory> fwdMessageCategoriesToEmail) {
        this.fwdMessageCategoriesToEmail = fwdMessageCategoriesToEmail;
    }

    /**
     * Replacing the list does not set notificationSettings on the new children; without that
     * back-reference they are not linked when saved.
     */
    public void setNotificationTypeSettings(final List<AdminNotificationTypeSettings> notificationTypeSettings) {
        this.notificationTypeSettings = notificationTypeSettings;
    }

    public void setPayments(final Set<TransferType> payments) {
        this.payments = payments;
    }

    public void setSystemAlerts(final Set<SystemAlertType> systemAlerts) {
        this.systemAlerts = systemAlerts;
    }

    public void setUserAlerts(final Set<UserAlertType> userAlerts) {
        this.userAlerts = userAlerts;
    }

    public void setUserGroups(final Set<Group> userGroups) {
        this.userGroups = userGroups;
    }

    public void setVoucherConfigurations(final Set<VoucherConfiguration> voucherConfigurations) {
        this.voucherConfigurations = voucherConfigurations;
    }

    public void setVoucherConfigurationsBuying(final Set<VoucherConfiguration> voucherConfigurationsBuying) {
        this.voucherConfigurationsBuying = voucherConfigurationsBuying;
    }

}
