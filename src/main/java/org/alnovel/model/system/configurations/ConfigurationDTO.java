/*
 * Holds the settings of one configuration in a mutable bean that extends ConfigurationEntityDTO:
 * scalar options as Strings, Integers and Booleans, enum choices, nested settings objects such as
 * CaptchaConfigurationDTO, and sets of referenced groups, languages, ad categories and currencies.
 * Settings live in private fields with a plain getter and setter, and each setter assigns only its
 * own field, so no value is derived from or checked against another. Alongside the fields, a
 * public static descriptor (Property, SetProperty or ListProperty) carries ConfigurationDTO as
 * owner, the property name and the value or element type. Object and wrapper fields start null and
 * primitive booleans start false; collections and nested objects are stored and handed back by
 * reference.
 */
package org.alnovel.model.system.configurations;

import java.util.List;
import java.util.Set;

import org.alnovel.model.ConfigurationEntityDTO;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.banking.accounts.AccountStatusIndicator;
import org.alnovel.model.banking.accounts.DefaultAccountHistoryPeriod;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.marketplace.advertisements.AdInitialSearchType;
import org.alnovel.model.marketplace.advertisements.AdOrderBy;
import org.alnovel.model.marketplace.categories.AdCategoryResultType;
import org.alnovel.model.marketplace.categories.AdCategoryVO;
import org.alnovel.model.marketplace.fields.AdCustomFieldDTO;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.model.system.languages.DateFormat;
import org.alnovel.model.system.languages.LanguageVO;
import org.alnovel.model.system.languages.ListSeparator;
import org.alnovel.model.system.languages.NumberFormat;
import org.alnovel.model.system.languages.TimeFormat;
import org.alnovel.model.system.wizards.RegistrationWizardDTO;
import org.alnovel.model.users.fields.UserCustomFieldVO;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.groups.GroupVO;
import org.alnovel.model.users.users.EmailValidation;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.model.users.users.UserOrderBy;
import org.alnovel.model.utils.DimensionsDTO;
import org.alnovel.model.utils.DistanceUnit;
import org.alnovel.model.utils.FieldVisibility;
import org.alnovel.model.utils.FileSizeDTO;
import org.alnovel.model.utils.IntegerRangeDTO;
import org.alnovel.model.utils.LatLongDTO;
import org.alnovel.model.utils.SendMedium;
import org.alnovel.model.utils.TimeIntervalDTO;
import org.alnovel.model.utils.UserMainMenu;

/**
 * Data transfer object for configuration.
 */
public class ConfigurationDTO extends ConfigurationEntityDTO {

    /**
     * Java serialization compares this value when reading a stream back; keeping it lets instances
     * written earlier still load after compatible edits, while changing it makes such reads fail
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Descriptor for accountNumberConfiguration: it holds the owning class, the property name as a
     * string and the value type. Being static and final, one instance is shared by all
     * ConfigurationDTO objects. Its name string is spelled like the field and the stem of
     * getAccountNumberConfiguration and setAccountNumberConfiguration, so renaming the field
     * without editing the string leaves the two out of step.
     */
    public static final Property<AccountNumberConfigurationDTO, ConfigurationDTO> ACCOUNT_NUMBER_CONFIGURATION = new Property<>(ConfigurationDTO.class, "accountNumberConfiguration", AccountNumberConfigurationDTO.class);
    /**
     * A SetProperty because the field is a Set; its class argument is the element type
     * AccountStatusIndicator, since Java has no class literal for Set<AccountStatusIndicator> and
     * Set.class alone would not say what the set holds.
     */
    public static final SetProperty<AccountStatusIndicator, ConfigurationDTO> ACCOUNT_STATUS_INDICATORS = new SetProperty<>(ConfigurationDTO.class, "accountStatusIndicators", AccountStatusIndicator.class);
    public static final Property<AdCategoryResultType, ConfigurationDTO> AD_CATEGORIES_RESULT_TYPE = new Property<>(ConfigurationDTO.class, "adCategoriesResultType", AdCategoryResultType.class);
    /**
     * Holds full AdCustomFieldDTO objects, while other sets here hold value objects such as
     * LanguageVO, CurrencyVO or BasicGroupVO.
     */
    public static final SetProperty<AdCustomFieldDTO, ConfigurationDTO> AD_FIELDS_VISIBLE_TO_GUESTS = new SetProperty<>(ConfigurationDTO.class, "adFieldsVisibleToGuests", AdCustomFieldDTO.class);
    public static final Property<AdInitialSearchType, ConfigurationDTO> AD_INITIAL_SEARCH_TYPE = new Property<>(ConfigurationDTO.class, "adInitialSearchType", AdInitialSearchType.class);
    public static final Property<Integer, ConfigurationDTO> AD_SUB_CATEGORIES_RESULTS = new Property<>(ConfigurationDTO.class, "adSubCategoriesResults", Integer.class);
    public static final Property<AddressConfigurationDTO, ConfigurationDTO> ADDRESS_CONFIGURATION = new Property<>(ConfigurationDTO.class, "addressConfiguration", AddressConfigurationDTO.class);
    public static final Property<ResultType, ConfigurationDTO> ADS_RESULT_TYPE = new Property<>(ConfigurationDTO.class, "adsResultType", ResultType.class);
    public static final Property<AdOrderBy, ConfigurationDTO> ADS_SORT_ORDER = new Property<>(ConfigurationDTO.class, "adsSortOrder", AdOrderBy.class);
    /**
     * Typed with the AllowAccessMode enum, so the field holds CURRENT_ONLY, CURRENT_OR_ANCESTORS
     * or null; no default is assigned here, so a new instance holds null.
     */
    public static final Property<AllowAccessMode, ConfigurationDTO> ALLOW_ACCESS_MODE = new Property<>(ConfigurationDTO.class, "allowAccessMode", AllowAccessMode.class);
    /**
     * Boolean descriptors serve both wrapper and primitive fields: this one backs a nullable
     * Boolean, while ALLOW_VIEW_USER_AD backs a primitive boolean, so the descriptor type alone
     * does not show whether a property can be null.
     */
    public static final Property<Boolean, ConfigurationDTO> ALLOW_FRONTEND_SWITCHING = new Property<>(ConfigurationDTO.class, "allowFrontendSwitching", Boolean.class);
    public static final Property<Boolean, ConfigurationDTO> ALLOW_MULTIPLE_REPORTS = new Property<>(ConfigurationDTO.class, "allowMultipleReports", Boolean.class);
    public static final Property<Boolean, ConfigurationDTO> ALLOW_QUICK_PAYMENT_MOBILE = new Property<>(ConfigurationDTO.class, "allowQuickPaymentMobile", Boolean.class);
    /**
     * Its field is a primitive boolean, unlike the neighbouring Boolean allowViewUserWebShop, so
     * it is read through isAllowViewUserAd() and reports false rather than null when never set.
     */
    public static final Property<Boolean, ConfigurationDTO> ALLOW_VIEW_USER_AD = new Property<>(ConfigurationDTO.class, "allowViewUserAd", Boolean.class);
    public static final Property<Boolean, ConfigurationDTO> ALLOW_VIEW_USER_WEB_SHOP = new Property<>(ConfigurationDTO.class, "allowViewUserWebShop", Boolean.class);
    /**
     * A set of languages alongside the single defaultLanguage; nothing in this class requires the
     * default to be a member of the set, and either can be null or set without the other.
     */
    public static final SetProperty<LanguageVO, ConfigurationDTO> ALLOWED_LANGUAGES = new SetProperty<>(ConfigurationDTO.class, "allowedLanguages", LanguageVO.class);
    public static final Property<Boolean, ConfigurationDTO> ALWAYS_SHOW_INTERNATIONAL_PHONE_NUMBER = new Property<>(ConfigurationDTO.class, "alwaysShowInternationalPhoneNumber", Boolean.class);
    /**
     * apiUrl, the store URLs, loginUrl, logoutUrl and rootUrl are plain Strings, so no URL syntax
     * is checked when they are set; any text is kept exactly as passed.
     */
    public static final Property<String, ConfigurationDTO> API_URL = new Property<>(ConfigurationDTO.class, "apiUrl", String.class);
    public static final Property<String, ConfigurationDTO> APPLE_STORE_URL_MOBILE = new Property<>(ConfigurationDTO.class, "appleStoreUrlMobile", String.class);
    public static final Property<String, ConfigurationDTO> APPLICATION_DESCRIPTION = new Property<>(ConfigurationDTO.class, "applicationDescription", String.class);
    public static final Property<String, ConfigurationDTO> APPLICATION_NAME = new Property<>(ConfigurationDTO.class, "applicationName", String.class);
    public static final Property<String, ConfigurationDTO> APPLICATION_USERNAME = new Property<>(ConfigurationDTO.class, "applicationUsername", String.class);
    public static final Property<Boolean, ConfigurationDTO> APPLY_DEFAULT_USER_SEARCH_FILTERS_ON_PAYMENT = new Property<>(ConfigurationDTO.class, "applyDefaultUserSearchFiltersOnPayment", Boolean.class);
    /**
     * One of several Integer count limits, with adSubCategoriesResults, maxResults and
     * maxResultsOnMap; each is its own nullable property and none is bounded by another here, so
     * for example maxResultsOnMap may be set above maxResults.
     */
    public static final Property<Integer, ConfigurationDTO> AUTOCOMPLETE_RESULTS = new Property<>(ConfigurationDTO.class, "autocompleteResults", Integer.class);
    public static final Property<Integer, ConfigurationDTO> BANNER_ROTATE_SECONDS = new Property<>(ConfigurationDTO.class, "bannerRotateSeconds", Integer.class);
    /**
     * Refers to the nested CaptchaConfigurationDTO as one value; that class has its own
     * descriptors such as EFFECT and PROVIDER, typed against CaptchaConfigurationDTO, not against
     * ConfigurationDTO.
     */
    public static final Property<CaptchaConfigurationDTO, ConfigurationDTO> CAPTCHA_CONFIGURATION = new Property<>(ConfigurationDTO.class, "captchaConfiguration", CaptchaConfigurationDTO.class);
    public static final Property<String, ConfigurationDTO> COMMUNITY_MENU_LABEL = new Property<>(ConfigurationDTO.class, "communityMenuLabel", String.class);
    public static final Property<String, ConfigurationDTO> COUNTRY = new Property<>(ConfigurationDTO.class, "country", String.class);
    public static final Property<CustomSessionConfigurationDTO, ConfigurationDTO> CUSTOM_SESSION_CONFIGURATION = new Property<>(ConfigurationDTO.class, "customSessionConfiguration", CustomSessionConfigurationDTO.class);
    public static final Property<DateFormat, ConfigurationDTO> DATE_FORMAT = new Property<>(ConfigurationDTO.class, "dateFormat", DateFormat.class);
    public static final Property<DefaultAccountHistoryPeriod, ConfigurationDTO> DEFAULT_ACCOUNT_HISTORY_PERIOD = new Property<>(ConfigurationDTO.class, "defaultAccountHistoryPeriod", DefaultAccountHistoryPeriod.class);
    /**
     * Address, email and phone defaults share the FieldVisibility type, so a value accepted for
     * one is accepted for the others; they are distinct fields and setting one leaves the other
     * two unchanged.
     */
    public static final Property<FieldVisibility, ConfigurationDTO> DEFAULT_ADDRESS_PRIVACY = new Property<>(ConfigurationDTO.class, "defaultAddressPrivacy", FieldVisibility.class);
    public static final Property<String, ConfigurationDTO> DEFAULT_CITY = new Property<>(ConfigurationDTO.class, "defaultCity", String.class);
    public static final Property<FieldVisibility, ConfigurationDTO> DEFAULT_EMAIL_PRIVACY = new Property<>(ConfigurationDTO.class, "defaultEmailPrivacy", FieldVisibility.class);
    public static final Property<LanguageVO, ConfigurationDTO> DEFAULT_LANGUAGE = new Property<>(ConfigurationDTO.class, "defaultLanguage", LanguageVO.class);
    public static final Property<LatLongDTO, ConfigurationDTO> DEFAULT_MAP_LOCATION = new Property<>(ConfigurationDTO.class, "defaultMapLocation", LatLongDTO.class);
    /**
     * Zoom levels for mobile and web are separate Integers, so one may be set while the other
     * stays null; no zoom range is enforced in this class.
     */
    public static final Property<Integer, ConfigurationDTO> DEFAULT_MAP_ZOOM_MOBILE = new Property<>(ConfigurationDTO.class, "defaultMapZoomMobile", Integer.class);
    public static final Property<Integer, ConfigurationDTO> DEFAULT_MAP_ZOOM_WEB = new Property<>(ConfigurationDTO.class, "defaultMapZoomWeb", Integer.class);
    public static final Property<FieldVisibility, ConfigurationDTO> DEFAULT_PHONE_PRIVACY = new Property<>(ConfigurationDTO.class, "defaultPhonePrivacy", FieldVisibility.class);
    public static final Property<String, ConfigurationDTO> DEFAULT_REGION = new Property<>(ConfigurationDTO.class, "defaultRegion", String.class);
    public static final Property<ImageVO, ConfigurationDTO> DEFAULT_USER_IMAGE = new Property<>(ConfigurationDTO.class, "defaultUserImage", ImageVO.class);
    public static final Property<Boolean, ConfigurationDTO> DEFINE_ROOT_URL = new Property<>(ConfigurationDTO.class, "defineRootUrl", Boolean.class);
    /**
     * A set of plain strings; being a Set, it holds each string at most once, and it is kept apart
     * from lockedProperties, so a string may appear in either, both or neither.
     */
    public static final SetProperty<String, ConfigurationDTO> DEFINED_PROPERTIES = new SetProperty<>(ConfigurationDTO.class, "definedProperties", String.class);
    public static final Property<String, ConfigurationDTO> DESCRIPTION = new Property<>(ConfigurationDTO.class, "description", String.class);
    public static final Property<DistanceUnit, ConfigurationDTO> DISTANCE_UNIT = new Property<>(ConfigurationDTO.class, "distanceUnit", DistanceUnit.class);
    public static final Property<DynamicOidcClientConfigurationDTO, ConfigurationDTO> DYNAMIC_OIDC_CLIENT_CONFIGURATION = new Property<>(ConfigurationDTO.class, "dynamicOidcClientConfiguration", DynamicOidcClientConfigurationDTO.class);
    public static final Property<String, ConfigurationDTO> EMAIL_NAME = new Property<>(ConfigurationDTO.class, "emailName", String.class);
    public static final Property<Boolean, ConfigurationDTO> EMAIL_REQUIRED = new Property<>(ConfigurationDTO.class, "emailRequired", Boolean.class);
    public static final Property<Boolean, ConfigurationDTO> EMAIL_UNIQUE = new Property<>(ConfigurationDTO.class, "emailUnique", Boolean.class);
    /**
     * Singular in name but backed by a Set, so any number of EmailValidation constants, including
     * none, can be held together rather than a single choice.
     */
    public static final SetProperty<EmailValidation, ConfigurationDTO> EMAIL_VALIDATION = new SetProperty<>(ConfigurationDTO.class, "emailValidation", EmailValidation.class);
    public static final Property<Boolean, ConfigurationDTO> ENABLE_BLUETOOTH_PRINTER_MOBILE = new Property<>(ConfigurationDTO.class, "enableBluetoothPrinterMobile", Boolean.class);
    public static final Property<Boolean, ConfigurationDTO> ENABLE_SERVICES_LOG = new Property<>(ConfigurationDTO.class, "enableServicesLog", Boolean.class);
    /**
     * The key text and the primitive firebasePrivateKeySet are two properties with their own
     * descriptors and setters; setting the key never updates the flag, and setting the flag never
     * touches the key.
     */
    public static final Property<String, ConfigurationDTO> FIREBASE_PRIVATE_KEY = new Property<>(ConfigurationDTO.class, "firebasePrivateKey", String.class);
    public static final Property<Boolean, ConfigurationDTO> FIREBASE_PRIVATE_KEY_SET = new Property<>(ConfigurationDTO.class, "firebasePrivateKeySet", Boolean.class);
    public static final Property<ForgotPasswordMode, ConfigurationDTO> FORGOT_PASSWORD_MODE = new Property<>(ConfigurationDTO.class, "forgotPasswordMode", ForgotPasswordMode.class);
    public static final Property<SendMedium, ConfigurationDTO> FORGOT_PASSWORD_SEND_MEDIUM = new Property<>(ConfigurationDTO.class, "forgotPasswordSendMedium", SendMedium.class);
    public static final Property<Frontend, ConfigurationDTO> FRONTEND = new Property<>(ConfigurationDTO.class, "frontend", Frontend.class);
    public static final Property<FrontendDashboardAccounts, ConfigurationDTO> FRONTEND_DASHBOARD_ACCOUNTS = new Property<>(ConfigurationDTO.class, "frontendDashboardAccounts", FrontendDashboardAccounts.class);
    public static final Property<Boolean, ConfigurationDTO> FRONTEND_DASHBOARD_ADS = new Property<>(ConfigurationDTO.class, "frontendDashboardAds", Boolean.class);
    public static final Property<Boolean, ConfigurationDTO> FRONTEND_DASHBOARD_USERS = new Property<>(ConfigurationDTO.class, "frontendDashboardUsers", Boolean.class);
    public static final Property<Boolean, ConfigurationDTO> FRONTEND_MENU_BAR = new Property<>(ConfigurationDTO.class, "frontendMenuBar", Boolean.class);
    public static final Property<FrontendLandingPage, ConfigurationDTO> FRONTEND_MOBILE_LANDING_PAGE = new Property<>(ConfigurationDTO.class, "frontendMobileLandingPage", FrontendLandingPage.class);
    public static final Property<String, ConfigurationDTO> FRONTEND_MOBILE_MENU_TITLE = new Property<>(ConfigurationDTO.class, "frontendMobileMenuTitle", String.class);
    public static final Property<String, ConfigurationDTO> FRONTEND_MOBILE_TITLE = new Property<>(ConfigurationDTO.class, "frontendMobileTitle", String.class);
    public static final Property<String, ConfigurationDTO> FRONTEND_TITLE = new Property<>(ConfigurationDTO.class, "frontendTitle", String.class);
    /**
     * generatedUsername is a nullable Boolean and generatedUsernameLength a single Integer, while
     * usernameLength further down is an IntegerRangeDTO; none of the three is checked against
     * another here.
     */
    public static final Property<Boolean, ConfigurationDTO> GENERATED_USERNAME = new Property<>(ConfigurationDTO.class, "generatedUsername", Boolean.class);
    public static final Property<Integer, ConfigurationDTO> GENERATED_USERNAME_LENGTH = new Property<>(ConfigurationDTO.class, "generatedUsernameLength", Integer.class);
    public static final Property<Integer, ConfigurationDTO> GIVEN_VERY_BAD_REFS = new Property<>(ConfigurationDTO.class, "givenVeryBadRefs", Integer.class);
    /**
     * Backs the primitive field global, read through isGlobal(); it cannot express an unset state,
     * so a freshly built instance reports false.
     */
    public static final Property<Boolean, ConfigurationDTO> GLOBAL = new Property<>(ConfigurationDTO.class, "global", Boolean.class);
    /**
     * Four separate BasicGroupVO sets for directory, search, search in menu and view profile; a
     * group may sit in several of them, and each set is read or replaced on its own.
     */
    public static final SetProperty<BasicGroupVO, ConfigurationDTO> GROUPS_FOR_USER_DIRECTORY = new SetProperty<>(ConfigurationDTO.class, "groupsForUserDirectory", BasicGroupVO.class);
    public static final SetProperty<BasicGroupVO, ConfigurationDTO> GROUPS_FOR_USER_SEARCH = new SetProperty<>(ConfigurationDTO.class, "groupsForUserSearch", BasicGroupVO.class);
    public static final SetProperty<BasicGroupVO, ConfigurationDTO> GROUPS_FOR_USER_SEARCH_IN_MENU = new SetProperty<>(ConfigurationDTO.class, "groupsForUserSearchInMenu", BasicGroupVO.class);
    public static final SetProperty<BasicGroupVO, ConfigurationDTO> GROUPS_FOR_VIEW_PROFILE = new SetProperty<>(ConfigurationDTO.class, "groupsForViewProfile", BasicGroupVO.class);
    /**
     * The only ListProperty here: guestProfileFields is a List, so element order is kept and
     * repeated entries are allowed, unlike the Set-backed properties.
     */
    public static final ListProperty<ConfigurationGuestProfileFieldDTO, ConfigurationDTO> GUEST_PROFILE_FIELDS = new ListProperty<>(ConfigurationDTO.class, "guestProfileFields", ConfigurationGuestProfileFieldDTO.class);
    /**
     * guestsMenuType and usersMenuType share the MenuType enum but are separate fields; assigning
     * one leaves the other as it was.
     */
    public static final Property<MenuType, ConfigurationDTO> GUESTS_MENU_TYPE = new Property<>(ConfigurationDTO.class, "guestsMenuType", MenuType.class);
    public static final Property<Boolean, ConfigurationDTO> HIDE_AD_OWNER_TO_GUESTS = new Property<>(ConfigurationDTO.class, "hideAdOwnerToGuests", Boolean.class);
    public static final Property<Boolean, ConfigurationDTO> HIDE_AD_PRICE_TO_GUESTS = new Property<>(ConfigurationDTO.class, "hideAdPriceToGuests", Boolean.class);
    public static final Property<Boolean, ConfigurationDTO> INCLUDE_IN_SITEMAP = new Property<>(ConfigurationDTO.class, "includeInSitemap", Boolean.class);
    public static final Property<String, ConfigurationDTO> INDIVIDUAL_DOCUMENT_DIRECTORY = new Property<>(ConfigurationDTO.class, "individualDocumentDirectory", String.class);
    /**
     * Three attempt limits for POS payer, TOTP and username are separate nullable Integers; no
     * setter rejects zero, negative or null values, so this class enforces no bounds on them.
     */
    public static final Property<Integer, ConfigurationDTO> INVALID_POS_PAYER_ATTEMPTS = new Property<>(ConfigurationDTO.class, "invalidPosPayerAttempts", Integer.class);
    public static final Property<Integer, ConfigurationDTO> INVALID_TOTP_ATTEMPTS = new Property<>(ConfigurationDTO.class, "invalidTotpAttempts", Integer.class);
    public static final Property<Integer, ConfigurationDTO> INVALID_USERNAME_ATTEMPTS = new Property<>(ConfigurationDTO.class, "invalidUsernameAttempts", Integer.class);
    public static final Property<IpGeolocationConfigurationDTO, ConfigurationDTO> IP_GEOLOCATION_CONFIGURATION = new Property<>(ConfigurationDTO.class, "ipGeolocationConfiguration", IpGeolocationConfigurationDTO.class);
    /**
     * Stored as a plain Integer with no range kept here; a value such as 150 or -5 is held
     * unchanged.
     */
    public static final Property<Integer, ConfigurationDTO> JPEG_QUALITY = new Property<>(ConfigurationDTO.class, "jpegQuality", Integer.class);
    public static final Property<Boolean, ConfigurationDTO> LAND_LINE_ENABLE_EXTENSION = new Property<>(ConfigurationDTO.class, "landLineEnableExtension", Boolean.class);
    public static final Property<Boolean, ConfigurationDTO> LAND_LINE_REQUIRED = new Property<>(ConfigurationDTO.class, "landLineRequired", Boolean.class);
    /**
     * One of three RegistrationWizardDTO properties, for large, medium and small screens; they are
     * distinct fields, so the same wizard object may be assigned to more than one, and a change to
     * it is then seen through each.
     */
    public static final Property<RegistrationWizardDTO, ConfigurationDTO> LARGE_SCREEN_REGISTRATION_WIZARD = new Property<>(ConfigurationDTO.class, "largeScreenRegistrationWizard", RegistrationWizardDTO.class);
    /**
     * linkGenerationConfiguration, notificationConfiguration and phoneNumberHandlingConfiguration
     * share CustomScriptConfigurationDTO; they are distinct properties, and assigning one object
     * to two of them makes both fields refer to that same instance.
     */
    public static final Property<CustomScriptConfigurationDTO, ConfigurationDTO> LINK_GENERATION_CONFIGURATION = new Property<>(ConfigurationDTO.class, "linkGenerationConfiguration", CustomScriptConfigurationDTO.class);
    public static final Property<ListSeparator, ConfigurationDTO> LIST_SEPARATOR = new Property<>(ConfigurationDTO.class, "listSeparator", ListSeparator.class);
    public static final SetProperty<String, ConfigurationDTO> LOCKED_PROPERTIES = new SetProperty<>(ConfigurationDTO.class, "lockedProperties", String.class);
    /**
     * The logServices flags are independent Booleans; nothing here ties them to enableServicesLog,
     * so any of them can be TRUE while enableServicesLog is FALSE or null.
     */
    public static final Property<Boolean, ConfigurationDTO> LOG_SERVICES_FOR_GUESTS = new Property<>(ConfigurationDTO.class, "logServicesForGuests", Boolean.class);
    public static final Property<Boolean, ConfigurationDTO> LOG_SERVICES_PARAMETERS = new Property<>(ConfigurationDTO.class, "logServicesParameters", Boolean.class);
    public static final Property<Boolean, ConfigurationDTO> LOG_SERVICES_RESULTS = new Property<>(ConfigurationDTO.class, "logServicesResults", Boolean.class);
    public static final Property<Boolean, ConfigurationDTO> LOG_SERVICES_WRITES_ONLY = new Property<>(ConfigurationDTO.class, "logServicesWritesOnly", Boolean.class);
    public static final Property<String, ConfigurationDTO> LOGIN_URL = new Property<>(ConfigurationDTO.class, "loginUrl", String.class);
    public static final Property<String, ConfigurationDTO> LOGOUT_URL = new Property<>(ConfigurationDTO.class, "logoutUrl", String.class);
    /**
     * The browser map key has no companion flag, while the server key is paired with
     * mapServerApiKeySet; only the server key has such a flag, and it is kept apart from the key
     * text.
     */
    public static final Property<String, ConfigurationDTO> MAP_BROWSER_API_KEY = new Property<>(ConfigurationDTO.class, "mapBrowserApiKey", String.class);
    public static final Property<UserCustomFieldVO, ConfigurationDTO> MAP_DIRECTORY_FIELD = new Property<>(ConfigurationDTO.class, "mapDirectoryField", UserCustomFieldVO.class);
    public static final Property<MapPreference, ConfigurationDTO> MAP_PREFERENCE_MOBILE = new Property<>(ConfigurationDTO.class, "mapPreferenceMobile", MapPreference.class);
    public static final Property<String, ConfigurationDTO> MAP_SERVER_API_KEY = new Property<>(ConfigurationDTO.class, "mapServerApiKey", String.class);
    public static final Property<Boolean, ConfigurationDTO> MAP_SERVER_API_KEY_SET = new Property<>(ConfigurationDTO.class, "mapServerApiKeySet", Boolean.class);
    public static final Property<String, ConfigurationDTO> MARKETPLACE_MENU_LABEL = new Property<>(ConfigurationDTO.class, "marketplaceMenuLabel", String.class);
    public static final Property<Integer, ConfigurationDTO> MAX_BLOCKED_USERS = new Property<>(ConfigurationDTO.class, "maxBlockedUsers", Integer.class);
    public static final Property<Integer, ConfigurationDTO> MAX_GUEST_TEMP_IMAGES = new Property<>(ConfigurationDTO.class, "maxGuestTempImages", Integer.class);
    /**
     * Four DimensionsDTO properties cover full images and tiny, small and medium thumbs; this
     * class keeps no ordering between them, so a tiny thumb limit may be set larger than a medium
     * one.
     */
    public static final Property<DimensionsDTO, ConfigurationDTO> MAX_IMAGE_DIMENSIONS = new Property<>(ConfigurationDTO.class, "maxImageDimensions", DimensionsDTO.class);
    public static final Property<Integer, ConfigurationDTO> MAX_LEFT_BANNERS = new Property<>(ConfigurationDTO.class, "maxLeftBanners", Integer.class);
    public static final Property<Integer, ConfigurationDTO> MAX_LOG_ENTRIES = new Property<>(ConfigurationDTO.class, "maxLogEntries", Integer.class);
    public static final Property<DimensionsDTO, ConfigurationDTO> MAX_MEDIUM_THUMB_DIMENSIONS = new Property<>(ConfigurationDTO.class, "maxMediumThumbDimensions", DimensionsDTO.class);
    /**
     * maxPngSize and maxUploadSize share FileSizeDTO and are not compared here, so either may be
     * larger.
     */
    public static final Property<FileSizeDTO, ConfigurationDTO> MAX_PNG_SIZE = new Property<>(ConfigurationDTO.class, "maxPngSize", FileSizeDTO.class);
    public static final Property<Integer, ConfigurationDTO> MAX_RESULTS = new Property<>(ConfigurationDTO.class, "maxResults", Integer.class);
    public static final Property<Integer, ConfigurationDTO> MAX_RESULTS_ON_MAP = new Property<>(ConfigurationDTO.class, "maxResultsOnMap", Integer.class);
    public static final Property<Integer, ConfigurationDTO> MAX_RIGHT_BANNERS = new Property<>(ConfigurationDTO.class, "maxRightBanners", Integer.class);
    public static final Property<DimensionsDTO, ConfigurationDTO> MAX_SMALL_THUMB_DIMENSIONS = new Property<>(ConfigurationDTO.class, "maxSmallThumbDimensions", DimensionsDTO.class);
    public static final Property<DimensionsDTO, ConfigurationDTO> MAX_TINY_THUMB_DIMENSIONS = new Property<>(ConfigurationDTO.class, "maxTinyThumbDimensions", DimensionsDTO.class);
    public static final Property<FileSizeDTO, ConfigurationDTO> MAX_UPLOAD_SIZE = new Property<>(ConfigurationDTO.class, "maxUploadSize", FileSizeDTO.class);
    public static final Property<Integer, ConfigurationDTO> MAX_USER_TEMP_IMAGES = new Property<>(ConfigurationDTO.class, "maxUserTempImages", Integer.class);
    public static final Property<RegistrationWizardDTO, ConfigurationDTO> MEDIUM_SCREEN_REGISTRATION_WIZARD = new Property<>(ConfigurationDTO.class, "mediumScreenRegistrationWizard", RegistrationWizardDTO.class);
    public static final Property<Boolean, ConfigurationDTO> MOBILE_REQUIRED = new Property<>(ConfigurationDTO.class, "mobileRequired", Boolean.class);
    public static final Property<Boolean, ConfigurationDTO> MOBILE_UNIQUE = new Property<>(ConfigurationDTO.class, "mobileUnique", Boolean.class);
    public static final Property<String, ConfigurationDTO> NAME_LABEL = new Property<>(ConfigurationDTO.class, "nameLabel", String.class);
    public static final Property<CustomScriptConfigurationDTO, ConfigurationDTO> NOTIFICATION_CONFIGURATION = new Property<>(ConfigurationDTO.class, "notificationConfiguration", CustomScriptConfigurationDTO.class);
    public static final Property<Boolean, ConfigurationDTO> NOTIFY_LOGINS_ON_NEW_DEVICES = new Property<>(ConfigurationDTO.class, "notifyLoginsOnNewDevices", Boolean.class);
    public static final Property<NumberFormat, ConfigurationDTO> NUMBER_FORMAT = new Property<>(ConfigurationDTO.class, "numberFormat", NumberFormat.class);
    public static final Property<OutboundSmsConfigurationDTO, ConfigurationDTO> OUTBOUND_SMS_CONFIGURATION = new Property<>(ConfigurationDTO.class, "outboundSmsConfiguration", OutboundSmsConfigurationDTO.class);
    /**
     * parent is typed ConfigurationVO rather than ConfigurationDTO, so it refers to another
     * configuration without carrying that configuration's settings; it may be null, and nothing
     * here checks it against path or global.
     */
    public static final Property<ConfigurationVO, ConfigurationDTO> PARENT = new Property<>(ConfigurationDTO.class, "parent", ConfigurationVO.class);
    public static final Property<String, ConfigurationDTO> PATH = new Property<>(ConfigurationDTO.class, "path", String.class);
    public static final Property<CustomScriptConfigurationDTO, ConfigurationDTO> PHONE_NUMBER_HANDLING_CONFIGURATION = new Property<>(ConfigurationDTO.class, "phoneNumberHandlingConfiguration", CustomScriptConfigurationDTO.class);
    public static final Property<String, ConfigurationDTO> PLAY_STORE_URL_MOBILE = new Property<>(ConfigurationDTO.class, "playStoreUrlMobile", String.class);
    /**
     * The only set typed with GroupVO; the other group sets use BasicGroupVO, so values from one
     * cannot be passed to a setter of the other kind without conversion.
     */
    public static final SetProperty<GroupVO, ConfigurationDTO> POSSIBLE_INITIAL_GROUPS = new SetProperty<>(ConfigurationDTO.class, "possibleInitialGroups", GroupVO.class);
    /**
     * privacyControlledProfileFields and profileFieldsInAccount are sets of ProfileField, while
     * profileFieldInAccountTitle is a single value; the title field need not be a member of either
     * set.
     */
    public static final SetProperty<ProfileField, ConfigurationDTO> PRIVACY_CONTROLLED_PROFILE_FIELDS = new SetProperty<>(ConfigurationDTO.class, "privacyControlledProfileFields", ProfileField.class);
    public static final Property<ProfileField, ConfigurationDTO> PROFILE_FIELD_IN_ACCOUNT_TITLE = new Property<>(ConfigurationDTO.class, "profileFieldInAccountTitle", ProfileField.class);
    public static final SetProperty<ProfileField, ConfigurationDTO> PROFILE_FIELDS_IN_ACCOUNT = new SetProperty<>(ConfigurationDTO.class, "profileFieldsInAccount", ProfileField.class);
    public static final Property<Boolean, ConfigurationDTO> PROFILE_IMAGE_REQUIRED = new Property<>(ConfigurationDTO.class, "profileImageRequired", Boolean.class);
    /**
     * givenVeryBadRefs and receivedVeryBadRefs are separate nullable Integers with no bounds or
     * relation kept between them.
     */
    public static final Property<Integer, ConfigurationDTO> RECEIVED_VERY_BAD_REFS = new Property<>(ConfigurationDTO.class, "receivedVeryBadRefs", Integer.class);
    public static final Property<String, ConfigurationDTO> REGEX_FOR_USERNAME = new Property<>(ConfigurationDTO.class, "regexForUsername", String.class);
    /**
     * Two TimeIntervalDTO properties for the remote address block times; each holds its own
     * interval object and neither is derived from the other.
     */
    public static final Property<TimeIntervalDTO, ConfigurationDTO> REMOTE_ADDRESS_BLOCK_TIME = new Property<>(ConfigurationDTO.class, "remoteAddressBlockTime", TimeIntervalDTO.class);
    public static final Property<TimeIntervalDTO, ConfigurationDTO> REMOTE_ADDRESS_BLOCK_TIME_BY_BLOCKED_USERS = new Property<>(ConfigurationDTO.class, "remoteAddressBlockTimeByBlockedUsers", TimeIntervalDTO.class);
    public static final Property<Boolean, ConfigurationDTO> REQUIRE_SECURITY_QUESTION_ON_REGISTRATION = new Property<>(ConfigurationDTO.class, "requireSecurityQuestionOnRegistration", Boolean.class);
    public static final Property<Boolean, ConfigurationDTO> REQUIRED_ADDRESS = new Property<>(ConfigurationDTO.class, "requiredAddress", Boolean.class);
    public static final Property<String, ConfigurationDTO> ROOT_URL = new Property<>(ConfigurationDTO.class, "rootUrl", String.class);
    public static final Property<Boolean, ConfigurationDTO> SKIP_PRODUCTS_VIEW = new Property<>(ConfigurationDTO.class, "skipProductsView", Boolean.class);
    public static final Property<Boolean, ConfigurationDTO> SKIP_TOTAL_COUNT = new Property<>(ConfigurationDTO.class, "skipTotalCount", Boolean.class);
    public static final Property<RegistrationWizardDTO, ConfigurationDTO> SMALL_SCREEN_REGISTRATION_WIZARD = new Property<>(ConfigurationDTO.class, "smallScreenRegistrationWizard", RegistrationWizardDTO.class);
    public static final Property<SmtpConfigurationDTO, ConfigurationDTO> SMTP_CONFIGURATION = new Property<>(ConfigurationDTO.class, "smtpConfiguration", SmtpConfigurationDTO.class);
    public static final Property<TaskLoggingMode, ConfigurationDTO> TASKS_LOGGING_MODE = new Property<>(ConfigurationDTO.class, "tasksLoggingMode", TaskLoggingMode.class);
    public static final Property<TimeFormat, ConfigurationDTO> TIME_FORMAT = new Property<>(ConfigurationDTO.class, "timeFormat", TimeFormat.class);
    public static final Property<String, ConfigurationDTO> TIME_ZONE_ID = new Property<>(ConfigurationDTO.class, "timeZoneId", String.class);
    public static final Property<Boolean, ConfigurationDTO> USE_LEFT_SPACE_FOR_GUESTS = new Property<>(ConfigurationDTO.class, "useLeftSpaceForGuests", Boolean.class);
    public static final Property<Boolean, ConfigurationDTO> USE_MAP = new Property<>(ConfigurationDTO.class, "useMap", Boolean.class);
    /**
     * Two UserFormatConfigurationDTO properties, one for managers and one for others; they can
     * hold different objects or the same instance.
     */
    public static final Property<UserFormatConfigurationDTO, ConfigurationDTO> USER_FORMAT_FOR_MANAGERS = new Property<>(ConfigurationDTO.class, "userFormatForManagers", UserFormatConfigurationDTO.class);
    public static final Property<UserFormatConfigurationDTO, ConfigurationDTO> USER_FORMAT_FOR_OTHERS = new Property<>(ConfigurationDTO.class, "userFormatForOthers", UserFormatConfigurationDTO.class);
    public static final Property<UserSearchInMenuMode, ConfigurationDTO> USER_SEARCH_IN_MENU_MODE = new Property<>(ConfigurationDTO.class, "userSearchInMenuMode", UserSearchInMenuMode.class);
    /**
     * An IntegerRangeDTO value; whether its ends are ordered or positive is not checked in this
     * class.
     */
    public static final Property<IntegerRangeDTO, ConfigurationDTO> USERNAME_LENGTH = new Property<>(ConfigurationDTO.class, "usernameLength", IntegerRangeDTO.class);
    public static final Property<MenuType, ConfigurationDTO> USERS_MENU_TYPE = new Property<>(ConfigurationDTO.class, "usersMenuType", MenuType.class);
    /**
     * adsResultType and usersResultType share the ResultType enum but are set and read separately.
     */
    public static final Property<ResultType, ConfigurationDTO> USERS_RESULT_TYPE = new Property<>(ConfigurationDTO.class, "usersResultType", ResultType.class);
    public static final Property<UserOrderBy, ConfigurationDTO> USERS_SORT_ORDER = new Property<>(ConfigurationDTO.class, "usersSortOrder", UserOrderBy.class);
    public static final SetProperty<AdCategoryVO, ConfigurationDTO> VISIBLE_AD_CATEGORIES = new SetProperty<>(ConfigurationDTO.class, "visibleAdCategories", AdCategoryVO.class);
    public static final SetProperty<CurrencyVO, ConfigurationDTO> VISIBLE_AD_CURRENCIES = new SetProperty<>(ConfigurationDTO.class, "visibleAdCurrencies", CurrencyVO.class);
    public static final SetProperty<BasicGroupVO, ConfigurationDTO> VISIBLE_AD_GROUPS = new SetProperty<>(ConfigurationDTO.class, "visibleAdGroups", BasicGroupVO.class);
    /**
     * Typed with UserMainMenu from the utils package; like the other enum properties it is null
     * until set.
     */
    public static final Property<UserMainMenu, ConfigurationDTO> VOUCHER_BUYING_MENU = new Property<>(ConfigurationDTO.class, "voucherBuyingMenu", UserMainMenu.class);

    /**
     * Nested settings objects are held by reference: the getter returns the same instance the
     * setter received, so changes made through that instance are seen by every holder of it.
     */
    private AccountNumberConfigurationDTO accountNumberConfiguration;
    /**
     * Collection fields start null, not empty; iterating getAccountStatusIndicators() on a fresh
     * instance throws NullPointerException unless a set has been assigned first.
     */
    private Set<AccountStatusIndicator> accountStatusIndicators;
    private AdCategoryResultType adCategoriesResultType;
    private Set<AdCustomFieldDTO> adFieldsVisibleToGuests;
    private AdInitialSearchType adInitialSearchType;
    private Integer adSubCategoriesResults;
    private AddressConfigurationDTO addressConfiguration;
    private ResultType adsResultType;
    private AdOrderBy adsSortOrder;
    private AllowAccessMode allowAccessMode;
    /**
     * A Boolean wrapper has three states, null, TRUE and FALSE, so null can stand for a value that
     * was never given, which a primitive boolean cannot.
     */
    private Boolean allowFrontendSwitching;
    private Boolean allowMultipleReports;
    private Boolean allowQuickPaymentMobile;
    private boolean allowViewUserAd;
    private Boolean allowViewUserWebShop;
    private Set<LanguageVO> allowedLanguages;
    private Boolean alwaysShowInternationalPhoneNumber;
    private String apiUrl;
    private String appleStoreUrlMobile;
    private String applicationDescription;
    private String applicationName;
    private String applicationUsername;
    private Boolean applyDefaultUserSearchFiltersOnPayment;
    private Integer autocompleteResults;
    private Integer bannerRotateSeconds;
    private CaptchaConfigurationDTO captchaConfiguration;
    private String communityMenuLabel;
    private String country;
    private CustomSessionConfigurationDTO customSessionConfiguration;
    private DateFormat dateFormat;
    private DefaultAccountHistoryPeriod defaultAccountHistoryPeriod;
    private FieldVisibility defaultAddressPrivacy;
    private String defaultCity;
    private FieldVisibility defaultEmailPrivacy;
    private LanguageVO defaultLanguage;
    private LatLongDTO defaultMapLocation;
    private Integer defaultMapZoomMobile;
    private Integer defaultMapZoomWeb;
    private FieldVisibility defaultPhonePrivacy;
    private String defaultRegion;
    private ImageVO defaultUserImage;
    /**
     * defineRootUrl is a primitive flag and rootUrl a String; setRootUrl does not change the flag,
     * so a root URL can be stored while isDefineRootUrl() still returns false.
     */
    private boolean defineRootUrl;
    private Set<String> definedProperties;
    private String description;
    private DistanceUnit distanceUnit;
    private DynamicOidcClientConfigurationDTO dynamicOidcClientConfiguration;
    private String emailName;
    private Boolean emailRequired;
    private Boolean emailUnique;
    private Set<EmailValidation> emailValidation;
    private Boolean enableBluetoothPrinterMobile;
    private Boolean enableServicesLog;
    private String firebasePrivateKey;
    /**
     * Primitive companion to firebasePrivateKey; it defaults to false and changes only through
     * setFirebasePrivateKeySet.
     */
    private boolean firebasePrivateKeySet;
    private ForgotPasswordMode forgotPasswordMode;
    private SendMedium forgotPasswordSendMedium;
    private Frontend frontend;
    private FrontendDashboardAccounts frontendDashboardAccounts;
    private Boolean frontendDashboardAds;
    private Boolean frontendDashboardUsers;
    private Boolean frontendMenuBar;
    private FrontendLandingPage frontendMobileLandingPage;
    private String frontendMobileMenuTitle;
    private String frontendMobileTitle;
    private String frontendTitle;
    private Boolean generatedUsername;
    private Integer generatedUsernameLength;
    private Integer givenVeryBadRefs;
    private boolean global;
    private Set<BasicGroupVO> groupsForUserDirectory;
    private Set<BasicGroupVO> groupsForUserSearch;
    private Set<BasicGroupVO> groupsForUserSearchInMenu;
    private Set<BasicGroupVO> groupsForViewProfile;
    /**
     * Declared as List, unlike the Set fields around it, so the List implementation the caller
     * passes in decides ordering and duplicates.
     */
    private List<ConfigurationGuestProfileFieldDTO> guestProfileFields;
    private MenuType guestsMenuType;
    private boolean hideAdOwnerToGuests;
    private boolean hideAdPriceToGuests;
    private Boolean includeInSitemap;
    private String individualDocumentDirectory;
    private Integer invalidPosPayerAttempts;
    private Integer invalidTotpAttempts;
    private Integer invalidUsernameAttempts;
    private IpGeolocationConfigurationDTO ipGeolocationConfiguration;
    private Integer jpegQuality;
    private Boolean landLineEnableExtension;
    private Boolean landLineRequired;
    private RegistrationWizardDTO largeScreenRegistrationWizard;
    private CustomScriptConfigurationDTO linkGenerationConfiguration;
    private ListSeparator listSeparator;
    private Set<String> lockedProperties;
    private Boolean logServicesForGuests;
    private Boolean logServicesParameters;
    private Boolean logServicesResults;
    private Boolean logServicesWritesOnly;
    private String loginUrl;
    private String logoutUrl;
    private String mapBrowserApiKey;
    private UserCustomFieldVO mapDirectoryField;
    private MapPreference mapPreferenceMobile;
    private String mapServerApiKey;
    /**
     * Primitive flag kept apart from mapServerApiKey; calling setMapServerApiKey(null) leaves it
     * true if it was true.
     */
    private boolean mapServerApiKeySet;
    private String marketplaceMenuLabel;
    private Integer maxBlockedUsers;
    private Integer maxGuestTempImages;
    private DimensionsDTO maxImageDimensions;
    private Integer maxLeftBanners;
    private Integer maxLogEntries;
    private DimensionsDTO maxMediumThumbDimensions;
    private FileSizeDTO maxPngSize;
    private Integer maxResults;
    private Integer maxResultsOnMap;
    private Integer maxRightBanners;
    private DimensionsDTO maxSmallThumbDimensions;
    private DimensionsDTO maxTinyThumbDimensions;
    private FileSizeDTO maxUploadSize;
    private Integer maxUserTempImages;
    private RegistrationWizardDTO mediumScreenRegistrationWizard;
    private Boolean mobileRequired;
    private Boolean mobileUnique;
    private String nameLabel;
    private CustomScriptConfigurationDTO notificationConfiguration;
    private Boolean notifyLoginsOnNewDevices;
    private NumberFormat numberFormat;
    private OutboundSmsConfigurationDTO outboundSmsConfiguration;
    /**
     * A reference to another configuration in value form; null when unset, and assigning it
     * changes nothing else in this object.
     */
    private ConfigurationVO parent;
    private String path;
    private CustomScriptConfigurationDTO phoneNumberHandlingConfiguration;
    private String playStoreUrlMobile;
    private Set<GroupVO> possibleInitialGroups;
    private Set<ProfileField> privacyControlledProfileFields;
    private ProfileField profileFieldInAccountTitle;
    private Set<ProfileField> profileFieldsInAccount;
    /**
     * profileImageRequired is a primitive boolean, while emailRequired, mobileRequired and
     * landLineRequired are Booleans, so only this requirement flag reads false instead of null
     * when never set.
     */
    private boolean profileImageRequired;
    private Integer receivedVeryBadRefs;
    /**
     * Stored as text; it is not compiled with java.util.regex here, so a malformed pattern is
     * accepted by the setter and only fails where it is compiled.
     */
    private String regexForUsername;
    private TimeIntervalDTO remoteAddressBlockTime;
    private TimeIntervalDTO remoteAddressBlockTimeByBlockedUsers;
    private Boolean requireSecurityQuestionOnRegistration;
    private Boolean requiredAddress;
    private String rootUrl;
    private Boolean skipProductsView;
    private Boolean skipTotalCount;
    private RegistrationWizardDTO smallScreenRegistrationWizard;
    private SmtpConfigurationDTO smtpConfiguration;
    private TaskLoggingMode tasksLoggingMode;
    private TimeFormat timeFormat;
    /**
     * A String rather than a java.time.ZoneId, so the id is not resolved when set and an unknown
     * id is stored unchanged.
     */
    private String timeZoneId;
    private Boolean useLeftSpaceForGuests;
    private Boolean useMap;
    private UserFormatConfigurationDTO userFormatForManagers;
    private UserFormatConfigurationDTO userFormatForOthers;
    private UserSearchInMenuMode userSearchInMenuMode;
    private IntegerRangeDTO usernameLength;
    private MenuType usersMenuType;
    private ResultType usersResultType;
    private UserOrderBy usersSortOrder;
    private Set<AdCategoryVO> visibleAdCategories;
    private Set<CurrencyVO> visibleAdCurrencies;
    private Set<BasicGroupVO> visibleAdGroups;
    /**
     * A nullable enum reference; like every object field in Java it holds null on a new instance.
     */
    private UserMainMenu voucherBuyingMenu;

    /**
     * Getters return fields directly with no defaulting, so a never-set property reads null for
     * objects and wrappers and false for primitive booleans.
     */
    public AccountNumberConfigurationDTO getAccountNumberConfiguration() {
        return accountNumberConfiguration;
    }

    /**
     * Returns the stored set itself, so dto.getAccountStatusIndicators().add(x) changes this DTO's
     * state directly, and the result is null if no set was assigned.
     */
    public Set<AccountStatusIndicator> getAccountStatusIndicators() {
        return accountStatusIndicators;
    }

    public AdCategoryResultType getAdCategoriesResultType() {
        return adCategoriesResultType;
    }

    public Set<AdCustomFieldDTO> getAdFieldsVisibleToGuests() {
        return adFieldsVisibleToGuests;
    }

    public AdInitialSearchType getAdInitialSearchType() {
        return adInitialSearchType;
    }

    public Integer getAdSubCategoriesResults() {
        return adSubCategoriesResults;
    }

    public AddressConfigurationDTO getAddressConfiguration() {
        return addressConfiguration;
    }

    public ResultType getAdsResultType() {
        return adsResultType;
    }

    public AdOrderBy getAdsSortOrder() {
        return adsSortOrder;
    }

    public AllowAccessMode getAllowAccessMode() {
        return allowAccessMode;
    }

    /**
     * Returns a nullable Boolean: if (dto.getAllowFrontendSwitching()) on a new instance unboxes
     * null and throws NullPointerException, while
     * Boolean.TRUE.equals(dto.getAllowFrontendSwitching()) treats null as false.
     */
    public Boolean getAllowFrontendSwitching() {
        return allowFrontendSwitching;
    }

    public Boolean getAllowMultipleReports() {
        return allowMultipleReports;
    }

    public Boolean getAllowQuickPaymentMobile() {
        return allowQuickPaymentMobile;
    }

    public Boolean getAllowViewUserWebShop() {
        return allowViewUserWebShop;
    }

    /**
     * Returns the live language set; callers that only read it should not modify it, as additions
     * show up through later calls on the same DTO.
     */
    public Set<LanguageVO> getAllowedLanguages() {
        return allowedLanguages;
    }

    public Boolean getAlwaysShowInternationalPhoneNumber() {
        return alwaysShowInternationalPhoneNumber;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public String getAppleStoreUrlMobile() {
        return appleStoreUrlMobile;
    }

    public String getApplicationDescription() {
        return applicationDescription;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getApplicationUsername() {
        return applicationUsername;
    }

    public Boolean getApplyDefaultUserSearchFiltersOnPayment() {
        return applyDefaultUserSearchFiltersOnPayment;
    }

    public Integer getAutocompleteResults() {
        return autocompleteResults;
    }

    public Integer getBannerRotateSeconds() {
        return bannerRotateSeconds;
    }

    public CaptchaConfigurationDTO getCaptchaConfiguration() {
        return captchaConfiguration;
    }

    public String getCommunityMenuLabel() {
        return communityMenuLabel;
    }

    public String getCountry() {
        return country;
    }

    public CustomSessionConfigurationDTO getCustomSessionConfiguration() {
        return customSessionConfiguration;
    }

    public DateFormat getDateFormat() {
        return dateFormat;
    }

    public DefaultAccountHistoryPeriod getDefaultAccountHistoryPeriod() {
        return defaultAccountHistoryPeriod;
    }

    public FieldVisibility getDefaultAddressPrivacy() {
        return defaultAddressPrivacy;
    }

    public String getDefaultCity() {
        return defaultCity;
    }

    public FieldVisibility getDefaultEmailPrivacy() {
        return defaultEmailPrivacy;
    }

    public LanguageVO getDefaultLanguage() {
        return defaultLanguage;
    }

    public LatLongDTO getDefaultMapLocation() {
        return defaultMapLocation;
    }

    public Integer getDefaultMapZoomMobile() {
        return defaultMapZoomMobile;
    }

    public Integer getDefaultMapZoomWeb() {
        return defaultMapZoomWeb;
    }

    public FieldVisibility getDefaultPhonePrivacy() {
        return defaultPhonePrivacy;
    }

    public String getDefaultRegion() {
        return defaultRegion;
    }

    public ImageVO getDefaultUserImage() {
        return defaultUserImage;
    }

    public Set<String> getDefinedProperties() {
        return definedProperties;
    }

    public String getDescription() {
        return description;
    }

    public DistanceUnit getDistanceUnit() {
        return distanceUnit;
    }

    public DynamicOidcClientConfigurationDTO getDynamicOidcClientConfiguration() {
        return dynamicOidcClientConfiguration;
    }

    public String getEmailName() {
        return emailName;
    }

    /**
     * As with the other required flags held as Booleans, null, FALSE and TRUE are all possible
     * results, so callers must decide what null means before branching on it.
     */
    public Boolean getEmailRequired() {
        return emailRequired;
    }

    public Boolean getEmailUnique() {
        return emailUnique;
    }

    public Set<EmailValidation> getEmailValidation() {
        return emailValidation;
    }

    public Boolean getEnableBluetoothPrinterMobile() {
        return enableBluetoothPrinterMobile;
    }

    public Boolean getEnableServicesLog() {
        return enableServicesLog;
    }

    /**
     * Returns the key text as stored, whatever isFirebasePrivateKeySet() reports, since the two
     * values are set independently.
     */
    public String getFirebasePrivateKey() {
        return firebasePrivateKey;
    }

    public ForgotPasswordMode getForgotPasswordMode() {
        return forgotPasswordMode;
    }

    public SendMedium getForgotPasswordSendMedium() {
        return forgotPasswordSendMedium;
    }

    public Frontend getFrontend() {
        return frontend;
    }

    public FrontendDashboardAccounts getFrontendDashboardAccounts() {
        return frontendDashboardAccounts;
    }

    public Boolean getFrontendDashboardAds() {
        return frontendDashboardAds;
    }

    public Boolean getFrontendDashboardUsers() {
        return frontendDashboardUsers;
    }

    public Boolean getFrontendMenuBar() {
        return frontendMenuBar;
    }

    public FrontendLandingPage getFrontendMobileLandingPage() {
        return frontendMobileLandingPage;
    }

    public String getFrontendMobileMenuTitle() {
        return frontendMobileMenuTitle;
    }

    public String getFrontendMobileTitle() {
        return frontendMobileTitle;
    }

    public String getFrontendTitle() {
        return frontendTitle;
    }

    public Boolean getGeneratedUsername() {
        return generatedUsername;
    }

    public Integer getGeneratedUsernameLength() {
        return generatedUsernameLength;
    }

    public Integer getGivenVeryBadRefs() {
        return givenVeryBadRefs;
    }

    public Set<BasicGroupVO> getGroupsForUserDirectory() {
        return groupsForUserDirectory;
    }

    public Set<BasicGroupVO> getGroupsForUserSearch() {
        return groupsForUserSearch;
    }

    public Set<BasicGroupVO> getGroupsForUserSearchInMenu() {
        return groupsForUserSearchInMenu;
    }

    public Set<BasicGroupVO> getGroupsForViewProfile() {
        return groupsForViewProfile;
    }

    /**
     * Returns the stored list, so index positions and order are those of the list last passed to
     * setGuestProfileFields, and changes through it affect this DTO.
     */
    public List<ConfigurationGuestProfileFieldDTO> getGuestProfileFields() {
        return guestProfileFields;
    }

    public MenuType getGuestsMenuType() {
        return guestsMenuType;
    }

    public Boolean getIncludeInSitemap() {
        return includeInSitemap;
    }

    public String getIndividualDocumentDirectory() {
        return individualDocumentDirectory;
    }

    public Integer getInvalidPosPayerAttempts() {
        return invalidPosPayerAttempts;
    }

    public Integer getInvalidTotpAttempts() {
        return invalidTotpAttempts;
    }

    public Integer getInvalidUsernameAttempts() {
        return invalidUsernameAttempts;
    }

    public IpGeolocationConfigurationDTO getIpGeolocationConfiguration() {
        return ipGeolocationConfiguration;
    }

    /**
     * Auto-unboxing the result, as in int q = dto.getJpegQuality(), throws NullPointerException
     * when the value was never set.
     */
    public Integer getJpegQuality() {
        return jpegQuality;
    }

    public Boolean getLandLineEnableExtension() {
        return landLineEnableExtension;
    }

    public Boolean getLandLineRequired() {
        return landLineRequired;
    }

    public RegistrationWizardDTO getLargeScreenRegistrationWizard() {
        return largeScreenRegistrationWizard;
    }

    public CustomScriptConfigurationDTO getLinkGenerationConfiguration() {
        return linkGenerationConfiguration;
    }

    public ListSeparator getListSeparator() {
        return listSeparator;
    }

    /**
     * Returns the stored string set; null is possible, so contains checks on it need a null guard.
     */
    public Set<String> getLockedProperties() {
        return lockedProperties;
    }

    public Boolean getLogServicesForGuests() {
        return logServicesForGuests;
    }

    public Boolean getLogServicesParameters() {
        return logServicesParameters;
    }

    public Boolean getLogServicesResults() {
        return logServicesResults;
    }

    public Boolean getLogServicesWritesOnly() {
        return logServicesWritesOnly;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public String getLogoutUrl() {
        return logoutUrl;
    }

    public String getMapBrowserApiKey() {
        return mapBrowserApiKey;
    }

    public UserCustomFieldVO getMapDirectoryField() {
        return mapDirectoryField;
    }

    public MapPreference getMapPreferenceMobile() {
        return mapPreferenceMobile;
    }

    public String getMapServerApiKey() {
        return mapServerApiKey;
    }

    public String getMarketplaceMenuLabel() {
        return marketplaceMenuLabel;
    }

    public Integer getMaxBlockedUsers() {
        return maxBlockedUsers;
    }

    public Integer getMaxGuestTempImages() {
        return maxGuestTempImages;
    }

    public DimensionsDTO getMaxImageDimensions() {
        return maxImageDimensions;
    }

    public Integer getMaxLeftBanners() {
        return maxLeftBanners;
    }

    public Integer getMaxLogEntries() {
        return maxLogEntries;
    }

    public DimensionsDTO getMaxMediumThumbDimensions() {
        return maxMediumThumbDimensions;
    }

    public FileSizeDTO getMaxPngSize() {
        return maxPngSize;
    }

    public Integer getMaxResults() {
        return maxResults;
    }

    public Integer getMaxResultsOnMap() {
        return maxResultsOnMap;
    }

    public Integer getMaxRightBanners() {
        return maxRightBanners;
    }

    public DimensionsDTO getMaxSmallThumbDimensions() {
        return maxSmallThumbDimensions;
    }

    public DimensionsDTO getMaxTinyThumbDimensions() {
        return maxTinyThumbDimensions;
    }

    public FileSizeDTO getMaxUploadSize() {
        return maxUploadSize;
    }

    public Integer getMaxUserTempImages() {
        return maxUserTempImages;
    }

    public RegistrationWizardDTO getMediumScreenRegistrationWizard() {
        return mediumScreenRegistrationWizard;
    }

    public Boolean getMobileRequired() {
        return mobileRequired;
    }

    public Boolean getMobileUnique() {
        return mobileUnique;
    }

    public String getNameLabel() {
        return nameLabel;
    }

    public CustomScriptConfigurationDTO getNotificationConfiguration() {
        return notificationConfiguration;
    }

    public Boolean getNotifyLoginsOnNewDevices() {
        return notifyLoginsOnNewDevices;
    }

    public NumberFormat getNumberFormat() {
        return numberFormat;
    }

    public OutboundSmsConfigurationDTO getOutboundSmsConfiguration() {
        return outboundSmsConfiguration;
    }

    /**
     * Returns null for a configuration with no parent assigned; no lookup of the parent's data
     * happens here.
     */
    public ConfigurationVO getParent() {
        return parent;
    }

    public String getPath() {
        return path;
    }

    public CustomScriptConfigurationDTO getPhoneNumberHandlingConfiguration() {
        return phoneNumberHandlingConfiguration;
    }

    public String getPlayStoreUrlMobile() {
        return playStoreUrlMobile;
    }

    public Set<GroupVO> getPossibleInitialGroups() {
        return possibleInitialGroups;
    }

    public Set<ProfileField> getPrivacyControlledProfileFields() {
        return privacyControlledProfileFields;
    }

    public ProfileField getProfileFieldInAccountTitle() {
        return profileFieldInAccountTitle;
    }

    public Set<ProfileField> getProfileFieldsInAccount() {
        return profileFieldsInAccount;
    }

    public Integer getReceivedVeryBadRefs() {
        return receivedVeryBadRefs;
    }

    /**
     * Returns the raw pattern text; each use that compiles it pays the compile cost again since no
     * compiled form is cached here.
     */
    public String getRegexForUsername() {
        return regexForUsername;
    }

    public TimeIntervalDTO getRemoteAddressBlockTime() {
        return remoteAddressBlockTime;
    }

    public TimeIntervalDTO getRemoteAddressBlockTimeByBlockedUsers() {
        return remoteAddressBlockTimeByBlockedUsers;
    }

    public Boolean getRequireSecurityQuestionOnRegistration() {
        return requireSecurityQuestionOnRegistration;
    }

    public Boolean getRequiredAddress() {
        return requiredAddress;
    }

    public String getRootUrl() {
        return rootUrl;
    }

    public Boolean getSkipProductsView() {
        return skipProductsView;
    }

    public Boolean getSkipTotalCount() {
        return skipTotalCount;
    }

    public RegistrationWizardDTO getSmallScreenRegistrationWizard() {
        return smallScreenRegistrationWizard;
    }

    public SmtpConfigurationDTO getSmtpConfiguration() {
        return smtpConfiguration;
    }

    public TaskLoggingMode getTasksLoggingMode() {
        return tasksLoggingMode;
    }

    public TimeFormat getTimeFormat() {
        return timeFormat;
    }

    /**
     * Returns the id text as stored; converting it with ZoneId.of throws for an unknown id, which
     * this getter never does.
     */
    public String getTimeZoneId() {
        return timeZoneId;
    }

    public Boolean getUseLeftSpaceForGuests() {
        return useLeftSpaceForGuests;
    }

    public Boolean getUseMap() {
        return useMap;
    }

    public UserFormatConfigurationDTO getUserFormatForManagers() {
        return userFormatForManagers;
    }

    public UserFormatConfigurationDTO getUserFormatForOthers() {
        return userFormatForOthers;
    }

    public UserSearchInMenuMode getUserSearchInMenuMode() {
        return userSearchInMenuMode;
    }

    public IntegerRangeDTO getUsernameLength() {
        return usernameLength;
    }

    public MenuType getUsersMenuType() {
        return usersMenuType;
    }

    public ResultType getUsersResultType() {
        return usersResultType;
    }

    public UserOrderBy getUsersSortOrder() {
        return usersSortOrder;
    }

    public Set<AdCategoryVO> getVisibleAdCategories() {
        return visibleAdCategories;
    }

    public Set<CurrencyVO> getVisibleAdCurrencies() {
        return visibleAdCurrencies;
    }

    public Set<BasicGroupVO> getVisibleAdGroups() {
        return visibleAdGroups;
    }

    /**
     * Last of the get-prefixed accessors; the primitive boolean properties follow with is-prefixed
     * names.
     */
    public UserMainMenu getVoucherBuyingMenu() {
        return voucherBuyingMenu;
    }

    /**
     * JavaBeans introspection recognises an is-prefixed getter only for primitive boolean, while
     * Boolean wrapper properties such as allowViewUserWebShop use a get prefix; changing a field
     * between boolean and Boolean therefore calls for renaming its accessor too.
     */
    public boolean isAllowViewUserAd() {
        return allowViewUserAd;
    }

    public boolean isDefineRootUrl() {
        return defineRootUrl;
    }

    /**
     * Reports the stored flag only; it does not inspect firebasePrivateKey, so true with a null
     * key and false with a key are both possible.
     */
    public boolean isFirebasePrivateKeySet() {
        return firebasePrivateKeySet;
    }

    public boolean isGlobal() {
        return global;
    }

    public boolean isHideAdOwnerToGuests() {
        return hideAdOwnerToGuests;
    }

    public boolean isHideAdPriceToGuests() {
        return hideAdPriceToGuests;
    }

    /**
     * Like isFirebasePrivateKeySet, returns the flag as last set and says nothing verified about
     * mapServerApiKey.
     */
    public boolean isMapServerApiKeySet() {
        return mapServerApiKeySet;
    }

    /**
     * Returns false on a new instance because the field is primitive and never initialised
     * otherwise.
     */
    public boolean isProfileImageRequired() {
        return profileImageRequired;
    }

    /**
     * Setters store the argument as is: no null check, copy or validation, and no other field is
     * touched.
     */
    public void setAccountNumberConfiguration(final AccountNumberConfigurationDTO accountNumberConfiguration) {
        this.accountNumberConfiguration = accountNumberConfiguration;
    }

    /**
     * Keeps the caller's set, not a copy, so later changes to that set by the caller also appear
     * here; passing null makes the getter return null.
     */
    public void setAccountStatusIndicators(final Set<AccountStatusIndicator> accountStatusIndicators) {
        this.accountStatusIndicators = accountStatusIndicators;
    }

    public void setAdCategoriesResultType(final AdCategoryResultType adCategoriesResultType) {
        this.adCategoriesResultType = adCategoriesResultType;
    }

    public void setAdFieldsVisibleToGuests(final Set<AdCustomFieldDTO> adFieldsVisibleToGuests) {
        this.adFieldsVisibleToGuests = adFieldsVisibleToGuests;
    }

    public void setAdInitialSearchType(final AdInitialSearchType adInitialSearchType) {
        this.adInitialSearchType = adInitialSearchType;
    }

    public void setAdSubCategoriesResults(final Integer adSubCategoriesResults) {
        this.adSubCategoriesResults = adSubCategoriesResults;
    }

    public void setAddressConfiguration(final AddressConfigurationDTO addressConfiguration) {
        this.addressConfiguration = addressConfiguration;
    }

    public void setAdsResultType(final ResultType adsResultType) {
        this.adsResultType = adsResultType;
    }

    public void setAdsSortOrder(final AdOrderBy adsSortOrder) {
        this.adsSortOrder = adsSortOrder;
    }

    /**
     * Accepts null as well as either AllowAccessMode constant, so clearing the choice is possible
     * through this setter.
     */
    public void setAllowAccessMode(final AllowAccessMode allowAccessMode) {
        this.allowAccessMode = allowAccessMode;
    }

    public void setAllowFrontendSwitching(final Boolean allowFrontendSwitching) {
        this.allowFrontendSwitching = allowFrontendSwitching;
    }

    public void setAllowMultipleReports(final Boolean allowMultipleReports) {
        this.allowMultipleReports = allowMultipleReports;
    }

    public void setAllowQuickPaymentMobile(final Boolean allowQuickPaymentMobile) {
        this.allowQuickPaymentMobile = allowQuickPaymentMobile;
    }

    /**
     * The parameter is primitive, so setAllowViewUserAd(someBoolean) with someBoolean null throws
     * NullPointerException during unboxing before this method runs.
     */
    public void setAllowViewUserAd(final boolean allowViewUserAd) {
        this.allowViewUserAd = allowViewUserAd;
    }

    public void setAllowViewUserWebShop(final Boolean allowViewUserWebShop) {
        this.allowViewUserWebShop = allowViewUserWebShop;
    }

    public void setAllowedLanguages(final Set<LanguageVO> allowedLanguages) {
        this.allowedLanguages = allowedLanguages;
    }

    public void setAlwaysShowInternationalPhoneNumber(final Boolean alwaysShowInternationalPhoneNumber) {
        this.alwaysShowInternationalPhoneNumber = alwaysShowInternationalPhoneNumber;
    }

    public void setApiUrl(final String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public void setAppleStoreUrlMobile(final String appleStoreUrlMobile) {
        this.appleStoreUrlMobile = appleStoreUrlMobile;
    }

    public void setApplicationDescription(final String applicationDescription) {
        this.applicationDescription = applicationDescription;
    }

    public void setApplicationName(final String applicationName) {
        this.applicationName = applicationName;
    }

    public void setApplicationUsername(final String applicationUsername) {
        this.applicationUsername = applicationUsername;
    }

    public void setApplyDefaultUserSearchFiltersOnPayment(final Boolean applyDefaultUserSearchFiltersOnPayment) {
        this.applyDefaultUserSearchFiltersOnPayment = applyDefaultUserSearchFiltersOnPayment;
    }

    public void setAutocompleteResults(final Integer autocompleteResults) {
        this.autocompleteResults = autocompleteResults;
    }

    public void setBannerRotateSeconds(final Integer bannerRotateSeconds) {
        this.bannerRotateSeconds = bannerRotateSeconds;
    }

    /**
     * Stores the nested captcha object by reference; editing it afterwards, for example with
     * setTextLength, changes what this configuration holds.
     */
    public void setCaptchaConfiguration(final CaptchaConfigurationDTO captchaConfiguration) {
        this.captchaConfiguration = captchaConfiguration;
    }

    public void setCommunityMenuLabel(final String communityMenuLabel) {
        this.communityMenuLabel = communityMenuLabel;
    }

    public void setCountry(final String country) {
        this.country = country;
    }

    public void setCustomSessionConfiguration(final CustomSessionConfigurationDTO customSessionConfiguration) {
        this.customSessionConfiguration = customSessionConfiguration;
    }

    public void setDateFormat(final DateFormat dateFormat) {
        this.dateFormat = dateFormat;
    }

    public void setDefaultAccountHistoryPeriod(final DefaultAccountHistoryPeriod defaultAccountHistoryPeriod) {
        this.defaultAccountHistoryPeriod = defaultAccountHistoryPeriod;
    }

    public void setDefaultAddressPrivacy(final FieldVisibility defaultAddressPrivacy) {
        this.defaultAddressPrivacy = defaultAddressPrivacy;
    }

    public void setDefaultCity(final String defaultCity) {
        this.defaultCity = defaultCity;
    }

    public void setDefaultEmailPrivacy(final FieldVisibility defaultEmailPrivacy) {
        this.defaultEmailPrivacy = defaultEmailPrivacy;
    }

    public void setDefaultLanguage(final LanguageVO defaultLanguage) {
        this.defaultLanguage = defaultLanguage;
    }

    public void setDefaultMapLocation(final LatLongDTO defaultMapLocation) {
        this.defaultMapLocation = defaultMapLocation;
    }

    public void setDefaultMapZoomMobile(final Integer defaultMapZoomMobile) {
        this.defaultMapZoomMobile = defaultMapZoomMobile;
    }

    public void setDefaultMapZoomWeb(final Integer defaultMapZoomWeb) {
        this.defaultMapZoomWeb = defaultMapZoomWeb;
    }

    public void setDefaultPhonePrivacy(final FieldVisibility defaultPhonePrivacy) {
        this.defaultPhonePrivacy = defaultPhonePrivacy;
    }

    public void setDefaultRegion(final String defaultRegion) {
        this.defaultRegion = defaultRegion;
    }

    public void setDefaultUserImage(final ImageVO defaultUserImage) {
        this.defaultUserImage = defaultUserImage;
    }

    /**
     * Sets only the flag; rootUrl keeps whatever value it had, including null.
     */
    public void setDefineRootUrl(final boolean defineRootUrl) {
        this.defineRootUrl = defineRootUrl;
    }

    public void setDefinedProperties(final Set<String> definedProperties) {
        this.definedProperties = definedProperties;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setDistanceUnit(final DistanceUnit distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    public void setDynamicOidcClientConfiguration(final DynamicOidcClientConfigurationDTO dynamicOidcClientConfiguration) {
        this.dynamicOidcClientConfiguration = dynamicOidcClientConfiguration;
    }

    public void setEmailName(final String emailName) {
        this.emailName = emailName;
    }

    public void setEmailRequired(final Boolean emailRequired) {
        this.emailRequired = emailRequired;
    }

    public void setEmailUnique(final Boolean emailUnique) {
        this.emailUnique = emailUnique;
    }

    public void setEmailValidation(final Set<EmailValidation> emailValidation) {
        this.emailValidation = emailValidation;
    }

    public void setEnableBluetoothPrinterMobile(final Boolean enableBluetoothPrinterMobile) {
        this.enableBluetoothPrinterMobile = enableBluetoothPrinterMobile;
    }

    public void setEnableServicesLog(final Boolean enableServicesLog) {
        this.enableServicesLog = enableServicesLog;
    }

    /**
     * Sets the key text only: after setFirebasePrivateKey("k") on a new instance,
     * isFirebasePrivateKeySet() still returns false until setFirebasePrivateKeySet(true) is
     * called.
     */
    public void setFirebasePrivateKey(final String firebasePrivateKey) {
        this.firebasePrivateKey = firebasePrivateKey;
    }

    /**
     * Takes a primitive, so it cannot clear the flag to an unknown state, only to true or false.
     */
    public void setFirebasePrivateKeySet(final boolean firebasePrivateKeySet) {
        this.firebasePrivateKeySet = firebasePrivateKeySet;
    }

    public void setForgotPasswordMode(final ForgotPasswordMode forgotPasswordMode) {
        this.forgotPasswordMode = forgotPasswordMode;
    }

    public void setForgotPasswordSendMedium(final SendMedium forgotPasswordSendMedium) {
        this.forgotPasswordSendMedium = forgotPasswordSendMedium;
    }

    public void setFrontend(final Frontend frontend) {
        this.frontend = frontend;
    }

    public void setFrontendDashboardAccounts(final FrontendDashboardAccounts frontendDashboardAccounts) {
        this.frontendDashboardAccounts = frontendDashboardAccounts;
    }

    public void setFrontendDashboardAds(final Boolean frontendDashboardAds) {
        this.frontendDashboardAds = frontendDashboardAds;
    }

    public void setFrontendDashboardUsers(final Boolean frontendDashboardUsers) {
        this.frontendDashboardUsers = frontendDashboardUsers;
    }

    public void setFrontendMenuBar(final Boolean frontendMenuBar) {
        this.frontendMenuBar = frontendMenuBar;
    }

    public void setFrontendMobileLandingPage(final FrontendLandingPage frontendMobileLandingPage) {
        this.frontendMobileLandingPage = frontendMobileLandingPage;
    }

    public void setFrontendMobileMenuTitle(final String frontendMobileMenuTitle) {
        this.frontendMobileMenuTitle = frontendMobileMenuTitle;
    }

    public void setFrontendMobileTitle(final String frontendMobileTitle) {
        this.frontendMobileTitle = frontendMobileTitle;
    }

    public void setFrontendTitle(final String frontendTitle) {
        this.frontendTitle = frontendTitle;
    }

    public void setGeneratedUsername(final Boolean generatedUsername) {
        this.generatedUsername = generatedUsername;
    }

    public void setGeneratedUsernameLength(final Integer generatedUsernameLength) {
        this.generatedUsernameLength = generatedUsernameLength;
    }

    public void setGivenVeryBadRefs(final Integer givenVeryBadRefs) {
        this.givenVeryBadRefs = givenVeryBadRefs;
    }

    public void setGlobal(final boolean global) {
        this.global = global;
    }

    public void setGroupsForUserDirectory(final Set<BasicGroupVO> groupsForUserDirectory) {
        this.groupsForUserDirectory = groupsForUserDirectory;
    }

    public void setGroupsForUserSearch(final Set<BasicGroupVO> groupsForUserSearch) {
        this.groupsForUserSearch = groupsForUserSearch;
    }

    public void setGroupsForUserSearchInMenu(final Set<BasicGroupVO> groupsForUserSearchInMenu) {
        this.groupsForUserSearchInMenu = groupsForUserSearchInMenu;
    }

    public void setGroupsForViewProfile(final Set<BasicGroupVO> groupsForViewProfile) {
        this.groupsForViewProfile = groupsForViewProfile;
    }

    /**
     * Keeps the given list reference, so its ordering and any duplicate entries are kept as
     * passed.
     */
    public void setGuestProfileFields(final List<ConfigurationGuestProfileFieldDTO> guestProfileFields) {
        this.guestProfileFields = guestProfileFields;
    }

    public void setGuestsMenuType(final MenuType guestsMenuType) {
        this.guestsMenuType = guestsMenuType;
    }

    public void setHideAdOwnerToGuests(final boolean hideAdOwnerToGuests) {
        this.hideAdOwnerToGuests = hideAdOwnerToGuests;
    }

    public void setHideAdPriceToGuests(final boolean hideAdPriceToGuests) {
        this.hideAdPriceToGuests = hideAdPriceToGuests;
    }

    public void setIncludeInSitemap(final Boolean includeInSitemap) {
        this.includeInSitemap = includeInSitemap;
    }

    public void setIndividualDocumentDirectory(final String individualDocumentDirectory) {
        this.individualDocumentDirectory = individualDocumentDirectory;
    }

    public void setInvalidPosPayerAttempts(final Integer invalidPosPayerAttempts) {
        this.invalidPosPayerAttempts = invalidPosPayerAttempts;
    }

    public void setInvalidTotpAttempts(final Integer invalidTotpAttempts) {
        this.invalidTotpAttempts = invalidTotpAttempts;
    }

    public void setInvalidUsernameAttempts(final Integer invalidUsernameAttempts) {
        this.invalidUsernameAttempts = invalidUsernameAttempts;
    }

    public void setIpGeolocationConfiguration(final IpGeolocationConfigurationDTO ipGeolocationConfiguration) {
        this.ipGeolocationConfiguration = ipGeolocationConfiguration;
    }

    /**
     * Any Integer is accepted, including null, zero, negatives or values above 100; the stored
     * value is exactly what was passed.
     */
    public void setJpegQuality(final Integer jpegQuality) {
        this.jpegQuality = jpegQuality;
    }

    public void setLandLineEnableExtension(final Boolean landLineEnableExtension) {
        this.landLineEnableExtension = landLineEnableExtension;
    }

    public void setLandLineRequired(final Boolean landLineRequired) {
        this.landLineRequired = landLineRequired;
    }

    public void setLargeScreenRegistrationWizard(final RegistrationWizardDTO largeScreenRegistrationWizard) {
        this.largeScreenRegistrationWizard = largeScreenRegistrationWizard;
    }

    public void setLinkGenerationConfiguration(final CustomScriptConfigurationDTO linkGenerationConfiguration) {
        this.linkGenerationConfiguration = linkGenerationConfiguration;
    }

    public void setListSeparator(final ListSeparator listSeparator) {
        this.listSeparator = listSeparator;
    }

    /**
     * Replaces the whole set; there is no method here to add or remove a single locked property.
     */
    public void setLockedProperties(final Set<String> lockedProperties) {
        this.lockedProperties = lockedProperties;
    }

    public void setLogServicesForGuests(final Boolean logServicesForGuests) {
        this.logServicesForGuests = logServicesForGuests;
    }

    public void setLogServicesParameters(final Boolean logServicesParameters) {
        this.logServicesParameters = logServicesParameters;
    }

    public void setLogServicesResults(final Boolean logServicesResults) {
        this.logServicesResults = logServicesResults;
    }

    public void setLogServicesWritesOnly(final Boolean logServicesWritesOnly) {
        this.logServicesWritesOnly = logServicesWritesOnly;
    }

    public void setLoginUrl(final String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public void setLogoutUrl(final String logoutUrl) {
        this.logoutUrl = logoutUrl;
    }

    public void setMapBrowserApiKey(final String mapBrowserApiKey) {
        this.mapBrowserApiKey = mapBrowserApiKey;
    }

    public void setMapDirectoryField(final UserCustomFieldVO mapDirectoryField) {
        this.mapDirectoryField = mapDirectoryField;
    }

    public void setMapPreferenceMobile(final MapPreference mapPreferenceMobile) {
        this.mapPreferenceMobile = mapPreferenceMobile;
    }

    /**
     * Does not change mapServerApiKeySet, which must be set through its own setter when the key
     * changes.
     */
    public void setMapServerApiKey(final String mapServerApiKey) {
        this.mapServerApiKey = mapServerApiKey;
    }

    public void setMapServerApiKeySet(final boolean mapServerApiKeySet) {
        this.mapServerApiKeySet = mapServerApiKeySet;
    }

    public void setMarketplaceMenuLabel(final String marketplaceMenuLabel) {
        this.marketplaceMenuLabel = marketplaceMenuLabel;
    }

    public void setMaxBlockedUsers(final Integer maxBlockedUsers) {
        this.maxBlockedUsers = maxBlockedUsers;
    }

    public void setMaxGuestTempImages(final Integer maxGuestTempImages) {
        this.maxGuestTempImages = maxGuestTempImages;
    }

    public void setMaxImageDimensions(final DimensionsDTO maxImageDimensions) {
        this.maxImageDimensions = maxImageDimensions;
    }

    public void setMaxLeftBanners(final Integer maxLeftBanners) {
        this.maxLeftBanners = maxLeftBanners;
    }

    public void setMaxLogEntries(final Integer maxLogEntries) {
        this.maxLogEntries = maxLogEntries;
    }

    public void setMaxMediumThumbDimensions(final DimensionsDTO maxMediumThumbDimensions) {
        this.maxMediumThumbDimensions = maxMediumThumbDimensions;
    }

    public void setMaxPngSize(final FileSizeDTO maxPngSize) {
        this.maxPngSize = maxPngSize;
    }

    public void setMaxResults(final Integer maxResults) {
        this.maxResults = maxResults;
    }

    public void setMaxResultsOnMap(final Integer maxResultsOnMap) {
        this.maxResultsOnMap = maxResultsOnMap;
    }

    public void setMaxRightBanners(final Integer maxRightBanners) {
        this.maxRightBanners = maxRightBanners;
    }

    public void setMaxSmallThumbDimensions(final DimensionsDTO maxSmallThumbDimensions) {
        this.maxSmallThumbDimensions = maxSmallThumbDimensions;
    }

    public void setMaxTinyThumbDimensions(final DimensionsDTO maxTinyThumbDimensions) {
        this.maxTinyThumbDimensions = maxTinyThumbDimensions;
    }

    public void setMaxUploadSize(final FileSizeDTO maxUploadSize) {
        this.maxUploadSize = maxUploadSize;
    }

    public void setMaxUserTempImages(final Integer maxUserTempImages) {
        this.maxUserTempImages = maxUserTempImages;
    }

    public void setMediumScreenRegistrationWizard(final RegistrationWizardDTO mediumScreenRegistrationWizard) {
        this.mediumScreenRegistrationWizard = mediumScreenRegistrationWizard;
    }

    public void setMobileRequired(final Boolean mobileRequired) {
        this.mobileRequired = mobileRequired;
    }

    public void setMobileUnique(final Boolean mobileUnique) {
        this.mobileUnique = mobileUnique;
    }

    public void setNameLabel(final String nameLabel) {
        this.nameLabel = nameLabel;
    }

    public void setNotificationConfiguration(final CustomScriptConfigurationDTO notificationConfiguration) {
        this.notificationConfiguration = notificationConfiguration;
    }

    public void setNotifyLoginsOnNewDevices(final Boolean notifyLoginsOnNewDevices) {
        this.notifyLoginsOnNewDevices = notifyLoginsOnNewDevices;
    }

    public void setNumberFormat(final NumberFormat numberFormat) {
        this.numberFormat = numberFormat;
    }

    public void setOutboundSmsConfiguration(final OutboundSmsConfigurationDTO outboundSmsConfiguration) {
        this.outboundSmsConfiguration = outboundSmsConfiguration;
    }

    /**
     * Replaces the parent reference without touching path or global, which keep their earlier
     * values.
     */
    public void setParent(final ConfigurationVO parent) {
        this.parent = parent;
    }

    public void setPath(final String path) {
        this.path = path;
    }

    public void setPhoneNumberHandlingConfiguration(final CustomScriptConfigurationDTO phoneNumberHandlingConfiguration) {
        this.phoneNumberHandlingConfiguration = phoneNumberHandlingConfiguration;
    }

    public void setPlayStoreUrlMobile(final String playStoreUrlMobile) {
        this.playStoreUrlMobile = playStoreUrlMobile;
    }

    public void setPossibleInitialGroups(final Set<GroupVO> possibleInitialGroups) {
        this.possibleInitialGroups = possibleInitialGroups;
    }

    public void setPrivacyControlledProfileFields(final Set<ProfileField> privacyControlledProfileFields) {
        this.privacyControlledProfileFields = privacyControlledProfileFields;
    }

    public void setProfileFieldInAccountTitle(final ProfileField profileFieldInAccountTitle) {
        this.profileFieldInAccountTitle = profileFieldInAccountTitle;
    }

    public void setProfileFieldsInAccount(final Set<ProfileField> profileFieldsInAccount) {
        this.profileFieldsInAccount = profileFieldsInAccount;
    }

    /**
     * Primitive parameter like the other boolean setters, so a null wrapper passed in fails on
     * unboxing.
     */
    public void setProfileImageRequired(final boolean profileImageRequired) {
        this.profileImageRequired = profileImageRequired;
    }

    public void setReceivedVeryBadRefs(final Integer receivedVeryBadRefs) {
        this.receivedVeryBadRefs = receivedVeryBadRefs;
    }

    /**
     * Stores the pattern text without compiling or testing it, so a pattern such as "[" is
     * accepted here.
     */
    public void setRegexForUsername(final String regexForUsername) {
        this.regexForUsername = regexForUsername;
    }

    public void setRemoteAddressBlockTime(final TimeIntervalDTO remoteAddressBlockTime) {
        this.remoteAddressBlockTime = remoteAddressBlockTime;
    }

    public void setRemoteAddressBlockTimeByBlockedUsers(final TimeIntervalDTO remoteAddressBlockTimeByBlockedUsers) {
        this.remoteAddressBlockTimeByBlockedUsers = remoteAddressBlockTimeByBlockedUsers;
    }

    public void setRequireSecurityQuestionOnRegistration(final Boolean requireSecurityQuestionOnRegistration) {
        this.requireSecurityQuestionOnRegistration = requireSecurityQuestionOnRegistration;
    }

    public void setRequiredAddress(final Boolean requiredAddress) {
        this.requiredAddress = requiredAddress;
    }

    public void setRootUrl(final String rootUrl) {
        this.rootUrl = rootUrl;
    }

    public void setSkipProductsView(final Boolean skipProductsView) {
        this.skipProductsView = skipProductsView;
    }

    public void setSkipTotalCount(final Boolean skipTotalCount) {
        this.skipTotalCount = skipTotalCount;
    }

    public void setSmallScreenRegistrationWizard(final RegistrationWizardDTO smallScreenRegistrationWizard) {
        this.smallScreenRegistrationWizard = smallScreenRegistrationWizard;
    }

    public void setSmtpConfiguration(final SmtpConfigurationDTO smtpConfiguration) {
        this.smtpConfiguration = smtpConfiguration;
    }

    public void setTasksLoggingMode(final TaskLoggingMode tasksLoggingMode) {
        this.tasksLoggingMode = tasksLoggingMode;
    }

    public void setTimeFormat(final TimeFormat timeFormat) {
        this.timeFormat = timeFormat;
    }

    /**
     * Stores the id text unchecked; a later ZoneId.of on it may throw if the id is unknown.
     */
    public void setTimeZoneId(final String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public void setUseLeftSpaceForGuests(final Boolean useLeftSpaceForGuests) {
        this.useLeftSpaceForGuests = useLeftSpaceForGuests;
    }

    public void setUseMap(final Boolean useMap) {
        this.useMap = useMap;
    }

    public void setUserFormatForManagers(final UserFormatConfigurationDTO userFormatForManagers) {
        this.userFormatForManagers = userFormatForManagers;
    }

    public void setUserFormatForOthers(final UserFormatConfigurationDTO userFormatForOthers) {
        this.userFormatForOthers = userFormatForOthers;
    }

    public void setUserSearchInMenuMode(final UserSearchInMenuMode userSearchInMenuMode) {
        this.userSearchInMenuMode = userSearchInMenuMode;
    }

    /**
     * Stores the range object by reference; its bounds are not compared with
     * generatedUsernameLength.
     */
    public void setUsernameLength(final IntegerRangeDTO usernameLength) {
        this.usernameLength = usernameLength;
    }

    public void setUsersMenuType(final MenuType usersMenuType) {
        this.usersMenuType = usersMenuType;
    }

    public void setUsersResultType(final ResultType usersResultType) {
        this.usersResultType = usersResultType;
    }

    public void setUsersSortOrder(final UserOrderBy usersSortOrder) {
        this.usersSortOrder = usersSortOrder;
    }

    public void setVisibleAdCategories(final Set<AdCategoryVO> visibleAdCategories) {
        this.visibleAdCategories = visibleAdCategories;
    }

    public void setVisibleAdCurrencies(final Set<CurrencyVO> visibleAdCurrencies) {
        this.visibleAdCurrencies = visibleAdCurrencies;
    }

    public void setVisibleAdGroups(final Set<BasicGroupVO> visibleAdGroups) {
        this.visibleAdGroups = visibleAdGroups;
    }

    /**
     * Last setter; like the others it assigns one field and returns nothing, so calls cannot be
     * chained.
     */
    public void setVoucherBuyingMenu(final UserMainMenu voucherBuyingMenu) {
        this.voucherBuyingMenu = voucherBuyingMenu;
    }
}
