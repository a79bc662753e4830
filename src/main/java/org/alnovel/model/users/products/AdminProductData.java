/*
 * Carries an admin product's settings as a plain bean that extends UserManagementProductData. Each
 * private field has a getter, a setter and a public static descriptor that pairs this class with
 * the field's name and its element or value type. Nothing is computed or checked: setters store
 * what they receive and getters return it unchanged, with no copies. A caller that mutates a
 * returned list therefore changes this object too. Fields may be set in any order, and list fields
 * stay null until their setter is called.
 */
package org.alnovel.model.users.products;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;
import org.alnovel.model.banking.accounttypes.AccountTypeWithCurrencyVO;
import org.alnovel.model.banking.authorizationroles.AuthorizationRoleVO;
import org.alnovel.model.banking.transferfilters.TransferFilterWithAccountTypeVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.banking.voucherconfigurations.VoucherConfigurationVO;
import org.alnovel.model.contentmanagement.imagecategories.SystemImageCategoryVO;
import org.alnovel.model.messaging.messagecategories.MessageCategoryVO;
import org.alnovel.model.system.configurations.ConfigurationDetailedVO;
import org.alnovel.model.system.languages.LanguageVO;
import org.alnovel.model.system.operations.CustomOperationVO;
import org.alnovel.model.system.wizards.CustomWizardVO;
import org.alnovel.model.users.groups.AdminGroupVO;
import org.alnovel.model.users.groups.GroupVO;

/**
 * Data for a admin product.
 */
public class AdminProductData extends UserManagementProductData {

    /**
     * For Java serialization, this value is fixed by hand, so adding or removing fields does not
     * change the declared class version. On reading, fields are matched by name: fields absent
     * from the stream take their defaults, and fields in the stream that this class lacks are
     * skipped.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each descriptor takes this class, a name string and a type. The string equals the name of
     * the field and accessors it describes, such as chargebackPaymentsToSystem here. For a
     * ListProperty the type given is the list element, not List.
     */
    public static final ListProperty<TransferTypeVO, AdminProductData> CHARGEBACK_PAYMENTS_TO_SYSTEM = new ListProperty<>(AdminProductData.class, "chargebackPaymentsToSystem", TransferTypeVO.class);
    public static final ListProperty<AccountTypeWithCurrencyVO, AdminProductData> SYSTEM_ACCOUNTS = new ListProperty<>(AdminProductData.class, "systemAccounts", AccountTypeWithCurrencyVO.class);
    /**
     * CHARGEBACK_PAYMENTS_TO_SYSTEM, SYSTEM_TO_SYSTEM_PAYMENTS, SYSTEM_TO_USER_PAYMENTS,
     * SYSTEM_TO_USER_EXTERNAL_PAYMENTS and USER_TO_SYSTEM_PAYMENTS all record TransferTypeVO.
     * Their type alone does not tell them apart; only the name string does.
     */
    public static final ListProperty<TransferTypeVO, AdminProductData> SYSTEM_TO_SYSTEM_PAYMENTS = new ListProperty<>(AdminProductData.class, "systemToSystemPayments", TransferTypeVO.class);
    public static final ListProperty<TransferTypeVO, AdminProductData> SYSTEM_TO_USER_PAYMENTS = new ListProperty<>(AdminProductData.class, "systemToUserPayments", TransferTypeVO.class);
    public static final ListProperty<TransferFilterWithAccountTypeVO, AdminProductData> SYSTEM_TRANSFER_FILTERS = new ListProperty<>(AdminProductData.class, "systemTransferFilters", TransferFilterWithAccountTypeVO.class);
    public static final ListProperty<MessageCategoryVO, AdminProductData> MESSAGE_CATEGORIES = new ListProperty<>(AdminProductData.class, "messageCategories", MessageCategoryVO.class);
    /**
     * The view and manage descriptors both use SystemImageCategoryVO but describe two separate
     * lists. Nothing in this class relates the contents of one to the other.
     */
    public static final ListProperty<SystemImageCategoryVO, AdminProductData> SYSTEM_IMAGE_CATEGORIES_TO_VIEW = new ListProperty<>(AdminProductData.class, "systemImageCategoriesToView", SystemImageCategoryVO.class);
    public static final ListProperty<SystemImageCategoryVO, AdminProductData> SYSTEM_IMAGE_CATEGORIES_TO_MANAGE = new ListProperty<>(AdminProductData.class, "systemImageCategoriesToManage", SystemImageCategoryVO.class);
    public static final ListProperty<LanguageVO, AdminProductData> APP_TRANSLATION_LANGUAGES = new ListProperty<>(AdminProductData.class, "appTranslationLanguages", LanguageVO.class);
    /**
     * ADMIN_GROUP uses Property because adminGroup holds a single AdminGroupVO. ADMIN_GROUPS, by
     * contrast, is a ListProperty over the broader GroupVO type.
     */
    public static final Property<AdminGroupVO, AdminProductData> ADMIN_GROUP = new Property<>(AdminProductData.class, "adminGroup", AdminGroupVO.class);
    public static final ListProperty<GroupVO, AdminProductData> ADMIN_GROUPS = new ListProperty<>(AdminProductData.class, "adminGroups", GroupVO.class);
    public static final ListProperty<TransferTypeVO, AdminProductData> SYSTEM_TO_USER_EXTERNAL_PAYMENTS = new ListProperty<>(AdminProductData.class, "systemToUserExternalPayments", TransferTypeVO.class);
    public static final ListProperty<TransferTypeVO, AdminProductData> USER_TO_SYSTEM_PAYMENTS = new ListProperty<>(AdminProductData.class, "userToSystemPayments", TransferTypeVO.class);
    public static final ListProperty<AuthorizationRoleVO, AdminProductData> AUTHORIZATION_ROLES = new ListProperty<>(AdminProductData.class, "authorizationRoles", AuthorizationRoleVO.class);
    /**
     * ProductVO has no import because it lives in this same package.
     */
    public static final ListProperty<ProductVO, AdminProductData> POSSIBLE_INDIVIDUAL_PRODUCTS = new ListProperty<>(AdminProductData.class, "possibleIndividualProducts", ProductVO.class);
    public static final ListProperty<ConfigurationDetailedVO, AdminProductData> CONFIGURATIONS = new ListProperty<>(AdminProductData.class, "configurations", ConfigurationDetailedVO.class);
    public static final ListProperty<VoucherConfigurationVO, AdminProductData> VOUCHER_CONFIGURATIONS = new ListProperty<>(AdminProductData.class, "voucherConfigurations", VoucherConfigurationVO.class);
    public static final ListProperty<PrincipalTypeVO, AdminProductData> LOGIN_USERS_PRINCIPAL_TYPES = new ListProperty<>(AdminProductData.class, "loginUsersPrincipalTypes", PrincipalTypeVO.class);
    public static final ListProperty<CustomOperationVO, AdminProductData> SYSTEM_CUSTOM_OPERATIONS = new ListProperty<>(AdminProductData.class, "systemCustomOperations", CustomOperationVO.class);
    public static final ListProperty<CustomWizardVO, AdminProductData> SYSTEM_WIZARDS = new ListProperty<>(AdminProductData.class, "systemWizards", CustomWizardVO.class);
    /**
     * The descriptor names Boolean.class, while the field, setter and isArchivingEnabled use the
     * primitive boolean. The stored value can never be null and is false until set.
     */
    public static final Property<Boolean, AdminProductData> ARCHIVING_ENABLED = new Property<>(AdminProductData.class, "archivingEnabled", Boolean.class);

    /**
     * All list fields start null and are assigned only by their setters. An unset list (null) and
     * an empty list are therefore distinct states that callers must handle separately.
     */
    private List<TransferTypeVO> chargebackPaymentsToSystem;
    private List<AccountTypeWithCurrencyVO> systemAccounts;
    private List<TransferTypeVO> systemToSystemPayments;
    private List<TransferTypeVO> systemToUserPayments;
    private List<TransferFilterWithAccountTypeVO> systemTransferFilters;
    private List<MessageCategoryVO> messageCategories;
    private List<SystemImageCategoryVO> systemImageCategoriesToView;
    private List<SystemImageCategoryVO> systemImageCategoriesToManage;
    private List<LanguageVO> appTranslationLanguages;
    /**
     * Holds one group, typed AdminGroupVO, unlike the adminGroups list of GroupVO below.
     */
    private AdminGroupVO adminGroup;
    private List<GroupVO> adminGroups;
    private List<TransferTypeVO> systemToUserExternalPayments;
    private List<TransferTypeVO> userToSystemPayments;
    private List<AuthorizationRoleVO> authorizationRoles;
    private List<ProductVO> possibleIndividualProducts;
    private List<ConfigurationDetailedVO> configurations;
    private List<VoucherConfigurationVO> voucherConfigurations;
    private List<PrincipalTypeVO> loginUsersPrincipalTypes;
    private List<CustomOperationVO> systemCustomOperations;
    private List<CustomWizardVO> systemWizards;
    /**
     * Primitive, so a fresh object reports false here rather than null.
     */
    private boolean archivingEnabled;

    public AdminGroupVO getAdminGroup() {
        return adminGroup;
    }

    /**
     * Returns the stored list itself, not a copy. Edits made through it are visible in this object
     * and in whatever list was passed to the setter.
     */
    public List<GroupVO> getAdminGroups() {
        return adminGroups;
    }

    public List<LanguageVO> getAppTranslationLanguages() {
        return appTranslationLanguages;
    }

    public List<AuthorizationRoleVO> getAuthorizationRoles() {
        return authorizationRoles;
    }

    public List<TransferTypeVO> getChargebackPaymentsToSystem() {
        return chargebackPaymentsToSystem;
    }

    public List<ConfigurationDetailedVO> getConfigurations() {
        return configurations;
    }

    public List<PrincipalTypeVO> getLoginUsersPrincipalTypes() {
        return loginUsersPrincipalTypes;
    }

    public List<MessageCategoryVO> getMessageCategories() {
        return messageCategories;
    }

    /**
     * Returns null if setPossibleIndividualProducts was never called, and the shared list
     * otherwise.
     */
    public List<ProductVO> getPossibleIndividualProducts() {
        return possibleIndividualProducts;
    }

    public List<AccountTypeWithCurrencyVO> getSystemAccounts() {
        return systemAccounts;
    }

    public List<CustomOperationVO> getSystemCustomOperations() {
        return systemCustomOperations;
    }

    public List<SystemImageCategoryVO> getSystemImageCategoriesToManage() {
        return systemImageCategoriesToManage;
    }

    public List<SystemImageCategoryVO> getSystemImageCategoriesToView() {
        return systemImageCategoriesToView;
    }

    public List<TransferTypeVO> getSystemToSystemPayments() {
        return systemToSystemPayments;
    }

    public List<TransferTypeVO> getSystemToUserExternalPayments() {
        return systemToUserExternalPayments;
    }

    public List<TransferTypeVO> getSystemToUserPayments() {
        return systemToUserPayments;
    }

    public List<TransferFilterWithAccountTypeVO> getSystemTransferFilters() {
        return systemTransferFilters;
    }

    public List<CustomWizardVO> getSystemWizards() {
        return systemWizards;
    }

    public List<TransferTypeVO> getUserToSystemPayments() {
        return userToSystemPayments;
    }

    public List<VoucherConfigurationVO> getVoucherConfigurations() {
        return voucherConfigurations;
    }

    /**
     * Uses the is prefix rather than get because the field is a primitive boolean. The property
     * name stays archivingEnabled, as in ARCHIVING_ENABLED.
     */
    public boolean isArchivingEnabled() {
        return archivingEnabled;
    }

    /**
     * Stores the argument as given, null included. No setter in this class validates or copies its
     * input.
     */
    public void setAdminGroup(final AdminGroupVO adminGroup) {
        this.adminGroup = adminGroup;
    }

    /**
     * Keeps a reference to the caller's list, so later changes the caller makes to that list show
     * through getAdminGroups.
     */
    public void setAdminGroups(final List<GroupVO> adminGroups) {
        this.adminGroups = adminGroups;
    }

    public void setAppTranslationLanguages(final List<LanguageVO> appTranslationLanguages) {
        this.appTranslationLanguages = appTranslationLanguages;
    }

    /**
     * Takes a primitive, so passing a null Boolean here fails with a NullPointerException during
     * unboxing, before any assignment.
     */
    public void setArchivingEnabled(final boolean archivingEnabled) {
        this.archivingEnabled = archivingEnabled;
    }

    public void setAuthorizationRoles(final List<AuthorizationRoleVO> authorizationRoles) {
        this.authorizationRoles = authorizationRoles;
    }

    public void setChargebackPaymentsToSystem(final List<TransferTypeVO> chargebackPaymentsToSystem) {
        this.chargebackPaymentsToSystem = chargebackPaymentsToSystem;
    }

    public void setConfigurations(final List<ConfigurationDetailedVO> configurations) {
        this.configurations = configurations;
    }

    public void setLoginUsersPrincipalTypes(final List<PrincipalTypeVO> loginUsersPrincipalTypes) {
        this.loginUsersPrincipalTypes = loginUsersPrincipalTypes;
    }

    public void setMessageCategories(final List<MessageCategoryVO> messageCategories) {
        this.messageCategories = messageCategories;
    }

    /**
     * The list is typed ProductVO, matching the POSSIBLE_INDIVIDUAL_PRODUCTS descriptor's element
     * type.
     */
    public void setPossibleIndividualProducts(final List<ProductVO> possibleIndividualProducts) {
        this.possibleIndividualProducts = possibleIndividualProducts;
    }

    public void setSystemAccounts(final List<AccountTypeWithCurrencyVO> systemAccounts) {
        this.systemAccounts = systemAccounts;
    }

    public void setSystemCustomOperations(final List<CustomOperationVO> systemCustomOperations) {
        this.systemCustomOperations = systemCustomOperations;
    }

    public void setSystemImageCategoriesToManage(final List<SystemImageCategoryVO> systemImageCategoriesToManage) {
        this.systemImageCategoriesToManage = systemImageCategoriesToManage;
    }

    public void setSystemImageCategoriesToView(final List<SystemImageCategoryVO> systemImageCategoriesToView) {
        this.systemImageCategoriesToView = systemImageCategoriesToView;
    }

    public void setSystemToSystemPayments(final List<TransferTypeVO> systemToSystemPayments) {
        this.systemToSystemPayments = systemToSystemPayments;
    }

    public void setSystemToUserExternalPayments(final List<TransferTypeVO> systemToUserExternalPayments) {
        this.systemToUserExternalPayments = systemToUserExternalPayments;
    }

    public void setSystemToUserPayments(final List<TransferTypeVO> systemToUserPayments) {
        this.systemToUserPayments = systemToUserPayments;
    }

    public void setSystemTransferFilters(final List<TransferFilterWithAccountTypeVO> systemTransferFilters) {
        this.systemTransferFilters = systemTransferFilters;
    }

    public void setSystemWizards(final List<CustomWizardVO> systemWizards) {
        this.systemWizards = systemWizards;
    }

    public void setUserToSystemPayments(final List<TransferTypeVO> userToSystemPayments) {
        this.userToSystemPayments = userToSystemPayments;
    }

    /**
     * Like every other setter here, this replaces the previous list reference outright rather than
     * merging entries into it.
     */
    public void setVoucherConfigurations(final List<VoucherConfigurationVO> voucherConfigurations) {
        this.voucherConfigurations = voucherConfigurations;
    }
}
