package org.alnovel.entities.system;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.persistence.Cacheable;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.entities.contentmanagement.Theme;
import org.alnovel.entities.contentmanagement.WelcomeContent;
import org.alnovel.entities.marketplace.AdCustomField;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.entities.users.UserGroup;
import org.alnovel.entities.utils.Dimensions;
import org.alnovel.entities.utils.FileSize;
import org.alnovel.entities.utils.LatLong;
import org.alnovel.model.banking.accounts.AccountStatusIndicator;
import org.alnovel.model.banking.accounts.DefaultAccountHistoryPeriod;
import org.alnovel.model.contentmanagement.staticcontents.StaticContentNature;
import org.alnovel.model.marketplace.advertisements.AdInitialSearchType;
import org.alnovel.model.marketplace.advertisements.AdOrderBy;
import org.alnovel.model.marketplace.categories.AdCategoryResultType;
import org.alnovel.model.system.configurations.AllowAccessMode;
import org.alnovel.model.system.configurations.DefaultConfigurationType;
import org.alnovel.model.system.configurations.ForgotPasswordMode;
import org.alnovel.model.system.configurations.Frontend;
import org.alnovel.model.system.configurations.FrontendDashboardAccounts;
import org.alnovel.model.system.configurations.FrontendLandingPage;
import org.alnovel.model.system.configurations.MapPreference;
import org.alnovel.model.system.configurations.MenuType;
import org.alnovel.model.system.configurations.ResultType;
import org.alnovel.model.system.languages.DateFormat;
import org.alnovel.model.system.languages.ListSeparator;
import org.alnovel.model.system.languages.NumberFormat;
import org.alnovel.model.system.scripts.UsesScript;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.EmailValidation;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.model.utils.DistanceUnit;
import org.alnovel.model.utils.FieldVisibility;
import org.alnovel.model.utils.SendMedium;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 * Persisted, cached configuration entity. Every accessor below reads and writes through the
 * _persistence_get and _persistence_set methods, not through fields, so the change tracking, lazy
 * loading and fetch group interfaces declared here see each change. Keep that pattern when adding
 * a property.
 */
@Entity
@Cacheable(true)
@Table(name = "configurations")
public class Configuration extends ConfigurationEntity implements DefinesNetwork, UsesScript, PersistenceWeaved,
		PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

	public WelcomeContent getWelcomeContent() {
		// The cast assumes the static content of WELCOME nature is always a WelcomeContent. Any
		// other subtype there throws ClassCastException.
		return (WelcomeContent) getStaticContent(StaticContentNature.WELCOME);
	}

	public boolean isDefaultConfig() {
		// Only the default type counts here, so a configuration reached by root URL or path alone
		// is for guests but is not a default one.
		return getDefaultType() != null;
	}

	public boolean isDefineRootUrl() {
		// Backed by a primitive boolean, so it never yields null, unlike the Boolean flags in this
		// class. isForGuests relies on that and uses it without a null check.
		return _persistence_get_defineRootUrl();
	}

	public boolean isFirebasePrivateKeySet() {
		// Reports only whether a key is present, without returning it. An empty or whitespace-only
		// key counts as not set.
		return StringHelper.isNotBlank(_persistence_get_firebasePrivateKey());
	}

	public boolean isForGuests() {
		// A configuration serves guests if any of three things holds: it has a default type, it
		// defines the root URL, or it has a path. A path of only whitespace counts as no path.
		// Dropping one of these checks would cut guest access for configurations reached only that
		// way.
		return _persistence_get_defaultType() != null || _persistence_get_defineRootUrl() || StringHelper.isNotBlank(_persistence_get_path());
	}

	public boolean isHideAdOwnerToGuests() {
		// The stored value is a nullable Boolean. Null and false both read as not hidden.
		return Boolean.TRUE.equals(_persistence_get_hideAdOwnerToGuests());
	}

	public boolean isHideAdPriceToGuests() {
		// Same rule as the ad owner flag: only an explicit TRUE hides the price.
		return Boolean.TRUE.equals(_persistence_get_hideAdPriceToGuests());
	}

	public boolean isMapServerApiKeySet() {
		// As with the Firebase key, a blank value counts as not set.
		return StringHelper.isNotBlank(_persistence_get_mapServerApiKey());
	}

	public boolean isProfileImageRequired() {
		// Null is read as not required.
		return Boolean.TRUE.equals(_persistence_get_profileImageRequired());
	}

	public void setAccountNumberConfiguration(AccountNumberConfiguration configuration) {
		this._persistence_set_accountNumberConfiguration(configuration);
	}

	public void setAccountStatusIndicators(Set<AccountStatusIndicator> indicators) {
		this._persistence_set_accountStatusIndicators(indicators);
	}

	public void setAdCategoriesResultType(AdCategoryResultType resultType) {
		this._persistence_set_adCategoriesResultType(resultType);
	}

	public void setAddressConfiguration(AddressConfiguration configuration) {
		// A null argument is replaced by a new empty AddressConfiguration, so this setter never
		// stores null. Each null call stores a fresh instance, and the previous one is not reused.
		this._persistence_set_addressConfiguration(ObjectHelper.defaultValue(configuration, new AddressConfiguration()));
	}

	public void setAdFieldsVisibleToGuests(Set<AdCustomField> fields) {
		this._persistence_set_adFieldsVisibleToGuests(fields);
	}

	public void setAdInitialSearchType(AdInitialSearchType searchType) {
		this._persistence_set_adInitialSearchType(searchType);
	}

	public void setAdsResultType(ResultType resultType) {
		this._persistence_set_adsResultType(resultType);
	}

	public void setAdsSortOrder(AdOrderBy orderBy) {
		this._persistence_set_adsSortOrder(orderBy);
	}

	public void setAdSubCategoriesResults(Integer results) {
		this._persistence_set_adSubCategoriesResults(results);
	}

	public void setAllowAccessMode(AllowAccessMode accessMode) {
		this._persistence_set_allowAccessMode(accessMode);
	}

	/**
	 * Nothing here checks the allowed languages against the default language. Each is stored as
	 * given.
	 */
	public void setAllowedLanguages(Set<Language> languages) {
		this._persistence_set_allowedLanguages(languages);
	}

	public void setAllowFrontendSwitching(Boolean allow) {
		this._persistence_set_allowFrontendSwitching(allow);
	}

	public void setAllowMultipleReports(Boolean allow) {
		this._persistence_set_allowMultipleReports(allow);
	}

	public void setAllowQuickPaymentMobile(Boolean allow) {
		this._persistence_set_allowQuickPaymentMobile(allow);
	}

	public void setAllowViewUserAd(Boolean allow) {
		this._persistence_set_allowViewUserAd(allow);
	}

	public void setAllowViewUserWebShop(Boolean allow) {
		this._persistence_set_allowViewUserWebShop(allow);
	}

	public void setAlwaysShowInternationalPhoneNumber(Boolean always) {
		this._persistence_set_alwaysShowInternationalPhoneNumber(always);
	}

	public void setApiDescriptorLastModified(Date lastModified) {
		this._persistence_set_apiDescriptorLastModified(lastModified);
	}

	public void setApiUrl(String url) {
		this._persistence_set_apiUrl(url);
	}

	public void setAppleStoreUrlMobile(String url) {
		this._persistence_set_appleStoreUrlMobile(url);
	}

	public void setApplicationDescription(String description) {
		this._persistence_set_applicationDescription(description);
	}

	public void setApplicationName(String name) {
		this._persistence_set_applicationName(name);
	}

	public void setApplicationUsername(String username) {
		this._persistence_set_applicationUsername(username);
	}

	public void setApplyDefaultUserSearchFiltersOnPayment(Boolean apply) {
		this._persistence_set_applyDefaultUserSearchFiltersOnPayment(apply);
	}

	public void setAppTheme(Theme theme) {
		this._persistence_set_appTheme(theme);
	}

	public void setAutocompleteResults(Integer results) {
		this._persistence_set_autocompleteResults(results);
	}

	public void setBannerRotateSeconds(Integer seconds) {
		this._persistence_set_bannerRotateSeconds(seconds);
	}

	public void setCaptchaConfiguration(CaptchaConfiguration configuration) {
		this._persistence_set_captchaConfiguration(configuration);
	}

	/**
	 * Only the children list is replaced. Parent links on the given children are not touched here,
	 * so callers must keep both sides consistent.
	 */
	public void setChildren(List<Configuration> children) {
		this._persistence_set_children(children);
	}

	public void setCommunityMenuLabel(String label) {
		this._persistence_set_communityMenuLabel(label);
	}

	public void setCountry(String country) {
		this._persistence_set_country(country);
	}

	public void setCustomSessionConfiguration(CustomSessionConfiguration configuration) {
		this._persistence_set_customSessionConfiguration(configuration);
	}

	public void setDateFormat(DateFormat format) {
		this._persistence_set_dateFormat(format);
	}

	public void setDefaultAccountHistoryPeriod(DefaultAccountHistoryPeriod period) {
		this._persistence_set_defaultAccountHistoryPeriod(period);
	}

	public void setDefaultAddressPrivacy(FieldVisibility visibility) {
		this._persistence_set_defaultAddressPrivacy(visibility);
	}

	public void setDefaultCity(String city) {
		this._persistence_set_defaultCity(city);
	}

	public void setDefaultEmailPrivacy(FieldVisibility visibility) {
		this._persistence_set_defaultEmailPrivacy(visibility);
	}

	/**
	 * Stored independently of the allowed languages set.
	 */
	public void setDefaultLanguage(Language language) {
		this._persistence_set_defaultLanguage(language);
	}

	public void setDefaultMapLocation(LatLong location) {
		this._persistence_set_defaultMapLocation(location);
	}

	public void setDefaultMapZoomMobile(Integer zoom) {
		this._persistence_set_defaultMapZoomMobile(zoom);
	}

	public void setDefaultMapZoomWeb(Integer zoom) {
		this._persistence_set_defaultMapZoomWeb(zoom);
	}

	public void setDefaultPhonePrivacy(FieldVisibility visibility) {
		this._persistence_set_defaultPhonePrivacy(visibility);
	}

	public void setDefaultRegion(String region) {
		this._persistence_set_defaultRegion(region);
	}

	/**
	 * Setting any non-null type makes this a default configuration and also for guests. Setting
	 * null removes the default status.
	 */
	public void setDefaultType(DefaultConfigurationType type) {
		this._persistence_set_defaultType(type);
	}

	public void setDefaultUserImage(DefaultUserImage image) {
		// Stores a set holding only the given image, replacing any images set before. This is the
		// only way this class writes that property.
		this._persistence_set_defaultUserImages(CollectionHelper.asSet(image));
	}

	/**
	 * Property names are stored as plain strings. Nothing here checks them against real
	 * properties.
	 */
	public void setDefinedProperties(Set<String> properties) {
		this._persistence_set_definedProperties(properties);
	}

	/**
	 * Takes a primitive, so callers must resolve a missing value to true or false before calling.
	 */
	public void setDefineRootUrl(boolean defineRootUrl) {
		this._persistence_set_defineRootUrl(defineRootUrl);
	}

	public void setDeniedInvoices(Integer count) {
		this._persistence_set_deniedInvoices(count);
	}

	public void setDistanceUnit(DistanceUnit unit) {
		this._persistence_set_distanceUnit(unit);
	}

	public void setDynamicOidcClientConfiguration(DynamicOidcClientConfiguration configuration) {
		this._persistence_set_dynamicOidcClientConfiguration(configuration);
	}

	public void setEmailName(String name) {
		this._persistence_set_emailName(name);
	}

	public void setEmailRequired(Boolean required) {
		this._persistence_set_emailRequired(required);
	}

	public void setEmailUnique(Boolean unique) {
		this._persistence_set_emailUnique(unique);
	}

	public void setEmailValidation(Set<EmailValidation> validations) {
		this._persistence_set_emailValidation(validations);
	}

	public void setEnableBluetoothPrinterMobile(Boolean enable) {
		this._persistence_set_enableBluetoothPrinterMobile(enable);
	}

	public void setEnableServicesLog(Boolean enable) {
		this._persistence_set_enableServicesLog(enable);
	}

	/**
	 * Stored as given. Use isFirebasePrivateKeySet to test for presence instead of reading the key
	 * back.
	 */
	public void setFirebasePrivateKey(String key) {
		this._persistence_set_firebasePrivateKey(key);
	}

	public void setForgotPasswordMode(ForgotPasswordMode mode) {
		this._persistence_set_forgotPasswordMode(mode);
	}

	public void setForgotPasswordSendMedium(SendMedium medium) {
		this._persistence_set_forgotPasswordSendMedium(medium);
	}

	public void setFrontend(Frontend frontend) {
		this._persistence_set_frontend(frontend);
	}

	public void setFrontendDashboardAccounts(FrontendDashboardAccounts accounts) {
		this._persistence_set_frontendDashboardAccounts(accounts);
	}

	public void setFrontendDashboardAds(Boolean show) {
		this._persistence_set_frontendDashboardAds(show);
	}

	public void setFrontendDashboardUsers(Boolean show) {
		this._persistence_set_frontendDashboardUsers(show);
	}

	public void setFrontendMenuBar(Boolean show) {
		this._persistence_set_frontendMenuBar(show);
	}

	public void setFrontendMobileLandingPage(FrontendLandingPage page) {
		this._persistence_set_frontendMobileLandingPage(page);
	}

	public void setFrontendMobileMenuTitle(String title) {
		this._persistence_set_frontendMobileMenuTitle(title);
	}

	public void setFrontendMobileTitle(String title) {
		this._persistence_set_frontendMobileTitle(title);
	}

	public void setFrontendTitle(String title) {
		this._persistence_set_frontendTitle(title);
	}

	public void setGeneratedUsername(Boolean generated) {
		this._persistence_set_generatedUsername(generated);
	}

	/**
	 * Stored as given. No range check is made here on the length, and the same holds for the other
	 * Integer limits in this class.
	 */
	public void setGeneratedUsernameLength(Integer length) {
		this._persistence_set_generatedUsernameLength(length);
	}

	public void setGivenVeryBadRefs(Integer count) {
		this._persistence_set_givenVeryBadRefs(count);
	}

	public void setGroupsForUserDirectory(Set<BasicGroup> groups) {
		this._persistence_set_groupsForUserDirectory(groups);
	}

	public void setGroupsForUserSearch(Set<BasicGroup> groups) {
		this._persistence_set_groupsForUserSearch(groups);
	}

	public void setGroupsForUserSearchInMenu(Set<BasicGroup> groups) {
		this._persistence_set_groupsForUserSearchInMenu(groups);
	}

	public void setGroupsForViewProfile(Set<BasicGroup> groups) {
		this._persistence_set_groupsForViewProfile(groups);
	}

	public void setGuestProfileFields(Set<ConfigurationGuestProfileField> fields) {
		this._persistence_set_guestProfileFields(fields);
	}

	public void setGuestsMenuType(MenuType type) {
		this._persistence_set_guestsMenuType(type);
	}

	public void setGuestsTheme(Theme theme) {
		this._persistence_set_guestsTheme(theme);
	}

	public void setHideAdOwnerToGuests(Boolean hide) {
		this._persistence_set_hideAdOwnerToGuests(hide);
	}

	public void setHideAdPriceToGuests(Boolean hide) {
		this._persistence_set_hideAdPriceToGuests(hide);
	}

	public void setImages(Set<ConfigurationImage> images) {
		this._persistence_set_images(images);
	}

	public void setImagesLastModified(Date lastModified) {
		this._persistence_set_imagesLastModified(lastModified);
	}

	public void setIncludeInSitemap(Boolean include) {
		this._persistence_set_includeInSitemap(include);
	}

	public void setIndividualDocumentDirectory(String directory) {
		this._persistence_set_individualDocumentDirectory(directory);
	}

	public void setInvalidPosPayerAttempts(Integer attempts) {
		this._persistence_set_invalidPosPayerAttempts(attempts);
	}

	public void setInvalidTotpAttempts(Integer attempts) {
		this._persistence_set_invalidTotpAttempts(attempts);
	}

	public void setInvalidUsernameAttempts(Integer attempts) {
		this._persistence_set_invalidUsernameAttempts(attempts);
	}

	public void setIpGeolocationConfiguration(IpGeolocationConfiguration configuration) {
		this._persistence_set_ipGeolocationConfiguration(configuration);
	}

	/**
	 * No bounds check here. The value is stored as passed, including null.
	 */
	public void setJpegQuality(Integer quality) {
		this._persistence_set_jpegQuality(quality);
	}

	public void setLandLineEnableExtension(Boolean enable) {
		this._persistence_set_landLineEnableExtension(enable);
	}

	public void setLandLineRequired(Boolean required) {
		this._persistence_set_landLineRequired(required);
	}

	public void setLargeScreenRegistrationWizard(RegistrationWizard wizard) {
		this._persistence_set_largeScreenRegistrationWizard(wizard);
	}

	public void setLinkGenerationConfiguration(CustomScriptConfiguration configuration) {
		this._persistence_set_linkGenerationConfiguration(configuration);
	}

	public void setListSeparator(ListSeparator separator) {
		this._persistence_set_listSeparator(separator);
	}

	/**
	 * Like the defined properties, this holds names as strings with no check against the class.
	 */
	public void setLockedProperties(Set<String> properties) {
		this._persistence_set_lockedProperties(properties);
	}

	public void setLoginUrl(String url) {
		this._persistence_set_loginUrl(url);
	}

	public void setLogoutUrl(String url) {
		this._persistence_set_logoutUrl(url);
	}

	public void setLogServicesForGuests(Boolean log) {
		this._persistence_set_logServicesForGuests(log);
	}

	public void setLogServicesParameters(Boolean log) {
		this._persistence_set_logServicesParameters(log);
	}

	public void setLogServicesResults(Boolean log) {
		this._persistence_set_logServicesResults(log);
	}

	public void setLogServicesWritesOnly(Boolean writesOnly) {
		this._persistence_set_logServicesWritesOnly(writesOnly);
	}

	public void setMapBrowserApiKey(String key) {
		this._persistence_set_mapBrowserApiKey(key);
	}

	public void setMapDirectoryField(UserCustomField field) {
		this._persistence_set_mapDirectoryField(field);
	}

	public void setMapPreferenceMobile(MapPreference preference) {
		this._persistence_set_mapPreferenceMobile(preference);
	}

	/**
	 * Pairs with isMapServerApiKeySet, which treats a blank key as unset.
	 */
	public void setMapServerApiKey(String key) {
		this._persistence_set_mapServerApiKey(key);
	}

	public void setMarketplaceMenuLabel(String label) {
		this._persistence_set_marketplaceMenuLabel(label);
	}

	public void setMaxBlockedUsers(Integer max) {
		this._persistence_set_maxBlockedUsers(max);
	}

	public void setMaxGuestTempImages(Integer max) {
		this._persistence_set_maxGuestTempImages(max);
	}

	public void setMaxImageDimensions(Dimensions dimensions) {
		this._persistence_set_maxImageDimensions(dimensions);
	}

	public void setMaxLeftBanners(Integer max) {
		this._persistence_set_maxLeftBanners(max);
	}

	public void setMaxLogEntries(Integer max) {
		this._persistence_set_maxLogEntries(max);
	}

	public void setMaxMediumThumbDimensions(Dimensions dimensions) {
		this._persistence_set_maxMediumThumbDimensions(dimensions);
	}

	public void setMaxPngSize(FileSize size) {
		this._persistence_set_maxPngSize(size);
	}

	public void setMaxResults(Integer max) {
		this._persistence_set_maxResults(max);
	}

	public void setMaxResultsOnMap(Integer max) {
		this._persistence_set_maxResultsOnMap(max);
	}

	public void setMaxRightBanners(Integer max) {
		this._persistence_set_maxRightBanners(max);
	}

	public void setMaxSmallThumbDimensions(Dimensions dimensions) {
		this._persistence_set_maxSmallThumbDimensions(dimensions);
	}

	public void setMaxTinyThumbDimensions(Dimensions dimensions) {
		this._persistence_set_maxTinyThumbDimensions(dimensions);
	}

	public void setMaxUploadSize(FileSize size) {
		this._persistence_set_maxUploadSize(size);
	}

	public void setMaxUserTempImages(Integer max) {
		this._persistence_set_maxUserTempImages(max);
	}

	public void setMediumScreenRegistrationWizard(RegistrationWizard wizard) {
		this._persistence_set_mediumScreenRegistrationWizard(wizard);
	}

	public void setMobileRequired(Boolean required) {
		this._persistence_set_mobileRequired(required);
	}

	public void setMobileTheme(Theme theme) {
		this._persistence_set_mobileTheme(theme);
	}

	public void setMobileUnique(Boolean unique) {
		this._persistence_set_mobileUnique(unique);
	}

	public void setNameLabel(String label) {
		this._persistence_set_nameLabel(label);
	}

	/**
	 * Implements DefinesNetwork, and stores the network like any other property.
	 */
	@Override
	public void setNetwork(Network network) {
		this._persistence_set_network(network);
	}

	public void setNotificationConfiguration(CustomScriptConfiguration configuration) {
		this._persistence_set_notificationConfiguration(configuration);
	}

	public void setNotifyLoginsOnNewDevices(Boolean notify) {
		this._persistence_set_notifyLoginsOnNewDevices(notify);
	}

	public void setNumberFormat(NumberFormat format) {
		this._persistence_set_numberFormat(format);
	}

	public void setOutboundSmsConfiguration(OutboundSmsConfiguration configuration) {
		this._persistence_set_outboundSmsConfiguration(configuration);
	}

	/**
	 * Sets only this side of the relation and does not add this configuration to the parent's
	 * children.
	 */
	public void setParent(Configuration parent) {
		this._persistence_set_parent(parent);
	}

	/**
	 * The path takes part in isForGuests. Setting a non-blank path makes this configuration count
	 * as for guests.
	 */
	public void setPath(String path) {
		this._persistence_set_path(path);
	}

	public void setPayTheme(Theme theme) {
		this._persistence_set_payTheme(theme);
	}

	public void setPhoneNumberHandlingConfiguration(CustomScriptConfiguration configuration) {
		this._persistence_set_phoneNumberHandlingConfiguration(configuration);
	}

	public void setPlayStoreUrlMobile(String url) {
		this._persistence_set_playStoreUrlMobile(url);
	}

	public void setPossibleInitialGroups(Set<UserGroup> groups) {
		this._persistence_set_possibleInitialGroups(groups);
	}

	public void setPrivacyControlledProfileFields(Set<ProfileField> fields) {
		// Splits the given fields into basic and custom profile fields
		_persistence_set_privacyControlledBasicFields(new HashSet<>());
		_persistence_set_privacyControlledCustomFields(new HashSet<>());
		// Null is accepted and means no privacy controlled fields.
		if (fields != null) {
			for (final ProfileField field : fields) {
				// Fields that are neither BasicProfileField nor UserCustomField are dropped
				// without error. Example: 3 basic fields, 2 custom fields and 1 of another type
				// end up as 3 and 2.
				if (field instanceof BasicProfileField) {
					// Adds through the getter, so this depends on the getter returning the set
					// installed just above. Reordering these steps would put the entries into the
					// wrong set.
					_persistence_get_privacyControlledBasicFields().add((BasicProfileField) field);
				} else if (field instanceof UserCustomField) {
					_persistence_get_privacyControlledCustomFields().add((UserCustomField) field);
				}
			}
		}
	}

	public void setProfileFieldInAccountTitle(ProfileField field) {
		// Both properties are written on every call, each through ifType with its own class. A
		// later call therefore also overwrites whatever the other property held before.
		_persistence_set_basicProfileFieldInAccountTitle((BasicProfileField) ObjectHelper.ifType(field, BasicProfileField.class));
		_persistence_set_customProfileFieldsInAccountTitle((UserCustomField) ObjectHelper.ifType(field, UserCustomField.class));
	}
}
