/*
 * Collects everything chosen when a new network is set up, adding to the inherited localization.
 * That covers the initial administrator's account details, currency name, symbol and its
 * placement, names for the system, unlimited, additional system and user accounts, default credit
 * values, and which initial ad fields, profile fields, records and message categories to create.
 * Boolean flags pick optional steps such as cloning language and themes, creating ad categories
 * and sample content, and setting up brokers. The class only stores and returns these values; no
 * field is checked, derived or compared with another here.
 */
package org.alnovel.model.system.networks;

import java.math.BigDecimal;
import java.util.Set;

import org.alnovel.model.Property;
import org.alnovel.model.users.products.SpecificConfigurationAccess;
import org.alnovel.model.users.references.ReferenceNature;

/**
 * Data transfer object for network initial data.
 */
public class NetworkInitialDataDTO extends BasicNetworkInitialDataDTO {

    /**
     * Fixed explicitly so serialized instances stay compatible; changing it breaks deserializing
     * data written under the old value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Eleven Property constants, all for String fields, with name strings matching the fields;
     * String fields such as defaultCity and defaultRegion and every non-String field have none
     * here, while country, language, time zone and the customization flag get theirs from the
     * parent class.
     */
    public static final Property<String, NetworkInitialDataDTO> ADDITIONAL_SYSTEM_ACCOUNT = new Property<>(NetworkInitialDataDTO.class, "additionalSystemAccount", String.class);
    /**
     * The confirmation is kept in its own field beside adminPassword, and this class does not
     * compare the two.
     */
    public static final Property<String, NetworkInitialDataDTO> ADMIN_CONFIRM_PASSWORD = new Property<>(NetworkInitialDataDTO.class, "adminConfirmPassword", String.class);
    public static final Property<String, NetworkInitialDataDTO> ADMIN_EMAIL = new Property<>(NetworkInitialDataDTO.class, "adminEmail", String.class);
    public static final Property<String, NetworkInitialDataDTO> ADMIN_NAME = new Property<>(NetworkInitialDataDTO.class, "adminName", String.class);
    public static final Property<String, NetworkInitialDataDTO> ADMIN_PASSWORD = new Property<>(NetworkInitialDataDTO.class, "adminPassword", String.class);
    public static final Property<String, NetworkInitialDataDTO> ADMIN_USERNAME = new Property<>(NetworkInitialDataDTO.class, "adminUsername", String.class);
    public static final Property<String, NetworkInitialDataDTO> CURRENCY_NAME = new Property<>(NetworkInitialDataDTO.class, "currencyName", String.class);
    public static final Property<String, NetworkInitialDataDTO> CURRENCY_SYMBOL = new Property<>(NetworkInitialDataDTO.class, "currencySymbol", String.class);
    public static final Property<String, NetworkInitialDataDTO> SYSTEM_ACCOUNT = new Property<>(NetworkInitialDataDTO.class, "systemAccount", String.class);
    public static final Property<String, NetworkInitialDataDTO> UNLIMITED_ACCOUNT = new Property<>(NetworkInitialDataDTO.class, "unlimitedAccount", String.class);
    public static final Property<String, NetworkInitialDataDTO> USER_ACCOUNT = new Property<>(NetworkInitialDataDTO.class, "userAccount", String.class);

    /**
     * Like every object field here it is null on a new DTO, while every boolean field starts
     * false.
     */
    private SpecificConfigurationAccess accountAdminsSpecificConfigurationAccess;
    /**
     * Sets of enum constants naming which initial fields to create; a set holds each constant at
     * most once, and the setters keep the caller's set rather than a copy.
     */
    private Set<NetworkInitialAdField> adFields;
    private String additionalSystemAccount;
    private String adminConfirmPassword;
    private String adminEmail;
    /**
     * Primitive, so false unless the setter is called.
     */
    private boolean adminForcePasswordChange;
    private String adminName;
    private String adminPassword;
    private String adminUsername;
    /**
     * ACCOUNT or NETWORK when set, or null on a new object; nothing here ties it to the admin
     * account fields above.
     */
    private NetworkInitialAdministrator administrator;
    /**
     * This and the other option flags are primitive booleans, so a DTO whose setters were never
     * called reads false for every option.
     */
    private boolean cloneLanguage;
    private boolean cloneThemes;
    private boolean createAdCategories;
    private boolean createSampleContentPages;
    private boolean createSampleStaticContent;
    private String currencyName;
    private String currencySymbol;
    private boolean currencySymbolBefore;
    private String defaultCity;
    /**
     * BigDecimal keeps the scale it was given, so 100 and 100.00 differ under equals although
     * compareTo returns 0; null until set.
     */
    private BigDecimal defaultCreditLimit;
    private String defaultRegion;
    /**
     * Stored apart from defaultCreditLimit, with the same scale behaviour and null until set.
     */
    private BigDecimal initialCredit;
    /**
     * Plain strings, so the set tells entries apart by exact text: "News" and "news" are two
     * separate categories.
     */
    private Set<String> messageCategories;
    private Set<NetworkInitialProfileField> profileFields;
    private Set<NetworkInitialRecord> records;
    private boolean setupBrokers;
    /**
     * A ReferenceNature value or null; there is no default, so an unset DTO carries null here.
     */
    private ReferenceNature setupReferences;
    /**
     * The account name fields are free text stored unchecked; the setters accept empty strings and
     * null alike.
     */
    private String systemAccount;
    private String unlimitedAccount;
    private String userAccount;

    public SpecificConfigurationAccess getAccountAdminsSpecificConfigurationAccess() {
        return accountAdminsSpecificConfigurationAccess;
    }

    public Set<NetworkInitialAdField> getAdFields() {
        return adFields;
    }

    public String getAdditionalSystemAccount() {
        return additionalSystemAccount;
    }

    public String getAdminConfirmPassword() {
        return adminConfirmPassword;
    }

    public String getAdminEmail() {
        return adminEmail;
    }

    public String getAdminName() {
        return adminName;
    }

    public String getAdminPassword() {
        return adminPassword;
    }

    public String getAdminUsername() {
        return adminUsername;
    }

    public NetworkInitialAdministrator getAdministrator() {
        return administrator;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getDefaultCity() {
        return defaultCity;
    }

    public BigDecimal getDefaultCreditLimit() {
        return defaultCreditLimit;
    }

    public String getDefaultRegion() {
        return defaultRegion;
    }

    public BigDecimal getInitialCredit() {
        return initialCredit;
    }

    public Set<String> getMessageCategories() {
        return messageCategories;
    }

    public Set<NetworkInitialProfileField> getProfileFields() {
        return profileFields;
    }

    public Set<NetworkInitialRecord> getRecords() {
        return records;
    }

    public ReferenceNature getSetupReferences() {
        return setupReferences;
    }

    public String getSystemAccount() {
        return systemAccount;
    }

    public String getUnlimitedAccount() {
        return unlimitedAccount;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public boolean isAdminForcePasswordChange() {
        return adminForcePasswordChange;
    }

    public boolean isCloneLanguage() {
        return cloneLanguage;
    }

    public boolean isCloneThemes() {
        return cloneThemes;
    }

    public boolean isCreateAdCategories() {
        return createAdCategories;
    }

    public boolean isCreateSampleContentPages() {
        return createSampleContentPages;
    }

    public boolean isCreateSampleStaticContent() {
        return createSampleStaticContent;
    }

    public boolean isCurrencySymbolBefore() {
        return currencySymbolBefore;
    }

    public boolean isSetupBrokers() {
        return setupBrokers;
    }

    public void setAccountAdminsSpecificConfigurationAccess(final SpecificConfigurationAccess accountAdminsSpecificConfigurationAccess) {
        this.accountAdminsSpecificConfigurationAccess = accountAdminsSpecificConfigurationAccess;
    }

    public void setAdFields(final Set<NetworkInitialAdField> adFields) {
        this.adFields = adFields;
    }

    public void setAdditionalSystemAccount(final String additionalSystemAccount) {
        this.additionalSystemAccount = additionalSystemAccount;
    }

    public void setAdminConfirmPassword(final String adminConfirmPassword) {
        this.adminConfirmPassword = adminConfirmPassword;
    }

    public void setAdminEmail(final String adminEmail) {
        this.adminEmail = adminEmail;
    }

    public void setAdminForcePasswordChange(final boolean adminForcePasswordChange) {
        this.adminForcePasswordChange = adminForcePasswordChange;
    }

    public void setAdminName(final String adminName) {
        this.adminName = adminName;
    }

    public void setAdminPassword(final String adminPassword) {
        this.adminPassword = adminPassword;
    }

    public void setAdminUsername(final String adminUsername) {
        this.adminUsername = adminUsername;
    }

    public void setAdministrator(final NetworkInitialAdministrator administrator) {
        this.administrator = administrator;
    }

    public void setCloneLanguage(final boolean cloneLanguage) {
        this.cloneLanguage = cloneLanguage;
    }

    public void setCloneThemes(final boolean cloneThemes) {
        this.cloneThemes = cloneThemes;
    }

    public void setCreateAdCategories(final boolean createAdCategories) {
        this.createAdCategories = createAdCategories;
    }

    public void setCreateSampleContentPages(final boolean createSampleContentPages) {
        this.createSampleContentPages = createSampleContentPages;
    }

    public void setCreateSampleStaticContent(final boolean createSampleStaticContent) {
        this.createSampleStaticContent = createSampleStaticContent;
    }

    public void setCurrencyName(final String currencyName) {
        this.currencyName = currencyName;
    }

    public void setCurrencySymbol(final String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setCurrencySymbolBefore(final boolean currencySymbolBefore) {
        this.currencySymbolBefore = currencySymbolBefore;
    }

    public void setDefaultCity(final String defaultCity) {
        this.defaultCity = defaultCity;
    }

    public void setDefaultCreditLimit(final BigDecimal defaultCreditLimit) {
        this.defaultCreditLimit = defaultCreditLimit;
    }

    public void setDefaultRegion(final String defaultRegion) {
        this.defaultRegion = defaultRegion;
    }

    public void setInitialCredit(final BigDecimal initialCredit) {
        this.initialCredit = initialCredit;
    }

    public void setMessageCategories(final Set<String> messageCategories) {
        this.messageCategories = messageCategories;
    }

    public void setProfileFields(final Set<NetworkInitialProfileField> profileFields) {
        this.profileFields = profileFields;
    }

    public void setRecords(final Set<NetworkInitialRecord> records) {
        this.records = records;
    }

    public void setSetupBrokers(final boolean setupBrokers) {
        this.setupBrokers = setupBrokers;
    }

    public void setSetupReferences(final ReferenceNature setupReferences) {
        this.setupReferences = setupReferences;
    }

    public void setSystemAccount(final String systemAccount) {
        this.systemAccount = systemAccount;
    }

    public void setUnlimitedAccount(final String unlimitedAccount) {
        this.unlimitedAccount = unlimitedAccount;
    }

    public void setUserAccount(final String userAccount) {
        this.userAccount = userAccount;
    }
}
