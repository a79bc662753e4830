/*
 * Holds the configuration being edited, typed on ConfigurationDTO through EntityData, together
 * with the lookup lists and flags that go with it. The lookup lists hold script, field, language,
 * group, transfer type, account type, ad category and currency value objects. Every property has a
 * plain getter and setter that only read or assign the field, with no validation, defaulting or
 * derived values. No call order is enforced, so lists read as null and flags as false until
 * something sets them. Setters keep the reference they are given, so the caller and this object
 * share the same list.
 */
package org.alnovel.model.system.configurations;

import java.util.List;

import org.alnovel.model.EntityData;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.marketplace.categories.AdCategoryVO;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.system.languages.LanguageVO;
import org.alnovel.model.system.scripts.CustomScriptVO;
import org.alnovel.model.system.wizards.CustomWizardVO;
import org.alnovel.model.users.fields.UserCustomFieldVO;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.utils.LocalizationData;

/**
 * Data of configuration.
 */
public class ConfigurationData extends EntityData<ConfigurationDTO> {

    /**
     * Serialization version stamp. Java serialization rejects a stream whose stamp differs from
     * this value, so change it only when old serialized forms must stop loading.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Several fields share the CustomScriptVO element type and are kept apart only by name, so a
     * script list stored under the wrong setter is not caught by the compiler.
     */
    private List<CustomScriptVO> accountNumberScripts;
    private List<CustomFieldVO> adFieldsVisibleToGuests;
    private List<CustomScriptVO> customSessionScripts;
    /**
     * Primitive flag, so it reads false until its setter runs and can never be null, unlike the
     * list fields.
     */
    private boolean forGuests;
    private boolean globalDefault;
    /**
     * Plain strings rather than value objects, stored in the order the caller supplied.
     */
    private List<String> individualDocumentDirectories;
    /**
     * A second ConfigurationDTO held beside the one EntityData is typed on; nothing in this class
     * links, merges or compares the two.
     */
    private ConfigurationDTO inheritedDTO;
    /**
     * Stored exactly as given; no URL is joined or checked here.
     */
    private String inheritedRootUrl;
    private List<CustomScriptVO> ipGeolocationScripts;
    private List<LanguageVO> languages;
    private List<CustomScriptVO> linkGenerationScripts;
    /**
     * A single LocalizationData object rather than a list; null until set.
     */
    private LocalizationData localizationData;
    private List<UserCustomFieldVO> mapDirectoryFields;
    private boolean networkDefault;
    private List<LanguageVO> networkLanguages;
    private List<CustomScriptVO> notificationScripts;
    private List<TransferTypeVO> oidcPayments;
    /**
     * Kept as a list of ConfigurationVO in the caller's order; this class does not walk it or
     * check it for cycles or duplicates.
     */
    private List<ConfigurationVO> parents;
    private List<CustomScriptVO> phoneNumberHandlingScripts;
    private List<BasicGroupVO> possibleInitialGroups;
    /**
     * Declared as Object, so any value is accepted and readers must cast it themselves; a wrong
     * type shows up only at that cast.
     */
    private Object profileFields;
    private List<CustomWizardVO> registrationWizards;
    private boolean showLoggingFields;
    private List<CustomScriptVO> smsScripts;
    private List<TransferTypeVO> ticketPayments;
    private List<BasicGroupVO> usedByGroups;
    private List<AccountTypeVO> userAccounts;
    private List<AdCategoryVO> visibleAdCategories;
    private List<CurrencyVO> visibleAdCurrencies;
    private List<BasicGroupVO> visibleGroups;

    /**
     * Returns the stored list itself, so changes made through the returned list alter this
     * object's state, and the result is null when the setter was never called.
     */
    public List<CustomScriptVO> getAccountNumberScripts() {
        return accountNumberScripts;
    }

    public List<CustomFieldVO> getAdFieldsVisibleToGuests() {
        return adFieldsVisibleToGuests;
    }

    public List<CustomScriptVO> getCustomSessionScripts() {
        return customSessionScripts;
    }

    public List<String> getIndividualDocumentDirectories() {
        return individualDocumentDirectories;
    }

    public ConfigurationDTO getInheritedDTO() {
        return inheritedDTO;
    }

    public String getInheritedRootUrl() {
        return inheritedRootUrl;
    }

    public List<CustomScriptVO> getIpGeolocationScripts() {
        return ipGeolocationScripts;
    }

    public List<LanguageVO> getLanguages() {
        return languages;
    }

    public List<CustomScriptVO> getLinkGenerationScripts() {
        return linkGenerationScripts;
    }

    public LocalizationData getLocalizationData() {
        return localizationData;
    }

    public List<UserCustomFieldVO> getMapDirectoryFields() {
        return mapDirectoryFields;
    }

    public List<LanguageVO> getNetworkLanguages() {
        return networkLanguages;
    }

    public List<CustomScriptVO> getNotificationScripts() {
        return notificationScripts;
    }

    public List<TransferTypeVO> getOidcPayments() {
        return oidcPayments;
    }

    public List<ConfigurationVO> getParents() {
        return parents;
    }

    public List<CustomScriptVO> getPhoneNumberHandlingScripts() {
        return phoneNumberHandlingScripts;
    }

    public List<BasicGroupVO> getPossibleInitialGroups() {
        return possibleInitialGroups;
    }

    /**
     * The result is typed Object, so the caller needs an explicit cast to use it.
     */
    public Object getProfileFields() {
        return profileFields;
    }

    public List<CustomWizardVO> getRegistrationWizards() {
        return registrationWizards;
    }

    public List<CustomScriptVO> getSmsScripts() {
        return smsScripts;
    }

    public List<TransferTypeVO> getTicketPayments() {
        return ticketPayments;
    }

    public List<BasicGroupVO> getUsedByGroups() {
        return usedByGroups;
    }

    public List<AccountTypeVO> getUserAccounts() {
        return userAccounts;
    }

    public List<AdCategoryVO> getVisibleAdCategories() {
        return visibleAdCategories;
    }

    public List<CurrencyVO> getVisibleAdCurrencies() {
        return visibleAdCurrencies;
    }

    public List<BasicGroupVO> getVisibleGroups() {
        return visibleGroups;
    }

    /**
     * Boolean getters use the is prefix and read the primitive field directly, so each one returns
     * false until its setter is called.
     */
    public boolean isForGuests() {
        return forGuests;
    }

    public boolean isGlobalDefault() {
        return globalDefault;
    }

    public boolean isNetworkDefault() {
        return networkDefault;
    }

    public boolean isShowLoggingFields() {
        return showLoggingFields;
    }

    /**
     * Stores the argument reference without copying or null checks; passing null clears the field.
     */
    public void setAccountNumberScripts(final List<CustomScriptVO> accountNumberScripts) {
        this.accountNumberScripts = accountNumberScripts;
    }

    public void setAdFieldsVisibleToGuests(final List<CustomFieldVO> adFieldsVisibleToGuests) {
        this.adFieldsVisibleToGuests = adFieldsVisibleToGuests;
    }

    public void setCustomSessionScripts(final List<CustomScriptVO> customSessionScripts) {
        this.customSessionScripts = customSessionScripts;
    }

    public void setForGuests(final boolean forGuests) {
        this.forGuests = forGuests;
    }

    public void setGlobalDefault(final boolean globalDefault) {
        this.globalDefault = globalDefault;
    }

    public void setIndividualDocumentDirectories(final List<String> individualDocumentDirectories) {
        this.individualDocumentDirectories = individualDocumentDirectories;
    }

    /**
     * Replaces only the extra ConfigurationDTO; the DTO held through EntityData is not touched.
     */
    public void setInheritedDTO(final ConfigurationDTO inheritedDTO) {
        this.inheritedDTO = inheritedDTO;
    }

    public void setInheritedRootUrl(final String inheritedRootUrl) {
        this.inheritedRootUrl = inheritedRootUrl;
    }

    public void setIpGeolocationScripts(final List<CustomScriptVO> ipGeolocationScripts) {
        this.ipGeolocationScripts = ipGeolocationScripts;
    }

    public void setLanguages(final List<LanguageVO> languages) {
        this.languages = languages;
    }

    public void setLinkGenerationScripts(final List<CustomScriptVO> linkGenerationScripts) {
        this.linkGenerationScripts = linkGenerationScripts;
    }

    public void setLocalizationData(final LocalizationData localizationData) {
        this.localizationData = localizationData;
    }

    public void setMapDirectoryFields(final List<UserCustomFieldVO> mapDirectoryFields) {
        this.mapDirectoryFields = mapDirectoryFields;
    }

    public void setNetworkDefault(final boolean networkDefault) {
        this.networkDefault = networkDefault;
    }

    public void setNetworkLanguages(final List<LanguageVO> networkLanguages) {
        this.networkLanguages = networkLanguages;
    }

    public void setNotificationScripts(final List<CustomScriptVO> notificationScripts) {
        this.notificationScripts = notificationScripts;
    }

    public void setOidcPayments(final List<TransferTypeVO> oidcPayments) {
        this.oidcPayments = oidcPayments;
    }

    /**
     * The list is stored as is, so duplicate or null entries pass through unchanged.
     */
    public void setParents(final List<ConfigurationVO> parents) {
        this.parents = parents;
    }

    public void setPhoneNumberHandlingScripts(final List<CustomScriptVO> phoneNumberHandlingScripts) {
        this.phoneNumberHandlingScripts = phoneNumberHandlingScripts;
    }

    public void setPossibleInitialGroups(final List<BasicGroupVO> possibleInitialGroups) {
        this.possibleInitialGroups = possibleInitialGroups;
    }

    /**
     * Any object type is stored without a check, matching the untyped field.
     */
    public void setProfileFields(final Object profileFields) {
        this.profileFields = profileFields;
    }

    public void setRegistrationWizards(final List<CustomWizardVO> registrationWizards) {
        this.registrationWizards = registrationWizards;
    }

    public void setShowLoggingFields(final boolean showLoggingFields) {
        this.showLoggingFields = showLoggingFields;
    }

    public void setSmsScripts(final List<CustomScriptVO> smsScripts) {
        this.smsScripts = smsScripts;
    }

    public void setTicketPayments(final List<TransferTypeVO> ticketPayments) {
        this.ticketPayments = ticketPayments;
    }

    public void setUsedByGroups(final List<BasicGroupVO> usedByGroups) {
        this.usedByGroups = usedByGroups;
    }

    public void setUserAccounts(final List<AccountTypeVO> userAccounts) {
        this.userAccounts = userAccounts;
    }

    public void setVisibleAdCategories(final List<AdCategoryVO> visibleAdCategories) {
        this.visibleAdCategories = visibleAdCategories;
    }

    public void setVisibleAdCurrencies(final List<CurrencyVO> visibleAdCurrencies) {
        this.visibleAdCurrencies = visibleAdCurrencies;
    }

    /**
     * Like every setter in this class, the last call wins and no other field is updated as a side
     * effect.
     */
    public void setVisibleGroups(final List<BasicGroupVO> visibleGroups) {
        this.visibleGroups = visibleGroups;
    }
}
