/*
 * Carries a large set of per-profile flags, option lists and one nested bean as a mutable bean,
 * with no logic beyond storing and returning values. Each field is paired with a public static
 * descriptor, a Property for single values or a ListProperty for lists, built from this class, the
 * field name as a string and the value or element type. Fields are filled through setters and read
 * back through getters. Nothing here checks one field against another, so a flag and a related
 * list, such as viewAccounts and accounts, can disagree.
 */
package org.alnovel.model.users.users;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;
import org.alnovel.model.access.principaltypes.TokenPermissionsVO;
import org.alnovel.model.banking.accounts.AccountWithCurrencyVO;
import org.alnovel.model.system.imports.ImportType;
import org.alnovel.model.system.operations.RunnableCustomOperationVO;
import org.alnovel.model.system.wizards.CustomWizardVO;
import org.alnovel.model.users.recordtypes.RecordTypeCountVO;

/**
 * Data for a profile actions.
 */
public class ProfileActionsData extends Bean {

    /**
     * Fixed version id that Java serialization compares when an instance of this class is
     * serialized through Bean. Keep it unchanged unless the stored form is meant to become
     * incompatible with the previous one.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every Property here declares Boolean.class, or Integer.class for the count, while the
     * matching field is a primitive. The descriptor therefore names the wrapper type, but the
     * field itself can never hold null.
     */
    public static final Property<Boolean, ProfileActionsData> RESEND_REGISTRATION_VALIDATION_EMAIL = new Property<>(ProfileActionsData.class, "resendRegistrationValidationEmail", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> MANUALLY_VALIDATE_REGISTRATION = new Property<>(ProfileActionsData.class, "manuallyValidateRegistration", Boolean.class);
    /**
     * List-valued fields get a ListProperty whose last argument is the element type, here
     * RunnableCustomOperationVO, rather than List itself. The descriptor thus records what the
     * list holds, not just that it is a list.
     */
    public static final ListProperty<RunnableCustomOperationVO, ProfileActionsData> CUSTOM_OPERATIONS = new ListProperty<>(ProfileActionsData.class, "customOperations", RunnableCustomOperationVO.class);
    public static final ListProperty<CustomWizardVO, ProfileActionsData> WIZARDS = new ListProperty<>(ProfileActionsData.class, "wizards", CustomWizardVO.class);
    public static final Property<Boolean, ProfileActionsData> VIEW_HISTORY_LOG = new Property<>(ProfileActionsData.class, "viewHistoryLog", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> MANAGE_ADDRESSES = new Property<>(ProfileActionsData.class, "manageAddresses", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> MANAGE_PHONES = new Property<>(ProfileActionsData.class, "managePhones", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> MANAGE_USER_IMAGES = new Property<>(ProfileActionsData.class, "manageUserImages", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> VIEW_CHANNELS_ACCESS = new Property<>(ProfileActionsData.class, "viewChannelsAccess", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> VIEW_PRIVACY_SETTINGS = new Property<>(ProfileActionsData.class, "viewPrivacySettings", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> VIEW_QUICK_ACCESS = new Property<>(ProfileActionsData.class, "viewQuickAccess", Boolean.class);
    public static final ListProperty<ImportType, ProfileActionsData> IMPORT_TYPES = new ListProperty<>(ProfileActionsData.class, "importTypes", ImportType.class);
    public static final Property<Boolean, ProfileActionsData> ADD_TO_CONTACT_LIST = new Property<>(ProfileActionsData.class, "addToContactList", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> REMOVE_FROM_CONTACT_LIST = new Property<>(ProfileActionsData.class, "removeFromContactList", Boolean.class);
    /**
     * This is the one descriptor whose value is another bean rather than a flag or a list.
     * Whatever ProfileTransactionActionsData carries is reached through getTransactions, one level
     * down, instead of as fields on this class.
     */
    public static final Property<ProfileTransactionActionsData, ProfileActionsData> TRANSACTIONS = new Property<>(ProfileActionsData.class, "transactions", ProfileTransactionActionsData.class);
    public static final Property<Boolean, ProfileActionsData> VIEW_ADS = new Property<>(ProfileActionsData.class, "viewAds", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> VIEW_WEB_SHOP = new Property<>(ProfileActionsData.class, "viewWebShop", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> VIEW_USER_ADS = new Property<>(ProfileActionsData.class, "viewUserAds", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> VIEW_FAVORITE_ADS = new Property<>(ProfileActionsData.class, "viewFavoriteAds", Boolean.class);
    /**
     * accessClientTypes is a list of PrincipalTypeVO placed among the boolean descriptors. Code
     * walking these constants should not assume every entry between two flags is itself a flag.
     */
    public static final ListProperty<PrincipalTypeVO, ProfileActionsData> ACCESS_CLIENT_TYPES = new ListProperty<>(ProfileActionsData.class, "accessClientTypes", PrincipalTypeVO.class);
    /**
     * VOUCHER_TOP_UP_ENABLED and TOP_UP_VOUCHER are separate descriptors over separate fields.
     * Setting one never changes the other, and nothing here keeps them consistent.
     */
    public static final Property<Boolean, ProfileActionsData> VOUCHER_TOP_UP_ENABLED = new Property<>(ProfileActionsData.class, "voucherTopUpEnabled", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> VIEW_REFERENCES = new Property<>(ProfileActionsData.class, "viewReferences", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> VIEW_TRANSACTION_FEEDBACKS = new Property<>(ProfileActionsData.class, "viewTransactionFeedbacks", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> DISCONNECT = new Property<>(ProfileActionsData.class, "disconnect", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> VIEW_PRODUCTS = new Property<>(ProfileActionsData.class, "viewProducts", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> MANAGE_PASSWORDS = new Property<>(ProfileActionsData.class, "managePasswords", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> VIEW_TOTP_SECRET = new Property<>(ProfileActionsData.class, "viewTotpSecret", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> VIEW_TRUSTED_DEVICES = new Property<>(ProfileActionsData.class, "viewTrustedDevices", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> RESEND_EMAIL_CHANGE_EMAIL = new Property<>(ProfileActionsData.class, "resendEmailChangeEmail", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> MANUALLY_VALIDATE_EMAIL = new Property<>(ProfileActionsData.class, "manuallyValidateEmail", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> VIEW_GROUP_HISTORY = new Property<>(ProfileActionsData.class, "viewGroupHistory", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> VIEW_OIDC_AUTHORIZATIONS = new Property<>(ProfileActionsData.class, "viewOidcAuthorizations", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> VIEW_IDENTITY_PROVIDERS = new Property<>(ProfileActionsData.class, "viewIdentityProviders", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> VIEW_STATUS_HISTORY = new Property<>(ProfileActionsData.class, "viewStatusHistory", Boolean.class);
    /**
     * UserStatus has no import, so it comes from this same package, as does
     * ProfileTransactionActionsData.
     */
    public static final ListProperty<UserStatus, ProfileActionsData> POSSIBLE_NEW_STATUSES = new ListProperty<>(ProfileActionsData.class, "possibleNewStatuses", UserStatus.class);
    /**
     * VIEW_RECORD_TYPES shares the view prefix of the boolean flags but describes a list of
     * RecordTypeCountVO, not a Boolean. Treat it as a list when reading or setting it.
     */
    public static final ListProperty<RecordTypeCountVO, ProfileActionsData> VIEW_RECORD_TYPES = new ListProperty<>(ProfileActionsData.class, "viewRecordTypes", RecordTypeCountVO.class);
    public static final Property<Boolean, ProfileActionsData> VIEW_ACCOUNTS = new Property<>(ProfileActionsData.class, "viewAccounts", Boolean.class);
    /**
     * ACCOUNTS is independent of VIEW_ACCOUNTS. The class never fills or clears the list based on
     * the flag, so an instance can hold accounts while viewAccounts is false, or the reverse.
     */
    public static final ListProperty<AccountWithCurrencyVO, ProfileActionsData> ACCOUNTS = new ListProperty<>(ProfileActionsData.class, "accounts", AccountWithCurrencyVO.class);
    public static final Property<Boolean, ProfileActionsData> VIEW_ACCOUNTS_VISIBILITY_SETTINGS = new Property<>(ProfileActionsData.class, "viewAccountsVisibilitySettings", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> VIEW_VOUCHERS = new Property<>(ProfileActionsData.class, "viewVouchers", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> VIEW_VOUCHER_TRANSACTIONS = new Property<>(ProfileActionsData.class, "viewVoucherTransactions", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> VIEW_CREDIT_LIMIT = new Property<>(ProfileActionsData.class, "viewCreditLimit", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> VIEW_PAYMENT_LIMITS = new Property<>(ProfileActionsData.class, "viewPaymentLimits", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> BUY_VOUCHERS = new Property<>(ProfileActionsData.class, "buyVouchers", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> SEND_VOUCHER = new Property<>(ProfileActionsData.class, "sendVoucher", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> REDEEM_VOUCHER = new Property<>(ProfileActionsData.class, "redeemVoucher", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> TOP_UP_VOUCHER = new Property<>(ProfileActionsData.class, "topUpVoucher", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> VIEW_NOTIFICATION_SETTINGS = new Property<>(ProfileActionsData.class, "viewNotificationSettings", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> MANAGE_PRODUCTS = new Property<>(ProfileActionsData.class, "manageProducts", Boolean.class);
    public static final ListProperty<TokenPermissionsVO, ProfileActionsData> TOKENS = new ListProperty<>(ProfileActionsData.class, "tokens", TokenPermissionsVO.class);
    public static final Property<Boolean, ProfileActionsData> VIEW_WEB_SHOP_SETTINGS = new Property<>(ProfileActionsData.class, "viewWebShopSettings", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> VIEW_BROKERS = new Property<>(ProfileActionsData.class, "viewBrokers", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> VIEW_BROKERED_USERS = new Property<>(ProfileActionsData.class, "viewBrokeredUsers", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> MANAGE_WEB_SHOP_SETTINGS = new Property<>(ProfileActionsData.class, "manageWebShopSettings", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> MANAGE_ADS = new Property<>(ProfileActionsData.class, "manageAds", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> MANAGE_PENDING_ADS = new Property<>(ProfileActionsData.class, "managePendingAds", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> VIEW_PENDING_ADS = new Property<>(ProfileActionsData.class, "viewPendingAds", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> MANAGE_WEB_SHOP = new Property<>(ProfileActionsData.class, "manageWebShop", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> MANAGE_PENDING_WEB_SHOP = new Property<>(ProfileActionsData.class, "managePendingWebShop", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> VIEW_PENDING_WEB_SHOP = new Property<>(ProfileActionsData.class, "viewPendingWebShop", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> PURCHASE = new Property<>(ProfileActionsData.class, "purchase", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> VIEW_PURCHASES = new Property<>(ProfileActionsData.class, "viewPurchases", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> VIEW_SALES = new Property<>(ProfileActionsData.class, "viewSales", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> VIEW_AD_INTERESTS = new Property<>(ProfileActionsData.class, "viewAdInterests", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> MANAGE_AD_INTERESTS = new Property<>(ProfileActionsData.class, "manageAdInterests", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> VIEW_DOCUMENTS = new Property<>(ProfileActionsData.class, "viewDocuments", Boolean.class);
    /**
     * DOCUMENT_COUNT is the only numeric descriptor. The backing int defaults to 0 and is never
     * null, even though the descriptor names Integer.
     */
    public static final Property<Integer, ProfileActionsData> DOCUMENT_COUNT = new Property<>(ProfileActionsData.class, "documentCount", Integer.class);
    public static final Property<Boolean, ProfileActionsData> VIEW_AGREEMENT_LOG = new Property<>(ProfileActionsData.class, "viewAgreementLog", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> MANAGE_USER_CUSTOM_IMAGES = new Property<>(ProfileActionsData.class, "manageUserCustomImages", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> SEND_MESSAGE = new Property<>(ProfileActionsData.class, "sendMessage", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> RESET_SECURITY_QUESTION = new Property<>(ProfileActionsData.class, "resetSecurityQuestion", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> VIEW_OPERATORS = new Property<>(ProfileActionsData.class, "viewOperators", Boolean.class);
    public static final Property<Boolean, ProfileActionsData> VIEW_CONTACTS = new Property<>(ProfileActionsData.class, "viewContacts", Boolean.class);
    /**
     * This is the last descriptor. Adding a new value means adding a descriptor here, a field
     * below and a getter and a setter further down, because each of those sections is kept
     * separately.
     */
    public static final Property<Boolean, ProfileActionsData> VIEW_CONFIGURATION = new Property<>(ProfileActionsData.class, "viewConfiguration", Boolean.class);

    /**
     * Fields follow the same order as the descriptors above, each one seventy-five lines below its
     * descriptor. Every primitive boolean starts false, so a newly built instance reads false for
     * every flag until a setter turns it on.
     */
    private boolean resendRegistrationValidationEmail;
    private boolean manuallyValidateRegistration;
    /**
     * List fields are not initialised and stay null until a setter supplies a list. A caller that
     * iterates a getter result without a null check throws NullPointerException on an instance
     * where that list was never set.
     */
    private List<RunnableCustomOperationVO> customOperations;
    private List<CustomWizardVO> wizards;
    private boolean viewHistoryLog;
    private boolean manageAddresses;
    private boolean managePhones;
    private boolean manageUserImages;
    private boolean viewChannelsAccess;
    private boolean viewPrivacySettings;
    private boolean viewQuickAccess;
    private List<ImportType> importTypes;
    private boolean addToContactList;
    private boolean removeFromContactList;
    /**
     * transactions starts as null. getTransactions returns null until setTransactions stores an
     * object.
     */
    private ProfileTransactionActionsData transactions;
    private boolean viewAds;
    private boolean viewWebShop;
    private boolean viewUserAds;
    private boolean viewFavoriteAds;
    private List<PrincipalTypeVO> accessClientTypes;
    private boolean voucherTopUpEnabled;
    private boolean viewReferences;
    private boolean viewTransactionFeedbacks;
    private boolean disconnect;
    private boolean viewProducts;
    private boolean managePasswords;
    private boolean viewTotpSecret;
    private boolean viewTrustedDevices;
    private boolean resendEmailChangeEmail;
    private boolean manuallyValidateEmail;
    private boolean viewGroupHistory;
    private boolean viewOidcAuthorizations;
    private boolean viewIdentityProviders;
    private boolean viewStatusHistory;
    private List<UserStatus> possibleNewStatuses;
    /**
     * This is a list field despite its view prefix, and like the other lists it starts as null.
     */
    private List<RecordTypeCountVO> viewRecordTypes;
    private boolean viewAccounts;
    private List<AccountWithCurrencyVO> accounts;
    private boolean viewAccountsVisibilitySettings;
    private boolean viewVouchers;
    private boolean viewVoucherTransactions;
    private boolean viewCreditLimit;
    private boolean viewPaymentLimits;
    private boolean buyVouchers;
    private boolean sendVoucher;
    private boolean redeemVoucher;
    private boolean topUpVoucher;
    private boolean viewNotificationSettings;
    private boolean manageProducts;
    private List<TokenPermissionsVO> tokens;
    private boolean viewWebShopSettings;
    private boolean viewBrokers;
    private boolean viewBrokeredUsers;
    private boolean manageWebShopSettings;
    private boolean manageAds;
    private boolean managePendingAds;
    private boolean viewPendingAds;
    private boolean manageWebShop;
    private boolean managePendingWebShop;
    private boolean viewPendingWebShop;
    private boolean purchase;
    private boolean viewPurchases;
    private boolean viewSales;
    private boolean viewAdInterests;
    private boolean manageAdInterests;
    private boolean viewDocuments;
    /**
     * A plain int with no range check. setDocumentCount stores negative values or 0 exactly as
     * given.
     */
    private int documentCount;
    private boolean viewAgreementLog;
    private boolean manageUserCustomImages;
    private boolean sendMessage;
    private boolean resetSecurityQuestion;
    private boolean viewOperators;
    private boolean viewContacts;
    /**
     * viewConfiguration is the last field and matches the last descriptor, VIEW_CONFIGURATION.
     */
    private boolean viewConfiguration;

    /**
     * Getters for list fields return the stored reference itself, not a copy. Changes the caller
     * makes to the returned list are visible through this object and to any other holder of the
     * same list.
     */
    public List<PrincipalTypeVO> getAccessClientTypes() {
        return accessClientTypes;
    }

    public List<AccountWithCurrencyVO> getAccounts() {
        return accounts;
    }

    public List<RunnableCustomOperationVO> getCustomOperations() {
        return customOperations;
    }

    /**
     * Returns the stored count, or 0 if setDocumentCount was never called. Nothing recomputes it
     * from any list on this object.
     */
    public int getDocumentCount() {
        return documentCount;
    }

    public List<ImportType> getImportTypes() {
        return importTypes;
    }

    /**
     * Returns the list exactly as set, including any duplicates, its original order, or null if
     * never set.
     */
    public List<UserStatus> getPossibleNewStatuses() {
        return possibleNewStatuses;
    }

    public List<TokenPermissionsVO> getTokens() {
        return tokens;
    }

    /**
     * Returns the nested object by reference. Changing it through its own setters changes what
     * this instance reports, with no call back into this class.
     */
    public ProfileTransactionActionsData getTransactions() {
        return transactions;
    }

    /**
     * The getter name follows the field, so this getter of a list begins with getView, unlike the
     * isView accessors for the boolean flags.
     */
    public List<RecordTypeCountVO> getViewRecordTypes() {
        return viewRecordTypes;
    }

    public List<CustomWizardVO> getWizards() {
        return wizards;
    }

    /**
     * Boolean accessors use the is prefix to match the primitive field type. Each returns its own
     * field directly, with no computation and no dependence on other flags.
     */
    public boolean isAddToContactList() {
        return addToContactList;
    }

    public boolean isBuyVouchers() {
        return buyVouchers;
    }

    public boolean isDisconnect() {
        return disconnect;
    }

    public boolean isManageAdInterests() {
        return manageAdInterests;
    }

    public boolean isManageAddresses() {
        return manageAddresses;
    }

    public boolean isManageAds() {
        return manageAds;
    }

    public boolean isManagePasswords() {
        return managePasswords;
    }

    public boolean isManagePendingAds() {
        return managePendingAds;
    }

    public boolean isManagePendingWebShop() {
        return managePendingWebShop;
    }

    public boolean isManagePhones() {
        return managePhones;
    }

    public boolean isManageProducts() {
        return manageProducts;
    }

    public boolean isManageUserCustomImages() {
        return manageUserCustomImages;
    }

    public boolean isManageUserImages() {
        return manageUserImages;
    }

    public boolean isManageWebShop() {
        return manageWebShop;
    }

    public boolean isManageWebShopSettings() {
        return manageWebShopSettings;
    }

    public boolean isManuallyValidateEmail() {
        return manuallyValidateEmail;
    }

    public boolean isManuallyValidateRegistration() {
        return manuallyValidateRegistration;
    }

    public boolean isPurchase() {
        return purchase;
    }

    public boolean isRedeemVoucher() {
        return redeemVoucher;
    }

    public boolean isRemoveFromContactList() {
        return removeFromContactList;
    }

    public boolean isResendEmailChangeEmail() {
        return resendEmailChangeEmail;
    }

    public boolean isResendRegistrationValidationEmail() {
        return resendRegistrationValidationEmail;
    }

    public boolean isResetSecurityQuestion() {
        return resetSecurityQuestion;
    }

    public boolean isSendMessage() {
        return sendMessage;
    }

    public boolean isSendVoucher() {
        return sendVoucher;
    }

    public boolean isTopUpVoucher() {
        return topUpVoucher;
    }

    /**
     * Reports only its own flag. It does not look at whether accounts is null or empty.
     */
    public boolean isViewAccounts() {
        return viewAccounts;
    }

    public boolean isViewAccountsVisibilitySettings() {
        return viewAccountsVisibilitySettings;
    }

    public boolean isViewAdInterests() {
        return viewAdInterests;
    }

    public boolean isViewAds() {
        return viewAds;
    }

    public boolean isViewAgreementLog() {
        return viewAgreementLog;
    }

    public boolean isViewBrokeredUsers() {
        return viewBrokeredUsers;
    }

    public boolean isViewBrokers() {
        return viewBrokers;
    }

    public boolean isViewChannelsAccess() {
        return viewChannelsAccess;
    }

    public boolean isViewConfiguration() {
        return viewConfiguration;
    }

    public boolean isViewContacts() {
        return viewContacts;
    }

    public boolean isViewCreditLimit() {
        return viewCreditLimit;
    }

    /**
     * viewDocuments and documentCount are stored independently, so a count above 0 can sit
     * alongside a false flag, or a true flag alongside 0.
     */
    public boolean isViewDocuments() {
        return viewDocuments;
    }

    public boolean isViewFavoriteAds() {
        return viewFavoriteAds;
    }

    public boolean isViewGroupHistory() {
        return viewGroupHistory;
    }

    public boolean isViewHistoryLog() {
        return viewHistoryLog;
    }

    public boolean isViewIdentityProviders() {
        return viewIdentityProviders;
    }

    public boolean isViewNotificationSettings() {
        return viewNotificationSettings;
    }

    public boolean isViewOidcAuthorizations() {
        return viewOidcAuthorizations;
    }

    public boolean isViewOperators() {
        return viewOperators;
    }

    public boolean isViewPaymentLimits() {
        return viewPaymentLimits;
    }

    public boolean isViewPendingAds() {
        return viewPendingAds;
    }

    public boolean isViewPendingWebShop() {
        return viewPendingWebShop;
    }

    public boolean isViewPrivacySettings() {
        return viewPrivacySettings;
    }

    public boolean isViewProducts() {
        return viewProducts;
    }

    public boolean isViewPurchases() {
        return viewPurchases;
    }

    public boolean isViewQuickAccess() {
        return viewQuickAccess;
    }

    public boolean isViewReferences() {
        return viewReferences;
    }

    public boolean isViewSales() {
        return viewSales;
    }

    public boolean isViewStatusHistory() {
        return viewStatusHistory;
    }

    public boolean isViewTotpSecret() {
        return viewTotpSecret;
    }

    public boolean isViewTransactionFeedbacks() {
        return viewTransactionFeedbacks;
    }

    public boolean isViewTrustedDevices() {
        return viewTrustedDevices;
    }

    public boolean isViewUserAds() {
        return viewUserAds;
    }

    public boolean isViewVoucherTransactions() {
        return viewVoucherTransactions;
    }

    public boolean isViewVouchers() {
        return viewVouchers;
    }

    public boolean isViewWebShop() {
        return viewWebShop;
    }

    public boolean isViewWebShopSettings() {
        return viewWebShopSettings;
    }

    /**
     * This is the last boolean accessor. Accessors are in alphabetical order, which differs from
     * the field order above, and the order has no effect on behaviour.
     */
    public boolean isVoucherTopUpEnabled() {
        return voucherTopUpEnabled;
    }

    /**
     * Setters for list fields store the caller's reference as is. They accept null and make no
     * copy, so the caller and this object share the list afterwards.
     */
    public void setAccessClientTypes(final List<PrincipalTypeVO> accessClientTypes) {
        this.accessClientTypes = accessClientTypes;
    }

    public void setAccounts(final List<AccountWithCurrencyVO> accounts) {
        this.accounts = accounts;
    }

    /**
     * Boolean setters take a primitive boolean. Passing a null Boolean object auto-unboxes and
     * throws NullPointerException before the field is assigned.
     */
    public void setAddToContactList(final boolean addToContactList) {
        this.addToContactList = addToContactList;
    }

    public void setBuyVouchers(final boolean buyVouchers) {
        this.buyVouchers = buyVouchers;
    }

    /**
     * Like the other list setters, this one replaces the whole list rather than merging with or
     * appending to the current one.
     */
    public void setCustomOperations(final List<RunnableCustomOperationVO> customOperations) {
        this.customOperations = customOperations;
    }

    public void setDisconnect(final boolean disconnect) {
        this.disconnect = disconnect;
    }

    /**
     * Accepts any int without validation, so a caller that needs a non-negative count must check
     * it before calling.
     */
    public void setDocumentCount(final int documentCount) {
        this.documentCount = documentCount;
    }

    public void setImportTypes(final List<ImportType> importTypes) {
        this.importTypes = importTypes;
    }

    public void setManageAdInterests(final boolean manageAdInterests) {
        this.manageAdInterests = manageAdInterests;
    }

    public void setManageAddresses(final boolean manageAddresses) {
        this.manageAddresses = manageAddresses;
    }

    public void setManageAds(final boolean manageAds) {
        this.manageAds = manageAds;
    }

    public void setManagePasswords(final boolean managePasswords) {
        this.managePasswords = managePasswords;
    }

    public void setManagePendingAds(final boolean managePendingAds) {
        this.managePendingAds = managePendingAds;
    }

    public void setManagePendingWebShop(final boolean managePendingWebShop) {
        this.managePendingWebShop = managePendingWebShop;
    }

    public void setManagePhones(final boolean managePhones) {
        this.managePhones = managePhones;
    }

    public void setManageProducts(final boolean manageProducts) {
        this.manageProducts = manageProducts;
    }

    public void setManageUserCustomImages(final boolean manageUserCustomImages) {
        this.manageUserCustomImages = manageUserCustomImages;
    }

    public void setManageUserImages(final boolean manageUserImages) {
        this.manageUserImages = manageUserImages;
    }

    public void setManageWebShop(final boolean manageWebShop) {
        this.manageWebShop = manageWebShop;
    }

    public void setManageWebShopSettings(final boolean manageWebShopSettings) {
        this.manageWebShopSettings = manageWebShopSettings;
    }

    public void setManuallyValidateEmail(final boolean manuallyValidateEmail) {
        this.manuallyValidateEmail = manuallyValidateEmail;
    }

    public void setManuallyValidateRegistration(final boolean manuallyValidateRegistration) {
        this.manuallyValidateRegistration = manuallyValidateRegistration;
    }

    /**
     * May receive duplicates or an empty list. The setter neither removes duplicates nor rejects
     * empty input, and an empty list stays distinct from null.
     */
    public void setPossibleNewStatuses(final List<UserStatus> possibleNewStatuses) {
        this.possibleNewStatuses = possibleNewStatuses;
    }

    public void setPurchase(final boolean purchase) {
        this.purchase = purchase;
    }

    public void setRedeemVoucher(final boolean redeemVoucher) {
        this.redeemVoucher = redeemVoucher;
    }

    public void setRemoveFromContactList(final boolean removeFromContactList) {
        this.removeFromContactList = removeFromContactList;
    }

    /**
     * Independent of setManuallyValidateEmail. Setting one email-related flag leaves the other
     * unchanged.
     */
    public void setResendEmailChangeEmail(final boolean resendEmailChangeEmail) {
        this.resendEmailChangeEmail = resendEmailChangeEmail;
    }

    /**
     * Changes only this flag. setManuallyValidateRegistration must be called on its own if both
     * should be on.
     */
    public void setResendRegistrationValidationEmail(final boolean resendRegistrationValidationEmail) {
        this.resendRegistrationValidationEmail = resendRegistrationValidationEmail;
    }

    public void setResetSecurityQuestion(final boolean resetSecurityQuestion) {
        this.resetSecurityQuestion = resetSecurityQuestion;
    }

    public void setSendMessage(final boolean sendMessage) {
        this.sendMessage = sendMessage;
    }

    public void setSendVoucher(final boolean sendVoucher) {
        this.sendVoucher = sendVoucher;
    }

    /**
     * Replaces any previous tokens list. Passing null returns the field to the unset state of a
     * newly built instance.
     */
    public void setTokens(final List<TokenPermissionsVO> tokens) {
        this.tokens = tokens;
    }

    public void setTopUpVoucher(final boolean topUpVoucher) {
        this.topUpVoucher = topUpVoucher;
    }

    /**
     * Stores the nested object by reference, or null, with no copy. Later changes to that object
     * show through getTransactions.
     */
    public void setTransactions(final ProfileTransactionActionsData transactions) {
        this.transactions = transactions;
    }

    /**
     * Changes only the flag. The accounts list must be set separately through setAccounts if the
     * two should agree.
     */
    public void setViewAccounts(final boolean viewAccounts) {
        this.viewAccounts = viewAccounts;
    }

    public void setViewAccountsVisibilitySettings(final boolean viewAccountsVisibilitySettings) {
        this.viewAccountsVisibilitySettings = viewAccountsVisibilitySettings;
    }

    public void setViewAdInterests(final boolean viewAdInterests) {
        this.viewAdInterests = viewAdInterests;
    }

    public void setViewAds(final boolean viewAds) {
        this.viewAds = viewAds;
    }

    public void setViewAgreementLog(final boolean viewAgreementLog) {
        this.viewAgreementLog = viewAgreementLog;
    }

    public void setViewBrokeredUsers(final boolean viewBrokeredUsers) {
        this.viewBrokeredUsers = viewBrokeredUsers;
    }

    public void setViewBrokers(final boolean viewBrokers) {
        this.viewBrokers = viewBrokers;
    }

    public void setViewChannelsAccess(final boolean viewChannelsAccess) {
        this.viewChannelsAccess = viewChannelsAccess;
    }

    public void setViewConfiguration(final boolean viewConfiguration) {
        this.viewConfiguration = viewConfiguration;
    }

    public void setViewContacts(final boolean viewContacts) {
        this.viewContacts = viewContacts;
    }

    public void setViewCreditLimit(final boolean viewCreditLimit) {
        this.viewCreditLimit = viewCreditLimit;
    }

    /**
     * Changes only the flag. documentCount keeps whatever value it had and is set through
     * setDocumentCount.
     */
    public void setViewDocuments(final boolean viewDocuments) {
        this.viewDocuments = viewDocuments;
    }

    public void setViewFavoriteAds(final boolean viewFavoriteAds) {
        this.viewFavoriteAds = viewFavoriteAds;
    }

    public void setViewGroupHistory(final boolean viewGroupHistory) {
        this.viewGroupHistory = viewGroupHistory;
    }

    public void setViewHistoryLog(final boolean viewHistoryLog) {
        this.viewHistoryLog = viewHistoryLog;
    }

    public void setViewIdentityProviders(final boolean viewIdentityProviders) {
        this.viewIdentityProviders = viewIdentityProviders;
    }

    public void setViewNotificationSettings(final boolean viewNotificationSettings) {
        this.viewNotificationSettings = viewNotificationSettings;
    }

    public void setViewOidcAuthorizations(final boolean viewOidcAuthorizations) {
        this.viewOidcAuthorizations = viewOidcAuthorizations;
    }

    public void setViewOperators(final boolean viewOperators) {
        this.viewOperators = viewOperators;
    }

    public void setViewPaymentLimits(final boolean viewPaymentLimits) {
        this.viewPaymentLimits = viewPaymentLimits;
    }

    public void setViewPendingAds(final boolean viewPendingAds) {
        this.viewPendingAds = viewPendingAds;
    }

    public void setViewPendingWebShop(final boolean viewPendingWebShop) {
        this.viewPendingWebShop = viewPendingWebShop;
    }

    public void setViewPrivacySettings(final boolean viewPrivacySettings) {
        this.viewPrivacySettings = viewPrivacySettings;
    }

    public void setViewProducts(final boolean viewProducts) {
        this.viewProducts = viewProducts;
    }

    public void setViewPurchases(final boolean viewPurchases) {
        this.viewPurchases = viewPurchases;
    }

    public void setViewQuickAccess(final boolean viewQuickAccess) {
        this.viewQuickAccess = viewQuickAccess;
    }

    /**
     * The setter name follows the field viewRecordTypes, so it begins with setView like the flag
     * setters even though it takes a list.
     */
    public void setViewRecordTypes(final List<RecordTypeCountVO> viewRecordTypes) {
        this.viewRecordTypes = viewRecordTypes;
    }

    public void setViewReferences(final boolean viewReferences) {
        this.viewReferences = viewReferences;
    }

    public void setViewSales(final boolean viewSales) {
        this.viewSales = viewSales;
    }

    public void setViewStatusHistory(final boolean viewStatusHistory) {
        this.viewStatusHistory = viewStatusHistory;
    }

    public void setViewTotpSecret(final boolean viewTotpSecret) {
        this.viewTotpSecret = viewTotpSecret;
    }

    public void setViewTransactionFeedbacks(final boolean viewTransactionFeedbacks) {
        this.viewTransactionFeedbacks = viewTransactionFeedbacks;
    }

    public void setViewTrustedDevices(final boolean viewTrustedDevices) {
        this.viewTrustedDevices = viewTrustedDevices;
    }

    public void setViewUserAds(final boolean viewUserAds) {
        this.viewUserAds = viewUserAds;
    }

    public void setViewVoucherTransactions(final boolean viewVoucherTransactions) {
        this.viewVoucherTransactions = viewVoucherTransactions;
    }

    public void setViewVouchers(final boolean viewVouchers) {
        this.viewVouchers = viewVouchers;
    }

    public void setViewWebShop(final boolean viewWebShop) {
        this.viewWebShop = viewWebShop;
    }

    public void setViewWebShopSettings(final boolean viewWebShopSettings) {
        this.viewWebShopSettings = viewWebShopSettings;
    }

    /**
     * Independent of setTopUpVoucher. Each of the two voucher top-up flags must be set on its own.
     */
    public void setVoucherTopUpEnabled(final boolean voucherTopUpEnabled) {
        this.voucherTopUpEnabled = voucherTopUpEnabled;
    }

    /**
     * The class declares no constructor, so instances come from the implicit no-argument one with
     * all defaults. Fields are then filled one setter call at a time, in any order, because no
     * setter depends on another.
     */
    public void setWizards(final List<CustomWizardVO> wizards) {
        this.wizards = wizards;
    }
}
