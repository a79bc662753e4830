/*
 * Carries administrator settings on top of ActiveProductsData, one field per area: configuration
 * areas, logs, categories, system payments, vouchers, users and groups. Most areas hold one
 * ViewManageOperation value, yes/no areas use booleans, and areas with several kinds of operation
 * hold lists of operation types such as PaymentRequestOperation or ImportOperation. Record type
 * fields and simple user search profile fields come as lists and a set. The class only stores and
 * returns these values and combines or checks nothing. An unset field reads false, or null for
 * objects and collections.
 */
package org.alnovel.model.users.products;

import java.util.List;
import java.util.Set;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.users.users.ProfileField;

/**
 * Data for a active admin products.
 */
public class ActiveAdminProductsData extends ActiveProductsData {

    private static final long serialVersionUID = 1L;

    /**
     * Each constant below pairs this class, a name string equal to its field, and the value type.
     * ViewManageOperation constants cover areas that hold a single operation value.
     */
    public static final Property<ViewManageOperation, ActiveAdminProductsData> GLOBAL_CONFIGURATION = new Property<>(ActiveAdminProductsData.class, "globalConfiguration", ViewManageOperation.class);
    public static final Property<ViewManageOperation, ActiveAdminProductsData> SYSTEM_CONFIGURATION = new Property<>(ActiveAdminProductsData.class, "systemConfiguration", ViewManageOperation.class);
    public static final Property<ViewManageOperation, ActiveAdminProductsData> ACCOUNT_CONFIGURATION = new Property<>(ActiveAdminProductsData.class, "accountConfiguration", ViewManageOperation.class);
    /**
     * Boolean constants like this one back primitive boolean fields, so the getter never returns
     * null even though the property type is the boxed Boolean.
     */
    public static final Property<Boolean, ActiveAdminProductsData> ARCHIVED_ACCOUNTS_VIEW = new Property<>(ActiveAdminProductsData.class, "archivedAccountsView", Boolean.class);
    public static final Property<ViewManageOperation, ActiveAdminProductsData> USER_CONFIGURATION = new Property<>(ActiveAdminProductsData.class, "userConfiguration", ViewManageOperation.class);
    public static final Property<ViewManageOperation, ActiveAdminProductsData> ACCESSIBLE_GROUPS = new Property<>(ActiveAdminProductsData.class, "accessibleGroups", ViewManageOperation.class);
    public static final Property<Boolean, ActiveAdminProductsData> SYSTEM_ALERTS = new Property<>(ActiveAdminProductsData.class, "systemAlerts", Boolean.class);
    /**
     * errorLog is a ViewManageOperation, while the configuration entity, user entity and access
     * logs below are plain booleans.
     */
    public static final Property<ViewManageOperation, ActiveAdminProductsData> ERROR_LOG = new Property<>(ActiveAdminProductsData.class, "errorLog", ViewManageOperation.class);
    public static final Property<Boolean, ActiveAdminProductsData> CONFIGURATION_ENTITY_LOG = new Property<>(ActiveAdminProductsData.class, "configurationEntityLog", Boolean.class);
    public static final Property<Boolean, ActiveAdminProductsData> USER_ENTITY_LOG = new Property<>(ActiveAdminProductsData.class, "userEntityLog", Boolean.class);
    public static final Property<Boolean, ActiveAdminProductsData> ACCESS_LOG = new Property<>(ActiveAdminProductsData.class, "accessLog", Boolean.class);
    public static final Property<ViewManageOperation, ActiveAdminProductsData> AD_CONFIGURATION = new Property<>(ActiveAdminProductsData.class, "adConfiguration", ViewManageOperation.class);
    /**
     * messageCategories, systemImageCategories and documentCategories each have their own
     * ViewManageOperation field.
     */
    public static final Property<ViewManageOperation, ActiveAdminProductsData> MESSAGE_CATEGORIES = new Property<>(ActiveAdminProductsData.class, "messageCategories", ViewManageOperation.class);
    public static final Property<ViewManageOperation, ActiveAdminProductsData> SYSTEM_REPORTS = new Property<>(ActiveAdminProductsData.class, "systemReports", ViewManageOperation.class);
    /**
     * smsMessages is a plain boolean, unlike the ViewManageOperation areas around it.
     */
    public static final Property<Boolean, ActiveAdminProductsData> SMS_MESSAGES = new Property<>(ActiveAdminProductsData.class, "smsMessages", Boolean.class);
    public static final Property<ViewManageOperation, ActiveAdminProductsData> SYSTEM_IMAGE_CATEGORIES = new Property<>(ActiveAdminProductsData.class, "systemImageCategories", ViewManageOperation.class);
    public static final Property<ViewManageOperation, ActiveAdminProductsData> DOCUMENT_CATEGORIES = new Property<>(ActiveAdminProductsData.class, "documentCategories", ViewManageOperation.class);
    /**
     * The three system payment constants are ListProperty values with different element types:
     * PaymentRequestOperation, ExternalPaymentOperation and ScheduledPaymentsOperation.
     */
    public static final ListProperty<PaymentRequestOperation, ActiveAdminProductsData> SYSTEM_PAYMENT_REQUESTS = new ListProperty<>(ActiveAdminProductsData.class, "systemPaymentRequests", PaymentRequestOperation.class);
    public static final ListProperty<ExternalPaymentOperation, ActiveAdminProductsData> SYSTEM_EXTERNAL_PAYMENTS = new ListProperty<>(ActiveAdminProductsData.class, "systemExternalPayments", ExternalPaymentOperation.class);
    public static final ListProperty<ScheduledPaymentsOperation, ActiveAdminProductsData> SYSTEM_SCHEDULED_PAYMENTS = new ListProperty<>(ActiveAdminProductsData.class, "systemScheduledPayments", ScheduledPaymentsOperation.class);
    /**
     * Cancelling authorized payments is a single boolean, separate from the three payment lists
     * above.
     */
    public static final Property<Boolean, ActiveAdminProductsData> SYSTEM_AUTHORIZED_PAYMENTS_CANCEL = new Property<>(ActiveAdminProductsData.class, "systemAuthorizedPaymentsCancel", Boolean.class);
    public static final Property<ViewManageOperation, ActiveAdminProductsData> ACCOUNT_FEE_CHARGES = new Property<>(ActiveAdminProductsData.class, "accountFeeCharges", ViewManageOperation.class);
    public static final Property<ViewManageOperation, ActiveAdminProductsData> VOUCHER_TYPES = new Property<>(ActiveAdminProductsData.class, "voucherTypes", ViewManageOperation.class);
    public static final Property<Boolean, ActiveAdminProductsData> NOTIFICATIONS = new Property<>(ActiveAdminProductsData.class, "notifications", Boolean.class);
    public static final Property<ViewManageOperation, ActiveAdminProductsData> OIDC_CLIENTS = new Property<>(ActiveAdminProductsData.class, "oidcClients", ViewManageOperation.class);
    /**
     * userAlerts and userRegistration are plain booleans, separate from the systemAlerts flag.
     */
    public static final Property<Boolean, ActiveAdminProductsData> USER_ALERTS = new Property<>(ActiveAdminProductsData.class, "userAlerts", Boolean.class);
    public static final Property<Boolean, ActiveAdminProductsData> USER_REGISTRATION = new Property<>(ActiveAdminProductsData.class, "userRegistration", Boolean.class);
    /**
     * IMPORTS is a list of ImportOperation values, so several import operations can be held at
     * once. An empty list and null are distinct stored values.
     */
    public static final ListProperty<ImportOperation, ActiveAdminProductsData> IMPORTS = new ListProperty<>(ActiveAdminProductsData.class, "imports", ImportOperation.class);
    public static final Property<ViewManageOperation, ActiveAdminProductsData> USER_GROUP = new Property<>(ActiveAdminProductsData.class, "userGroup", ViewManageOperation.class);
    /**
     * Sending messages to groups is a boolean, while the user group area holds a
     * ViewManageOperation.
     */
    public static final Property<Boolean, ActiveAdminProductsData> SEND_MESSAGES_TO_GROUPS = new Property<>(ActiveAdminProductsData.class, "sendMessagesToGroups", Boolean.class);
    public static final Property<ViewManageOperation, ActiveAdminProductsData> VOUCHER_TEMPLATES = new Property<>(ActiveAdminProductsData.class, "voucherTemplates", ViewManageOperation.class);
    /**
     * allAdminGroupAccessibility is a boolean kept apart from accessibleGroups, a
     * ViewManageOperation; this class does not tie one to the other.
     */
    public static final Property<Boolean, ActiveAdminProductsData> ALL_ADMIN_GROUP_ACCESSIBILITY = new Property<>(ActiveAdminProductsData.class, "allAdminGroupAccessibility", Boolean.class);
    /**
     * Both record type field constants hold ProductRecordFieldDTO lists, one for user records and
     * one for system records.
     */
    public static final ListProperty<ProductRecordFieldDTO, ActiveAdminProductsData> USER_RECORD_TYPE_FIELDS = new ListProperty<>(ActiveAdminProductsData.class, "userRecordTypeFields", ProductRecordFieldDTO.class);
    public static final ListProperty<ProductRecordFieldDTO, ActiveAdminProductsData> SYSTEM_RECORD_TYPE_FIELDS = new ListProperty<>(ActiveAdminProductsData.class, "systemRecordTypeFields", ProductRecordFieldDTO.class);
    /**
     * The only SetProperty here. Because the field is a Set, each profile field appears at most
     * once, by ProfileField equality.
     */
    public static final SetProperty<ProfileField, ActiveAdminProductsData> SIMPLE_USER_SEARCH_PROFILE_FIELDS = new SetProperty<>(ActiveAdminProductsData.class, "simpleUserSearchProfileFields", ProfileField.class);
    /**
     * archivingEnabled and archivedAccountsView are separate booleans; setting one does not set
     * the other.
     */
    public static final Property<Boolean, ActiveAdminProductsData> ARCHIVING_ENABLED = new Property<>(ActiveAdminProductsData.class, "archivingEnabled", Boolean.class);

    /**
     * ViewManageOperation fields start null, so callers must handle an area that was never set.
     */
    private ViewManageOperation globalConfiguration;
    private ViewManageOperation systemConfiguration;
    private ViewManageOperation accountConfiguration;
    private boolean archivedAccountsView;
    private ViewManageOperation userConfiguration;
    private ViewManageOperation accessibleGroups;
    private boolean systemAlerts;
    private ViewManageOperation errorLog;
    private boolean configurationEntityLog;
    private boolean userEntityLog;
    private boolean accessLog;
    private ViewManageOperation adConfiguration;
    private ViewManageOperation messageCategories;
    private ViewManageOperation systemReports;
    private boolean smsMessages;
    private ViewManageOperation systemImageCategories;
    private ViewManageOperation documentCategories;
    /**
     * List fields start null; nothing here replaces null with an empty list.
     */
    private List<PaymentRequestOperation> systemPaymentRequests;
    private List<ExternalPaymentOperation> systemExternalPayments;
    /**
     * The element type here is ScheduledPaymentsOperation, with a plural Payments, unlike the two
     * payment lists above.
     */
    private List<ScheduledPaymentsOperation> systemScheduledPayments;
    private boolean systemAuthorizedPaymentsCancel;
    private ViewManageOperation accountFeeCharges;
    private ViewManageOperation voucherTypes;
    private boolean notifications;
    private ViewManageOperation oidcClients;
    private boolean userAlerts;
    private boolean userRegistration;
    private List<ImportOperation> imports;
    private ViewManageOperation userGroup;
    private boolean sendMessagesToGroups;
    private ViewManageOperation voucherTemplates;
    private boolean allAdminGroupAccessibility;
    private List<ProductRecordFieldDTO> userRecordTypeFields;
    private List<ProductRecordFieldDTO> systemRecordTypeFields;
    /**
     * Stored as given, so the set implementation, and with it any iteration order, comes from the
     * caller.
     */
    private Set<ProfileField> simpleUserSearchProfileFields;
    private boolean archivingEnabled;

    /**
     * Getters return fields as stored, with no defaulting. For example, getAccessibleGroups
     * returns null if setAccessibleGroups was never called.
     */
    public ViewManageOperation getAccessibleGroups() {
        return accessibleGroups;
    }

    /**
     * Returns the account configuration value, or null if it was never set. It is separate from
     * userConfiguration and systemConfiguration.
     */
    public ViewManageOperation getAccountConfiguration() {
        return accountConfiguration;
    }

    public ViewManageOperation getAccountFeeCharges() {
        return accountFeeCharges;
    }

    public ViewManageOperation getAdConfiguration() {
        return adConfiguration;
    }

    public ViewManageOperation getDocumentCategories() {
        return documentCategories;
    }

    public ViewManageOperation getErrorLog() {
        return errorLog;
    }

    /**
     * globalConfiguration and systemConfiguration are distinct fields read by distinct getters,
     * despite their close names.
     */
    public ViewManageOperation getGlobalConfiguration() {
        return globalConfiguration;
    }

    /**
     * Returns the list object itself, so adding to it changes this data as well.
     */
    public List<ImportOperation> getImports() {
        return imports;
    }

    public ViewManageOperation getMessageCategories() {
        return messageCategories;
    }

    public ViewManageOperation getOidcClients() {
        return oidcClients;
    }

    /**
     * Returns the stored set without a copy, or null when it was never set.
     */
    public Set<ProfileField> getSimpleUserSearchProfileFields() {
        return simpleUserSearchProfileFields;
    }

    public ViewManageOperation getSystemConfiguration() {
        return systemConfiguration;
    }

    /**
     * Returns the external payment operations list as stored, possibly null.
     */
    public List<ExternalPaymentOperation> getSystemExternalPayments() {
        return systemExternalPayments;
    }

    public ViewManageOperation getSystemImageCategories() {
        return systemImageCategories;
    }

    public List<PaymentRequestOperation> getSystemPaymentRequests() {
        return systemPaymentRequests;
    }

    /**
     * Returns the system record fields list; getUserRecordTypeFields reads a separate field.
     */
    public List<ProductRecordFieldDTO> getSystemRecordTypeFields() {
        return systemRecordTypeFields;
    }

    public ViewManageOperation getSystemReports() {
        return systemReports;
    }

    /**
     * Returns the scheduled payment operations list as stored, possibly null.
     */
    public List<ScheduledPaymentsOperation> getSystemScheduledPayments() {
        return systemScheduledPayments;
    }

    public ViewManageOperation getUserConfiguration() {
        return userConfiguration;
    }

    public ViewManageOperation getUserGroup() {
        return userGroup;
    }

    /**
     * Returns the user record fields list as stored, without a copy.
     */
    public List<ProductRecordFieldDTO> getUserRecordTypeFields() {
        return userRecordTypeFields;
    }

    public ViewManageOperation getVoucherTemplates() {
        return voucherTemplates;
    }

    public ViewManageOperation getVoucherTypes() {
        return voucherTypes;
    }

    /**
     * Boolean getters use the is prefix and return false for any flag that was never set.
     */
    public boolean isAccessLog() {
        return accessLog;
    }

    public boolean isAllAdminGroupAccessibility() {
        return allAdminGroupAccessibility;
    }

    /**
     * Reads archivedAccountsView only; it does not consult archivingEnabled.
     */
    public boolean isArchivedAccountsView() {
        return archivedAccountsView;
    }

    public boolean isArchivingEnabled() {
        return archivingEnabled;
    }

    public boolean isConfigurationEntityLog() {
        return configurationEntityLog;
    }

    public boolean isNotifications() {
        return notifications;
    }

    public boolean isSendMessagesToGroups() {
        return sendMessagesToGroups;
    }

    public boolean isSmsMessages() {
        return smsMessages;
    }

    public boolean isSystemAlerts() {
        return systemAlerts;
    }

    /**
     * Returns the single cancel flag, which has no link to the getSystemPaymentRequests list.
     */
    public boolean isSystemAuthorizedPaymentsCancel() {
        return systemAuthorizedPaymentsCancel;
    }

    public boolean isUserAlerts() {
        return userAlerts;
    }

    public boolean isUserEntityLog() {
        return userEntityLog;
    }

    public boolean isUserRegistration() {
        return userRegistration;
    }

    /**
     * Setters assign the given value directly, with no checks and no effect on other fields.
     */
    public void setAccessLog(final boolean accessLog) {
        this.accessLog = accessLog;
    }

    /**
     * Accepts null, which returns the area to its unset state.
     */
    public void setAccessibleGroups(final ViewManageOperation accessibleGroups) {
        this.accessibleGroups = accessibleGroups;
    }

    public void setAccountConfiguration(final ViewManageOperation accountConfiguration) {
        this.accountConfiguration = accountConfiguration;
    }

    public void setAccountFeeCharges(final ViewManageOperation accountFeeCharges) {
        this.accountFeeCharges = accountFeeCharges;
    }

    public void setAdConfiguration(final ViewManageOperation adConfiguration) {
        this.adConfiguration = adConfiguration;
    }

    /**
     * Sets only this flag; accessibleGroups keeps its value.
     */
    public void setAllAdminGroupAccessibility(final boolean allAdminGroupAccessibility) {
        this.allAdminGroupAccessibility = allAdminGroupAccessibility;
    }

    public void setArchivedAccountsView(final boolean archivedAccountsView) {
        this.archivedAccountsView = archivedAccountsView;
    }

    /**
     * Sets only archivingEnabled; archivedAccountsView is unaffected.
     */
    public void setArchivingEnabled(final boolean archivingEnabled) {
        this.archivingEnabled = archivingEnabled;
    }

    public void setConfigurationEntityLog(final boolean configurationEntityLog) {
        this.configurationEntityLog = configurationEntityLog;
    }

    public void setDocumentCategories(final ViewManageOperation documentCategories) {
        this.documentCategories = documentCategories;
    }

    public void setErrorLog(final ViewManageOperation errorLog) {
        this.errorLog = errorLog;
    }

    /**
     * Stores the value as given; null is accepted and reads back as null.
     */
    public void setGlobalConfiguration(final ViewManageOperation globalConfiguration) {
        this.globalConfiguration = globalConfiguration;
    }

    /**
     * Stores the list reference as passed, so later changes the caller makes to that list show
     * through getImports.
     */
    public void setImports(final List<ImportOperation> imports) {
        this.imports = imports;
    }

    public void setMessageCategories(final ViewManageOperation messageCategories) {
        this.messageCategories = messageCategories;
    }

    public void setNotifications(final boolean notifications) {
        this.notifications = notifications;
    }

    public void setOidcClients(final ViewManageOperation oidcClients) {
        this.oidcClients = oidcClients;
    }

    public void setSendMessagesToGroups(final boolean sendMessagesToGroups) {
        this.sendMessagesToGroups = sendMessagesToGroups;
    }

    /**
     * Stores the set reference as passed, null included.
     */
    public void setSimpleUserSearchProfileFields(final Set<ProfileField> simpleUserSearchProfileFields) {
        this.simpleUserSearchProfileFields = simpleUserSearchProfileFields;
    }

    public void setSmsMessages(final boolean smsMessages) {
        this.smsMessages = smsMessages;
    }

    /**
     * Sets systemAlerts only; userAlerts has its own setter.
     */
    public void setSystemAlerts(final boolean systemAlerts) {
        this.systemAlerts = systemAlerts;
    }

    public void setSystemAuthorizedPaymentsCancel(final boolean systemAuthorizedPaymentsCancel) {
        this.systemAuthorizedPaymentsCancel = systemAuthorizedPaymentsCancel;
    }

    /**
     * Only systemConfiguration changes; globalConfiguration keeps its own value.
     */
    public void setSystemConfiguration(final ViewManageOperation systemConfiguration) {
        this.systemConfiguration = systemConfiguration;
    }

    /**
     * Stores the caller's list. External payment operations are kept apart from the payment
     * request and scheduled payment operations.
     */
    public void setSystemExternalPayments(final List<ExternalPaymentOperation> systemExternalPayments) {
        this.systemExternalPayments = systemExternalPayments;
    }

    public void setSystemImageCategories(final ViewManageOperation systemImageCategories) {
        this.systemImageCategories = systemImageCategories;
    }

    /**
     * Stores the caller's payment request list by reference, null included.
     */
    public void setSystemPaymentRequests(final List<PaymentRequestOperation> systemPaymentRequests) {
        this.systemPaymentRequests = systemPaymentRequests;
    }

    /**
     * Stores the caller's list of system record fields without copying. It shares no storage with
     * the user record fields unless the same list is passed to both setters.
     */
    public void setSystemRecordTypeFields(final List<ProductRecordFieldDTO> systemRecordTypeFields) {
        this.systemRecordTypeFields = systemRecordTypeFields;
    }

    public void setSystemReports(final ViewManageOperation systemReports) {
        this.systemReports = systemReports;
    }

    /**
     * Stores the caller's scheduled payment list by reference, null included.
     */
    public void setSystemScheduledPayments(final List<ScheduledPaymentsOperation> systemScheduledPayments) {
        this.systemScheduledPayments = systemScheduledPayments;
    }

    public void setUserAlerts(final boolean userAlerts) {
        this.userAlerts = userAlerts;
    }

    public void setUserConfiguration(final ViewManageOperation userConfiguration) {
        this.userConfiguration = userConfiguration;
    }

    public void setUserEntityLog(final boolean userEntityLog) {
        this.userEntityLog = userEntityLog;
    }

    public void setUserGroup(final ViewManageOperation userGroup) {
        this.userGroup = userGroup;
    }

    /**
     * Same rule as setSystemRecordTypeFields: the list is kept by reference.
     */
    public void setUserRecordTypeFields(final List<ProductRecordFieldDTO> userRecordTypeFields) {
        this.userRecordTypeFields = userRecordTypeFields;
    }

    public void setUserRegistration(final boolean userRegistration) {
        this.userRegistration = userRegistration;
    }

    /**
     * voucherTemplates and voucherTypes are separate ViewManageOperation fields, and each setter
     * changes only its own.
     */
    public void setVoucherTemplates(final ViewManageOperation voucherTemplates) {
        this.voucherTemplates = voucherTemplates;
    }

    public void setVoucherTypes(final ViewManageOperation voucherTypes) {
        this.voucherTypes = voucherTypes;
    }
}
