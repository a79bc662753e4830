/*
 * Gathers what a client loads for a logged user: the user, the current and other networks,
 * regional settings, visible accounts, record types, access client and token principal types,
 * document and image categories, custom operations, wizards, a voucher menu, counters such as new
 * messages and cart items, and capability flags. It holds no logic, since each field has one
 * getter and one setter that store or return the value as given. Lists are kept by reference, so
 * mutating a list after passing it in, or after reading it, changes what this object holds.
 */
package org.alnovel.model.access;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.access.identityproviders.IdentityProviderVO;
import org.alnovel.model.access.login.UserAuthVO;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;
import org.alnovel.model.access.principaltypes.TokenPrincipalTypeVO;
import org.alnovel.model.banking.accounts.AccountVO;
import org.alnovel.model.contentmanagement.documentcategories.DocumentCategoryVO;
import org.alnovel.model.contentmanagement.imagecategories.SystemImageCategoryVO;
import org.alnovel.model.messaging.notifications.NotificationsStatusVO;
import org.alnovel.model.system.configurations.ConfigurationDetailedVO;
import org.alnovel.model.system.networks.NetworkVO;
import org.alnovel.model.system.operations.RunnableCustomOperationVO;
import org.alnovel.model.system.wizards.CustomWizardVO;
import org.alnovel.model.users.records.RecordVO;
import org.alnovel.model.users.recordtypes.SystemRecordTypeVO;
import org.alnovel.model.users.recordtypes.UserRecordTypeVO;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.model.users.users.RegionalSettingsDTO;
import org.alnovel.model.utils.UserMainMenu;

/**
 * The initialization data for a logged user.
 */
public class UserInitializationData extends Bean {

    /**
     * Declares the serialization version used when instances are serialized; keep it when fields
     * are only added.
     */
    private static final long serialVersionUID = 1L;

    /**
     * These flags are primitives, so any flag left unset reports false, and a false value cannot
     * be told apart from one that was never filled in.
     */
    private boolean canHaveContactInfos;
    private boolean canSearchSharedRecordFields;
    private boolean canViewProducts;
    /**
     * Set independently of networks below; nothing here checks that the current network appears in
     * that list.
     */
    private NetworkVO currentNetwork;
    private List<RunnableCustomOperationVO> customOperations;
    /**
     * The three global flags are set separately, and nothing here keeps them consistent with each
     * other or with currentNetwork.
     */
    private boolean global;
    private boolean globalAdminOnNetwork;
    private boolean globalSystemAdmin;
    /**
     * A plain String; no URL format is checked when it is set.
     */
    private String globalUrl;
    private boolean hasOperatorGroupsRequiringPaymentAuthorization;
    private boolean hasQuickAccessItems;
    private boolean hasTrustedDevices;
    private List<IdentityProviderVO> identityProviders;
    /**
     * Each my-prefixed list (access client types, record types, token principal types) has a
     * user-prefixed counterpart that is stored separately; nothing here derives one list from the
     * other or checks that they match.
     */
    private List<PrincipalTypeVO> myAccessClientTypes;
    private List<UserRecordTypeVO> myRecordTypes;
    private List<NetworkVO> networks;
    private RegionalSettingsDTO regionalSettings;
    /**
     * The two restricted-operator flags are independent, so setting one to true leaves the other
     * unchanged.
     */
    private boolean restrictedOperatorAuthorize;
    private boolean restrictedOperatorRequiresAuthorization;
    private List<RecordVO> singleFormRecords;
    private List<SystemRecordTypeVO> systemRecordTypes;
    /**
     * Null until it is set; no other field here is derived from it or refreshed when it changes.
     */
    private UserAuthVO user;
    private List<PrincipalTypeVO> userAccessClientTypes;
    private List<UserRecordTypeVO> userRecordTypes;
    /**
     * The list reference is kept as given, so an empty list and null remain distinguishable for
     * callers.
     */
    private List<AccountVO> visibleAccounts;
    private List<CustomWizardVO> wizards;
    private boolean allowFrontendSwitching;
    /**
     * Integer, not int, so the count can be null when it was not filled in, which differs from
     * zero; unboxing a null value into an int throws NullPointerException, for example with int n
     * = data.getCartItems().
     */
    private Integer cartItems;
    /**
     * A list of detailed configurations held beside configurationId-free fields; nothing here
     * links it to currentNetwork.
     */
    private List<ConfigurationDetailedVO> configurations;
    /**
     * Manage and view are separate lists, and nothing checks that a category in the manage list
     * also appears in the view list.
     */
    private List<DocumentCategoryVO> documentCategoryManage;
    private List<DocumentCategoryVO> documentCategoryView;
    private boolean hasAccountsToShowHide;
    private boolean hasDocuments;
    private boolean hasTotpEnabled;
    private String licenseServerUrl;
    /**
     * These limits are held as Integer; null means no value was set, and nothing here checks that
     * they are non-negative.
     */
    private Integer maxCustomImages;
    private Integer maxProfileImages;
    private List<TokenPrincipalTypeVO> myTokenPrincipalTypes;
    private List<ProfileField> myVisibleProfileFields;
    /**
     * A nullable count, like cartItems, with the same unboxing rule.
     */
    private Integer newMessages;
    private NotificationsStatusVO notificationsStatus;
    /**
     * Manage and view lists for image categories, mirroring the document category pair, with no
     * check that ties one to the other.
     */
    private List<SystemImageCategoryVO> systemImageCategoriesManage;
    private List<SystemImageCategoryVO> systemImageCategoriesView;
    private List<TokenPrincipalTypeVO> userTokenPrincipalTypes;
    /**
     * Holds a single UserMainMenu value and is null until it is set; it is kept separate from
     * voucherTopUpEnabled, and neither one implies the other.
     */
    private UserMainMenu voucherBuyingMenu;
    private boolean voucherTopUpEnabled;
    /**
     * The two message flags are set separately, so a client may be told that sending is allowed
     * while viewing is not, or the reverse.
     */
    private boolean canSendMessage;
    private boolean canViewMessages;

    /**
     * Returns the boxed value as stored, which may be null.
     */
    public Integer getCartItems() {
        return cartItems;
    }

    public List<ConfigurationDetailedVO> getConfigurations() {
        return configurations;
    }

    public NetworkVO getCurrentNetwork() {
        return currentNetwork;
    }

    public List<RunnableCustomOperationVO> getCustomOperations() {
        return customOperations;
    }

    public List<DocumentCategoryVO> getDocumentCategoryManage() {
        return documentCategoryManage;
    }

    public List<DocumentCategoryVO> getDocumentCategoryView() {
        return documentCategoryView;
    }

    public String getGlobalUrl() {
        return globalUrl;
    }

    public List<IdentityProviderVO> getIdentityProviders() {
        return identityProviders;
    }

    public String getLicenseServerUrl() {
        return licenseServerUrl;
    }

    public Integer getMaxCustomImages() {
        return maxCustomImages;
    }

    public Integer getMaxProfileImages() {
        return maxProfileImages;
    }

    public List<PrincipalTypeVO> getMyAccessClientTypes() {
        return myAccessClientTypes;
    }

    public List<UserRecordTypeVO> getMyRecordTypes() {
        return myRecordTypes;
    }

    public List<TokenPrincipalTypeVO> getMyTokenPrincipalTypes() {
        return myTokenPrincipalTypes;
    }

    public List<ProfileField> getMyVisibleProfileFields() {
        return myVisibleProfileFields;
    }

    public List<NetworkVO> getNetworks() {
        return networks;
    }

    public Integer getNewMessages() {
        return newMessages;
    }

    public NotificationsStatusVO getNotificationsStatus() {
        return notificationsStatus;
    }

    public RegionalSettingsDTO getRegionalSettings() {
        return regionalSettings;
    }

    public List<RecordVO> getSingleFormRecords() {
        return singleFormRecords;
    }

    public List<SystemImageCategoryVO> getSystemImageCategoriesManage() {
        return systemImageCategoriesManage;
    }

    public List<SystemImageCategoryVO> getSystemImageCategoriesView() {
        return systemImageCategoriesView;
    }

    public List<SystemRecordTypeVO> getSystemRecordTypes() {
        return systemRecordTypes;
    }

    public UserAuthVO getUser() {
        return user;
    }

    public List<PrincipalTypeVO> getUserAccessClientTypes() {
        return userAccessClientTypes;
    }

    public List<UserRecordTypeVO> getUserRecordTypes() {
        return userRecordTypes;
    }

    public List<TokenPrincipalTypeVO> getUserTokenPrincipalTypes() {
        return userTokenPrincipalTypes;
    }

    public List<AccountVO> getVisibleAccounts() {
        return visibleAccounts;
    }

    public UserMainMenu getVoucherBuyingMenu() {
        return voucherBuyingMenu;
    }

    public List<CustomWizardVO> getWizards() {
        return wizards;
    }

    public boolean isAllowFrontendSwitching() {
        return allowFrontendSwitching;
    }

    public boolean isCanHaveContactInfos() {
        return canHaveContactInfos;
    }

    public boolean isCanSearchSharedRecordFields() {
        return canSearchSharedRecordFields;
    }

    public boolean isCanSendMessage() {
        return canSendMessage;
    }

    public boolean isCanViewMessages() {
        return canViewMessages;
    }

    public boolean isCanViewProducts() {
        return canViewProducts;
    }

    public boolean isGlobal() {
        return global;
    }

    public boolean isGlobalAdminOnNetwork() {
        return globalAdminOnNetwork;
    }

    public boolean isGlobalSystemAdmin() {
        return globalSystemAdmin;
    }

    public boolean isHasAccountsToShowHide() {
        return hasAccountsToShowHide;
    }

    public boolean isHasDocuments() {
        return hasDocuments;
    }

    public boolean isHasOperatorGroupsRequiringPaymentAuthorization() {
        return hasOperatorGroupsRequiringPaymentAuthorization;
    }

    public boolean isHasQuickAccessItems() {
        return hasQuickAccessItems;
    }

    public boolean isHasTotpEnabled() {
        return hasTotpEnabled;
    }

    public boolean isHasTrustedDevices() {
        return hasTrustedDevices;
    }

    public boolean isRestrictedOperatorAuthorize() {
        return restrictedOperatorAuthorize;
    }

    public boolean isRestrictedOperatorRequiresAuthorization() {
        return restrictedOperatorRequiresAuthorization;
    }

    public boolean isVoucherTopUpEnabled() {
        return voucherTopUpEnabled;
    }

    public void setAllowFrontendSwitching(final boolean allowFrontendSwitching) {
        this.allowFrontendSwitching = allowFrontendSwitching;
    }

    public void setCanHaveContactInfos(final boolean canHaveContactInfos) {
        this.canHaveContactInfos = canHaveContactInfos;
    }

    public void setCanSearchSharedRecordFields(final boolean canSearchSharedRecordFields) {
        this.canSearchSharedRecordFields = canSearchSharedRecordFields;
    }

    public void setCanSendMessage(final boolean canSendMessage) {
        this.canSendMessage = canSendMessage;
    }

    public void setCanViewMessages(final boolean canViewMessages) {
        this.canViewMessages = canViewMessages;
    }

    public void setCanViewProducts(final boolean canViewProducts) {
        this.canViewProducts = canViewProducts;
    }

    /**
     * Accepts null, which getCartItems then returns unchanged.
     */
    public void setCartItems(final Integer cartItems) {
        this.cartItems = cartItems;
    }

    public void setConfigurations(final List<ConfigurationDetailedVO> configurations) {
        this.configurations = configurations;
    }

    public void setCurrentNetwork(final NetworkVO currentNetwork) {
        this.currentNetwork = currentNetwork;
    }

    public void setCustomOperations(final List<RunnableCustomOperationVO> customOperations) {
        this.customOperations = customOperations;
    }

    public void setDocumentCategoryManage(final List<DocumentCategoryVO> documentCategoryManage) {
        this.documentCategoryManage = documentCategoryManage;
    }

    public void setDocumentCategoryView(final List<DocumentCategoryVO> documentCategoryView) {
        this.documentCategoryView = documentCategoryView;
    }

    public void setGlobal(final boolean global) {
        this.global = global;
    }

    public void setGlobalAdminOnNetwork(final boolean globalAdminOnNetwork) {
        this.globalAdminOnNetwork = globalAdminOnNetwork;
    }

    public void setGlobalSystemAdmin(final boolean globalSystemAdmin) {
        this.globalSystemAdmin = globalSystemAdmin;
    }

    public void setGlobalUrl(final String globalUrl) {
        this.globalUrl = globalUrl;
    }

    public void setHasAccountsToShowHide(final boolean hasAccountsToShowHide) {
        this.hasAccountsToShowHide = hasAccountsToShowHide;
    }

    public void setHasDocuments(final boolean hasDocuments) {
        this.hasDocuments = hasDocuments;
    }

    public void setHasOperatorGroupsRequiringPaymentAuthorization(final boolean hasOperatorGroupsRequiringPaymentAuthorization) {
        this.hasOperatorGroupsRequiringPaymentAuthorization = hasOperatorGroupsRequiringPaymentAuthorization;
    }

    public void setHasQuickAccessItems(final boolean hasQuickAccessItems) {
        this.hasQuickAccessItems = hasQuickAccessItems;
    }

    public void setHasTotpEnabled(final boolean hasTotpEnabled) {
        this.hasTotpEnabled = hasTotpEnabled;
    }

    public void setHasTrustedDevices(final boolean hasTrustedDevices) {
        this.hasTrustedDevices = hasTrustedDevices;
    }

    public void setIdentityProviders(final List<IdentityProviderVO> identityProviders) {
        this.identityProviders = identityProviders;
    }

    public void setLicenseServerUrl(final String licenseServerUrl) {
        this.licenseServerUrl = licenseServerUrl;
    }

    public void setMaxCustomImages(final Integer maxCustomImages) {
        this.maxCustomImages = maxCustomImages;
    }

    public void setMaxProfileImages(final Integer maxProfileImages) {
        this.maxProfileImages = maxProfileImages;
    }

    public void setMyAccessClientTypes(final List<PrincipalTypeVO> myAccessClientTypes) {
        this.myAccessClientTypes = myAccessClientTypes;
    }

    public void setMyRecordTypes(final List<UserRecordTypeVO> myRecordTypes) {
        this.myRecordTypes = myRecordTypes;
    }

    public void setMyTokenPrincipalTypes(final List<TokenPrincipalTypeVO> myTokenPrincipalTypes) {
        this.myTokenPrincipalTypes = myTokenPrincipalTypes;
    }

    public void setMyVisibleProfileFields(final List<ProfileField> myVisibleProfileFields) {
        this.myVisibleProfileFields = myVisibleProfileFields;
    }

    /**
     * Keeps the given list reference, so the caller's later changes to that list show through
     * getNetworks.
     */
    public void setNetworks(final List<NetworkVO> networks) {
        this.networks = networks;
    }

    public void setNewMessages(final Integer newMessages) {
        this.newMessages = newMessages;
    }

    public void setNotificationsStatus(final NotificationsStatusVO notificationsStatus) {
        this.notificationsStatus = notificationsStatus;
    }

    public void setRegionalSettings(final RegionalSettingsDTO regionalSettings) {
        this.regionalSettings = regionalSettings;
    }

    public void setRestrictedOperatorAuthorize(final boolean restrictedOperatorAuthorize) {
        this.restrictedOperatorAuthorize = restrictedOperatorAuthorize;
    }

    public void setRestrictedOperatorRequiresAuthorization(final boolean restrictedOperatorRequiresAuthorization) {
        this.restrictedOperatorRequiresAuthorization = restrictedOperatorRequiresAuthorization;
    }

    public void setSingleFormRecords(final List<RecordVO> singleFormRecords) {
        this.singleFormRecords = singleFormRecords;
    }

    public void setSystemImageCategoriesManage(final List<SystemImageCategoryVO> systemImageCategoriesManage) {
        this.systemImageCategoriesManage = systemImageCategoriesManage;
    }

    public void setSystemImageCategoriesView(final List<SystemImageCategoryVO> systemImageCategoriesView) {
        this.systemImageCategoriesView = systemImageCategoriesView;
    }

    public void setSystemRecordTypes(final List<SystemRecordTypeVO> systemRecordTypes) {
        this.systemRecordTypes = systemRecordTypes;
    }

    /**
     * Replacing the user updates only this field; flags and lists that describe the user keep
     * their earlier values until they are set too.
     */
    public void setUser(final UserAuthVO user) {
        this.user = user;
    }

    public void setUserAccessClientTypes(final List<PrincipalTypeVO> userAccessClientTypes) {
        this.userAccessClientTypes = userAccessClientTypes;
    }

    public void setUserRecordTypes(final List<UserRecordTypeVO> userRecordTypes) {
        this.userRecordTypes = userRecordTypes;
    }

    public void setUserTokenPrincipalTypes(final List<TokenPrincipalTypeVO> userTokenPrincipalTypes) {
        this.userTokenPrincipalTypes = userTokenPrincipalTypes;
    }

    /**
     * Stores the reference without copying it or checking it for null, like the other list
     * setters.
     */
    public void setVisibleAccounts(final List<AccountVO> visibleAccounts) {
        this.visibleAccounts = visibleAccounts;
    }

    public void setVoucherBuyingMenu(final UserMainMenu voucherBuyingMenu) {
        this.voucherBuyingMenu = voucherBuyingMenu;
    }

    public void setVoucherTopUpEnabled(final boolean voucherTopUpEnabled) {
        this.voucherTopUpEnabled = voucherTopUpEnabled;
    }

    /**
     * Like every setter here, this stores the value without copying, validation or a null check.
     */
    public void setWizards(final List<CustomWizardVO> wizards) {
        this.wizards = wizards;
    }

}
