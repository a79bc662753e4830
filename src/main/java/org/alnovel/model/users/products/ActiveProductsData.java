/*
 * Holds a set of on/off switches, per-feature operation settings and related user, group and
 * product lists as one mutable bean. Each field is paired with a public static descriptor constant
 * that carries the field's name as a string and the class of its value. List-valued fields use
 * ListProperty descriptors; all others use Property descriptors. Callers fill an instance through
 * the setters in any order and read it back through the getters. No accessor reads or changes any
 * field other than its own, so no call order is required and the only shared state is the fields
 * themselves.
 */
package org.alnovel.model.users.products;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.users.UserVO;

/**
 * Data for a active products.
 */
public class ActiveProductsData extends Bean {

    /**
     * Java serialization compares this value between the writer and the reader of a serialized
     * instance when the type is serializable. Changing it would make data written earlier fail to
     * load. Leaving it fixed while adding or removing fields keeps older data readable, with new
     * fields left at their defaults.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each descriptor takes three arguments: the owning class, a name spelled exactly like the
     * matching field, and a value class. For ListProperty the class given is the element type,
     * here ExternalPaymentOperation, not List. Renaming a field without editing its string, or the
     * reverse, leaves the two out of step.
     */
    public static final ListProperty<ExternalPaymentOperation, ActiveProductsData> USER_EXTERNAL_PAYMENTS = new ListProperty<>(ActiveProductsData.class, "userExternalPayments", ExternalPaymentOperation.class);
    /**
     * The descriptor names the wrapper type Boolean, but the field behind it is a primitive
     * boolean. The stored value can therefore never be null and reads as false until set, even
     * though the descriptor's type could hold null.
     */
    public static final Property<Boolean, ActiveProductsData> VIEW_HIDDEN_PROFILE_FIELDS = new Property<>(ActiveProductsData.class, "viewHiddenProfileFields", Boolean.class);
    public static final Property<Boolean, ActiveProductsData> BLOCKED_USERS_MANAGE = new Property<>(ActiveProductsData.class, "blockedUsersManage", Boolean.class);
    /**
     * List descriptors in this class follow one pattern: the declared type parameter and the class
     * argument are the same element type. For example, PaymentRequestOperation appears twice here,
     * which keeps the generic type and the runtime class argument in agreement.
     */
    public static final ListProperty<PaymentRequestOperation, ActiveProductsData> USER_PAYMENT_REQUESTS = new ListProperty<>(ActiveProductsData.class, "userPaymentRequests", PaymentRequestOperation.class);
    /**
     * Many settings in this class share ViewManageOperation as their value type. Such a setting
     * holds one object, or null, rather than a plain flag, so a caller must check it for null
     * before use.
     */
    public static final Property<ViewManageOperation, ActiveProductsData> BULK_ACTIONS = new Property<>(ActiveProductsData.class, "bulkActions", ViewManageOperation.class);
    public static final ListProperty<TicketsOperation, ActiveProductsData> USER_TICKETS = new ListProperty<>(ActiveProductsData.class, "userTickets", TicketsOperation.class);
    public static final Property<ViewManageOperation, ActiveProductsData> PURGED_USERS = new Property<>(ActiveProductsData.class, "purgedUsers", ViewManageOperation.class);
    public static final Property<ViewManageOperation, ActiveProductsData> REMOVED_USERS = new Property<>(ActiveProductsData.class, "removedUsers", ViewManageOperation.class);
    public static final Property<ViewManageOperation, ActiveProductsData> DISABLED_USERS = new Property<>(ActiveProductsData.class, "disabledUsers", ViewManageOperation.class);
    public static final Property<Boolean, ActiveProductsData> MY_QUICK_ACCESS_SETTINGS_ENABLE = new Property<>(ActiveProductsData.class, "myQuickAccessSettingsEnable", Boolean.class);
    public static final Property<Boolean, ActiveProductsData> MY_NOTIFICATION_SETTINGS_ENABLE = new Property<>(ActiveProductsData.class, "myNotificationSettingsEnable", Boolean.class);
    public static final Property<Boolean, ActiveProductsData> MY_CONTACTS_ENABLE = new Property<>(ActiveProductsData.class, "myContactsEnable", Boolean.class);
    public static final Property<Boolean, ActiveProductsData> MY_CHANNELS_ACCESS_ENABLE = new Property<>(ActiveProductsData.class, "myChannelsAccessEnable", Boolean.class);
    public static final Property<Boolean, ActiveProductsData> USER_INVITE = new Property<>(ActiveProductsData.class, "userInvite", Boolean.class);
    public static final Property<Boolean, ActiveProductsData> MY_AGREEMENT_LOG = new Property<>(ActiveProductsData.class, "myAgreementLog", Boolean.class);
    public static final Property<ViewManageOperation, ActiveProductsData> MY_PRIVACY_SETTINGS = new Property<>(ActiveProductsData.class, "myPrivacySettings", ViewManageOperation.class);
    public static final Property<Boolean, ActiveProductsData> MY_OIDC_AUTHORIZATIONS_ENABLE = new Property<>(ActiveProductsData.class, "myOidcAuthorizationsEnable", Boolean.class);
    public static final Property<Boolean, ActiveProductsData> MY_IDENTITY_PROVIDERS_ENABLE = new Property<>(ActiveProductsData.class, "myIdentityProvidersEnable", Boolean.class);
    public static final Property<ViewManageOperation, ActiveProductsData> USER_PRIVACY_SETTINGS = new Property<>(ActiveProductsData.class, "userPrivacySettings", ViewManageOperation.class);
    public static final Property<ViewManageOperation, ActiveProductsData> MAILING_LISTS = new Property<>(ActiveProductsData.class, "mailingLists", ViewManageOperation.class);
    public static final Property<ViewManageOperation, ActiveProductsData> USER_CHANNELS_ACCESS = new Property<>(ActiveProductsData.class, "userChannelsAccess", ViewManageOperation.class);
    public static final Property<ViewManageOperation, ActiveProductsData> USER_OIDC_AUTHORIZATIONS = new Property<>(ActiveProductsData.class, "userOidcAuthorizations", ViewManageOperation.class);
    public static final Property<ViewManageOperation, ActiveProductsData> USER_IDENTITY_PROVIDERS = new Property<>(ActiveProductsData.class, "userIdentityProviders", ViewManageOperation.class);
    public static final Property<ViewManageOperation, ActiveProductsData> USER_QUICK_ACCESS_SETTINGS = new Property<>(ActiveProductsData.class, "userQuickAccessSettings", ViewManageOperation.class);
    public static final Property<ViewManageOperation, ActiveProductsData> PENDING_USERS = new Property<>(ActiveProductsData.class, "pendingUsers", ViewManageOperation.class);
    public static final Property<ViewManageOperation, ActiveProductsData> CONNECTED_USERS = new Property<>(ActiveProductsData.class, "connectedUsers", ViewManageOperation.class);
    /**
     * The scheduled-payments setting is a list of ScheduledPaymentsOperation, unlike the single
     * ViewManageOperation used by the limit settings that follow. Code that treats these settings
     * uniformly must handle both shapes.
     */
    public static final ListProperty<ScheduledPaymentsOperation, ActiveProductsData> USER_SCHEDULED_PAYMENTS = new ListProperty<>(ActiveProductsData.class, "userScheduledPayments", ScheduledPaymentsOperation.class);
    public static final Property<ViewManageOperation, ActiveProductsData> USER_BALANCE_LIMIT = new Property<>(ActiveProductsData.class, "userBalanceLimit", ViewManageOperation.class);
    public static final Property<ViewManageOperation, ActiveProductsData> USER_PAYMENT_LIMIT = new Property<>(ActiveProductsData.class, "userPaymentLimit", ViewManageOperation.class);
    public static final Property<Boolean, ActiveProductsData> USER_AUTHORIZED_PAYMENTS_CANCEL = new Property<>(ActiveProductsData.class, "userAuthorizedPaymentsCancel", Boolean.class);
    public static final Property<ViewManageOperation, ActiveProductsData> USER_IMPORTED_PAYMENTS = new Property<>(ActiveProductsData.class, "userImportedPayments", ViewManageOperation.class);
    public static final Property<ViewManageOperation, ActiveProductsData> USER_VOUCHERS_BATCH_SEND = new Property<>(ActiveProductsData.class, "userVouchersBatchSend", ViewManageOperation.class);
    public static final Property<Boolean, ActiveProductsData> MANAGE_REFERENCES = new Property<>(ActiveProductsData.class, "manageReferences", Boolean.class);
    public static final Property<Boolean, ActiveProductsData> USER_CONTACT_INFO_MANAGE = new Property<>(ActiveProductsData.class, "userContactInfoManage", Boolean.class);
    public static final Property<Boolean, ActiveProductsData> MANAGE_TRANSACTION_FEEDBACKS = new Property<>(ActiveProductsData.class, "manageTransactionFeedbacks", Boolean.class);
    public static final Property<Boolean, ActiveProductsData> USER_AGREEMENT_LOG = new Property<>(ActiveProductsData.class, "userAgreementLog", Boolean.class);
    public static final Property<ViewManageOperation, ActiveProductsData> USER_DOCUMENTS = new Property<>(ActiveProductsData.class, "userDocuments", ViewManageOperation.class);
    public static final Property<ViewManageOperation, ActiveProductsData> USER_CONTACTS = new Property<>(ActiveProductsData.class, "userContacts", ViewManageOperation.class);
    public static final Property<ViewManageOperation, ActiveProductsData> USER_NOTIFICATION_SETTINGS = new Property<>(ActiveProductsData.class, "userNotificationSettings", ViewManageOperation.class);
    public static final Property<ViewManageOperation, ActiveProductsData> USER_ADVERTISEMENTS = new Property<>(ActiveProductsData.class, "userAdvertisements", ViewManageOperation.class);
    public static final Property<ViewManageOperation, ActiveProductsData> USER_WEB_SHOP = new Property<>(ActiveProductsData.class, "userWebShop", ViewManageOperation.class);
    public static final Property<ViewManageOperation, ActiveProductsData> USER_WEB_SHOP_SETTINGS = new Property<>(ActiveProductsData.class, "userWebShopSettings", ViewManageOperation.class);
    public static final Property<ViewManageOperation, ActiveProductsData> USER_WEB_SHOP_PURCHASES = new Property<>(ActiveProductsData.class, "userWebShopPurchases", ViewManageOperation.class);
    public static final Property<ViewManageOperation, ActiveProductsData> USER_WEB_SHOP_SALES = new Property<>(ActiveProductsData.class, "userWebShopSales", ViewManageOperation.class);
    public static final Property<ViewManageOperation, ActiveProductsData> USER_PENDING_ADS = new Property<>(ActiveProductsData.class, "userPendingAds", ViewManageOperation.class);
    public static final Property<ViewManageOperation, ActiveProductsData> USER_PENDING_WEB_SHOP = new Property<>(ActiveProductsData.class, "userPendingWebShop", ViewManageOperation.class);
    public static final Property<ViewManageOperation, ActiveProductsData> USER_AD_INTERESTS = new Property<>(ActiveProductsData.class, "userAdInterests", ViewManageOperation.class);
    public static final Property<Boolean, ActiveProductsData> USER_FAVORITE_ADS = new Property<>(ActiveProductsData.class, "userFavoriteAds", Boolean.class);
    public static final Property<ViewManageOperation, ActiveProductsData> USER_BROKERS = new Property<>(ActiveProductsData.class, "userBrokers", ViewManageOperation.class);
    public static final Property<Boolean, ActiveProductsData> USER_CUSTOM_IMAGES = new Property<>(ActiveProductsData.class, "userCustomImages", Boolean.class);
    public static final Property<ViewManageOperation, ActiveProductsData> USER_OPERATORS = new Property<>(ActiveProductsData.class, "userOperators", ViewManageOperation.class);
    public static final Property<ViewManageOperation, ActiveProductsData> USER_TRUSTED_DEVICES = new Property<>(ActiveProductsData.class, "userTrustedDevices", ViewManageOperation.class);
    public static final Property<ViewManageOperation, ActiveProductsData> USER_PINS = new Property<>(ActiveProductsData.class, "userPins", ViewManageOperation.class);
    public static final Property<ViewManageOperation, ActiveProductsData> USER_TOTPS = new Property<>(ActiveProductsData.class, "userTotps", ViewManageOperation.class);
    /**
     * This flag is declared with Boolean.class like the other switches. Like them, it is backed by
     * a primitive field, so an unset instance reports false here rather than null.
     */
    public static final Property<Boolean, ActiveProductsData> USER_ACTIVE_CONFIGURATION_AND_PRODUCTS = new Property<>(ActiveProductsData.class, "userActiveConfigurationAndProducts", Boolean.class);
    public static final Property<ViewManageOperation, ActiveProductsData> USER_ACCOUNTS_VISIBILITY = new Property<>(ActiveProductsData.class, "userAccountsVisibility", ViewManageOperation.class);
    /**
     * The only descriptor whose value class is ProductsCollections. It holds one object, not a
     * list, even though the name is plural.
     */
    public static final Property<ProductsCollections, ActiveProductsData> PRODUCTS_COLLECTIONS = new Property<>(ActiveProductsData.class, "productsCollections", ProductsCollections.class);
    /**
     * The descriptor name string is "canAssign". Because the field is a primitive boolean, the
     * read accessor comes out as isCanAssign rather than getCanAssign.
     */
    public static final Property<Boolean, ActiveProductsData> CAN_ASSIGN = new Property<>(ActiveProductsData.class, "canAssign", Boolean.class);
    /**
     * BasicGroupVO serves here as a single value, while the two ListProperty descriptors below use
     * it as an element type. The same class therefore appears in both single-value and list
     * positions within this bean.
     */
    public static final Property<BasicGroupVO, ActiveProductsData> BASIC_GROUP = new Property<>(ActiveProductsData.class, "basicGroup", BasicGroupVO.class);
    public static final Property<UserVO, ActiveProductsData> USER = new Property<>(ActiveProductsData.class, "user", UserVO.class);
    /**
     * This switch and the list declared next to it are stored independently. Nothing in this class
     * clears the list when the switch is true, or sets the switch when the list is filled, so
     * callers must keep them consistent themselves.
     */
    public static final Property<Boolean, ActiveProductsData> ALL_USER_GROUP_ACCESSIBILITY = new Property<>(ActiveProductsData.class, "allUserGroupAccessibility", Boolean.class);
    public static final ListProperty<BasicGroupVO, ActiveProductsData> USER_GROUP_ACCESSIBILITY = new ListProperty<>(ActiveProductsData.class, "userGroupAccessibility", BasicGroupVO.class);
    /**
     * This switch is paired by name with groupsForUserDirectory below. As with the
     * group-accessibility pair, the two values are set and read separately, with no link kept
     * between them.
     */
    public static final Property<Boolean, ActiveProductsData> ALL_USER_DIRECTORY_ON_GROUPS = new Property<>(ActiveProductsData.class, "allUserDirectoryOnGroups", Boolean.class);
    public static final ListProperty<BasicGroupVO, ActiveProductsData> GROUPS_FOR_USER_DIRECTORY = new ListProperty<>(ActiveProductsData.class, "groupsForUserDirectory", BasicGroupVO.class);
    /**
     * Both product-list descriptors use ProductVO as their element type. The field names, not the
     * element type, are what tell the channel list apart from the principal-type list.
     */
    public static final ListProperty<ProductVO, ActiveProductsData> CHANNEL_SPECIFIC_PRODUCTS = new ListProperty<>(ActiveProductsData.class, "channelSpecificProducts", ProductVO.class);
    public static final ListProperty<ProductVO, ActiveProductsData> PRINCIPAL_TYPE_SPECIFIC_PRODUCTS = new ListProperty<>(ActiveProductsData.class, "principalTypeSpecificProducts", ProductVO.class);
    /**
     * The three field-list descriptors at the end each name a different element class:
     * ProductMyProfileFieldDTO, ProductUserProfileFieldDTO and ProductMyRecordFieldDTO. A list of
     * one kind cannot be stored under another's descriptor without breaking the declared generic
     * type.
     */
    public static final ListProperty<ProductMyProfileFieldDTO, ActiveProductsData> MY_PROFILE_FIELDS = new ListProperty<>(ActiveProductsData.class, "myProfileFields", ProductMyProfileFieldDTO.class);
    public static final ListProperty<ProductUserProfileFieldDTO, ActiveProductsData> USER_PROFILE_FIELDS = new ListProperty<>(ActiveProductsData.class, "userProfileFields", ProductUserProfileFieldDTO.class);
    public static final ListProperty<ProductMyRecordFieldDTO, ActiveProductsData> MY_RECORD_TYPE_FIELDS = new ListProperty<>(ActiveProductsData.class, "myRecordTypeFields", ProductMyRecordFieldDTO.class);

    /**
     * Starts as null, not an empty list, because no initializer is given. Code reading it before
     * the setter runs must handle null.
     */
    private List<ExternalPaymentOperation> userExternalPayments;
    /**
     * Primitive boolean switches in this class start as false when the object is built. There is
     * no way to tell "never set" apart from "set to false".
     */
    private boolean viewHiddenProfileFields;
    private boolean blockedUsersManage;
    private List<PaymentRequestOperation> userPaymentRequests;
    /**
     * Object-valued settings start as null and stay null until their setter is called.
     */
    private ViewManageOperation bulkActions;
    private List<TicketsOperation> userTickets;
    private ViewManageOperation purgedUsers;
    private ViewManageOperation removedUsers;
    private ViewManageOperation disabledUsers;
    private boolean myQuickAccessSettingsEnable;
    private boolean myNotificationSettingsEnable;
    private boolean myContactsEnable;
    private boolean myChannelsAccessEnable;
    private boolean userInvite;
    private boolean myAgreementLog;
    private ViewManageOperation myPrivacySettings;
    private boolean myOidcAuthorizationsEnable;
    private boolean myIdentityProvidersEnable;
    private ViewManageOperation userPrivacySettings;
    private ViewManageOperation mailingLists;
    private ViewManageOperation userChannelsAccess;
    private ViewManageOperation userOidcAuthorizations;
    private ViewManageOperation userIdentityProviders;
    private ViewManageOperation userQuickAccessSettings;
    private ViewManageOperation pendingUsers;
    private ViewManageOperation connectedUsers;
    private List<ScheduledPaymentsOperation> userScheduledPayments;
    private ViewManageOperation userBalanceLimit;
    private ViewManageOperation userPaymentLimit;
    private boolean userAuthorizedPaymentsCancel;
    private ViewManageOperation userImportedPayments;
    private ViewManageOperation userVouchersBatchSend;
    private boolean manageReferences;
    private boolean userContactInfoManage;
    private boolean manageTransactionFeedbacks;
    private boolean userAgreementLog;
    private ViewManageOperation userDocuments;
    private ViewManageOperation userContacts;
    private ViewManageOperation userNotificationSettings;
    private ViewManageOperation userAdvertisements;
    private ViewManageOperation userWebShop;
    private ViewManageOperation userWebShopSettings;
    private ViewManageOperation userWebShopPurchases;
    private ViewManageOperation userWebShopSales;
    private ViewManageOperation userPendingAds;
    private ViewManageOperation userPendingWebShop;
    private ViewManageOperation userAdInterests;
    private boolean userFavoriteAds;
    private ViewManageOperation userBrokers;
    private boolean userCustomImages;
    private ViewManageOperation userOperators;
    private ViewManageOperation userTrustedDevices;
    private ViewManageOperation userPins;
    private ViewManageOperation userTotps;
    private boolean userActiveConfigurationAndProducts;
    private ViewManageOperation userAccountsVisibility;
    /**
     * Null until setProductsCollections is called. The setter stores whatever reference it
     * receives, including null.
     */
    private ProductsCollections productsCollections;
    /**
     * Defaults to false. It is independent of every other field, and no method here derives it
     * from the user or group values.
     */
    private boolean canAssign;
    /**
     * Holds one group reference, separate from the two group lists below. Setting it does not add
     * the group to either list.
     */
    private BasicGroupVO basicGroup;
    /**
     * The user reference is stored as given. Nothing in this class checks that it relates to
     * basicGroup or to any of the lists.
     */
    private UserVO user;
    /**
     * Read through isAllUserGroupAccessibility. Its value has no effect on what
     * getUserGroupAccessibility returns.
     */
    private boolean allUserGroupAccessibility;
    /**
     * May be null, empty or filled, whatever the switch above says. Duplicates are not filtered
     * out because the list is stored as received.
     */
    private List<BasicGroupVO> userGroupAccessibility;
    /**
     * Defaults to false. Like the other "all" switch, it does not clear or replace the companion
     * list below.
     */
    private boolean allUserDirectoryOnGroups;
    /**
     * Stored and returned as the same list reference, so changes made through that reference are
     * seen by every holder of it.
     */
    private List<BasicGroupVO> groupsForUserDirectory;
    /**
     * Channel-specific and principal-type-specific products are kept in two separate lists. A
     * product may appear in both, since nothing here compares them.
     */
    private List<ProductVO> channelSpecificProducts;
    private List<ProductVO> principalTypeSpecificProducts;
    /**
     * The three field lists at the end start as null. Each is replaced as a whole by its setter,
     * never merged.
     */
    private List<ProductMyProfileFieldDTO> myProfileFields;
    private List<ProductUserProfileFieldDTO> userProfileFields;
    private List<ProductMyRecordFieldDTO> myRecordTypeFields;

    /**
     * Returns the stored reference directly, which is null until setBasicGroup is called.
     */
    public BasicGroupVO getBasicGroup() {
        return basicGroup;
    }

    public ViewManageOperation getBulkActions() {
        return bulkActions;
    }

    /**
     * Returns the list object itself rather than a copy. Adding to or removing from the result
     * changes what later calls return.
     */
    public List<ProductVO> getChannelSpecificProducts() {
        return channelSpecificProducts;
    }

    public ViewManageOperation getConnectedUsers() {
        return connectedUsers;
    }

    public ViewManageOperation getDisabledUsers() {
        return disabledUsers;
    }

    /**
     * Because the result is the stored list, a caller who clears it also empties the value held in
     * this bean.
     */
    public List<BasicGroupVO> getGroupsForUserDirectory() {
        return groupsForUserDirectory;
    }

    public ViewManageOperation getMailingLists() {
        return mailingLists;
    }

    public ViewManageOperation getMyPrivacySettings() {
        return myPrivacySettings;
    }

    public List<ProductMyProfileFieldDTO> getMyProfileFields() {
        return myProfileFields;
    }

    public List<ProductMyRecordFieldDTO> getMyRecordTypeFields() {
        return myRecordTypeFields;
    }

    public ViewManageOperation getPendingUsers() {
        return pendingUsers;
    }

    public List<ProductVO> getPrincipalTypeSpecificProducts() {
        return principalTypeSpecificProducts;
    }

    /**
     * Returns the single ProductsCollections reference held, or null if none has been set.
     */
    public ProductsCollections getProductsCollections() {
        return productsCollections;
    }

    public ViewManageOperation getPurgedUsers() {
        return purgedUsers;
    }

    public ViewManageOperation getRemovedUsers() {
        return removedUsers;
    }

    /**
     * Returns the user reference exactly as it was last passed to setUser, including null.
     */
    public UserVO getUser() {
        return user;
    }

    public ViewManageOperation getUserAccountsVisibility() {
        return userAccountsVisibility;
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

    public ViewManageOperation getUserContacts() {
        return userContacts;
    }

    public ViewManageOperation getUserDocuments() {
        return userDocuments;
    }

    /**
     * Returns the stored list of ExternalPaymentOperation without copying it. The result is null
     * until setUserExternalPayments is called.
     */
    public List<ExternalPaymentOperation> getUserExternalPayments() {
        return userExternalPayments;
    }

    /**
     * This result is not filtered by isAllUserGroupAccessibility. Callers decide which of the two
     * values governs.
     */
    public List<BasicGroupVO> getUserGroupAccessibility() {
        return userGroupAccessibility;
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

    public ViewManageOperation getUserPaymentLimit() {
        return userPaymentLimit;
    }

    public List<PaymentRequestOperation> getUserPaymentRequests() {
        return userPaymentRequests;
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

    public List<ProductUserProfileFieldDTO> getUserProfileFields() {
        return userProfileFields;
    }

    public ViewManageOperation getUserQuickAccessSettings() {
        return userQuickAccessSettings;
    }

    public List<ScheduledPaymentsOperation> getUserScheduledPayments() {
        return userScheduledPayments;
    }

    public List<TicketsOperation> getUserTickets() {
        return userTickets;
    }

    public ViewManageOperation getUserTotps() {
        return userTotps;
    }

    public ViewManageOperation getUserTrustedDevices() {
        return userTrustedDevices;
    }

    public ViewManageOperation getUserVouchersBatchSend() {
        return userVouchersBatchSend;
    }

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
     * The getter uses the "is" prefix because the field is a primitive boolean. This matches the
     * Boolean value class named in ALL_USER_DIRECTORY_ON_GROUPS.
     */
    public boolean isAllUserDirectoryOnGroups() {
        return allUserDirectoryOnGroups;
    }

    /**
     * Returns false on a freshly built instance, since the primitive field defaults to false.
     */
    public boolean isAllUserGroupAccessibility() {
        return allUserGroupAccessibility;
    }

    public boolean isBlockedUsersManage() {
        return blockedUsersManage;
    }

    /**
     * Combines the "is" accessor prefix with the field name canAssign, which already begins with a
     * verb, giving isCanAssign.
     */
    public boolean isCanAssign() {
        return canAssign;
    }

    public boolean isManageReferences() {
        return manageReferences;
    }

    public boolean isManageTransactionFeedbacks() {
        return manageTransactionFeedbacks;
    }

    public boolean isMyAgreementLog() {
        return myAgreementLog;
    }

    public boolean isMyChannelsAccessEnable() {
        return myChannelsAccessEnable;
    }

    public boolean isMyContactsEnable() {
        return myContactsEnable;
    }

    public boolean isMyIdentityProvidersEnable() {
        return myIdentityProvidersEnable;
    }

    public boolean isMyNotificationSettingsEnable() {
        return myNotificationSettingsEnable;
    }

    public boolean isMyOidcAuthorizationsEnable() {
        return myOidcAuthorizationsEnable;
    }

    public boolean isMyQuickAccessSettingsEnable() {
        return myQuickAccessSettingsEnable;
    }

    /**
     * Returns the primitive field value, false until setUserActiveConfigurationAndProducts(true)
     * runs.
     */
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

    public boolean isUserInvite() {
        return userInvite;
    }

    public boolean isViewHiddenProfileFields() {
        return viewHiddenProfileFields;
    }

    /**
     * Overwrites the switch only. The companion groupsForUserDirectory list keeps whatever it held
     * before.
     */
    public void setAllUserDirectoryOnGroups(final boolean allUserDirectoryOnGroups) {
        this.allUserDirectoryOnGroups = allUserDirectoryOnGroups;
    }

    /**
     * Changes only the switch. For example, after setUserGroupAccessibility with two groups and
     * then this setter with true, the getter still returns those two groups.
     */
    public void setAllUserGroupAccessibility(final boolean allUserGroupAccessibility) {
        this.allUserGroupAccessibility = allUserGroupAccessibility;
    }

    /**
     * Stores the reference without checking it, so passing null clears the group.
     */
    public void setBasicGroup(final BasicGroupVO basicGroup) {
        this.basicGroup = basicGroup;
    }

    public void setBlockedUsersManage(final boolean blockedUsersManage) {
        this.blockedUsersManage = blockedUsersManage;
    }

    public void setBulkActions(final ViewManageOperation bulkActions) {
        this.bulkActions = bulkActions;
    }

    public void setCanAssign(final boolean canAssign) {
        this.canAssign = canAssign;
    }

    /**
     * Keeps the caller's list object instead of copying it. Later changes the caller makes to that
     * list show up through getChannelSpecificProducts.
     */
    public void setChannelSpecificProducts(final List<ProductVO> channelSpecificProducts) {
        this.channelSpecificProducts = channelSpecificProducts;
    }

    public void setConnectedUsers(final ViewManageOperation connectedUsers) {
        this.connectedUsers = connectedUsers;
    }

    public void setDisabledUsers(final ViewManageOperation disabledUsers) {
        this.disabledUsers = disabledUsers;
    }

    /**
     * Replaces the whole list reference. Passing null brings the field back to its initial unset
     * state.
     */
    public void setGroupsForUserDirectory(final List<BasicGroupVO> groupsForUserDirectory) {
        this.groupsForUserDirectory = groupsForUserDirectory;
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

    public void setMyAgreementLog(final boolean myAgreementLog) {
        this.myAgreementLog = myAgreementLog;
    }

    public void setMyChannelsAccessEnable(final boolean myChannelsAccessEnable) {
        this.myChannelsAccessEnable = myChannelsAccessEnable;
    }

    public void setMyContactsEnable(final boolean myContactsEnable) {
        this.myContactsEnable = myContactsEnable;
    }

    public void setMyIdentityProvidersEnable(final boolean myIdentityProvidersEnable) {
        this.myIdentityProvidersEnable = myIdentityProvidersEnable;
    }

    public void setMyNotificationSettingsEnable(final boolean myNotificationSettingsEnable) {
        this.myNotificationSettingsEnable = myNotificationSettingsEnable;
    }

    public void setMyOidcAuthorizationsEnable(final boolean myOidcAuthorizationsEnable) {
        this.myOidcAuthorizationsEnable = myOidcAuthorizationsEnable;
    }

    public void setMyPrivacySettings(final ViewManageOperation myPrivacySettings) {
        this.myPrivacySettings = myPrivacySettings;
    }

    public void setMyProfileFields(final List<ProductMyProfileFieldDTO> myProfileFields) {
        this.myProfileFields = myProfileFields;
    }

    public void setMyQuickAccessSettingsEnable(final boolean myQuickAccessSettingsEnable) {
        this.myQuickAccessSettingsEnable = myQuickAccessSettingsEnable;
    }

    public void setMyRecordTypeFields(final List<ProductMyRecordFieldDTO> myRecordTypeFields) {
        this.myRecordTypeFields = myRecordTypeFields;
    }

    public void setPendingUsers(final ViewManageOperation pendingUsers) {
        this.pendingUsers = pendingUsers;
    }

    public void setPrincipalTypeSpecificProducts(final List<ProductVO> principalTypeSpecificProducts) {
        this.principalTypeSpecificProducts = principalTypeSpecificProducts;
    }

    /**
     * Replaces the held ProductsCollections. No merge with an earlier value is done.
     */
    public void setProductsCollections(final ProductsCollections productsCollections) {
        this.productsCollections = productsCollections;
    }

    public void setPurgedUsers(final ViewManageOperation purgedUsers) {
        this.purgedUsers = purgedUsers;
    }

    public void setRemovedUsers(final ViewManageOperation removedUsers) {
        this.removedUsers = removedUsers;
    }

    /**
     * Stores the given user as is. Neither basicGroup nor any list is updated to match.
     */
    public void setUser(final UserVO user) {
        this.user = user;
    }

    public void setUserAccountsVisibility(final ViewManageOperation userAccountsVisibility) {
        this.userAccountsVisibility = userAccountsVisibility;
    }

    public void setUserActiveConfigurationAndProducts(final boolean userActiveConfigurationAndProducts) {
        this.userActiveConfigurationAndProducts = userActiveConfigurationAndProducts;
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

    public void setUserContactInfoManage(final boolean userContactInfoManage) {
        this.userContactInfoManage = userContactInfoManage;
    }

    public void setUserContacts(final ViewManageOperation userContacts) {
        this.userContacts = userContacts;
    }

    public void setUserCustomImages(final boolean userCustomImages) {
        this.userCustomImages = userCustomImages;
    }

    public void setUserDocuments(final ViewManageOperation userDocuments) {
        this.userDocuments = userDocuments;
    }

    /**
     * Takes the caller's list by reference. Both sides then share one list object, so mutation by
     * either is visible to the other.
     */
    public void setUserExternalPayments(final List<ExternalPaymentOperation> userExternalPayments) {
        this.userExternalPayments = userExternalPayments;
    }

    public void setUserFavoriteAds(final boolean userFavoriteAds) {
        this.userFavoriteAds = userFavoriteAds;
    }

    /**
     * Stores the list exactly as passed, so duplicates or null elements in it are kept.
     */
    public void setUserGroupAccessibility(final List<BasicGroupVO> userGroupAccessibility) {
        this.userGroupAccessibility = userGroupAccessibility;
    }

    public void setUserIdentityProviders(final ViewManageOperation userIdentityProviders) {
        this.userIdentityProviders = userIdentityProviders;
    }

    public void setUserImportedPayments(final ViewManageOperation userImportedPayments) {
        this.userImportedPayments = userImportedPayments;
    }

    public void setUserInvite(final boolean userInvite) {
        this.userInvite = userInvite;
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

    public void setUserPaymentLimit(final ViewManageOperation userPaymentLimit) {
        this.userPaymentLimit = userPaymentLimit;
    }

    public void setUserPaymentRequests(final List<PaymentRequestOperation> userPaymentRequests) {
        this.userPaymentRequests = userPaymentRequests;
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

    /**
     * Holds the given list of ProductUserProfileFieldDTO by reference. It is independent of
     * myProfileFields, which uses a different element type.
     */
    public void setUserProfileFields(final List<ProductUserProfileFieldDTO> userProfileFields) {
        this.userProfileFields = userProfileFields;
    }

    public void setUserQuickAccessSettings(final ViewManageOperation userQuickAccessSettings) {
        this.userQuickAccessSettings = userQuickAccessSettings;
    }

    public void setUserScheduledPayments(final List<ScheduledPaymentsOperation> userScheduledPayments) {
        this.userScheduledPayments = userScheduledPayments;
    }

    public void setUserTickets(final List<TicketsOperation> userTickets) {
        this.userTickets = userTickets;
    }

    public void setUserTotps(final ViewManageOperation userTotps) {
        this.userTotps = userTotps;
    }

    public void setUserTrustedDevices(final ViewManageOperation userTrustedDevices) {
        this.userTrustedDevices = userTrustedDevices;
    }

    public void setUserVouchersBatchSend(final ViewManageOperation userVouchersBatchSend) {
        this.userVouchersBatchSend = userVouchersBatchSend;
    }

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

    /**
     * Takes a primitive boolean, so the field cannot be set to null through this setter even
     * though the descriptor names Boolean.
     */
    public void setViewHiddenProfileFields(final boolean viewHiddenProfileFields) {
        this.viewHiddenProfileFields = viewHiddenProfileFields;
    }
}
