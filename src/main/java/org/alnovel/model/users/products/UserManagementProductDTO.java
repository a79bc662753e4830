/*
 * Carries a user management product's settings as a flat bag of fields of five kinds. These are
 * primitive boolean flags, ViewManageOperation values, sets of transfer types or other value
 * objects, sets of operation enums, and lists of nested per-item DTOs. Each field has a public
 * static descriptor built from this class, its field name and its value or element class:
 * SetProperty for Set fields, ListProperty for List fields and Property for the rest. Accessors
 * only read and write fields; nothing here validates, copies or links one setting to another, so
 * keeping settings consistent rests with callers.
 */
package org.alnovel.model.users.products;

import java.util.List;
import java.util.Set;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;
import org.alnovel.model.banking.transferfilters.TransferFilterWithAccountTypeVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.contentmanagement.documentcategories.DocumentCategoryVO;
import org.alnovel.model.system.operations.CustomOperationVO;
import org.alnovel.model.system.wizards.CustomWizardVO;
import org.alnovel.model.users.privacycontrols.PrivacyControlVO;

/**
 * Data transfer object of a user management product.
 */
public class UserManagementProductDTO extends ProductDTO {

    /**
     * Java serialization compares this id when reading a stream; changing it makes instances
     * written under the old id fail to load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The descriptors list fields in the same order as the field declarations below, and each name
     * string equals its field name. Their kind follows the field's type: 19 SetProperty constants
     * for the 19 Set fields, 5 ListProperty constants for the 5 List fields, and Property for the
     * other 44. A new field needs a constant of the matching kind.
     */
    public static final SetProperty<DocumentCategoryVO, UserManagementProductDTO> DOCUMENT_CATEGORY_VIEW = new SetProperty<>(UserManagementProductDTO.class, "documentCategoryView", DocumentCategoryVO.class);
    /**
     * The 11 flag descriptors declare Boolean.class, while their fields are primitive boolean. A
     * flag never set therefore holds false, never null.
     */
    public static final Property<Boolean, UserManagementProductDTO> VIEW_HIDDEN_PROFILE_FIELDS = new Property<>(UserManagementProductDTO.class, "viewHiddenProfileFields", Boolean.class);
    public static final Property<Boolean, UserManagementProductDTO> BLOCKED_USERS_MANAGE = new Property<>(UserManagementProductDTO.class, "blockedUsersManage", Boolean.class);
    /**
     * The 33 ViewManageOperation descriptors, this one included, refer to object fields, which
     * stay null until their setter runs.
     */
    public static final Property<ViewManageOperation, UserManagementProductDTO> DISABLED_USERS = new Property<>(UserManagementProductDTO.class, "disabledUsers", ViewManageOperation.class);
    public static final Property<ViewManageOperation, UserManagementProductDTO> REMOVED_USERS = new Property<>(UserManagementProductDTO.class, "removedUsers", ViewManageOperation.class);
    public static final Property<ViewManageOperation, UserManagementProductDTO> PENDING_USERS = new Property<>(UserManagementProductDTO.class, "pendingUsers", ViewManageOperation.class);
    public static final Property<ViewManageOperation, UserManagementProductDTO> USER_CHANNELS_ACCESS = new Property<>(UserManagementProductDTO.class, "userChannelsAccess", ViewManageOperation.class);
    public static final Property<Boolean, UserManagementProductDTO> USER_CONTACT_INFO_MANAGE = new Property<>(UserManagementProductDTO.class, "userContactInfoManage", Boolean.class);
    public static final Property<ViewManageOperation, UserManagementProductDTO> CONNECTED_USERS = new Property<>(UserManagementProductDTO.class, "connectedUsers", ViewManageOperation.class);
    public static final Property<Boolean, UserManagementProductDTO> MANAGE_REFERENCES = new Property<>(UserManagementProductDTO.class, "manageReferences", Boolean.class);
    public static final Property<Boolean, UserManagementProductDTO> MANAGE_TRANSACTION_FEEDBACKS = new Property<>(UserManagementProductDTO.class, "manageTransactionFeedbacks", Boolean.class);
    public static final Property<ViewManageOperation, UserManagementProductDTO> USER_BALANCE_LIMIT = new Property<>(UserManagementProductDTO.class, "userBalanceLimit", ViewManageOperation.class);
    public static final Property<ViewManageOperation, UserManagementProductDTO> USER_ADVERTISEMENTS = new Property<>(UserManagementProductDTO.class, "userAdvertisements", ViewManageOperation.class);
    public static final Property<ViewManageOperation, UserManagementProductDTO> USER_NOTIFICATION_SETTINGS = new Property<>(UserManagementProductDTO.class, "userNotificationSettings", ViewManageOperation.class);
    public static final Property<ViewManageOperation, UserManagementProductDTO> USER_QUICK_ACCESS_SETTINGS = new Property<>(UserManagementProductDTO.class, "userQuickAccessSettings", ViewManageOperation.class);
    /**
     * For list fields the element class is passed explicitly, ProductRecordFieldDTO here, because
     * a List field's type argument is erased at run time and List.class alone cannot carry it.
     */
    public static final ListProperty<ProductRecordFieldDTO, UserManagementProductDTO> USER_RECORD_TYPE_FIELDS = new ListProperty<>(UserManagementProductDTO.class, "userRecordTypeFields", ProductRecordFieldDTO.class);
    public static final ListProperty<ProductUserAdFieldDTO, UserManagementProductDTO> USER_AD_FIELDS = new ListProperty<>(UserManagementProductDTO.class, "userAdFields", ProductUserAdFieldDTO.class);
    public static final ListProperty<ProductUserContactFieldDTO, UserManagementProductDTO> USER_CONTACT_FIELDS = new ListProperty<>(UserManagementProductDTO.class, "userContactFields", ProductUserContactFieldDTO.class);
    public static final Property<ViewManageOperation, UserManagementProductDTO> BULK_ACTIONS = new Property<>(UserManagementProductDTO.class, "bulkActions", ViewManageOperation.class);
    public static final Property<ViewManageOperation, UserManagementProductDTO> PURGED_USERS = new Property<>(UserManagementProductDTO.class, "purgedUsers", ViewManageOperation.class);
    public static final Property<ViewManageOperation, UserManagementProductDTO> MAILING_LISTS = new Property<>(UserManagementProductDTO.class, "mailingLists", ViewManageOperation.class);
    public static final Property<Boolean, UserManagementProductDTO> USER_AUTHORIZED_PAYMENTS_CANCEL = new Property<>(UserManagementProductDTO.class, "userAuthorizedPaymentsCancel", Boolean.class);
    public static final Property<Boolean, UserManagementProductDTO> USER_AGREEMENT_LOG = new Property<>(UserManagementProductDTO.class, "userAgreementLog", Boolean.class);
    public static final Property<ViewManageOperation, UserManagementProductDTO> USER_PAYMENT_LIMIT = new Property<>(UserManagementProductDTO.class, "userPaymentLimit", ViewManageOperation.class);
    public static final Property<ViewManageOperation, UserManagementProductDTO> USER_BROKERS = new Property<>(UserManagementProductDTO.class, "userBrokers", ViewManageOperation.class);
    public static final Property<ViewManageOperation, UserManagementProductDTO> USER_DOCUMENTS = new Property<>(UserManagementProductDTO.class, "userDocuments", ViewManageOperation.class);
    public static final Property<ViewManageOperation, UserManagementProductDTO> USER_WEB_SHOP = new Property<>(UserManagementProductDTO.class, "userWebShop", ViewManageOperation.class);
    public static final Property<ViewManageOperation, UserManagementProductDTO> USER_WEB_SHOP_PURCHASES = new Property<>(UserManagementProductDTO.class, "userWebShopPurchases", ViewManageOperation.class);
    public static final Property<ViewManageOperation, UserManagementProductDTO> USER_WEB_SHOP_SALES = new Property<>(UserManagementProductDTO.class, "userWebShopSales", ViewManageOperation.class);
    public static final Property<ViewManageOperation, UserManagementProductDTO> USER_WEB_SHOP_SETTINGS = new Property<>(UserManagementProductDTO.class, "userWebShopSettings", ViewManageOperation.class);
    /**
     * Set descriptors take the element class the same way; this one holds AccountTypeVO and is
     * unrelated to USER_ACCOUNTS_VISIBILITY, which describes a single ViewManageOperation.
     */
    public static final SetProperty<AccountTypeVO, UserManagementProductDTO> USER_ACCOUNTS_ACCESS = new SetProperty<>(UserManagementProductDTO.class, "userAccountsAccess", AccountTypeVO.class);
    /**
     * The six descriptors from here through EXTERNAL_PAYMENTS_AS_USER, plus CREATE_TICKETS_AS_USER
     * and CHARGEBACK_PAYMENTS_TO_USER, all use TransferTypeVO as element class. A swapped name
     * string would still compile, so only the string tells them apart.
     */
    public static final SetProperty<TransferTypeVO, UserManagementProductDTO> SYSTEM_PAYMENTS_AS_USER = new SetProperty<>(UserManagementProductDTO.class, "systemPaymentsAsUser", TransferTypeVO.class);
    public static final SetProperty<TransferTypeVO, UserManagementProductDTO> USER_PAYMENTS_AS_USER = new SetProperty<>(UserManagementProductDTO.class, "userPaymentsAsUser", TransferTypeVO.class);
    public static final SetProperty<TransferTypeVO, UserManagementProductDTO> SELF_PAYMENTS_AS_USER = new SetProperty<>(UserManagementProductDTO.class, "selfPaymentsAsUser", TransferTypeVO.class);
    public static final SetProperty<TransferTypeVO, UserManagementProductDTO> USER_PAYMENT_REQUESTS_SEND_TO_SYSTEM = new SetProperty<>(UserManagementProductDTO.class, "userPaymentRequestsSendToSystem", TransferTypeVO.class);
    public static final SetProperty<TransferTypeVO, UserManagementProductDTO> USER_PAYMENT_REQUESTS_SEND_TO_USER = new SetProperty<>(UserManagementProductDTO.class, "userPaymentRequestsSendToUser", TransferTypeVO.class);
    public static final SetProperty<TransferTypeVO, UserManagementProductDTO> EXTERNAL_PAYMENTS_AS_USER = new SetProperty<>(UserManagementProductDTO.class, "externalPaymentsAsUser", TransferTypeVO.class);
    public static final Property<ViewManageOperation, UserManagementProductDTO> USER_PRIVACY_SETTINGS = new Property<>(UserManagementProductDTO.class, "userPrivacySettings", ViewManageOperation.class);
    public static final Property<ViewManageOperation, UserManagementProductDTO> USER_OIDC_AUTHORIZATIONS = new Property<>(UserManagementProductDTO.class, "userOidcAuthorizations", ViewManageOperation.class);
    public static final Property<ViewManageOperation, UserManagementProductDTO> USER_IDENTITY_PROVIDERS = new Property<>(UserManagementProductDTO.class, "userIdentityProviders", ViewManageOperation.class);
    /**
     * From here on, four sets hold operation enums rather than value objects:
     * ExternalPaymentOperation, TicketsOperation, PaymentRequestOperation and
     * ScheduledPaymentsOperation.
     */
    public static final SetProperty<ExternalPaymentOperation, UserManagementProductDTO> USER_EXTERNAL_PAYMENTS = new SetProperty<>(UserManagementProductDTO.class, "userExternalPayments", ExternalPaymentOperation.class);
    public static final SetProperty<TicketsOperation, UserManagementProductDTO> USER_TICKETS = new SetProperty<>(UserManagementProductDTO.class, "userTickets", TicketsOperation.class);
    public static final SetProperty<PaymentRequestOperation, UserManagementProductDTO> USER_PAYMENT_REQUESTS = new SetProperty<>(UserManagementProductDTO.class, "userPaymentRequests", PaymentRequestOperation.class);
    public static final SetProperty<ScheduledPaymentsOperation, UserManagementProductDTO> USER_SCHEDULED_PAYMENTS = new SetProperty<>(UserManagementProductDTO.class, "userScheduledPayments", ScheduledPaymentsOperation.class);
    /**
     * Unlike USER_TICKETS, whose elements are TicketsOperation values, this set holds
     * TransferTypeVO entries; the two are separate fields, and neither is derived from the other.
     */
    public static final SetProperty<TransferTypeVO, UserManagementProductDTO> CREATE_TICKETS_AS_USER = new SetProperty<>(UserManagementProductDTO.class, "createTicketsAsUser", TransferTypeVO.class);
    public static final SetProperty<TransferTypeVO, UserManagementProductDTO> CHARGEBACK_PAYMENTS_TO_USER = new SetProperty<>(UserManagementProductDTO.class, "chargebackPaymentsToUser", TransferTypeVO.class);
    public static final Property<ViewManageOperation, UserManagementProductDTO> USER_IMPORTED_PAYMENTS = new Property<>(UserManagementProductDTO.class, "userImportedPayments", ViewManageOperation.class);
    public static final Property<ViewManageOperation, UserManagementProductDTO> USER_VOUCHERS_BATCH_SEND = new Property<>(UserManagementProductDTO.class, "userVouchersBatchSend", ViewManageOperation.class);
    public static final Property<ViewManageOperation, UserManagementProductDTO> USER_CONTACTS = new Property<>(UserManagementProductDTO.class, "userContacts", ViewManageOperation.class);
    public static final Property<ViewManageOperation, UserManagementProductDTO> USER_PENDING_ADS = new Property<>(UserManagementProductDTO.class, "userPendingAds", ViewManageOperation.class);
    public static final Property<ViewManageOperation, UserManagementProductDTO> USER_PENDING_WEB_SHOP = new Property<>(UserManagementProductDTO.class, "userPendingWebShop", ViewManageOperation.class);
    public static final Property<ViewManageOperation, UserManagementProductDTO> USER_AD_INTERESTS = new Property<>(UserManagementProductDTO.class, "userAdInterests", ViewManageOperation.class);
    public static final Property<Boolean, UserManagementProductDTO> USER_FAVORITE_ADS = new Property<>(UserManagementProductDTO.class, "userFavoriteAds", Boolean.class);
    public static final Property<Boolean, UserManagementProductDTO> USER_CUSTOM_IMAGES = new Property<>(UserManagementProductDTO.class, "userCustomImages", Boolean.class);
    public static final Property<ViewManageOperation, UserManagementProductDTO> USER_OPERATORS = new Property<>(UserManagementProductDTO.class, "userOperators", ViewManageOperation.class);
    public static final Property<ViewManageOperation, UserManagementProductDTO> USER_TRUSTED_DEVICES = new Property<>(UserManagementProductDTO.class, "userTrustedDevices", ViewManageOperation.class);
    public static final Property<ViewManageOperation, UserManagementProductDTO> USER_PINS = new Property<>(UserManagementProductDTO.class, "userPins", ViewManageOperation.class);
    public static final Property<ViewManageOperation, UserManagementProductDTO> USER_TOTPS = new Property<>(UserManagementProductDTO.class, "userTotps", ViewManageOperation.class);
    /**
     * A set of DTOs rather than enums or value objects. Which entries count as duplicates depends
     * on the Set implementation supplied and on UserProductPasswordActionDTO's own equality.
     */
    public static final SetProperty<UserProductPasswordActionDTO, UserManagementProductDTO> USER_PASSWORD_ACTIONS = new SetProperty<>(UserManagementProductDTO.class, "userPasswordActions", UserProductPasswordActionDTO.class);
    public static final Property<Boolean, UserManagementProductDTO> USER_ACTIVE_CONFIGURATION_AND_PRODUCTS = new Property<>(UserManagementProductDTO.class, "userActiveConfigurationAndProducts", Boolean.class);
    public static final Property<ViewManageOperation, UserManagementProductDTO> USER_ACCOUNTS_VISIBILITY = new Property<>(UserManagementProductDTO.class, "userAccountsVisibility", ViewManageOperation.class);
    /**
     * Each ProductUserTokenTypeDTO element pairs one token type with its nine flags. Because this
     * is a list, it can hold two entries for the same type; nothing here rejects that.
     */
    public static final ListProperty<ProductUserTokenTypeDTO, UserManagementProductDTO> USER_TOKEN_TYPES = new ListProperty<>(UserManagementProductDTO.class, "userTokenTypes", ProductUserTokenTypeDTO.class);
    public static final ListProperty<ProductUserAccessClientDTO, UserManagementProductDTO> USER_ACCESS_CLIENTS = new ListProperty<>(UserManagementProductDTO.class, "userAccessClients", ProductUserAccessClientDTO.class);
    public static final SetProperty<CustomWizardVO, UserManagementProductDTO> USER_WIZARDS = new SetProperty<>(UserManagementProductDTO.class, "userWizards", CustomWizardVO.class);
    public static final SetProperty<CustomOperationVO, UserManagementProductDTO> USER_CUSTOM_OPERATIONS_RUN = new SetProperty<>(UserManagementProductDTO.class, "userCustomOperationsRun", CustomOperationVO.class);
    public static final SetProperty<PrivacyControlVO, UserManagementProductDTO> PRIVACY_CONTROLS = new SetProperty<>(UserManagementProductDTO.class, "privacyControls", PrivacyControlVO.class);
    /**
     * The name string keeps the uppercase CSV exactly as the field and accessors do. JavaBeans
     * introspection of isIncludeBalancesInExportUsersCSV lowercases only the first letter of
     * IncludeBalancesInExportUsersCSV, which gives this same name.
     */
    public static final Property<Boolean, UserManagementProductDTO> INCLUDE_BALANCES_IN_EXPORT_USERS_CSV = new Property<>(UserManagementProductDTO.class, "includeBalancesInExportUsersCSV", Boolean.class);
    public static final SetProperty<TransferFilterWithAccountTypeVO, UserManagementProductDTO> USER_TRANSFER_FILTERS = new SetProperty<>(UserManagementProductDTO.class, "userTransferFilters", TransferFilterWithAccountTypeVO.class);

    /**
     * Fields mirror the descriptors one to one and in the same order. The 57 object and collection
     * fields start null and the 11 boolean fields start false.
     */
    private Set<DocumentCategoryVO> documentCategoryView;
    private boolean viewHiddenProfileFields;
    private boolean blockedUsersManage;
    /**
     * A ViewManageOperation field: one value per setting, null until assigned, with no default
     * applied here.
     */
    private ViewManageOperation disabledUsers;
    private ViewManageOperation removedUsers;
    private ViewManageOperation pendingUsers;
    private ViewManageOperation userChannelsAccess;
    private boolean userContactInfoManage;
    private ViewManageOperation connectedUsers;
    private boolean manageReferences;
    private boolean manageTransactionFeedbacks;
    private ViewManageOperation userBalanceLimit;
    private ViewManageOperation userAdvertisements;
    private ViewManageOperation userNotificationSettings;
    private ViewManageOperation userQuickAccessSettings;
    /**
     * List fields keep insertion order and allow repeated entries, unlike the Set fields, which
     * keep each element once by their equality.
     */
    private List<ProductRecordFieldDTO> userRecordTypeFields;
    private List<ProductUserAdFieldDTO> userAdFields;
    private List<ProductUserContactFieldDTO> userContactFields;
    private ViewManageOperation bulkActions;
    private ViewManageOperation purgedUsers;
    private ViewManageOperation mailingLists;
    private boolean userAuthorizedPaymentsCancel;
    private boolean userAgreementLog;
    private ViewManageOperation userPaymentLimit;
    private ViewManageOperation userBrokers;
    private ViewManageOperation userDocuments;
    private ViewManageOperation userWebShop;
    private ViewManageOperation userWebShopPurchases;
    private ViewManageOperation userWebShopSales;
    private ViewManageOperation userWebShopSettings;
    /**
     * Set fields store whatever Set implementation the caller passes, so iteration order and
     * duplicate rules come from that implementation.
     */
    private Set<AccountTypeVO> userAccountsAccess;
    private Set<TransferTypeVO> systemPaymentsAsUser;
    private Set<TransferTypeVO> userPaymentsAsUser;
    private Set<TransferTypeVO> selfPaymentsAsUser;
    private Set<TransferTypeVO> userPaymentRequestsSendToSystem;
    private Set<TransferTypeVO> userPaymentRequestsSendToUser;
    private Set<TransferTypeVO> externalPaymentsAsUser;
    private ViewManageOperation userPrivacySettings;
    private ViewManageOperation userOidcAuthorizations;
    private ViewManageOperation userIdentityProviders;
    /**
     * The operation-enum sets start here; an empty set and null are distinct states, and nothing
     * here maps one to the other.
     */
    private Set<ExternalPaymentOperation> userExternalPayments;
    private Set<TicketsOperation> userTickets;
    private Set<PaymentRequestOperation> userPaymentRequests;
    private Set<ScheduledPaymentsOperation> userScheduledPayments;
    private Set<TransferTypeVO> createTicketsAsUser;
    private Set<TransferTypeVO> chargebackPaymentsToUser;
    private ViewManageOperation userImportedPayments;
    private ViewManageOperation userVouchersBatchSend;
    private ViewManageOperation userContacts;
    private ViewManageOperation userPendingAds;
    private ViewManageOperation userPendingWebShop;
    private ViewManageOperation userAdInterests;
    private boolean userFavoriteAds;
    private boolean userCustomImages;
    private ViewManageOperation userOperators;
    private ViewManageOperation userTrustedDevices;
    private ViewManageOperation userPins;
    private ViewManageOperation userTotps;
    /**
     * Null until setUserPasswordActions runs; the set is stored and returned as given.
     */
    private Set<UserProductPasswordActionDTO> userPasswordActions;
    private boolean userActiveConfigurationAndProducts;
    private ViewManageOperation userAccountsVisibility;
    /**
     * Per-token-type settings live in these nested DTOs, not in flat fields of this class, so each
     * token type carries its own flags.
     */
    private List<ProductUserTokenTypeDTO> userTokenTypes;
    private List<ProductUserAccessClientDTO> userAccessClients;
    private Set<CustomWizardVO> userWizards;
    private Set<CustomOperationVO> userCustomOperationsRun;
    private Set<PrivacyControlVO> privacyControls;
    /**
     * The last boolean field; like the other ten, it cannot be null and starts false.
     */
    private boolean includeBalancesInExportUsersCSV;
    private Set<TransferFilterWithAccountTypeVO> userTransferFilters;

    /**
     * Accessors come as getters, then is-accessors, then setters, each group in alphabetical
     * order, so a new accessor goes in its alphabetical place. This getter returns null until
     * setBulkActions runs.
     */
    public ViewManageOperation getBulkActions() {
        return bulkActions;
    }

    /**
     * Hands back the stored set itself, not a copy, so a caller that adds a TransferTypeVO to it
     * changes this DTO as well; null until set.
     */
    public Set<TransferTypeVO> getChargebackPaymentsToUser() {
        return chargebackPaymentsToUser;
    }

    public ViewManageOperation getConnectedUsers() {
        return connectedUsers;
    }

    /**
     * Separate from getUserTickets: this set holds transfer types and the other holds
     * TicketsOperation values, and neither is computed from the other.
     */
    public Set<TransferTypeVO> getCreateTicketsAsUser() {
        return createTicketsAsUser;
    }

    public ViewManageOperation getDisabledUsers() {
        return disabledUsers;
    }

    /**
     * Returns the same set given to setDocumentCategoryView, or null when none was given; it is
     * not filtered or sorted here.
     */
    public Set<DocumentCategoryVO> getDocumentCategoryView() {
        return documentCategoryView;
    }

    public Set<TransferTypeVO> getExternalPaymentsAsUser() {
        return externalPaymentsAsUser;
    }

    public ViewManageOperation getMailingLists() {
        return mailingLists;
    }

    public ViewManageOperation getPendingUsers() {
        return pendingUsers;
    }

    /**
     * The PrivacyControlVO set is returned as stored, and its iteration order is whatever the
     * supplied Set implementation provides.
     */
    public Set<PrivacyControlVO> getPrivacyControls() {
        return privacyControls;
    }

    public ViewManageOperation getPurgedUsers() {
        return purgedUsers;
    }

    public ViewManageOperation getRemovedUsers() {
        return removedUsers;
    }

    /**
     * getSelfPaymentsAsUser, getSystemPaymentsAsUser and getUserPaymentsAsUser share the element
     * type TransferTypeVO, so calling the wrong one still compiles and only the method name guards
     * against it.
     */
    public Set<TransferTypeVO> getSelfPaymentsAsUser() {
        return selfPaymentsAsUser;
    }

    public Set<TransferTypeVO> getSystemPaymentsAsUser() {
        return systemPaymentsAsUser;
    }

    /**
     * Returns the stored list in its own order; two equal entries are kept as given, since nothing
     * here removes duplicates.
     */
    public List<ProductUserAccessClientDTO> getUserAccessClients() {
        return userAccessClients;
    }

    public Set<AccountTypeVO> getUserAccountsAccess() {
        return userAccountsAccess;
    }

    /**
     * Null until setUserAccountsVisibility runs. It is kept apart from getUserAccountsAccess,
     * which returns a set of account types rather than one ViewManageOperation.
     */
    public ViewManageOperation getUserAccountsVisibility() {
        return userAccountsVisibility;
    }

    /**
     * Returns the ProductUserAdFieldDTO list as stored, so a caller that edits it edits this DTO's
     * state.
     */
    public List<ProductUserAdFieldDTO> getUserAdFields() {
        return userAdFields;
    }

    public ViewManageOperation getUserAdInterests() {
        return userAdInterests;
    }

    public ViewManageOperation getUserAdvertisements() {
        return userAdvertisements;
    }

    public ViewManageOperation getUserBalanceLimit() {
        return userBalanceLimit;
    }

    public ViewManageOperation getUserBrokers() {
        return userBrokers;
    }

    public ViewManageOperation getUserChannelsAccess() {
        return userChannelsAccess;
    }

    /**
     * Unlike isUserContactInfoManage, which returns a primitive flag, this returns a list that may
     * be null, so callers check it before iterating.
     */
    public List<ProductUserContactFieldDTO> getUserContactFields() {
        return userContactFields;
    }

    public ViewManageOperation getUserContacts() {
        return userContacts;
    }

    public Set<CustomOperationVO> getUserCustomOperationsRun() {
        return userCustomOperationsRun;
    }

    public ViewManageOperation getUserDocuments() {
        return userDocuments;
    }

    /**
     * Returns ExternalPaymentOperation values, each present at most once by the set's equality;
     * externalPaymentsAsUser holds transfer types instead and is read through
     * getExternalPaymentsAsUser.
     */
    public Set<ExternalPaymentOperation> getUserExternalPayments() {
        return userExternalPayments;
    }

    public ViewManageOperation getUserIdentityProviders() {
        return userIdentityProviders;
    }

    public ViewManageOperation getUserImportedPayments() {
        return userImportedPayments;
    }

    public ViewManageOperation getUserNotificationSettings() {
        return userNotificationSettings;
    }

    public ViewManageOperation getUserOidcAuthorizations() {
        return userOidcAuthorizations;
    }

    public ViewManageOperation getUserOperators() {
        return userOperators;
    }

    /**
     * Returns the stored set of UserProductPasswordActionDTO entries, or null when
     * setUserPasswordActions was never called.
     */
    public Set<UserProductPasswordActionDTO> getUserPasswordActions() {
        return userPasswordActions;
    }

    public ViewManageOperation getUserPaymentLimit() {
        return userPaymentLimit;
    }

    /**
     * A set of PaymentRequestOperation values; the two send-to getters below return TransferTypeVO
     * sets and are independent of this one.
     */
    public Set<PaymentRequestOperation> getUserPaymentRequests() {
        return userPaymentRequests;
    }

    public Set<TransferTypeVO> getUserPaymentRequestsSendToSystem() {
        return userPaymentRequestsSendToSystem;
    }

    public Set<TransferTypeVO> getUserPaymentRequestsSendToUser() {
        return userPaymentRequestsSendToUser;
    }

    public Set<TransferTypeVO> getUserPaymentsAsUser() {
        return userPaymentsAsUser;
    }

    public ViewManageOperation getUserPendingAds() {
        return userPendingAds;
    }

    public ViewManageOperation getUserPendingWebShop() {
        return userPendingWebShop;
    }

    public ViewManageOperation getUserPins() {
        return userPins;
    }

    public ViewManageOperation getUserPrivacySettings() {
        return userPrivacySettings;
    }

    public ViewManageOperation getUserQuickAccessSettings() {
        return userQuickAccessSettings;
    }

    public List<ProductRecordFieldDTO> getUserRecordTypeFields() {
        return userRecordTypeFields;
    }

    /**
     * Each element is one of the seven ScheduledPaymentsOperation constants; an empty set and null
     * are both possible and are returned as stored.
     */
    public Set<ScheduledPaymentsOperation> getUserScheduledPayments() {
        return userScheduledPayments;
    }

    /**
     * Holds at most the two TicketsOperation constants, VIEW and CANCEL, since a set keeps each
     * element once.
     */
    public Set<TicketsOperation> getUserTickets() {
        return userTickets;
    }

    /**
     * Each entry carries its own token type and nine flags. To find the entry for one type, a
     * caller must scan the list, as no lookup by type exists here.
     */
    public List<ProductUserTokenTypeDTO> getUserTokenTypes() {
        return userTokenTypes;
    }

    public ViewManageOperation getUserTotps() {
        return userTotps;
    }

    /**
     * Returns the TransferFilterWithAccountTypeVO set as stored; it is not merged with any other
     * transfer-type field here.
     */
    public Set<TransferFilterWithAccountTypeVO> getUserTransferFilters() {
        return userTransferFilters;
    }

    public ViewManageOperation getUserTrustedDevices() {
        return userTrustedDevices;
    }

    public ViewManageOperation getUserVouchersBatchSend() {
        return userVouchersBatchSend;
    }

    /**
     * userWebShop, userWebShopPurchases, userWebShopSales and userWebShopSettings are four
     * separate ViewManageOperation values. None is derived from another, so setting one leaves the
     * others null.
     */
    public ViewManageOperation getUserWebShop() {
        return userWebShop;
    }

    public ViewManageOperation getUserWebShopPurchases() {
        return userWebShopPurchases;
    }

    public ViewManageOperation getUserWebShopSales() {
        return userWebShopSales;
    }

    public ViewManageOperation getUserWebShopSettings() {
        return userWebShopSettings;
    }

    /**
     * Returns the CustomWizardVO set as stored, null until setUserWizards runs.
     */
    public Set<CustomWizardVO> getUserWizards() {
        return userWizards;
    }

    /**
     * The primitive is-accessors cannot return null and report false for a flag never set.
     */
    public boolean isBlockedUsersManage() {
        return blockedUsersManage;
    }

    public boolean isIncludeBalancesInExportUsersCSV() {
        return includeBalancesInExportUsersCSV;
    }

    public boolean isManageReferences() {
        return manageReferences;
    }

    public boolean isManageTransactionFeedbacks() {
        return manageTransactionFeedbacks;
    }

    public boolean isUserActiveConfigurationAndProducts() {
        return userActiveConfigurationAndProducts;
    }

    public boolean isUserAgreementLog() {
        return userAgreementLog;
    }

    public boolean isUserAuthorizedPaymentsCancel() {
        return userAuthorizedPaymentsCancel;
    }

    public boolean isUserContactInfoManage() {
        return userContactInfoManage;
    }

    public boolean isUserCustomImages() {
        return userCustomImages;
    }

    public boolean isUserFavoriteAds() {
        return userFavoriteAds;
    }

    public boolean isViewHiddenProfileFields() {
        return viewHiddenProfileFields;
    }

    /**
     * Setters assign the argument and nothing else: no validation, no copy and no change to any
     * other field.
     */
    public void setBlockedUsersManage(final boolean blockedUsersManage) {
        this.blockedUsersManage = blockedUsersManage;
    }

    public void setBulkActions(final ViewManageOperation bulkActions) {
        this.bulkActions = bulkActions;
    }

    /**
     * The set passed in is shared with the caller, so later edits the caller makes to it show
     * through getChargebackPaymentsToUser.
     */
    public void setChargebackPaymentsToUser(final Set<TransferTypeVO> chargebackPaymentsToUser) {
        this.chargebackPaymentsToUser = chargebackPaymentsToUser;
    }

    public void setConnectedUsers(final ViewManageOperation connectedUsers) {
        this.connectedUsers = connectedUsers;
    }

    public void setCreateTicketsAsUser(final Set<TransferTypeVO> createTicketsAsUser) {
        this.createTicketsAsUser = createTicketsAsUser;
    }

    public void setDisabledUsers(final ViewManageOperation disabledUsers) {
        this.disabledUsers = disabledUsers;
    }

    /**
     * Passing null returns the field to the state of a new instance, while passing an empty set
     * stores that empty set, which getDocumentCategoryView then returns.
     */
    public void setDocumentCategoryView(final Set<DocumentCategoryVO> documentCategoryView) {
        this.documentCategoryView = documentCategoryView;
    }

    public void setExternalPaymentsAsUser(final Set<TransferTypeVO> externalPaymentsAsUser) {
        this.externalPaymentsAsUser = externalPaymentsAsUser;
    }

    public void setIncludeBalancesInExportUsersCSV(final boolean includeBalancesInExportUsersCSV) {
        this.includeBalancesInExportUsersCSV = includeBalancesInExportUsersCSV;
    }

    public void setMailingLists(final ViewManageOperation mailingLists) {
        this.mailingLists = mailingLists;
    }

    public void setManageReferences(final boolean manageReferences) {
        this.manageReferences = manageReferences;
    }

    public void setManageTransactionFeedbacks(final boolean manageTransactionFeedbacks) {
        this.manageTransactionFeedbacks = manageTransactionFeedbacks;
    }

    public void setPendingUsers(final ViewManageOperation pendingUsers) {
        this.pendingUsers = pendingUsers;
    }

    public void setPrivacyControls(final Set<PrivacyControlVO> privacyControls) {
        this.privacyControls = privacyControls;
    }

    public void setPurgedUsers(final ViewManageOperation purgedUsers) {
        this.purgedUsers = purgedUsers;
    }

    public void setRemovedUsers(final ViewManageOperation removedUsers) {
        this.removedUsers = removedUsers;
    }

    public void setSelfPaymentsAsUser(final Set<TransferTypeVO> selfPaymentsAsUser) {
        this.selfPaymentsAsUser = selfPaymentsAsUser;
    }

    public void setSystemPaymentsAsUser(final Set<TransferTypeVO> systemPaymentsAsUser) {
        this.systemPaymentsAsUser = systemPaymentsAsUser;
    }

    /**
     * Stores the list reference, so the ProductUserAccessClientDTO entries keep exactly the order
     * the list holds.
     */
    public void setUserAccessClients(final List<ProductUserAccessClientDTO> userAccessClients) {
        this.userAccessClients = userAccessClients;
    }

    /**
     * Example: after setUserAccountsAccess(s), where s holds two AccountTypeVO values,
     * getUserAccountsAccess() returns s itself with size two. Removing one value from s afterwards
     * drops it here too.
     */
    public void setUserAccountsAccess(final Set<AccountTypeVO> userAccountsAccess) {
        this.userAccountsAccess = userAccountsAccess;
    }

    public void setUserAccountsVisibility(final ViewManageOperation userAccountsVisibility) {
        this.userAccountsVisibility = userAccountsVisibility;
    }

    public void setUserActiveConfigurationAndProducts(final boolean userActiveConfigurationAndProducts) {
        this.userActiveConfigurationAndProducts = userActiveConfigurationAndProducts;
    }

    public void setUserAdFields(final List<ProductUserAdFieldDTO> userAdFields) {
        this.userAdFields = userAdFields;
    }

    public void setUserAdInterests(final ViewManageOperation userAdInterests) {
        this.userAdInterests = userAdInterests;
    }

    public void setUserAdvertisements(final ViewManageOperation userAdvertisements) {
        this.userAdvertisements = userAdvertisements;
    }

    public void setUserAgreementLog(final boolean userAgreementLog) {
        this.userAgreementLog = userAgreementLog;
    }

    public void setUserAuthorizedPaymentsCancel(final boolean userAuthorizedPaymentsCancel) {
        this.userAuthorizedPaymentsCancel = userAuthorizedPaymentsCancel;
    }

    public void setUserBalanceLimit(final ViewManageOperation userBalanceLimit) {
        this.userBalanceLimit = userBalanceLimit;
    }

    public void setUserBrokers(final ViewManageOperation userBrokers) {
        this.userBrokers = userBrokers;
    }

    public void setUserChannelsAccess(final ViewManageOperation userChannelsAccess) {
        this.userChannelsAccess = userChannelsAccess;
    }

    public void setUserContactFields(final List<ProductUserContactFieldDTO> userContactFields) {
        this.userContactFields = userContactFields;
    }

    public void setUserContactInfoManage(final boolean userContactInfoManage) {
        this.userContactInfoManage = userContactInfoManage;
    }

    public void setUserContacts(final ViewManageOperation userContacts) {
        this.userContacts = userContacts;
    }

    public void setUserCustomImages(final boolean userCustomImages) {
        this.userCustomImages = userCustomImages;
    }

    public void setUserCustomOperationsRun(final Set<CustomOperationVO> userCustomOperationsRun) {
        this.userCustomOperationsRun = userCustomOperationsRun;
    }

    public void setUserDocuments(final ViewManageOperation userDocuments) {
        this.userDocuments = userDocuments;
    }

    /**
     * Replaces the whole ExternalPaymentOperation set in one step; nothing is merged with a set
     * stored earlier.
     */
    public void setUserExternalPayments(final Set<ExternalPaymentOperation> userExternalPayments) {
        this.userExternalPayments = userExternalPayments;
    }

    public void setUserFavoriteAds(final boolean userFavoriteAds) {
        this.userFavoriteAds = userFavoriteAds;
    }

    public void setUserIdentityProviders(final ViewManageOperation userIdentityProviders) {
        this.userIdentityProviders = userIdentityProviders;
    }

    public void setUserImportedPayments(final ViewManageOperation userImportedPayments) {
        this.userImportedPayments = userImportedPayments;
    }

    public void setUserNotificationSettings(final ViewManageOperation userNotificationSettings) {
        this.userNotificationSettings = userNotificationSettings;
    }

    public void setUserOidcAuthorizations(final ViewManageOperation userOidcAuthorizations) {
        this.userOidcAuthorizations = userOidcAuthorizations;
    }

    public void setUserOperators(final ViewManageOperation userOperators) {
        this.userOperators = userOperators;
    }

    /**
     * Duplicates among UserProductPasswordActionDTO entries are decided by the supplied Set and
     * the DTO's own equality, not by this setter.
     */
    public void setUserPasswordActions(final Set<UserProductPasswordActionDTO> userPasswordActions) {
        this.userPasswordActions = userPasswordActions;
    }

    public void setUserPaymentLimit(final ViewManageOperation userPaymentLimit) {
        this.userPaymentLimit = userPaymentLimit;
    }

    public void setUserPaymentRequests(final Set<PaymentRequestOperation> userPaymentRequests) {
        this.userPaymentRequests = userPaymentRequests;
    }

    public void setUserPaymentRequestsSendToSystem(final Set<TransferTypeVO> userPaymentRequestsSendToSystem) {
        this.userPaymentRequestsSendToSystem = userPaymentRequestsSendToSystem;
    }

    public void setUserPaymentRequestsSendToUser(final Set<TransferTypeVO> userPaymentRequestsSendToUser) {
        this.userPaymentRequestsSendToUser = userPaymentRequestsSendToUser;
    }

    public void setUserPaymentsAsUser(final Set<TransferTypeVO> userPaymentsAsUser) {
        this.userPaymentsAsUser = userPaymentsAsUser;
    }

    public void setUserPendingAds(final ViewManageOperation userPendingAds) {
        this.userPendingAds = userPendingAds;
    }

    public void setUserPendingWebShop(final ViewManageOperation userPendingWebShop) {
        this.userPendingWebShop = userPendingWebShop;
    }

    public void setUserPins(final ViewManageOperation userPins) {
        this.userPins = userPins;
    }

    public void setUserPrivacySettings(final ViewManageOperation userPrivacySettings) {
        this.userPrivacySettings = userPrivacySettings;
    }

    public void setUserQuickAccessSettings(final ViewManageOperation userQuickAccessSettings) {
        this.userQuickAccessSettings = userQuickAccessSettings;
    }

    public void setUserRecordTypeFields(final List<ProductRecordFieldDTO> userRecordTypeFields) {
        this.userRecordTypeFields = userRecordTypeFields;
    }

    /**
     * Example: after passing a set holding VIEW and CANCEL, getUserScheduledPayments() yields that
     * same two-element set. Adding MODIFY to it afterwards makes three elements without another
     * setter call.
     */
    public void setUserScheduledPayments(final Set<ScheduledPaymentsOperation> userScheduledPayments) {
        this.userScheduledPayments = userScheduledPayments;
    }

    /**
     * Example: after setUserTickets(s) with s holding only VIEW, getUserTickets() returns s, and
     * adding CANCEL to s later makes the DTO report both TicketsOperation constants.
     */
    public void setUserTickets(final Set<TicketsOperation> userTickets) {
        this.userTickets = userTickets;
    }

    /**
     * Replaces the whole list at once; entries are not merged with a list stored earlier.
     */
    public void setUserTokenTypes(final List<ProductUserTokenTypeDTO> userTokenTypes) {
        this.userTokenTypes = userTokenTypes;
    }

    public void setUserTotps(final ViewManageOperation userTotps) {
        this.userTotps = userTotps;
    }

    /**
     * Stores the given TransferFilterWithAccountTypeVO set or null as is, with no check against
     * the transfer-type sets.
     */
    public void setUserTransferFilters(final Set<TransferFilterWithAccountTypeVO> userTransferFilters) {
        this.userTransferFilters = userTransferFilters;
    }

    public void setUserTrustedDevices(final ViewManageOperation userTrustedDevices) {
        this.userTrustedDevices = userTrustedDevices;
    }

    public void setUserVouchersBatchSend(final ViewManageOperation userVouchersBatchSend) {
        this.userVouchersBatchSend = userVouchersBatchSend;
    }

    /**
     * Sets only the userWebShop value; the purchases, sales and settings values keep whatever they
     * held.
     */
    public void setUserWebShop(final ViewManageOperation userWebShop) {
        this.userWebShop = userWebShop;
    }

    public void setUserWebShopPurchases(final ViewManageOperation userWebShopPurchases) {
        this.userWebShopPurchases = userWebShopPurchases;
    }

    public void setUserWebShopSales(final ViewManageOperation userWebShopSales) {
        this.userWebShopSales = userWebShopSales;
    }

    public void setUserWebShopSettings(final ViewManageOperation userWebShopSettings) {
        this.userWebShopSettings = userWebShopSettings;
    }

    public void setUserWizards(final Set<CustomWizardVO> userWizards) {
        this.userWizards = userWizards;
    }

    /**
     * Assigns the primitive flag directly, so unlike the object setters it cannot store null.
     */
    public void setViewHiddenProfileFields(final boolean viewHiddenProfileFields) {
        this.viewHiddenProfileFields = viewHiddenProfileFields;
    }
}
