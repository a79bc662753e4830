/*
 * Maps an administrator-type product as a JPA entity and holds the permission and notification
 * choices it grants. Most choices are many-to-many links that this class owns through its own join
 * tables, which mostly use a product_id column. The rest are either one-to-many child entities
 * whose own product or adminProduct field holds the link, or enum values stored by constant name.
 * Accessors return the live collections and setters install the caller's set as given, so changes
 * made through either reach the entity and, while it is managed, the database at the next flush.
 * Two payment views are not stored but computed from systemPayments.
 */
package org.alnovel.entities.users;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Basic;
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

import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.SystemAccountType;
import org.alnovel.entities.banking.TransferFilter;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.banking.VoucherConfiguration;
import org.alnovel.entities.contentmanagement.SystemImageCategory;
import org.alnovel.entities.messaging.MessageCategory;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.CustomOperation;
import org.alnovel.entities.system.Language;
import org.alnovel.entities.system.SystemWizard;
import org.alnovel.model.banking.transfertypes.TransferTypeDirection;
import org.alnovel.model.messaging.alerts.SystemAlertType;
import org.alnovel.model.messaging.alerts.UserAlertType;
import org.alnovel.model.users.products.AdminGroupAccessibility;
import org.alnovel.model.users.products.ProductNature;
import org.alnovel.utils.CollectionHelper;

/**
 * The persistence provider loads a row as this class when its discriminator column holds ADMIN,
 * and writes ADMIN there when persisting one. Changing the literal would make existing rows stop
 * mapping to this class.
 */
@Entity
@DiscriminatorValue("ADMIN")
public class AdminProduct extends UserManagementProduct {

    /**
     * Inverse side of the link: AdminGroup.adminProduct owns the foreign key. Adding or removing
     * groups here alone changes nothing in the database. The field has no initializer, so a newly
     * constructed instance holds null here until the provider fills it.
     */
    @OneToMany(mappedBy = "adminProduct")
    private Set<AdminGroup> adminGroups;

    /**
     * Stored as the constant's name, for example the text NONE in admin_group_accessibility for a
     * new product. Renaming an enum constant therefore leaves older rows unreadable. Reordering
     * the constants does not affect them.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "admin_group_accessibility")
    private AdminGroupAccessibility adminGroupAccessibility = AdminGroupAccessibility.NONE;

    /**
     * Owning side: each member becomes one products_accessible_admin_groups row pairing product_id
     * with group_id. This set is separate from adminGroups, which lists the groups that use this
     * product.
     */
    @ManyToMany
    @JoinTable(name = "products_accessible_admin_groups", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "group_id"))
    private Set<AdminGroup> accessibleAdminGroups = new HashSet<AdminGroup>();

    /**
     * Cascade ALL passes persist, merge and remove on to the record-type entries. Without
     * orphanRemoval, taking an entry out of this set leaves its row in place, because
     * ProductSystemRecordType.product still points here.
     */
    @OneToMany(mappedBy = "product", cascade = CascadeType.ALL)
    private Set<ProductSystemRecordType> systemRecordTypes = new HashSet<ProductSystemRecordType>();

    /**
     * Each system account type added becomes a row in products_system_accounts on flush. Removing
     * one deletes only that link row, not the account type.
     */
    @ManyToMany
    @JoinTable(name = "products_system_accounts", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "account_type_id"))
    private Set<SystemAccountType> systemAccounts = new HashSet<SystemAccountType>();

    @ManyToMany
    @JoinTable(name = "products_system_transfer_filters", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "transfer_filter_id"))
    private Set<TransferFilter> systemTransferFilters = new HashSet<TransferFilter>();

    /**
     * Single store for system payment types. getSystemToSystemPayments and getSystemToUserPayments
     * both compute their results from this set, so editing it changes both views.
     */
    @ManyToMany
    @JoinTable(name = "products_system_payments", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "payment_type_id"))
    private Set<PaymentTransferType> systemPayments = new HashSet<PaymentTransferType>();

    /**
     * Uses the same payment_type_id column name as the other payment sets, but its own join table,
     * so a type can be in several of these sets at once without conflict.
     */
    @ManyToMany
    @JoinTable(name = "products_system_external_payment_types", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "payment_type_id"))
    private Set<PaymentTransferType> systemToUserExternalPayments = new HashSet<PaymentTransferType>();

    @ManyToMany
    @JoinTable(name = "products_system_request_payment_types", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "payment_type_id"))
    private Set<PaymentTransferType> systemPaymentRequestsSendToUser = new HashSet<PaymentTransferType>();

    /**
     * Cascade ALL without orphanRemoval: roles persist and are removed together with the product.
     * Dropping a role from this set does not delete it.
     */
    @OneToMany(mappedBy = "product", cascade = CascadeType.ALL)
    private Set<AdminProductAuthorizationRole> authorizationRoles = new HashSet<AdminProductAuthorizationRole>();

    @ManyToMany
    @JoinTable(name = "products_voucher_configurations", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "configuration_id"))
    private Set<VoucherConfiguration> accessibleVoucherConfigurations = new HashSet<VoucherConfiguration>();

    /**
     * orphanRemoval deletes a ProductManagement row at flush once it leaves this set. Other child
     * sets here, such as vouchers, do not do this.
     */
    @OneToMany(mappedBy = "product", cascade = CascadeType.ALL, orphanRemoval = true)
    private Set<ProductManagement> managedProducts = new HashSet<ProductManagement>();

    /**
     * Child rows are cascaded like authorizationRoles. Removing an entry only detaches it in
     * memory, because the entry's product field still refers to this product.
     */
    @OneToMany(mappedBy = "product", cascade = CascadeType.ALL)
    private Set<ProductAdminVoucher> vouchers = new HashSet<ProductAdminVoucher>();

    /**
     * View and manage rights are kept in separate join tables. Adding a category here grants
     * nothing in systemImageCategoriesManage, and the reverse is also true.
     */
    @ManyToMany
    @JoinTable(name = "products_system_image_categories_view", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "system_image_category_id"))
    private Set<SystemImageCategory> systemImageCategoriesView = new HashSet<SystemImageCategory>();

    @ManyToMany
    @JoinTable(name = "products_system_image_categories_manage", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "system_image_category_id"))
    private Set<SystemImageCategory> systemImageCategoriesManage = new HashSet<SystemImageCategory>();

    /**
     * Two separate Configuration link tables. A configuration in one set is not implied to be in
     * the other.
     */
    @ManyToMany
    @JoinTable(name = "products_manage_specific_configurations", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "configuration_id"))
    private Set<Configuration> manageSpecificConfigurations = new HashSet<Configuration>();

    @ManyToMany
    @JoinTable(name = "products_manage_content_specific_configurations", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "configuration_id"))
    private Set<Configuration> manageContentSpecificConfigurations = new HashSet<Configuration>();

    /**
     * This set and the two that follow link MessageCategory through three distinct tables, for
     * viewing, managing and sending. Each category must be added to every set where it applies.
     */
    @ManyToMany
    @JoinTable(name = "products_view_msg_to_sys_cat", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "message_category_id"))
    private Set<MessageCategory> viewMessagesSentToSysWithCat = new HashSet<MessageCategory>();

    @ManyToMany
    @JoinTable(name = "products_manage_msg_to_sys_cat", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "message_category_id"))
    private Set<MessageCategory> manageMessagesSentToSysWithCat = new HashSet<MessageCategory>();

    @ManyToMany
    @JoinTable(name = "products_send_msg_from_sys_cat", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "message_category_id"))
    private Set<MessageCategory> sendMessagesFromSysWithCat = new HashSet<MessageCategory>();

    /**
     * Product-to-product link. The owner_product_id column holds this product and
     * managed_product_id holds the target. The target may be any Product subtype, including
     * another AdminProduct.
     */
    @ManyToMany
    @JoinTable(name = "products_managed_individual_products", joinColumns = @JoinColumn(name = "owner_product_id"), inverseJoinColumns = @JoinColumn(name = "managed_product_id"))
    private Set<Product> manageIndividualProducts = new HashSet<Product>();

    @ManyToMany
    @JoinTable(name = "products_system_custom_operations", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "custom_operation_id"))
    private Set<CustomOperation> systemCustomOperationsRun = new HashSet<CustomOperation>();

    @ManyToMany
    @JoinTable(name = "products_system_custom_wizards", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "wizard_id"))
    private Set<SystemWizard> systemWizardsRun = new HashSet<SystemWizard>();

    /**
     * Unlike most tables here, this join table names its owning column owner_product_id.
     */
    @ManyToMany
    @JoinTable(name = "products_languages", joinColumns = @JoinColumn(name = "owner_product_id"), inverseJoinColumns = @JoinColumn(name = "language_id"))
    private Set<Language> applicationTranslation = new HashSet<Language>();
    /**
     * Chargeback transfer types are linked through products_system_chargebacks by
     * transfer_type_id.
     */
    @ManyToMany
    @JoinTable(name = "products_system_chargebacks", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "transfer_type_id"))
    private Set<TransferType> chargebackPaymentsToSystem = new HashSet<TransferType>();
    
    /**
     * A primitive, so it can never be null. New products start with this set to true until
     * setSysMsgSendToGroupsEnabled changes it.
     */
    @Basic
    @Column(name = "sys_msg_sendto_groups_enabled")
    private boolean sysMsgSendToGroupsEnabled = true;

    // Notification fields
    @OneToMany(mappedBy = "product", cascade = CascadeType.ALL, orphanRemoval = true)
    private Set<AdminProductNotification> defaultNotifications = new HashSet<AdminProductNotification>();

    /**
     * The transfer-type notification sets each use their own table keyed by transfer_type_id. A
     * type listed in paymentsToNotify is not implied in authorizablePaymentsToNotify or the
     * external-payment sets.
     */
    @ManyToMany
    @JoinTable(name = "products_authorizable_payments_to_notify", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "transfer_type_id"))
    private Set<TransferType> authorizablePaymentsToNotify = new HashSet<TransferType>();

    @ManyToMany
    @JoinTable(name = "products_payments_to_notify", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "transfer_type_id"))
    private Set<TransferType> paymentsToNotify = new HashSet<TransferType>();

    @ManyToMany
    @JoinTable(name = "products_external_payments_expired_to_notify", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "transfer_type_id"))
    private Set<TransferType> externalPaymentsExpiredToNotify = new HashSet<TransferType>();

    @ManyToMany
    @JoinTable(name = "products_external_payments_failed_to_notify", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "transfer_type_id"))
    private Set<TransferType> externalPaymentsFailedToNotify = new HashSet<TransferType>();

    /**
     * Message categories chosen here use their own table, separate from the three permission
     * tables for message categories above.
     */
    @ManyToMany
    @JoinTable(name = "products_fwd_message_categories_to_notify", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "message_category_id"))
    private Set<MessageCategory> fwdMessageCategoriesToEmailToNotify = new HashSet<MessageCategory>();

    /**
     * An element collection stores plain enum names in products_user_alerts_to_notify, one row per
     * product and alert. The rows belong to this product and are rewritten when the set changes.
     * Renaming a constant breaks rows stored under the old name.
     */
    @ElementCollection
    @CollectionTable(name = "products_user_alerts_to_notify", joinColumns = @JoinColumn(name = "product_id"))
    @Column(name = "user_alert_type")
    @Enumerated(EnumType.STRING)
    private Set<UserAlertType> userAlertsToNotify = new HashSet<UserAlertType>();

    /**
     * Same storage as userAlertsToNotify, but for SystemAlertType in
     * products_system_alerts_to_notify.
     */
    @ElementCollection
    @CollectionTable(name = "products_system_alerts_to_notify", joinColumns = @JoinColumn(name = "product_id"))
    @Column(name = "system_alert_type")
    @Enumerated(EnumType.STRING)
    private Set<SystemAlertType> systemAlertsToNotify = new HashSet<SystemAlertType>();

    /**
     * Voucher notification settings are split into two tables. This one and
     * voucherConfigurationsBuyingToNotify are kept apart from accessibleVoucherConfigurations.
     */
    @ManyToMany
    @JoinTable(name = "products_voucher_configurations_to_notify", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "voucher_configuration_id"))
    private Set<VoucherConfiguration> voucherConfigurationsToNotify = new HashSet<VoucherConfiguration>();

    @ManyToMany
    @JoinTable(name = "products_voucher_configurations_buying_to_notify", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "voucher_configuration_id"))
    private Set<VoucherConfiguration> voucherConfigurationsBuyingToNotify = new HashSet<VoucherConfiguration>();

    /**
     * Unlike the other sets, this one is not initialized. A new instance returns null from
     * getUserGroupsToNotify until the setter runs or the provider loads it.
     */
    @ManyToMany
    @JoinTable(name = "products_user_groups_to_notify", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "group_id"))
    private Set<Group> userGroupsToNotify;

    // User login fields
    @ManyToMany
    @JoinTable(name = "products_login_user_principal_types", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "principal_type_id"))
    private Set<PrincipalType> loginUserPrincipalTypes = new HashSet<PrincipalType>();

    /**
     * Getters return the field itself, not a copy. Adding to the returned set of a managed product
     * changes the stored link rows at flush.
     */
    public Set<AdminGroup> getAccessibleAdminGroups() {
        return accessibleAdminGroups;
    }

    public Set<VoucherConfiguration> getAccessibleVoucherConfigurations() {
        return accessibleVoucherConfigurations;
    }

    /**
     * Picks the first element of adminGroups through CollectionHelper.first. adminGroups is a
     * HashSet-like collection with no defined order, so the result is only stable when the product
     * has at most one group.
     */
    public AdminGroup getAdminGroup() {
        return CollectionHelper.first(adminGroups);
    }

    public AdminGroupAccessibility getAdminGroupAccessibility() {
        return adminGroupAccessibility;
    }

    public Set<Language> getApplicationTranslation() {
        return applicationTranslation;
    }

    public Set<TransferType> getAuthorizablePaymentsToNotify() {
        return authorizablePaymentsToNotify;
    }

    /**
     * The returned set is the cascaded child collection. New roles added to it are persisted with
     * the product, but each role's product field must also point here for the link to be stored.
     */
    public Set<AdminProductAuthorizationRole> getAuthorizationRoles() {
        return authorizationRoles;
    }

    public Set<TransferType> getChargebackPaymentsToSystem() {
        return chargebackPaymentsToSystem;
    }

    /**
     * Backed by a one-to-many mapping with cascade ALL and orphanRemoval. Removing a notification
     * from this set deletes its row at flush.
     */
    public Set<AdminProductNotification> getDefaultNotifications() {
        return defaultNotifications;
    }

    public Set<TransferType> getExternalPaymentsExpiredToNotify() {
        return externalPaymentsExpiredToNotify;
    }

    public Set<TransferType> getExternalPaymentsFailedToNotify() {
        return externalPaymentsFailedToNotify;
    }

    public Set<MessageCategory> getFwdMessageCategoriesToEmailToNotify() {
        return fwdMessageCategoriesToEmailToNotify;
    }

    /**
     * Exposes the inverse adminGroups set as the generic group view required by the parent type.
     * It may be null on a new, unsaved instance.
     */
    @Override
    public Set<? extends BasicGroup> getGroups() {
        return adminGroups;
    }

    /**
     * Principal types allowed for user login are stored in products_login_user_principal_types.
     */
    public Set<PrincipalType> getLoginUserPrincipalTypes() {
        return loginUserPrincipalTypes;
    }

    public Set<Configuration> getManageContentSpecificConfigurations() {
        return manageContentSpecificConfigurations;
    }

    /**
     * Returns ProductManagement child entities, which are removed when orphaned.
     * manageIndividualProducts instead holds direct Product links in a join table.
     */
    public Set<ProductManagement> getManagedProducts() {
        return managedProducts;
    }

    public Set<Product> getManageIndividualProducts() {
        return manageIndividualProducts;
    }

    public Set<MessageCategory> getManageMessagesSentToSysWithCat() {
        return manageMessagesSentToSysWithCat;
    }

    public Set<Configuration> getManageSpecificConfigurations() {
        return manageSpecificConfigurations;
    }

    /**
     * Returns the constant ADMIN for every instance, whatever the product's state. It matches the
     * discriminator value used for this class.
     */
    @Override
    public ProductNature getNature() {
        return ProductNature.ADMIN;
    }

    public Set<TransferType> getPaymentsToNotify() {
        return paymentsToNotify;
    }

    public Set<MessageCategory> getSendMessagesFromSysWithCat() {
        return sendMessagesFromSysWithCat;
    }

    public Set<SystemAccountType> getSystemAccounts() {
        return systemAccounts;
    }

    public Set<SystemAlertType> getSystemAlertsToNotify() {
        return systemAlertsToNotify;
    }

    public Set<CustomOperation> getSystemCustomOperationsRun() {
        return systemCustomOperationsRun;
    }

    public Set<SystemImageCategory> getSystemImageCategoriesManage() {
        return systemImageCategoriesManage;
    }

    public Set<SystemImageCategory> getSystemImageCategoriesView() {
        return systemImageCategoriesView;
    }

    public Set<PaymentTransferType> getSystemPaymentRequestsSendToUser() {
        return systemPaymentRequestsSendToUser;
    }

    public Set<PaymentTransferType> getSystemPayments() {
        return systemPayments;
    }

    public Set<ProductSystemRecordType> getSystemRecordTypes() {
        return systemRecordTypes;
    }
    
    /**
     * Computed on each call by filterPaymentTypes from systemPayments with direction
     * SYSTEM_TO_SYSTEM. There is no matching setter, so edit systemPayments to change the result.
     */
    public Set<PaymentTransferType> getSystemToSystemPayments() {
        return filterPaymentTypes(systemPayments, TransferTypeDirection.SYSTEM_TO_SYSTEM);
    }
    
    /**
     * Returns a stored set, unlike the neighbouring system-to-system and system-to-user views,
     * which are computed.
     */
    public Set<PaymentTransferType> getSystemToUserExternalPayments() {
        return systemToUserExternalPayments;
    }
    
    /**
     * Computed the same way as getSystemToSystemPayments, but with SYSTEM_TO_USER, from the same
     * systemPayments set.
     */
    public Set<PaymentTransferType> getSystemToUserPayments() {
        return filterPaymentTypes(systemPayments, TransferTypeDirection.SYSTEM_TO_USER);
    }
    
    public Set<TransferFilter> getSystemTransferFilters() {
        return systemTransferFilters;
    }

    public Set<SystemWizard> getSystemWizardsRun() {
        return systemWizardsRun;
    }

    public Set<UserAlertType> getUserAlertsToNotify() {
        return userAlertsToNotify;
    }

    /**
     * May return null. See the field, which has no initializer.
     */
    public Set<Group> getUserGroupsToNotify() {
        return userGroupsToNotify;
    }

    public Set<MessageCategory> getViewMessagesSentToSysWithCat() {
        return viewMessagesSentToSysWithCat;
    }

    public Set<VoucherConfiguration> getVoucherConfigurationsBuyingToNotify() {
        return voucherConfigurationsBuyingToNotify;
    }

    public Set<VoucherConfiguration> getVoucherConfigurationsToNotify() {
        return voucherConfigurationsToNotify;
    }

    public Set<ProductAdminVoucher> getVouchers() {
        return vouchers;
    }
    
    public boolean isSysMsgSendToGroupsEnabled() {
        return sysMsgSendToGroupsEnabled;
    }

    /**
     * Every setter stores the given reference directly, without copying. Later changes the caller
     * makes to that set show up in this entity, and passing null leaves the field null.
     */
    public void setAccessibleAdminGroups(final Set<AdminGroup> accessibleAdminGroups) {
        this.accessibleAdminGroups = accessibleAdminGroups;
    }

    public void setAccessibleVoucherConfigurations(final Set<VoucherConfiguration> accessibleVoucherConfigurations) {
        this.accessibleVoucherConfigurations = accessibleVoucherConfigurations;
    }

    public void setAdminGroupAccessibility(final AdminGroupAccessibility accessibility) {
        adminGroupAccessibility = accessibility;
    }

    public void setApplicationTranslation(final Set<Language> applicationTranslation) {
        this.applicationTranslation = applicationTranslation;
    }

    public void setAuthorizablePaymentsToNotify(final Set<TransferType> authorizablePaymentsToNotify) {
        this.authorizablePaymentsToNotify = authorizablePaymentsToNotify;
    }

    public void setAuthorizationRoles(final Set<AdminProductAuthorizationRole> authorizationRoles) {
        this.authorizationRoles = authorizationRoles;
    }

    public void setChargebackPaymentsToSystem(final Set<TransferType> chargebackPaymentsToSystem) {
        this.chargebackPaymentsToSystem = chargebackPaymentsToSystem;
    }

    /**
     * Replaces the orphanRemoval collection with the caller's set. Entries present in the old set
     * and not in the new one are candidates for deletion.
     */
    public void setDefaultNotifications(final Set<AdminProductNotification> defaultNotifications) {
        this.defaultNotifications = defaultNotifications;
    }

    public void setExternalPaymentsExpiredToNotify(final Set<TransferType> externalPaymentsExpiredToNotify) {
        this.externalPaymentsExpiredToNotify = externalPaymentsExpiredToNotify;
    }

    public void setExternalPaymentsFailedToNotify(final Set<TransferType> externalPaymentsFailedToNotify) {
        this.externalPaymentsFailedToNotify = externalPaymentsFailedToNotify;
    }

    public void setFwdMessageCategoriesToEmailToNotify(final Set<MessageCategory> fwdMessageCategoriesToEmailToNotify) {
        this.fwdMessageCategoriesToEmailToNotify = fwdMessageCategoriesToEmailToNotify;
    }

    public void setLoginUserPrincipalTypes(final Set<PrincipalType> loginUserPrincipalTypes) {
        this.loginUserPrincipalTypes = loginUserPrincipalTypes;
    }

    public void setManageContentSpecificConfigurations(final Set<Configuration> manageContentSpecificConfigurations) {
        this.manageContentSpecificConfigurations = manageContentSpecificConfigurations;
    }

    /**
     * Also an orphanRemoval collection. ProductManagement entries missing from the new set are no
     * longer held by this product.
     */
    public void setManagedProducts(final Set<ProductManagement> managedProducts) {
        this.managedProducts = managedProducts;
    }

    public void setManageIndividualProducts(final Set<Product> manageIndividualProducts) {
        this.manageIndividualProducts = manageIndividualProducts;
    }

    public void setManageMessagesSentToSysWithCat(final Set<MessageCategory> manageMessagesSentToSysWithCat) {
        this.manageMessagesSentToSysWithCat = manageMessagesSentToSysWithCat;
    }

    public void setManageSpecificConfigurations(final Set<Configuration> manageSpecificConfigurations) {
        this.manageSpecificConfigurations = manageSpecificConfigurations;
    }

    public void setPaymentsToNotify(final Set<TransferType> paymentsToNotify) {
        this.paymentsToNotify = paymentsToNotify;
    }

    public void setSendMessagesFromSysWithCat(final Set<MessageCategory> sendMessagesFromSysWithCat) {
        this.sendMessagesFromSysWithCat = sendMessagesFromSysWithCat;
    }

    /**
     * Overrides the default of true. Because the field is primitive, every call stores a definite
     * value.
     */
    public void setSysMsgSendToGroupsEnabled(final boolean enabled) {
        sysMsgSendToGroupsEnabled = enabled;
    }

    public void setSystemAccounts(final Set<SystemAccountType> systemAccounts) {
        this.systemAccounts = systemAccounts;
    }

    public void setSystemAlertsToNotify(final Set<SystemAlertType> systemAlertsToNotify) {
        this.systemAlertsToNotify = systemAlertsToNotify;
    }

    public void setSystemCustomOperationsRun(final Set<CustomOperation> systemCustomOperationsRun) {
        this.systemCustomOperationsRun = systemCustomOperationsRun;
    }

    public void setSystemImageCategoriesManage(final Set<SystemImageCategory> systemImageCategoriesManage) {
        this.systemImageCategoriesManage = systemImageCategoriesManage;
    }

    public void setSystemImageCategoriesView(final Set<SystemImageCategory> systemImageCategoriesView) {
        this.systemImageCategoriesView = systemImageCategoriesView;
    }

    public void setSystemPaymentRequestsSendToUser(final Set<PaymentTransferType> systemPaymentRequestsSendToUser) {
        this.systemPaymentRequestsSendToUser = systemPaymentRequestsSendToUser;
    }

    /**
     * Changing this set also changes what getSystemToSystemPayments and getSystemToUserPayments
     * return, since both are computed from it.
     */
    public void setSystemPayments(final Set<PaymentTransferType> systemPayments) {
        this.systemPayments = systemPayments;
    }

    public void setSystemRecordTypes(final Set<ProductSystemRecordType> systemRecordTypes) {
        this.systemRecordTypes = systemRecordTypes;
    }

    public void setSystemToUserExternalPayments(final Set<PaymentTransferType> systemToUserExternalPayments) {
        this.systemToUserExternalPayments = systemToUserExternalPayments;
    }
    
    public void setSystemTransferFilters(final Set<TransferFilter> systemTransferFilters) {
        this.systemTransferFilters = systemTransferFilters;
    }

    public void setSystemWizardsRun(final Set<SystemWizard> systemWizardsRun) {
        this.systemWizardsRun = systemWizardsRun;
    }

    public void setUserAlertsToNotify(final Set<UserAlertType> userAlertsToNotify) {
        this.userAlertsToNotify = userAlertsToNotify;
    }

    /**
     * The only way to give userGroupsToNotify a non-null value before the provider loads the
     * entity.
     */
    public void setUserGroupsToNotify(final Set<Group> userGroupsToNotify) {
        this.userGroupsToNotify = userGroupsToNotify;
    }

    public void setViewMessagesSentToSysWithCat(final Set<MessageCategory> viewMessagesSentToSysWithCat) {
        this.viewMessagesSentToSysWithCat = viewMessagesSentToSysWithCat;
    }

    public void setVoucherConfigurationsBuyingToNotify(final Set<VoucherConfiguration> voucherConfigurationsBuyingToNotify) {
        this.voucherConfigurationsBuyingToNotify = voucherConfigurationsBuyingToNotify;
    }

    public void setVoucherConfigurationsToNotify(final Set<VoucherConfiguration> voucherConfigurationsToNotify) {
        this.voucherConfigurationsToNotify = voucherConfigurationsToNotify;
    }
    
    /**
     * Replaces the cascaded voucher set. Entries left out of the new set are not deleted, because
     * this mapping has no orphanRemoval.
     */
    public void setVouchers(final Set<ProductAdminVoucher> vouchers) {
        this.vouchers = vouchers;
    }
    
    /**
     * Fixed version id for Java serialization. Changing it makes previously serialized
     * AdminProduct instances fail to deserialize.
     */
    static final long serialVersionUID = -8695009113691384305L;
    
}
