/*
 * Carries the permission and notification settings of an admin product as a flat set of values,
 * extending UserManagementProductDTO. Each field has a matching static descriptor constant that
 * names it by a string and records its element or value type: SetProperty for Set fields,
 * ListProperty for List fields and Property for single values. Fields take three shapes: primitive
 * boolean flags, single ViewManageOperation or AdminGroupAccessibility values, and collections of
 * value objects, nested DTOs or operation types. The methods only read and write fields; none of
 * them validates, copies or cross-checks anything, so any consistency between related fields is
 * left to callers.
 */
package org.alnovel.model.users.products;

import java.util.List;
import java.util.Set;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;
import org.alnovel.model.banking.transferfilters.TransferFilterWithAccountTypeVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.banking.voucherconfigurations.VoucherConfigurationVO;
import org.alnovel.model.contentmanagement.documentcategories.DocumentCategoryVO;
import org.alnovel.model.contentmanagement.imagecategories.SystemImageCategoryVO;
import org.alnovel.model.messaging.alerts.SystemAlertType;
import org.alnovel.model.messaging.alerts.UserAlertType;
import org.alnovel.model.messaging.messagecategories.MessageCategoryVO;
import org.alnovel.model.messaging.notifications.AdminNotificationType;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.model.system.languages.LanguageVO;
import org.alnovel.model.system.operations.CustomOperationVO;
import org.alnovel.model.system.wizards.CustomWizardVO;
import org.alnovel.model.users.groups.AdminGroupVO;
import org.alnovel.model.users.groups.GroupVO;

/**
 * Data transfer object of a admin product.
 */
public class AdminProductDTO extends UserManagementProductDTO {

    /**
     * Java serialization compares this value when reading a stream. If it is changed, instances
     * serialized under the old value can no longer be read.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each descriptor pairs this class with a name string that is spelled exactly like the private
     * field it mirrors. Its class argument is that field's element type for collections, or its
     * value type otherwise. This first run describes sets of account types, voucher configurations
     * and document categories.
     */
    public static final SetProperty<AccountTypeVO, AdminProductDTO> SYSTEM_ACCOUNTS = new SetProperty<>(AdminProductDTO.class, "systemAccounts", AccountTypeVO.class);
    public static final SetProperty<VoucherConfigurationVO, AdminProductDTO> ACCESSIBLE_VOUCHER_CONFIGURATIONS = new SetProperty<>(AdminProductDTO.class, "accessibleVoucherConfigurations", VoucherConfigurationVO.class);
    public static final SetProperty<DocumentCategoryVO, AdminProductDTO> DOCUMENT_CATEGORY_MANAGE = new SetProperty<>(AdminProductDTO.class, "documentCategoryManage", DocumentCategoryVO.class);
    /**
     * Image categories have two separate sets, one under a view name and one under a manage name.
     * The class keeps them apart and does not require the manage set to be contained in the view
     * set, so a category can be in either, both or neither.
     */
    public static final SetProperty<SystemImageCategoryVO, AdminProductDTO> SYSTEM_IMAGE_CATEGORIES_VIEW = new SetProperty<>(AdminProductDTO.class, "systemImageCategoriesView", SystemImageCategoryVO.class);
    public static final SetProperty<SystemImageCategoryVO, AdminProductDTO> SYSTEM_IMAGE_CATEGORIES_MANAGE = new SetProperty<>(AdminProductDTO.class, "systemImageCategoriesManage", SystemImageCategoryVO.class);
    /**
     * Message categories appear in three independent sets, covering viewing messages sent to the
     * system, managing them, and sending messages from it. The same MessageCategoryVO may sit in
     * any number of the three, because nothing here relates one set to another.
     */
    public static final SetProperty<MessageCategoryVO, AdminProductDTO> VIEW_MESSAGES_SENT_TO_SYS_WITH_CAT = new SetProperty<>(AdminProductDTO.class, "viewMessagesSentToSysWithCat", MessageCategoryVO.class);
    public static final SetProperty<MessageCategoryVO, AdminProductDTO> MANAGE_MESSAGES_SENT_TO_SYS_WITH_CAT = new SetProperty<>(AdminProductDTO.class, "manageMessagesSentToSysWithCat", MessageCategoryVO.class);
    public static final SetProperty<MessageCategoryVO, AdminProductDTO> SEND_MESSAGES_FROM_SYS_WITH_CAT = new SetProperty<>(AdminProductDTO.class, "sendMessagesFromSysWithCat", MessageCategoryVO.class);
    public static final SetProperty<LanguageVO, AdminProductDTO> APPLICATION_TRANSLATION = new SetProperty<>(AdminProductDTO.class, "applicationTranslation", LanguageVO.class);
    /**
     * These two configuration sets share the element type ConfigurationVO but are distinct fields
     * with distinct name strings. Each needs its own descriptor, getter and setter.
     */
    public static final SetProperty<ConfigurationVO, AdminProductDTO> MANAGE_SPECIFIC_CONFIGURATIONS = new SetProperty<>(AdminProductDTO.class, "manageSpecificConfigurations", ConfigurationVO.class);
    public static final SetProperty<ConfigurationVO, AdminProductDTO> MANAGE_CONTENT_SPECIFIC_CONFIGURATIONS = new SetProperty<>(AdminProductDTO.class, "manageContentSpecificConfigurations", ConfigurationVO.class);
    /**
     * Single-valued settings use Property. Where the field is a primitive boolean, the descriptor
     * is typed Boolean because a generic type argument must be a reference type; Boolean.class
     * then stands in the descriptor for the boolean field. The remaining ones each hold one
     * ViewManageOperation value.
     */
    public static final Property<ViewManageOperation, AdminProductDTO> OIDC_CLIENTS = new Property<>(AdminProductDTO.class, "oidcClients", ViewManageOperation.class);
    public static final Property<Boolean, AdminProductDTO> CONFIGURATION_ENTITY_LOG = new Property<>(AdminProductDTO.class, "configurationEntityLog", Boolean.class);
    public static final Property<ViewManageOperation, AdminProductDTO> AD_CONFIGURATION = new Property<>(AdminProductDTO.class, "adConfiguration", ViewManageOperation.class);
    public static final Property<Boolean, AdminProductDTO> USER_REGISTRATION = new Property<>(AdminProductDTO.class, "userRegistration", Boolean.class);
    public static final Property<ViewManageOperation, AdminProductDTO> USER_GROUP = new Property<>(AdminProductDTO.class, "userGroup", ViewManageOperation.class);
    public static final Property<Boolean, AdminProductDTO> NOTIFICATIONS = new Property<>(AdminProductDTO.class, "notifications", Boolean.class);
    public static final Property<Boolean, AdminProductDTO> SEND_MESSAGES_TO_GROUPS = new Property<>(AdminProductDTO.class, "sendMessagesToGroups", Boolean.class);
    public static final Property<Boolean, AdminProductDTO> SYSTEM_ALERTS = new Property<>(AdminProductDTO.class, "systemAlerts", Boolean.class);
    public static final Property<Boolean, AdminProductDTO> USER_ALERTS = new Property<>(AdminProductDTO.class, "userAlerts", Boolean.class);
    public static final Property<ViewManageOperation, AdminProductDTO> ERROR_LOG = new Property<>(AdminProductDTO.class, "errorLog", ViewManageOperation.class);
    public static final Property<ViewManageOperation, AdminProductDTO> SYSTEM_REPORTS = new Property<>(AdminProductDTO.class, "systemReports", ViewManageOperation.class);
    /**
     * Three transfer-type sets split system payments by kind: system to system, system to user,
     * and system to user external. Each is a separate set, so one TransferTypeVO may be listed in
     * several of them.
     */
    public static final SetProperty<TransferTypeVO, AdminProductDTO> SYSTEM_TO_SYSTEM_PAYMENTS = new SetProperty<>(AdminProductDTO.class, "systemToSystemPayments", TransferTypeVO.class);
    public static final SetProperty<TransferTypeVO, AdminProductDTO> SYSTEM_TO_USER_PAYMENTS = new SetProperty<>(AdminProductDTO.class, "systemToUserPayments", TransferTypeVO.class);
    public static final SetProperty<TransferTypeVO, AdminProductDTO> SYSTEM_TO_USER_EXTERNAL_PAYMENTS = new SetProperty<>(AdminProductDTO.class, "systemToUserExternalPayments", TransferTypeVO.class);
    public static final Property<ViewManageOperation, AdminProductDTO> GLOBAL_CONFIGURATION = new Property<>(AdminProductDTO.class, "globalConfiguration", ViewManageOperation.class);
    public static final Property<ViewManageOperation, AdminProductDTO> SYSTEM_CONFIGURATION = new Property<>(AdminProductDTO.class, "systemConfiguration", ViewManageOperation.class);
    public static final Property<ViewManageOperation, AdminProductDTO> ACCOUNT_CONFIGURATION = new Property<>(AdminProductDTO.class, "accountConfiguration", ViewManageOperation.class);
    public static final Property<Boolean, AdminProductDTO> ARCHIVED_ACCOUNTS_VIEW = new Property<>(AdminProductDTO.class, "archivedAccountsView", Boolean.class);
    public static final Property<ViewManageOperation, AdminProductDTO> USER_CONFIGURATION = new Property<>(AdminProductDTO.class, "userConfiguration", ViewManageOperation.class);
    public static final Property<ViewManageOperation, AdminProductDTO> ACCESSIBLE_GROUPS = new Property<>(AdminProductDTO.class, "accessibleGroups", ViewManageOperation.class);
    public static final Property<Boolean, AdminProductDTO> USER_ENTITY_LOG = new Property<>(AdminProductDTO.class, "userEntityLog", Boolean.class);
    public static final Property<Boolean, AdminProductDTO> ACCESS_LOG = new Property<>(AdminProductDTO.class, "accessLog", Boolean.class);
    public static final Property<ViewManageOperation, AdminProductDTO> MESSAGE_CATEGORIES = new Property<>(AdminProductDTO.class, "messageCategories", ViewManageOperation.class);
    public static final Property<Boolean, AdminProductDTO> SMS_MESSAGES = new Property<>(AdminProductDTO.class, "smsMessages", Boolean.class);
    public static final Property<ViewManageOperation, AdminProductDTO> SYSTEM_IMAGE_CATEGORIES = new Property<>(AdminProductDTO.class, "systemImageCategories", ViewManageOperation.class);
    public static final Property<ViewManageOperation, AdminProductDTO> DOCUMENT_CATEGORIES = new Property<>(AdminProductDTO.class, "documentCategories", ViewManageOperation.class);
    /**
     * The payment-request send-to-user set holds transfer types. The three sets after it hold
     * operation values of their own types (PaymentRequestOperation, ExternalPaymentOperation,
     * ScheduledPaymentsOperation). Any combination of values may be listed, and an empty set lists
     * none.
     */
    public static final SetProperty<TransferTypeVO, AdminProductDTO> SYSTEM_PAYMENT_REQUESTS_SEND_TO_USER = new SetProperty<>(AdminProductDTO.class, "systemPaymentRequestsSendToUser", TransferTypeVO.class);
    public static final SetProperty<PaymentRequestOperation, AdminProductDTO> SYSTEM_PAYMENT_REQUESTS = new SetProperty<>(AdminProductDTO.class, "systemPaymentRequests", PaymentRequestOperation.class);
    public static final SetProperty<ExternalPaymentOperation, AdminProductDTO> SYSTEM_EXTERNAL_PAYMENTS = new SetProperty<>(AdminProductDTO.class, "systemExternalPayments", ExternalPaymentOperation.class);
    public static final SetProperty<ScheduledPaymentsOperation, AdminProductDTO> SYSTEM_SCHEDULED_PAYMENTS = new SetProperty<>(AdminProductDTO.class, "systemScheduledPayments", ScheduledPaymentsOperation.class);
    public static final Property<Boolean, AdminProductDTO> SYSTEM_AUTHORIZED_PAYMENTS_CANCEL = new Property<>(AdminProductDTO.class, "systemAuthorizedPaymentsCancel", Boolean.class);
    /**
     * This is a ListProperty over AdminProductAuthorizationRoleDTO, so each entry carries a role
     * together with its own manage and view flags. Being a list, it keeps order and does not
     * prevent the same role from appearing in two entries.
     */
    public static final ListProperty<AdminProductAuthorizationRoleDTO, AdminProductDTO> AUTHORIZATION_ROLES = new ListProperty<>(AdminProductDTO.class, "authorizationRoles", AdminProductAuthorizationRoleDTO.class);
    public static final SetProperty<TransferTypeVO, AdminProductDTO> CHARGEBACK_PAYMENTS_TO_SYSTEM = new SetProperty<>(AdminProductDTO.class, "chargebackPaymentsToSystem", TransferTypeVO.class);
    public static final Property<ViewManageOperation, AdminProductDTO> ACCOUNT_FEE_CHARGES = new Property<>(AdminProductDTO.class, "accountFeeCharges", ViewManageOperation.class);
    public static final Property<ViewManageOperation, AdminProductDTO> VOUCHER_TYPES = new Property<>(AdminProductDTO.class, "voucherTypes", ViewManageOperation.class);
    /**
     * Individual products, login principal types and import operations are sets. VOUCHERS,
     * declared just after, is the second list of nested DTOs in this class.
     */
    public static final SetProperty<ProductVO, AdminProductDTO> MANAGE_INDIVIDUAL_PRODUCTS = new SetProperty<>(AdminProductDTO.class, "manageIndividualProducts", ProductVO.class);
    public static final SetProperty<PrincipalTypeVO, AdminProductDTO> LOGIN_USER_PRINCIPAL_TYPES = new SetProperty<>(AdminProductDTO.class, "loginUserPrincipalTypes", PrincipalTypeVO.class);
    public static final SetProperty<ImportOperation, AdminProductDTO> IMPORTS = new SetProperty<>(AdminProductDTO.class, "imports", ImportOperation.class);
    public static final ListProperty<ProductAdminVoucherDTO, AdminProductDTO> VOUCHERS = new ListProperty<>(AdminProductDTO.class, "vouchers", ProductAdminVoucherDTO.class);
    public static final Property<ViewManageOperation, AdminProductDTO> VOUCHER_TEMPLATES = new Property<>(AdminProductDTO.class, "voucherTemplates", ViewManageOperation.class);
    /**
     * Transfer filters are typed TransferFilterWithAccountTypeVO, so each element already pairs a
     * filter with an account type. Record type fields and managed products are lists of nested
     * DTOs rather than sets of value objects.
     */
    public static final SetProperty<TransferFilterWithAccountTypeVO, AdminProductDTO> SYSTEM_TRANSFER_FILTERS = new SetProperty<>(AdminProductDTO.class, "systemTransferFilters", TransferFilterWithAccountTypeVO.class);
    public static final ListProperty<ProductRecordFieldDTO, AdminProductDTO> SYSTEM_RECORD_TYPE_FIELDS = new ListProperty<>(AdminProductDTO.class, "systemRecordTypeFields", ProductRecordFieldDTO.class);
    public static final ListProperty<ProductManagementDTO, AdminProductDTO> MANAGED_PRODUCTS = new ListProperty<>(AdminProductDTO.class, "managedProducts", ProductManagementDTO.class);
    /**
     * The constants whose names end in ToNotify, with DEFAULT_NOTIFICATIONS and the
     * message-category forwarding set, describe the notification group. They are sets of voucher
     * configurations, user groups, user and system alert types, transfer types, admin notification
     * types and message categories.
     */
    public static final SetProperty<VoucherConfigurationVO, AdminProductDTO> VOUCHER_CONFIGURATIONS_TO_NOTIFY = new SetProperty<>(AdminProductDTO.class, "voucherConfigurationsToNotify", VoucherConfigurationVO.class);
    public static final SetProperty<VoucherConfigurationVO, AdminProductDTO> VOUCHER_CONFIGURATIONS_BUYING_TO_NOTIFY = new SetProperty<>(AdminProductDTO.class, "voucherConfigurationsBuyingToNotify", VoucherConfigurationVO.class);
    public static final SetProperty<GroupVO, AdminProductDTO> USER_GROUPS_TO_NOTIFY = new SetProperty<>(AdminProductDTO.class, "userGroupsToNotify", GroupVO.class);
    public static final SetProperty<UserAlertType, AdminProductDTO> USER_ALERTS_TO_NOTIFY = new SetProperty<>(AdminProductDTO.class, "userAlertsToNotify", UserAlertType.class);
    public static final SetProperty<SystemAlertType, AdminProductDTO> SYSTEM_ALERTS_TO_NOTIFY = new SetProperty<>(AdminProductDTO.class, "systemAlertsToNotify", SystemAlertType.class);
    public static final SetProperty<TransferTypeVO, AdminProductDTO> PAYMENTS_TO_NOTIFY = new SetProperty<>(AdminProductDTO.class, "paymentsToNotify", TransferTypeVO.class);
    public static final SetProperty<TransferTypeVO, AdminProductDTO> EXTERNAL_PAYMENTS_FAILED_TO_NOTIFY = new SetProperty<>(AdminProductDTO.class, "externalPaymentsFailedToNotify", TransferTypeVO.class);
    public static final SetProperty<TransferTypeVO, AdminProductDTO> EXTERNAL_PAYMENTS_EXPIRED_TO_NOTIFY = new SetProperty<>(AdminProductDTO.class, "externalPaymentsExpiredToNotify", TransferTypeVO.class);
    public static final SetProperty<TransferTypeVO, AdminProductDTO> AUTHORIZABLE_PAYMENTS_TO_NOTIFY = new SetProperty<>(AdminProductDTO.class, "authorizablePaymentsToNotify", TransferTypeVO.class);
    public static final SetProperty<AdminNotificationType, AdminProductDTO> DEFAULT_NOTIFICATIONS = new SetProperty<>(AdminProductDTO.class, "defaultNotifications", AdminNotificationType.class);
    public static final SetProperty<MessageCategoryVO, AdminProductDTO> FWD_MESSAGE_CATEGORIES_TO_EMAIL_TO_NOTIFY = new SetProperty<>(AdminProductDTO.class, "fwdMessageCategoriesToEmailToNotify", MessageCategoryVO.class);
    /**
     * Wizards and custom operations are sets of CustomWizardVO and CustomOperationVO values,
     * separate from the ViewManageOperation settings above.
     */
    public static final SetProperty<CustomWizardVO, AdminProductDTO> SYSTEM_WIZARDS_RUN = new SetProperty<>(AdminProductDTO.class, "systemWizardsRun", CustomWizardVO.class);
    public static final SetProperty<CustomOperationVO, AdminProductDTO> SYSTEM_CUSTOM_OPERATIONS_RUN = new SetProperty<>(AdminProductDTO.class, "systemCustomOperationsRun", CustomOperationVO.class);
    /**
     * ADMIN_GROUP_ACCESSIBILITY takes one of NONE, ALL or SPECIFIC, and ACCESSIBLE_ADMIN_GROUPS
     * holds a set of admin groups. The two are stored independently, so a group set can be present
     * even while the enum value is NONE or ALL.
     */
    public static final Property<AdminGroupAccessibility, AdminProductDTO> ADMIN_GROUP_ACCESSIBILITY = new Property<>(AdminProductDTO.class, "adminGroupAccessibility", AdminGroupAccessibility.class);
    public static final SetProperty<AdminGroupVO, AdminProductDTO> ACCESSIBLE_ADMIN_GROUPS = new SetProperty<>(AdminProductDTO.class, "accessibleAdminGroups", AdminGroupVO.class);

    /**
     * The fields below match the descriptor constants one for one and in the same order.
     * Collection and object fields start null until a setter runs, so code reading a fresh
     * instance sees null here, which is a different state from an empty set.
     */
    private Set<AccountTypeVO> systemAccounts;
    private Set<VoucherConfigurationVO> accessibleVoucherConfigurations;
    private Set<DocumentCategoryVO> documentCategoryManage;
    private Set<SystemImageCategoryVO> systemImageCategoriesView;
    private Set<SystemImageCategoryVO> systemImageCategoriesManage;
    private Set<MessageCategoryVO> viewMessagesSentToSysWithCat;
    private Set<MessageCategoryVO> manageMessagesSentToSysWithCat;
    private Set<MessageCategoryVO> sendMessagesFromSysWithCat;
    private Set<LanguageVO> applicationTranslation;
    private Set<ConfigurationVO> manageSpecificConfigurations;
    private Set<ConfigurationVO> manageContentSpecificConfigurations;
    /**
     * Each ViewManageOperation field holds a single value, or null when it was never set. The
     * class gives null no default meaning.
     */
    private ViewManageOperation oidcClients;
    /**
     * Primitive flags like this one start false and can never be null, unlike the
     * ViewManageOperation fields next to them.
     */
    private boolean configurationEntityLog;
    private ViewManageOperation adConfiguration;
    private boolean userRegistration;
    private ViewManageOperation userGroup;
    private boolean notifications;
    private boolean sendMessagesToGroups;
    private boolean systemAlerts;
    private boolean userAlerts;
    private ViewManageOperation errorLog;
    private ViewManageOperation systemReports;
    /**
     * Under the Set contract, duplicates are judged by the elements' equals. Whether order is kept
     * depends on the Set implementation the caller passes in, because this class never creates one
     * itself.
     */
    private Set<TransferTypeVO> systemToSystemPayments;
    private Set<TransferTypeVO> systemToUserPayments;
    private Set<TransferTypeVO> systemToUserExternalPayments;
    private ViewManageOperation globalConfiguration;
    private ViewManageOperation systemConfiguration;
    private ViewManageOperation accountConfiguration;
    private boolean archivedAccountsView;
    private ViewManageOperation userConfiguration;
    private ViewManageOperation accessibleGroups;
    private boolean userEntityLog;
    private boolean accessLog;
    private ViewManageOperation messageCategories;
    private boolean smsMessages;
    private ViewManageOperation systemImageCategories;
    private ViewManageOperation documentCategories;
    private Set<TransferTypeVO> systemPaymentRequestsSendToUser;
    /**
     * These three sets hold operation values of three different types, each matching the class
     * argument of its descriptor above.
     */
    private Set<PaymentRequestOperation> systemPaymentRequests;
    private Set<ExternalPaymentOperation> systemExternalPayments;
    private Set<ScheduledPaymentsOperation> systemScheduledPayments;
    private boolean systemAuthorizedPaymentsCancel;
    /**
     * This List field keeps insertion order and allows duplicates, unlike the Set fields around
     * it.
     */
    private List<AdminProductAuthorizationRoleDTO> authorizationRoles;
    private Set<TransferTypeVO> chargebackPaymentsToSystem;
    private ViewManageOperation accountFeeCharges;
    private ViewManageOperation voucherTypes;
    private Set<ProductVO> manageIndividualProducts;
    private Set<PrincipalTypeVO> loginUserPrincipalTypes;
    private Set<ImportOperation> imports;
    private List<ProductAdminVoucherDTO> vouchers;
    private ViewManageOperation voucherTemplates;
    private Set<TransferFilterWithAccountTypeVO> systemTransferFilters;
    private List<ProductRecordFieldDTO> systemRecordTypeFields;
    private List<ProductManagementDTO> managedProducts;
    private Set<VoucherConfigurationVO> voucherConfigurationsToNotify;
    private Set<VoucherConfigurationVO> voucherConfigurationsBuyingToNotify;
    private Set<GroupVO> userGroupsToNotify;
    private Set<UserAlertType> userAlertsToNotify;
    private Set<SystemAlertType> systemAlertsToNotify;
    private Set<TransferTypeVO> paymentsToNotify;
    private Set<TransferTypeVO> externalPaymentsFailedToNotify;
    private Set<TransferTypeVO> externalPaymentsExpiredToNotify;
    private Set<TransferTypeVO> authorizablePaymentsToNotify;
    private Set<AdminNotificationType> defaultNotifications;
    private Set<MessageCategoryVO> fwdMessageCategoriesToEmailToNotify;
    private Set<CustomWizardVO> systemWizardsRun;
    private Set<CustomOperationVO> systemCustomOperationsRun;
    /**
     * This holds whatever was last passed to its setter, null included. Nothing in this class ties
     * it to accessibleAdminGroups.
     */
    private AdminGroupAccessibility adminGroupAccessibility;
    private Set<AdminGroupVO> accessibleAdminGroups;

    /**
     * Getters return the stored reference itself, not a copy. Adding to or removing from the
     * returned set changes this DTO's state, and a field never set yields null.
     */
    public Set<AdminGroupVO> getAccessibleAdminGroups() {
        return accessibleAdminGroups;
    }

    public ViewManageOperation getAccessibleGroups() {
        return accessibleGroups;
    }

    public Set<VoucherConfigurationVO> getAccessibleVoucherConfigurations() {
        return accessibleVoucherConfigurations;
    }

    public ViewManageOperation getAccountConfiguration() {
        return accountConfiguration;
    }

    public ViewManageOperation getAccountFeeCharges() {
        return accountFeeCharges;
    }

    public ViewManageOperation getAdConfiguration() {
        return adConfiguration;
    }

    /**
     * This returns null when the setter was never called, a state distinct from each of NONE, ALL
     * and SPECIFIC.
     */
    public AdminGroupAccessibility getAdminGroupAccessibility() {
        return adminGroupAccessibility;
    }

    public Set<LanguageVO> getApplicationTranslation() {
        return applicationTranslation;
    }

    public Set<TransferTypeVO> getAuthorizablePaymentsToNotify() {
        return authorizablePaymentsToNotify;
    }

    /**
     * This returns the live list in whatever order the setter received it; a caller editing it
     * edits this DTO.
     */
    public List<AdminProductAuthorizationRoleDTO> getAuthorizationRoles() {
        return authorizationRoles;
    }

    public Set<TransferTypeVO> getChargebackPaymentsToSystem() {
        return chargebackPaymentsToSystem;
    }

    public Set<AdminNotificationType> getDefaultNotifications() {
        return defaultNotifications;
    }

    public ViewManageOperation getDocumentCategories() {
        return documentCategories;
    }

    public Set<DocumentCategoryVO> getDocumentCategoryManage() {
        return documentCategoryManage;
    }

    public ViewManageOperation getErrorLog() {
        return errorLog;
    }

    public Set<TransferTypeVO> getExternalPaymentsExpiredToNotify() {
        return externalPaymentsExpiredToNotify;
    }

    public Set<TransferTypeVO> getExternalPaymentsFailedToNotify() {
        return externalPaymentsFailedToNotify;
    }

    public Set<MessageCategoryVO> getFwdMessageCategoriesToEmailToNotify() {
        return fwdMessageCategoriesToEmailToNotify;
    }

    public ViewManageOperation getGlobalConfiguration() {
        return globalConfiguration;
    }

    /**
     * Like every collection getter here, this hands out the shared set, so a caller who needs to
     * change it without affecting this DTO has to copy it first.
     */
    public Set<ImportOperation> getImports() {
        return imports;
    }

    public Set<PrincipalTypeVO> getLoginUserPrincipalTypes() {
        return loginUserPrincipalTypes;
    }

    public Set<ConfigurationVO> getManageContentSpecificConfigurations() {
        return manageContentSpecificConfigurations;
    }

    public Set<ProductVO> getManageIndividualProducts() {
        return manageIndividualProducts;
    }

    public Set<MessageCategoryVO> getManageMessagesSentToSysWithCat() {
        return manageMessagesSentToSysWithCat;
    }

    public Set<ConfigurationVO> getManageSpecificConfigurations() {
        return manageSpecificConfigurations;
    }

    /**
     * This returns the stored list of ProductManagementDTO entries, or null if none was ever set.
     */
    public List<ProductManagementDTO> getManagedProducts() {
        return managedProducts;
    }

    public ViewManageOperation getMessageCategories() {
        return messageCategories;
    }

    /**
     * This returns the stored ViewManageOperation unchanged, possibly null; no default is
     * substituted.
     */
    public ViewManageOperation getOidcClients() {
        return oidcClients;
    }

    public Set<TransferTypeVO> getPaymentsToNotify() {
        return paymentsToNotify;
    }

    public Set<MessageCategoryVO> getSendMessagesFromSysWithCat() {
        return sendMessagesFromSysWithCat;
    }

    public Set<AccountTypeVO> getSystemAccounts() {
        return systemAccounts;
    }

    public Set<SystemAlertType> getSystemAlertsToNotify() {
        return systemAlertsToNotify;
    }

    public ViewManageOperation getSystemConfiguration() {
        return systemConfiguration;
    }

    public Set<CustomOperationVO> getSystemCustomOperationsRun() {
        return systemCustomOperationsRun;
    }

    public Set<ExternalPaymentOperation> getSystemExternalPayments() {
        return systemExternalPayments;
    }

    public ViewManageOperation getSystemImageCategories() {
        return systemImageCategories;
    }

    public Set<SystemImageCategoryVO> getSystemImageCategoriesManage() {
        return systemImageCategoriesManage;
    }

    public Set<SystemImageCategoryVO> getSystemImageCategoriesView() {
        return systemImageCategoriesView;
    }

    public Set<PaymentRequestOperation> getSystemPaymentRequests() {
        return systemPaymentRequests;
    }

    public Set<TransferTypeVO> getSystemPaymentRequestsSendToUser() {
        return systemPaymentRequestsSendToUser;
    }

    /**
     * The list getters (record type fields, managed products, vouchers, authorization roles) all
     * return the stored list without wrapping it.
     */
    public List<ProductRecordFieldDTO> getSystemRecordTypeFields() {
        return systemRecordTypeFields;
    }

    public ViewManageOperation getSystemReports() {
        return systemReports;
    }

    public Set<ScheduledPaymentsOperation> getSystemScheduledPayments() {
        return systemScheduledPayments;
    }

    public Set<TransferTypeVO> getSystemToSystemPayments() {
        return systemToSystemPayments;
    }

    public Set<TransferTypeVO> getSystemToUserExternalPayments() {
        return systemToUserExternalPayments;
    }

    public Set<TransferTypeVO> getSystemToUserPayments() {
        return systemToUserPayments;
    }

    public Set<TransferFilterWithAccountTypeVO> getSystemTransferFilters() {
        return systemTransferFilters;
    }

    public Set<CustomWizardVO> getSystemWizardsRun() {
        return systemWizardsRun;
    }

    public Set<UserAlertType> getUserAlertsToNotify() {
        return userAlertsToNotify;
    }

    public ViewManageOperation getUserConfiguration() {
        return userConfiguration;
    }

    public ViewManageOperation getUserGroup() {
        return userGroup;
    }

    public Set<GroupVO> getUserGroupsToNotify() {
        return userGroupsToNotify;
    }

    public Set<MessageCategoryVO> getViewMessagesSentToSysWithCat() {
        return viewMessagesSentToSysWithCat;
    }

    public Set<VoucherConfigurationVO> getVoucherConfigurationsBuyingToNotify() {
        return voucherConfigurationsBuyingToNotify;
    }

    public Set<VoucherConfigurationVO> getVoucherConfigurationsToNotify() {
        return voucherConfigurationsToNotify;
    }

    public ViewManageOperation getVoucherTemplates() {
        return voucherTemplates;
    }

    public ViewManageOperation getVoucherTypes() {
        return voucherTypes;
    }

    public List<ProductAdminVoucherDTO> getVouchers() {
        return vouchers;
    }

    /**
     * Boolean accessors use the is prefix and return the primitive, so a flag never set reads as
     * false rather than null.
     */
    public boolean isAccessLog() {
        return accessLog;
    }

    public boolean isArchivedAccountsView() {
        return archivedAccountsView;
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
     * Setters store the argument as given: no null check and no defensive copy. After a collection
     * setter, the caller and this DTO share one collection, and later changes made through either
     * side are seen by both.
     */
    public void setAccessLog(final boolean accessLog) {
        this.accessLog = accessLog;
    }

    /**
     * Storing a group set here does not alter adminGroupAccessibility, and changing that value
     * does not clear this set; the two are set separately.
     */
    public void setAccessibleAdminGroups(final Set<AdminGroupVO> accessibleAdminGroups) {
        this.accessibleAdminGroups = accessibleAdminGroups;
    }

    public void setAccessibleGroups(final ViewManageOperation accessibleGroups) {
        this.accessibleGroups = accessibleGroups;
    }

    public void setAccessibleVoucherConfigurations(final Set<VoucherConfigurationVO> accessibleVoucherConfigurations) {
        this.accessibleVoucherConfigurations = accessibleVoucherConfigurations;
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
     * This accepts null as well as NONE, ALL or SPECIFIC, and leaves accessibleAdminGroups
     * untouched.
     */
    public void setAdminGroupAccessibility(final AdminGroupAccessibility adminGroupAccessibility) {
        this.adminGroupAccessibility = adminGroupAccessibility;
    }

    public void setApplicationTranslation(final Set<LanguageVO> applicationTranslation) {
        this.applicationTranslation = applicationTranslation;
    }

    public void setArchivedAccountsView(final boolean archivedAccountsView) {
        this.archivedAccountsView = archivedAccountsView;
    }

    public void setAuthorizablePaymentsToNotify(final Set<TransferTypeVO> authorizablePaymentsToNotify) {
        this.authorizablePaymentsToNotify = authorizablePaymentsToNotify;
    }

    /**
     * The list is stored by reference. Passing null sets the roles to null rather than to an empty
     * list, and getAuthorizationRoles then returns null.
     */
    public void setAuthorizationRoles(final List<AdminProductAuthorizationRoleDTO> authorizationRoles) {
        this.authorizationRoles = authorizationRoles;
    }

    public void setChargebackPaymentsToSystem(final Set<TransferTypeVO> chargebackPaymentsToSystem) {
        this.chargebackPaymentsToSystem = chargebackPaymentsToSystem;
    }

    public void setConfigurationEntityLog(final boolean configurationEntityLog) {
        this.configurationEntityLog = configurationEntityLog;
    }

    public void setDefaultNotifications(final Set<AdminNotificationType> defaultNotifications) {
        this.defaultNotifications = defaultNotifications;
    }

    public void setDocumentCategories(final ViewManageOperation documentCategories) {
        this.documentCategories = documentCategories;
    }

    public void setDocumentCategoryManage(final Set<DocumentCategoryVO> documentCategoryManage) {
        this.documentCategoryManage = documentCategoryManage;
    }

    public void setErrorLog(final ViewManageOperation errorLog) {
        this.errorLog = errorLog;
    }

    public void setExternalPaymentsExpiredToNotify(final Set<TransferTypeVO> externalPaymentsExpiredToNotify) {
        this.externalPaymentsExpiredToNotify = externalPaymentsExpiredToNotify;
    }

    public void setExternalPaymentsFailedToNotify(final Set<TransferTypeVO> externalPaymentsFailedToNotify) {
        this.externalPaymentsFailedToNotify = externalPaymentsFailedToNotify;
    }

    public void setFwdMessageCategoriesToEmailToNotify(final Set<MessageCategoryVO> fwdMessageCategoriesToEmailToNotify) {
        this.fwdMessageCategoriesToEmailToNotify = fwdMessageCategoriesToEmailToNotify;
    }

    public void setGlobalConfiguration(final ViewManageOperation globalConfiguration) {
        this.globalConfiguration = globalConfiguration;
    }

    /**
     * Passing an empty set stores an empty set, which getImports returns as is, distinct from
     * passing null.
     */
    public void setImports(final Set<ImportOperation> imports) {
        this.imports = imports;
    }

    public void setLoginUserPrincipalTypes(final Set<PrincipalTypeVO> loginUserPrincipalTypes) {
        this.loginUserPrincipalTypes = loginUserPrincipalTypes;
    }

    public void setManageContentSpecificConfigurations(final Set<ConfigurationVO> manageContentSpecificConfigurations) {
        this.manageContentSpecificConfigurations = manageContentSpecificConfigurations;
    }

    public void setManageIndividualProducts(final Set<ProductVO> manageIndividualProducts) {
        this.manageIndividualProducts = manageIndividualProducts;
    }

    public void setManageMessagesSentToSysWithCat(final Set<MessageCategoryVO> manageMessagesSentToSysWithCat) {
        this.manageMessagesSentToSysWithCat = manageMessagesSentToSysWithCat;
    }

    public void setManageSpecificConfigurations(final Set<ConfigurationVO> manageSpecificConfigurations) {
        this.manageSpecificConfigurations = manageSpecificConfigurations;
    }

    /**
     * This keeps the passed list and its order, so duplicate entries stay as given.
     */
    public void setManagedProducts(final List<ProductManagementDTO> managedProducts) {
        this.managedProducts = managedProducts;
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

    public void setPaymentsToNotify(final Set<TransferTypeVO> paymentsToNotify) {
        this.paymentsToNotify = paymentsToNotify;
    }

    public void setSendMessagesFromSysWithCat(final Set<MessageCategoryVO> sendMessagesFromSysWithCat) {
        this.sendMessagesFromSysWithCat = sendMessagesFromSysWithCat;
    }

    public void setSendMessagesToGroups(final boolean sendMessagesToGroups) {
        this.sendMessagesToGroups = sendMessagesToGroups;
    }

    public void setSmsMessages(final boolean smsMessages) {
        this.smsMessages = smsMessages;
    }

    public void setSystemAccounts(final Set<AccountTypeVO> systemAccounts) {
        this.systemAccounts = systemAccounts;
    }

    public void setSystemAlerts(final boolean systemAlerts) {
        this.systemAlerts = systemAlerts;
    }

    public void setSystemAlertsToNotify(final Set<SystemAlertType> systemAlertsToNotify) {
        this.systemAlertsToNotify = systemAlertsToNotify;
    }

    public void setSystemAuthorizedPaymentsCancel(final boolean systemAuthorizedPaymentsCancel) {
        this.systemAuthorizedPaymentsCancel = systemAuthorizedPaymentsCancel;
    }

    public void setSystemConfiguration(final ViewManageOperation systemConfiguration) {
        this.systemConfiguration = systemConfiguration;
    }

    public void setSystemCustomOperationsRun(final Set<CustomOperationVO> systemCustomOperationsRun) {
        this.systemCustomOperationsRun = systemCustomOperationsRun;
    }

    public void setSystemExternalPayments(final Set<ExternalPaymentOperation> systemExternalPayments) {
        this.systemExternalPayments = systemExternalPayments;
    }

    public void setSystemImageCategories(final ViewManageOperation systemImageCategories) {
        this.systemImageCategories = systemImageCategories;
    }

    public void setSystemImageCategoriesManage(final Set<SystemImageCategoryVO> systemImageCategoriesManage) {
        this.systemImageCategoriesManage = systemImageCategoriesManage;
    }

    public void setSystemImageCategoriesView(final Set<SystemImageCategoryVO> systemImageCategoriesView) {
        this.systemImageCategoriesView = systemImageCategoriesView;
    }

    public void setSystemPaymentRequests(final Set<PaymentRequestOperation> systemPaymentRequests) {
        this.systemPaymentRequests = systemPaymentRequests;
    }

    public void setSystemPaymentRequestsSendToUser(final Set<TransferTypeVO> systemPaymentRequestsSendToUser) {
        this.systemPaymentRequestsSendToUser = systemPaymentRequestsSendToUser;
    }

    /**
     * This shares the caller's list of ProductRecordFieldDTO; editing that list afterwards changes
     * this DTO.
     */
    public void setSystemRecordTypeFields(final List<ProductRecordFieldDTO> systemRecordTypeFields) {
        this.systemRecordTypeFields = systemRecordTypeFields;
    }

    public void setSystemReports(final ViewManageOperation systemReports) {
        this.systemReports = systemReports;
    }

    public void setSystemScheduledPayments(final Set<ScheduledPaymentsOperation> systemScheduledPayments) {
        this.systemScheduledPayments = systemScheduledPayments;
    }

    public void setSystemToSystemPayments(final Set<TransferTypeVO> systemToSystemPayments) {
        this.systemToSystemPayments = systemToSystemPayments;
    }

    public void setSystemToUserExternalPayments(final Set<TransferTypeVO> systemToUserExternalPayments) {
        this.systemToUserExternalPayments = systemToUserExternalPayments;
    }

    public void setSystemToUserPayments(final Set<TransferTypeVO> systemToUserPayments) {
        this.systemToUserPayments = systemToUserPayments;
    }

    public void setSystemTransferFilters(final Set<TransferFilterWithAccountTypeVO> systemTransferFilters) {
        this.systemTransferFilters = systemTransferFilters;
    }

    public void setSystemWizardsRun(final Set<CustomWizardVO> systemWizardsRun) {
        this.systemWizardsRun = systemWizardsRun;
    }

    public void setUserAlerts(final boolean userAlerts) {
        this.userAlerts = userAlerts;
    }

    public void setUserAlertsToNotify(final Set<UserAlertType> userAlertsToNotify) {
        this.userAlertsToNotify = userAlertsToNotify;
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

    public void setUserGroupsToNotify(final Set<GroupVO> userGroupsToNotify) {
        this.userGroupsToNotify = userGroupsToNotify;
    }

    public void setUserRegistration(final boolean userRegistration) {
        this.userRegistration = userRegistration;
    }

    public void setViewMessagesSentToSysWithCat(final Set<MessageCategoryVO> viewMessagesSentToSysWithCat) {
        this.viewMessagesSentToSysWithCat = viewMessagesSentToSysWithCat;
    }

    public void setVoucherConfigurationsBuyingToNotify(final Set<VoucherConfigurationVO> voucherConfigurationsBuyingToNotify) {
        this.voucherConfigurationsBuyingToNotify = voucherConfigurationsBuyingToNotify;
    }

    public void setVoucherConfigurationsToNotify(final Set<VoucherConfigurationVO> voucherConfigurationsToNotify) {
        this.voucherConfigurationsToNotify = voucherConfigurationsToNotify;
    }

    public void setVoucherTemplates(final ViewManageOperation voucherTemplates) {
        this.voucherTemplates = voucherTemplates;
    }

    public void setVoucherTypes(final ViewManageOperation voucherTypes) {
        this.voucherTypes = voucherTypes;
    }

    /**
     * Like the other list setters, this keeps the passed list and its order, so two entries
     * holding the same voucher data are both kept.
     */
    public void setVouchers(final List<ProductAdminVoucherDTO> vouchers) {
        this.vouchers = vouchers;
    }
}
