/*
 * Exposes the Configuration entity as a Querydsl path, so queries can name its properties with
 * type checks instead of strings. Each public field is a ready path for one scalar, enum, date or
 * collection property. Each single-valued nested object has a protected field and an accessor of
 * the same name. All constructors lead to the five-argument one, which builds nested paths up
 * front only where the given PathInits selects them and leaves the rest null for the accessors to
 * create on first use. Inherited properties come from the _super path, which shares this path's
 * metadata, so both refer to the same query variable.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.util.QDate;

import org.alnovel.entities.QConfigurationEntity;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.QCurrency;
import org.alnovel.entities.contentmanagement.Banner;
import org.alnovel.entities.contentmanagement.BaseStaticContent;
import org.alnovel.entities.contentmanagement.MenuEntry;
import org.alnovel.entities.contentmanagement.QBanner;
import org.alnovel.entities.contentmanagement.QBaseStaticContent;
import org.alnovel.entities.contentmanagement.QMenuEntry;
import org.alnovel.entities.contentmanagement.QTheme;
import org.alnovel.entities.contentmanagement.Theme;
import org.alnovel.entities.marketplace.AdCategory;
import org.alnovel.entities.marketplace.AdCustomField;
import org.alnovel.entities.marketplace.QAdCategory;
import org.alnovel.entities.marketplace.QAdCustomField;
import org.alnovel.entities.users.AdminProduct;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.QAdminProduct;
import org.alnovel.entities.users.QBasicGroup;
import org.alnovel.entities.users.QUserCustomField;
import org.alnovel.entities.users.QUserGroup;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.entities.users.UserGroup;
import org.alnovel.entities.utils.QDimensions;
import org.alnovel.entities.utils.QFileSize;
import org.alnovel.entities.utils.QIntegerRange;
import org.alnovel.entities.utils.QLatLong;
import org.alnovel.entities.utils.QTimeInterval;
import org.alnovel.entities.utils.queryextensions.ConfigurationQueryExtensions;
import org.alnovel.model.banking.accounts.AccountStatusIndicator;
import org.alnovel.model.banking.accounts.DefaultAccountHistoryPeriod;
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
import org.alnovel.model.system.configurations.TaskLoggingMode;
import org.alnovel.model.system.configurations.UserSearchInMenuMode;
import org.alnovel.model.system.languages.DateFormat;
import org.alnovel.model.system.languages.ListSeparator;
import org.alnovel.model.system.languages.NumberFormat;
import org.alnovel.model.system.languages.TimeFormat;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.EmailValidation;
import org.alnovel.model.users.users.UserOrderBy;
import org.alnovel.model.utils.DistanceUnit;
import org.alnovel.model.utils.FieldVisibility;
import org.alnovel.model.utils.SendMedium;
import org.alnovel.model.utils.UserMainMenu;

/**
 * QConfiguration is a Querydsl query type for Configuration
 */
@SuppressWarnings("all")
public class QConfiguration extends EntityPathBase<Configuration> {

    /**
     * Querydsl paths implement Serializable, so this value fixes the serialized form of the class;
     * changing it makes instances serialized earlier unreadable.
     */
    private static final long serialVersionUID = 650305795L;

    /**
     * Default initialization used by the variable constructor and by PathInits.getFor for root
     * paths. The two-level wildcard marks every direct property as initialized and hands each one
     * an init that in turn initializes its own direct properties. Nested paths one and two levels
     * below a root therefore exist without any accessor call.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root path whose query variable is named configuration. When the same entity appears
     * twice in one query, for example a configuration joined to its parent, create a second
     * instance with another variable name instead of reusing this one.
     */
    public static final QConfiguration configuration = new QConfiguration("configuration");

    /**
     * Path for the superclass part of the entity, created with this path as its parent so it
     * points at the same variable. The inherited fields below (description, id, internalName,
     * name, version) are read from it rather than created again, so there is one path object per
     * property.
     */
    public final QConfigurationEntity _super = new QConfigurationEntity(this);

    /**
     * Single-valued nested paths are protected and may still be null after construction when the
     * init did not select them. Callers reach them through the accessor of the same name, which
     * builds the path on demand.
     */
    protected QAccountNumberConfiguration accountNumberConfiguration;

    /**
     * Set of enum values; EnumPath is given as the element query type, so an element path taken
     * from this set, such as the one any() returns, is an EnumPath over AccountStatusIndicator
     * that can be compared with a single constant.
     */
    public final SetPath<AccountStatusIndicator, EnumPath<AccountStatusIndicator>> accountStatusIndicators = this.<AccountStatusIndicator, EnumPath<AccountStatusIndicator>>createSet("accountStatusIndicators", AccountStatusIndicator.class, EnumPath.class, PathInits.DIRECT2);

    /**
     * Enum paths carry the enum class, so only constants of AdCategoryResultType type-check
     * against this property.
     */
    public final EnumPath<AdCategoryResultType> adCategoriesResultType = createEnum("adCategoriesResultType", AdCategoryResultType.class);

    protected QAddressConfiguration addressConfiguration;

    public final SetPath<AdCustomField, QAdCustomField> adFieldsVisibleToGuests = this.<AdCustomField, QAdCustomField>createSet("adFieldsVisibleToGuests", AdCustomField.class, QAdCustomField.class, PathInits.DIRECT2);

    public final EnumPath<AdInitialSearchType> adInitialSearchType = createEnum("adInitialSearchType", AdInitialSearchType.class);

    public final EnumPath<ResultType> adsResultType = createEnum("adsResultType", ResultType.class);

    public final EnumPath<AdOrderBy> adsSortOrder = createEnum("adsSortOrder", AdOrderBy.class);

    /**
     * Integer property wrapped in the ext.java.lang.QInteger path type with metadata from
     * forProperty. The string passed here is the only link to the entity attribute, so it must
     * match the attribute name exactly.
     */
    public final ext.java.lang.QInteger adSubCategoriesResults = new ext.java.lang.QInteger(forProperty("adSubCategoriesResults"));

    public final EnumPath<AllowAccessMode> allowAccessMode = createEnum("allowAccessMode", AllowAccessMode.class);

    /**
     * Collection paths record the element class and its query type, here QLanguage, which is used
     * to build element paths such as the one any() returns. The last argument is the init given to
     * those element paths.
     */
    public final SetPath<Language, QLanguage> allowedLanguages = this.<Language, QLanguage>createSet("allowedLanguages", Language.class, QLanguage.class, PathInits.DIRECT2);

    public final BooleanPath allowFrontendSwitching = createBoolean("allowFrontendSwitching");

    public final BooleanPath allowMultipleReports = createBoolean("allowMultipleReports");

    public final BooleanPath allowQuickPaymentMobile = createBoolean("allowQuickPaymentMobile");

    public final BooleanPath allowViewUserAd = createBoolean("allowViewUserAd");

    public final BooleanPath allowViewUserWebShop = createBoolean("allowViewUserWebShop");

    public final BooleanPath alwaysShowInternationalPhoneNumber = createBoolean("alwaysShowInternationalPhoneNumber");

    /**
     * Date property built with ext.java.util.QDate from this path's property metadata, in the same
     * way as the integer paths.
     */
    public final QDate apiDescriptorLastModified = new QDate(forProperty("apiDescriptorLastModified"));

    public final StringPath apiUrl = createString("apiUrl");

    public final StringPath appleStoreUrlMobile = createString("appleStoreUrlMobile");

    public final StringPath applicationDescription = createString("applicationDescription");

    public final StringPath applicationName = createString("applicationName");

    public final StringPath applicationUsername = createString("applicationUsername");

    public final BooleanPath applyDefaultUserSearchFiltersOnPayment = createBoolean("applyDefaultUserSearchFiltersOnPayment");

    /**
     * QTheme is used under five single-valued properties: appTheme, guestsTheme, mobileTheme,
     * payTheme and usersTheme. Each has its own field and accessor, so joins through different
     * ones bind to different property names even though the type is the same.
     */
    protected QTheme appTheme;

    public final ext.java.lang.QInteger autocompleteResults = new ext.java.lang.QInteger(forProperty("autocompleteResults"));

    public final ext.java.lang.QInteger bannerRotateSeconds = new ext.java.lang.QInteger(forProperty("bannerRotateSeconds"));

    /**
     * Banners and the other entity sets use their entity's query type as the element type, so
     * conditions on element properties go through any() or through a join on this path.
     */
    public final SetPath<Banner, QBanner> banners = this.<Banner, QBanner>createSet("banners", Banner.class, QBanner.class, PathInits.DIRECT2);

    public final EnumPath<BasicProfileField> basicProfileFieldInAccountTitle = createEnum("basicProfileFieldInAccountTitle", BasicProfileField.class);

    /**
     * Holds enum constants of BasicProfileField, unlike the single enum path
     * basicProfileFieldInAccountTitle just above, which holds exactly one value per row.
     */
    public final SetPath<BasicProfileField, EnumPath<BasicProfileField>> basicProfileFieldsInAccount = this.<BasicProfileField, EnumPath<BasicProfileField>>createSet("basicProfileFieldsInAccount", BasicProfileField.class, EnumPath.class, PathInits.DIRECT2);

    protected QCaptchaConfiguration captchaConfiguration;

    public final SetPath<ChannelConfiguration, QChannelConfiguration> channelConfigurations = this.<ChannelConfiguration, QChannelConfiguration>createSet("channelConfigurations", ChannelConfiguration.class, QChannelConfiguration.class, PathInits.DIRECT2);

    /**
     * List path typed with QConfiguration itself. Together with parent, this lets a query move
     * between configurations of the hierarchy in both directions, one join per level.
     */
    public final ListPath<Configuration, QConfiguration> children = this.<Configuration, QConfiguration>createList("children", Configuration.class, QConfiguration.class, PathInits.DIRECT2);

    public final StringPath communityMenuLabel = createString("communityMenuLabel");

    public final StringPath country = createString("country");

    public final SetPath<UserCustomField, QUserCustomField> customProfileFieldsInAccount = this.<UserCustomField, QUserCustomField>createSet("customProfileFieldsInAccount", UserCustomField.class, QUserCustomField.class, PathInits.DIRECT2);

    /**
     * A single custom field, unlike the set customProfileFieldsInAccount above. The constructor
     * passes it its own nested init, so its inner paths may already be built.
     */
    protected QUserCustomField customProfileFieldsInAccountTitle;

    protected QCustomSessionConfiguration customSessionConfiguration;

    public final EnumPath<DateFormat> dateFormat = createEnum("dateFormat", DateFormat.class);

    public final EnumPath<DefaultAccountHistoryPeriod> defaultAccountHistoryPeriod = createEnum("defaultAccountHistoryPeriod", DefaultAccountHistoryPeriod.class);

    public final EnumPath<FieldVisibility> defaultAddressPrivacy = createEnum("defaultAddressPrivacy", FieldVisibility.class);

    public final StringPath defaultCity = createString("defaultCity");

    public final EnumPath<FieldVisibility> defaultEmailPrivacy = createEnum("defaultEmailPrivacy", FieldVisibility.class);

    protected QLanguage defaultLanguage;

    protected QLatLong defaultMapLocation;

    public final ext.java.lang.QInteger defaultMapZoomMobile = new ext.java.lang.QInteger(forProperty("defaultMapZoomMobile"));

    public final ext.java.lang.QInteger defaultMapZoomWeb = new ext.java.lang.QInteger(forProperty("defaultMapZoomWeb"));

    public final EnumPath<FieldVisibility> defaultPhonePrivacy = createEnum("defaultPhonePrivacy", FieldVisibility.class);

    public final StringPath defaultRegion = createString("defaultRegion");

    public final EnumPath<DefaultConfigurationType> defaultType = createEnum("defaultType", DefaultConfigurationType.class);

    public final SetPath<DefaultUserImage, QDefaultUserImage> defaultUserImages = this.<DefaultUserImage, QDefaultUserImage>createSet("defaultUserImages", DefaultUserImage.class, QDefaultUserImage.class, PathInits.DIRECT2);

    /**
     * Sets of plain strings use StringPath as the element type, so the element path from any() is
     * a StringPath that can be compared with a property name; lockedProperties below works the
     * same way.
     */
    public final SetPath<String, StringPath> definedProperties = this.<String, StringPath>createSet("definedProperties", String.class, StringPath.class, PathInits.DIRECT2);

    public final BooleanPath defineRootUrl = createBoolean("defineRootUrl");

    public final ext.java.lang.QInteger deniedInvoices = new ext.java.lang.QInteger(forProperty("deniedInvoices"));

    /**
     * Alias of the superclass path rather than a new createString call, so description and
     * _super.description are the same object and filters written against either yield the same
     * expression.
     */
    public final StringPath description = _super.description;

    public final EnumPath<DistanceUnit> distanceUnit = createEnum("distanceUnit", DistanceUnit.class);

    protected QDynamicOidcClientConfiguration dynamicOidcClientConfiguration;

    public final StringPath emailName = createString("emailName");

    public final BooleanPath emailRequired = createBoolean("emailRequired");

    public final BooleanPath emailUnique = createBoolean("emailUnique");

    public final SetPath<EmailValidation, EnumPath<EmailValidation>> emailValidation = this.<EmailValidation, EnumPath<EmailValidation>>createSet("emailValidation", EmailValidation.class, EnumPath.class, PathInits.DIRECT2);

    public final BooleanPath enableBluetoothPrinterMobile = createBoolean("enableBluetoothPrinterMobile");

    public final BooleanPath enableServicesLog = createBoolean("enableServicesLog");

    public final StringPath firebasePrivateKey = createString("firebasePrivateKey");

    public final EnumPath<ForgotPasswordMode> forgotPasswordMode = createEnum("forgotPasswordMode", ForgotPasswordMode.class);

    public final EnumPath<SendMedium> forgotPasswordSendMedium = createEnum("forgotPasswordSendMedium", SendMedium.class);

    public final EnumPath<Frontend> frontend = createEnum("frontend", Frontend.class);

    public final EnumPath<FrontendDashboardAccounts> frontendDashboardAccounts = createEnum("frontendDashboardAccounts", FrontendDashboardAccounts.class);

    public final BooleanPath frontendDashboardAds = createBoolean("frontendDashboardAds");

    public final BooleanPath frontendDashboardUsers = createBoolean("frontendDashboardUsers");

    public final BooleanPath frontendMenuBar = createBoolean("frontendMenuBar");

    public final EnumPath<FrontendLandingPage> frontendMobileLandingPage = createEnum("frontendMobileLandingPage", FrontendLandingPage.class);

    public final StringPath frontendMobileMenuTitle = createString("frontendMobileMenuTitle");

    public final StringPath frontendMobileTitle = createString("frontendMobileTitle");

    public final StringPath frontendTitle = createString("frontendTitle");

    public final BooleanPath generatedUsername = createBoolean("generatedUsername");

    public final ext.java.lang.QInteger generatedUsernameLength = new ext.java.lang.QInteger(forProperty("generatedUsernameLength"));

    public final ext.java.lang.QInteger givenVeryBadRefs = new ext.java.lang.QInteger(forProperty("givenVeryBadRefs"));

    /**
     * Four separate BasicGroup sets are declared (directory, user search, user search in menu,
     * view profile). Each maps to its own attribute, so a condition on one does not touch the
     * others.
     */
    public final SetPath<BasicGroup, QBasicGroup> groupsForUserDirectory = this.<BasicGroup, QBasicGroup>createSet("groupsForUserDirectory", BasicGroup.class, QBasicGroup.class, PathInits.DIRECT2);

    public final SetPath<BasicGroup, QBasicGroup> groupsForUserSearch = this.<BasicGroup, QBasicGroup>createSet("groupsForUserSearch", BasicGroup.class, QBasicGroup.class, PathInits.DIRECT2);

    public final SetPath<BasicGroup, QBasicGroup> groupsForUserSearchInMenu = this.<BasicGroup, QBasicGroup>createSet("groupsForUserSearchInMenu", BasicGroup.class, QBasicGroup.class, PathInits.DIRECT2);

    public final SetPath<BasicGroup, QBasicGroup> groupsForViewProfile = this.<BasicGroup, QBasicGroup>createSet("groupsForViewProfile", BasicGroup.class, QBasicGroup.class, PathInits.DIRECT2);

    public final SetPath<ConfigurationGuestProfileField, QConfigurationGuestProfileField> guestProfileFields = this.<ConfigurationGuestProfileField, QConfigurationGuestProfileField>createSet("guestProfileFields", ConfigurationGuestProfileField.class, QConfigurationGuestProfileField.class, PathInits.DIRECT2);

    public final EnumPath<MenuType> guestsMenuType = createEnum("guestsMenuType", MenuType.class);

    protected QTheme guestsTheme;

    public final BooleanPath hideAdOwnerToGuests = createBoolean("hideAdOwnerToGuests");

    public final BooleanPath hideAdPriceToGuests = createBoolean("hideAdPriceToGuests");

    /**
     * Identifier path taken from the superclass path and typed as a NumberPath of Long, so it
     * supports numeric comparisons and ordering.
     */
    public final NumberPath<Long> id = _super.id;

    public final SetPath<ConfigurationImage, QConfigurationImage> images = this.<ConfigurationImage, QConfigurationImage>createSet("images", ConfigurationImage.class, QConfigurationImage.class, PathInits.DIRECT2);

    public final QDate imagesLastModified = new QDate(forProperty("imagesLastModified"));

    public final BooleanPath includeInSitemap = createBoolean("includeInSitemap");

    public final StringPath individualDocumentDirectory = createString("individualDocumentDirectory");

    /**
     * Another alias of the superclass path, kept as the same object as _super.internalName.
     */
    public final StringPath internalName = _super.internalName;

    public final ext.java.lang.QInteger invalidPosPayerAttempts = new ext.java.lang.QInteger(forProperty("invalidPosPayerAttempts"));

    public final ext.java.lang.QInteger invalidTotpAttempts = new ext.java.lang.QInteger(forProperty("invalidTotpAttempts"));

    public final ext.java.lang.QInteger invalidUsernameAttempts = new ext.java.lang.QInteger(forProperty("invalidUsernameAttempts"));

    protected QIpGeolocationConfiguration ipGeolocationConfiguration;

    public final ext.java.lang.QInteger jpegQuality = new ext.java.lang.QInteger(forProperty("jpegQuality"));

    public final BooleanPath landLineEnableExtension = createBoolean("landLineEnableExtension");

    public final BooleanPath landLineRequired = createBoolean("landLineRequired");

    protected QRegistrationWizard largeScreenRegistrationWizard;

    protected QCustomScriptConfiguration linkGenerationConfiguration;

    public final EnumPath<ListSeparator> listSeparator = createEnum("listSeparator", ListSeparator.class);

    public final SetPath<String, StringPath> lockedProperties = this.<String, StringPath>createSet("lockedProperties", String.class, StringPath.class, PathInits.DIRECT2);

    public final StringPath loginUrl = createString("loginUrl");

    public final StringPath logoutUrl = createString("logoutUrl");

    public final BooleanPath logServicesForGuests = createBoolean("logServicesForGuests");

    public final BooleanPath logServicesParameters = createBoolean("logServicesParameters");

    public final BooleanPath logServicesResults = createBoolean("logServicesResults");

    public final BooleanPath logServicesWritesOnly = createBoolean("logServicesWritesOnly");

    /**
     * Two AdminProduct sets with separate attribute names; a query has to pick the one it means,
     * because they are not merged in any way.
     */
    public final SetPath<AdminProduct, QAdminProduct> managedContentSpecificConfigurationsByProducts = this.<AdminProduct, QAdminProduct>createSet("managedContentSpecificConfigurationsByProducts", AdminProduct.class, QAdminProduct.class, PathInits.DIRECT2);

    public final SetPath<AdminProduct, QAdminProduct> managedSpecificConfigurationsByProducts = this.<AdminProduct, QAdminProduct>createSet("managedSpecificConfigurationsByProducts", AdminProduct.class, QAdminProduct.class, PathInits.DIRECT2);

    public final StringPath mapBrowserApiKey = createString("mapBrowserApiKey");

    protected QUserCustomField mapDirectoryField;

    public final EnumPath<MapPreference> mapPreferenceMobile = createEnum("mapPreferenceMobile", MapPreference.class);

    public final StringPath mapServerApiKey = createString("mapServerApiKey");

    public final StringPath marketplaceMenuLabel = createString("marketplaceMenuLabel");

    public final ext.java.lang.QInteger maxBlockedUsers = new ext.java.lang.QInteger(forProperty("maxBlockedUsers"));

    public final ext.java.lang.QInteger maxGuestTempImages = new ext.java.lang.QInteger(forProperty("maxGuestTempImages"));

    /**
     * Dimension paths are nested value paths that are built only from property metadata, both in
     * the constructor and in their accessors, and get no further init.
     */
    protected QDimensions maxImageDimensions;

    public final ext.java.lang.QInteger maxLeftBanners = new ext.java.lang.QInteger(forProperty("maxLeftBanners"));

    public final ext.java.lang.QInteger maxLogEntries = new ext.java.lang.QInteger(forProperty("maxLogEntries"));

    protected QDimensions maxMediumThumbDimensions;

    /**
     * File size paths follow the same pattern as the dimension paths, a nested path built from
     * metadata alone.
     */
    protected QFileSize maxPngSize;

    public final ext.java.lang.QInteger maxResults = new ext.java.lang.QInteger(forProperty("maxResults"));

    public final ext.java.lang.QInteger maxResultsOnMap = new ext.java.lang.QInteger(forProperty("maxResultsOnMap"));

    public final ext.java.lang.QInteger maxRightBanners = new ext.java.lang.QInteger(forProperty("maxRightBanners"));

    protected QDimensions maxSmallThumbDimensions;

    protected QDimensions maxTinyThumbDimensions;

    protected QFileSize maxUploadSize;

    public final ext.java.lang.QInteger maxUserTempImages = new ext.java.lang.QInteger(forProperty("maxUserTempImages"));

    protected QRegistrationWizard mediumScreenRegistrationWizard;

    public final SetPath<MenuEntry, QMenuEntry> menuEntries = this.<MenuEntry, QMenuEntry>createSet("menuEntries", MenuEntry.class, QMenuEntry.class, PathInits.DIRECT2);

    public final BooleanPath mobileRequired = createBoolean("mobileRequired");

    protected QTheme mobileTheme;

    public final BooleanPath mobileUnique = createBoolean("mobileUnique");

    /**
     * Alias of _super.name; the name hierarchy built by nameHierarchy is a separate expression and
     * does not replace this path.
     */
    public final StringPath name = _super.name;

    public final StringPath nameLabel = createString("nameLabel");

    protected QNetwork network;

    protected QCustomScriptConfiguration notificationConfiguration;

    public final BooleanPath notifyLoginsOnNewDevices = createBoolean("notifyLoginsOnNewDevices");

    public final EnumPath<NumberFormat> numberFormat = createEnum("numberFormat", NumberFormat.class);

    protected QOutboundSmsConfiguration outboundSmsConfiguration;

    /**
     * Self-referencing nested path. The constructor builds it only while the init still allows
     * another level, which stops QConfiguration from creating parents of parents without end.
     */
    protected QConfiguration parent;

    public final StringPath path = createString("path");

    protected QTheme payTheme;

    protected QCustomScriptConfiguration phoneNumberHandlingConfiguration;

    public final StringPath playStoreUrlMobile = createString("playStoreUrlMobile");

    public final SetPath<UserGroup, QUserGroup> possibleInitialGroups = this.<UserGroup, QUserGroup>createSet("possibleInitialGroups", UserGroup.class, QUserGroup.class, PathInits.DIRECT2);

    public final SetPath<BasicProfileField, EnumPath<BasicProfileField>> privacyControlledBasicFields = this.<BasicProfileField, EnumPath<BasicProfileField>>createSet("privacyControlledBasicFields", BasicProfileField.class, EnumPath.class, PathInits.DIRECT2);

    public final SetPath<UserCustomField, QUserCustomField> privacyControlledCustomFields = this.<UserCustomField, QUserCustomField>createSet("privacyControlledCustomFields", UserCustomField.class, QUserCustomField.class, PathInits.DIRECT2);

    public final BooleanPath profileImageRequired = createBoolean("profileImageRequired");

    public final ext.java.lang.QInteger receivedVeryBadRefs = new ext.java.lang.QInteger(forProperty("receivedVeryBadRefs"));

    public final StringPath regexForUsername = createString("regexForUsername");

    /**
     * Time interval paths are built like the dimension paths, from property metadata alone with no
     * further init.
     */
    protected QTimeInterval remoteAddressBlockTime;

    protected QTimeInterval remoteAddressBlockTimeByBlockedUsers;

    public final BooleanPath requiredAddress = createBoolean("requiredAddress");

    public final BooleanPath requireSecurityQuestionOnRegistration = createBoolean("requireSecurityQuestionOnRegistration");

    public final StringPath rootUrl = createString("rootUrl");

    public final QDate sitemapLastModified = new QDate(forProperty("sitemapLastModified"));

    public final BooleanPath skipProductsView = createBoolean("skipProductsView");

    public final BooleanPath skipTotalCount = createBoolean("skipTotalCount");

    protected QRegistrationWizard smallScreenRegistrationWizard;

    protected QSmtpConfiguration smtpConfiguration;

    /**
     * A list path, unlike most collections here, so besides any() an element path can be taken by
     * index through get.
     */
    public final ListPath<BaseStaticContent, QBaseStaticContent> staticContents = this.<BaseStaticContent, QBaseStaticContent>createList("staticContents", BaseStaticContent.class, QBaseStaticContent.class, PathInits.DIRECT2);

    public final EnumPath<TaskLoggingMode> tasksLoggingMode = createEnum("tasksLoggingMode", TaskLoggingMode.class);

    public final SetPath<Theme, QTheme> themes = this.<Theme, QTheme>createSet("themes", Theme.class, QTheme.class, PathInits.DIRECT2);

    public final EnumPath<TimeFormat> timeFormat = createEnum("timeFormat", TimeFormat.class);

    public final StringPath timeZoneId = createString("timeZoneId");

    public final BooleanPath useLeftSpaceForGuests = createBoolean("useLeftSpaceForGuests");

    public final BooleanPath useMap = createBoolean("useMap");

    protected QUserFormatConfiguration userFormatForManagers;

    protected QUserFormatConfiguration userFormatForOthers;

    /**
     * Integer range path for a nested value object, built from metadata alone like the other value
     * paths in this class.
     */
    protected QIntegerRange usernameLength;

    public final EnumPath<UserSearchInMenuMode> userSearchInMenuMode = createEnum("userSearchInMenuMode", UserSearchInMenuMode.class);

    public final EnumPath<MenuType> usersMenuType = createEnum("usersMenuType", MenuType.class);

    public final EnumPath<ResultType> usersResultType = createEnum("usersResultType", ResultType.class);

    public final EnumPath<UserOrderBy> usersSortOrder = createEnum("usersSortOrder", UserOrderBy.class);

    protected QTheme usersTheme;

    /**
     * Built from _super.version instead of forProperty, so it reuses the superclass property's
     * metadata while exposing the same ext.java.lang.QInteger type as the other integer fields.
     */
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public final SetPath<AdCategory, QAdCategory> visibleAdCategories = this.<AdCategory, QAdCategory>createSet("visibleAdCategories", AdCategory.class, QAdCategory.class, PathInits.DIRECT2);

    public final SetPath<Currency, QCurrency> visibleAdCurrencies = this.<Currency, QCurrency>createSet("visibleAdCurrencies", Currency.class, QCurrency.class, PathInits.DIRECT2);

    public final SetPath<BasicGroup, QBasicGroup> visibleAdGroups = this.<BasicGroup, QBasicGroup>createSet("visibleAdGroups", BasicGroup.class, QBasicGroup.class, PathInits.DIRECT2);

    public final EnumPath<UserMainMenu> voucherBuyingMenu = createEnum("voucherBuyingMenu", UserMainMenu.class);

    /**
     * Creates a root path for a named variable with the full INITS. For example, new
     * QConfiguration("c2") gives an independent alias c2 whose nested paths are prepared two
     * levels down.
     */
    public QConfiguration(String variable) {
        this(Configuration.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Wraps an existing path of Configuration or a subtype and keeps its runtime type and
     * metadata. PathInits.getFor picks the init from the metadata: a root path gets INITS, a
     * direct child of a root gets the one-level init, and anything deeper gets none.
     */
    public QConfiguration(Path<? extends Configuration> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    /**
     * Same init choice as the path constructor, for callers that hold only metadata; the type is
     * fixed to Configuration.
     */
    public QConfiguration(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    /**
     * Takes an explicit init. This is the form the parent field uses when it passes
     * inits.get("parent") down; the type is fixed to Configuration.
     */
    public QConfiguration(PathMetadata metadata, PathInits inits) {
        this(Configuration.class, metadata, inits);
    }

    /**
     * After super stores type, metadata and inits, each nested field is created only if
     * inits.isInitialized names it; otherwise it stays null until its accessor runs. The
     * assignments do not depend on each other, since each uses only forProperty and inits, so
     * their order does not matter.
     */
    public QConfiguration(Class<? extends Configuration> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Nested types that take a second argument receive inits.get(name), the part of the init
        // that applies below that property. Under INITS this means the nested path's own direct
        // properties are prepared as well.
        this.accountNumberConfiguration = inits.isInitialized("accountNumberConfiguration") ? new QAccountNumberConfiguration(forProperty("accountNumberConfiguration"), inits.get("accountNumberConfiguration")) : null;
        // Some nested types are built from property metadata alone, as here and for captcha, map
        // location, dimensions, file sizes, time intervals, SMTP and username length, so no
        // further init is passed on to them.
        this.addressConfiguration = inits.isInitialized("addressConfiguration") ? new QAddressConfiguration(forProperty("addressConfiguration")) : null;
        this.appTheme = inits.isInitialized("appTheme") ? new QTheme(forProperty("appTheme"), inits.get("appTheme")) : null;
        this.captchaConfiguration = inits.isInitialized("captchaConfiguration") ? new QCaptchaConfiguration(forProperty("captchaConfiguration")) : null;
        this.customProfileFieldsInAccountTitle = inits.isInitialized("customProfileFieldsInAccountTitle") ? new QUserCustomField(forProperty("customProfileFieldsInAccountTitle"), inits.get("customProfileFieldsInAccountTitle")) : null;
        this.customSessionConfiguration = inits.isInitialized("customSessionConfiguration") ? new QCustomSessionConfiguration(forProperty("customSessionConfiguration"), inits.get("customSessionConfiguration")) : null;
        // The default language path receives its share of the init, so with INITS its own direct
        // properties are built at once and later calls to defaultLanguage() return that prepared
        // instance.
        this.defaultLanguage = inits.isInitialized("defaultLanguage") ? new QLanguage(forProperty("defaultLanguage"), inits.get("defaultLanguage")) : null;
        this.defaultMapLocation = inits.isInitialized("defaultMapLocation") ? new QLatLong(forProperty("defaultMapLocation")) : null;
        this.dynamicOidcClientConfiguration = inits.isInitialized("dynamicOidcClientConfiguration") ? new QDynamicOidcClientConfiguration(forProperty("dynamicOidcClientConfiguration"), inits.get("dynamicOidcClientConfiguration")) : null;
        this.guestsTheme = inits.isInitialized("guestsTheme") ? new QTheme(forProperty("guestsTheme"), inits.get("guestsTheme")) : null;
        this.ipGeolocationConfiguration = inits.isInitialized("ipGeolocationConfiguration") ? new QIpGeolocationConfiguration(forProperty("ipGeolocationConfiguration"), inits.get("ipGeolocationConfiguration")) : null;
        this.largeScreenRegistrationWizard = inits.isInitialized("largeScreenRegistrationWizard") ? new QRegistrationWizard(forProperty("largeScreenRegistrationWizard"), inits.get("largeScreenRegistrationWizard")) : null;
        this.linkGenerationConfiguration = inits.isInitialized("linkGenerationConfiguration") ? new QCustomScriptConfiguration(forProperty("linkGenerationConfiguration"), inits.get("linkGenerationConfiguration")) : null;
        this.mapDirectoryField = inits.isInitialized("mapDirectoryField") ? new QUserCustomField(forProperty("mapDirectoryField"), inits.get("mapDirectoryField")) : null;
        this.maxImageDimensions = inits.isInitialized("maxImageDimensions") ? new QDimensions(forProperty("maxImageDimensions")) : null;
        this.maxMediumThumbDimensions = inits.isInitialized("maxMediumThumbDimensions") ? new QDimensions(forProperty("maxMediumThumbDimensions")) : null;
        this.maxPngSize = inits.isInitialized("maxPngSize") ? new QFileSize(forProperty("maxPngSize")) : null;
        this.maxSmallThumbDimensions = inits.isInitialized("maxSmallThumbDimensions") ? new QDimensions(forProperty("maxSmallThumbDimensions")) : null;
        this.maxTinyThumbDimensions = inits.isInitialized("maxTinyThumbDimensions") ? new QDimensions(forProperty("maxTinyThumbDimensions")) : null;
        this.maxUploadSize = inits.isInitialized("maxUploadSize") ? new QFileSize(forProperty("maxUploadSize")) : null;
        this.mediumScreenRegistrationWizard = inits.isInitialized("mediumScreenRegistrationWizard") ? new QRegistrationWizard(forProperty("mediumScreenRegistrationWizard"), inits.get("mediumScreenRegistrationWizard")) : null;
        this.mobileTheme = inits.isInitialized("mobileTheme") ? new QTheme(forProperty("mobileTheme"), inits.get("mobileTheme")) : null;
        this.network = inits.isInitialized("network") ? new QNetwork(forProperty("network"), inits.get("network")) : null;
        this.notificationConfiguration = inits.isInitialized("notificationConfiguration") ? new QCustomScriptConfiguration(forProperty("notificationConfiguration"), inits.get("notificationConfiguration")) : null;
        this.outboundSmsConfiguration = inits.isInitialized("outboundSmsConfiguration") ? new QOutboundSmsConfiguration(forProperty("outboundSmsConfiguration"), inits.get("outboundSmsConfiguration")) : null;
        // Traced with INITS on a root: parent passes isInitialized and gets inits.get("parent"),
        // the one-level init. In that parent, parent is again selected but gets the empty init. In
        // the grandparent, isInitialized fails and its parent stays null. So
        // configuration.parent().parent() exists up front, and the next parent() is built by the
        // accessor when asked for.
        this.parent = inits.isInitialized("parent") ? new QConfiguration(forProperty("parent"), inits.get("parent")) : null;
        this.payTheme = inits.isInitialized("payTheme") ? new QTheme(forProperty("payTheme"), inits.get("payTheme")) : null;
        this.phoneNumberHandlingConfiguration = inits.isInitialized("phoneNumberHandlingConfiguration") ? new QCustomScriptConfiguration(forProperty("phoneNumberHandlingConfiguration"), inits.get("phoneNumberHandlingConfiguration")) : null;
        this.remoteAddressBlockTime = inits.isInitialized("remoteAddressBlockTime") ? new QTimeInterval(forProperty("remoteAddressBlockTime")) : null;
        this.remoteAddressBlockTimeByBlockedUsers = inits.isInitialized("remoteAddressBlockTimeByBlockedUsers") ? new QTimeInterval(forProperty("remoteAddressBlockTimeByBlockedUsers")) : null;
        this.smallScreenRegistrationWizard = inits.isInitialized("smallScreenRegistrationWizard") ? new QRegistrationWizard(forProperty("smallScreenRegistrationWizard"), inits.get("smallScreenRegistrationWizard")) : null;
        // The SMTP path takes no init, so whether it is present after construction depends only on
        // whether the current init selects smtpConfiguration.
        this.smtpConfiguration = inits.isInitialized("smtpConfiguration") ? new QSmtpConfiguration(forProperty("smtpConfiguration")) : null;
        this.userFormatForManagers = inits.isInitialized("userFormatForManagers") ? new QUserFormatConfiguration(forProperty("userFormatForManagers"), inits.get("userFormatForManagers")) : null;
        this.userFormatForOthers = inits.isInitialized("userFormatForOthers") ? new QUserFormatConfiguration(forProperty("userFormatForOthers"), inits.get("userFormatForOthers")) : null;
        this.usernameLength = inits.isInitialized("usernameLength") ? new QIntegerRange(forProperty("usernameLength")) : null;
        // This is the last nested field. A new single-valued property needs a protected field, an
        // assignment here and an accessor, or it will stay null for paths built with an init that
        // selects it.
        this.usersTheme = inits.isInitialized("usersTheme") ? new QTheme(forProperty("usersTheme"), inits.get("usersTheme")) : null;
    }

    /**
     * Passes this path to the static query extension, so the returned expression is built on
     * whatever variable this instance uses, for example the root configuration or a parent path
     * obtained through parent().
     */
    public StringExpression nameHierarchy() {
        return ConfigurationQueryExtensions.nameHierarchy(this);
    }

    /**
     * Accessor pattern shared by every method below: return the field if the constructor built it,
     * otherwise create it from forProperty, store it and return it, so later calls get the same
     * instance. There is no locking, so two threads making the first call at the same time may
     * each create an instance; both describe the same property path.
     */
    public QAccountNumberConfiguration accountNumberConfiguration() {
        if (accountNumberConfiguration == null) {
            accountNumberConfiguration = new QAccountNumberConfiguration(forProperty("accountNumberConfiguration"));
        }
        return accountNumberConfiguration;
    }

    /**
     * Built from metadata alone, just as the constructor builds it, so an instance made here has
     * the same shape as one built up front.
     */
    public QAddressConfiguration addressConfiguration() {
        if (addressConfiguration == null) {
            addressConfiguration = new QAddressConfiguration(forProperty("addressConfiguration"));
        }
        return addressConfiguration;
    }

    /**
     * Unlike the constructor, which passes inits.get("appTheme"), this builds the theme from
     * metadata only. When the path is first created here, which of its inner paths exist depends
     * on QTheme's own constructor.
     */
    public QTheme appTheme() {
        if (appTheme == null) {
            appTheme = new QTheme(forProperty("appTheme"));
        }
        return appTheme;
    }

    public QCaptchaConfiguration captchaConfiguration() {
        if (captchaConfiguration == null) {
            captchaConfiguration = new QCaptchaConfiguration(forProperty("captchaConfiguration"));
        }
        return captchaConfiguration;
    }

    public QUserCustomField customProfileFieldsInAccountTitle() {
        if (customProfileFieldsInAccountTitle == null) {
            customProfileFieldsInAccountTitle = new QUserCustomField(forProperty("customProfileFieldsInAccountTitle"));
        }
        return customProfileFieldsInAccountTitle;
    }

    public QCustomSessionConfiguration customSessionConfiguration() {
        if (customSessionConfiguration == null) {
            customSessionConfiguration = new QCustomSessionConfiguration(forProperty("customSessionConfiguration"));
        }
        return customSessionConfiguration;
    }

    /**
     * Same difference as for the theme accessors: a language path built here gets no init from
     * this class, while one built by the constructor has its share of the init.
     */
    public QLanguage defaultLanguage() {
        if (defaultLanguage == null) {
            defaultLanguage = new QLanguage(forProperty("defaultLanguage"));
        }
        return defaultLanguage;
    }

    public QLatLong defaultMapLocation() {
        if (defaultMapLocation == null) {
            defaultMapLocation = new QLatLong(forProperty("defaultMapLocation"));
        }
        return defaultMapLocation;
    }

    public QDynamicOidcClientConfiguration dynamicOidcClientConfiguration() {
        if (dynamicOidcClientConfiguration == null) {
            dynamicOidcClientConfiguration = new QDynamicOidcClientConfiguration(forProperty("dynamicOidcClientConfiguration"));
        }
        return dynamicOidcClientConfiguration;
    }

    public QTheme guestsTheme() {
        if (guestsTheme == null) {
            guestsTheme = new QTheme(forProperty("guestsTheme"));
        }
        return guestsTheme;
    }

    public QIpGeolocationConfiguration ipGeolocationConfiguration() {
        if (ipGeolocationConfiguration == null) {
            ipGeolocationConfiguration = new QIpGeolocationConfiguration(forProperty("ipGeolocationConfiguration"));
        }
        return ipGeolocationConfiguration;
    }

    public QRegistrationWizard largeScreenRegistrationWizard() {
        if (largeScreenRegistrationWizard == null) {
            largeScreenRegistrationWizard = new QRegistrationWizard(forProperty("largeScreenRegistrationWizard"));
        }
        return largeScreenRegistrationWizard;
    }

    public QCustomScriptConfiguration linkGenerationConfiguration() {
        if (linkGenerationConfiguration == null) {
            linkGenerationConfiguration = new QCustomScriptConfiguration(forProperty("linkGenerationConfiguration"));
        }
        return linkGenerationConfiguration;
    }

    /**
     * Returns a single custom field path; it is distinct from the path of the same type under
     * customProfileFieldsInAccountTitle because each uses its own property name.
     */
    public QUserCustomField mapDirectoryField() {
        if (mapDirectoryField == null) {
            mapDirectoryField = new QUserCustomField(forProperty("mapDirectoryField"));
        }
        return mapDirectoryField;
    }

    /**
     * Returns one of four dimension paths. Each accessor uses its own property name, so mixing
     * them up in a query compares the wrong limit without any type error.
     */
    public QDimensions maxImageDimensions() {
        if (maxImageDimensions == null) {
            maxImageDimensions = new QDimensions(forProperty("maxImageDimensions"));
        }
        return maxImageDimensions;
    }

    public QDimensions maxMediumThumbDimensions() {
        if (maxMediumThumbDimensions == null) {
            maxMediumThumbDimensions = new QDimensions(forProperty("maxMediumThumbDimensions"));
        }
        return maxMediumThumbDimensions;
    }

    public QFileSize maxPngSize() {
        if (maxPngSize == null) {
            maxPngSize = new QFileSize(forProperty("maxPngSize"));
        }
        return maxPngSize;
    }

    public QDimensions maxSmallThumbDimensions() {
        if (maxSmallThumbDimensions == null) {
            maxSmallThumbDimensions = new QDimensions(forProperty("maxSmallThumbDimensions"));
        }
        return maxSmallThumbDimensions;
    }

    public QDimensions maxTinyThumbDimensions() {
        if (maxTinyThumbDimensions == null) {
            maxTinyThumbDimensions = new QDimensions(forProperty("maxTinyThumbDimensions"));
        }
        return maxTinyThumbDimensions;
    }

    public QFileSize maxUploadSize() {
        if (maxUploadSize == null) {
            maxUploadSize = new QFileSize(forProperty("maxUploadSize"));
        }
        return maxUploadSize;
    }

    public QRegistrationWizard mediumScreenRegistrationWizard() {
        if (mediumScreenRegistrationWizard == null) {
            mediumScreenRegistrationWizard = new QRegistrationWizard(forProperty("mediumScreenRegistrationWizard"));
        }
        return mediumScreenRegistrationWizard;
    }

    public QTheme mobileTheme() {
        if (mobileTheme == null) {
            mobileTheme = new QTheme(forProperty("mobileTheme"));
        }
        return mobileTheme;
    }

    /**
     * Network path created on demand without an init when the constructor's init did not select
     * network.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    public QCustomScriptConfiguration notificationConfiguration() {
        if (notificationConfiguration == null) {
            notificationConfiguration = new QCustomScriptConfiguration(forProperty("notificationConfiguration"));
        }
        return notificationConfiguration;
    }

    public QOutboundSmsConfiguration outboundSmsConfiguration() {
        if (outboundSmsConfiguration == null) {
            outboundSmsConfiguration = new QOutboundSmsConfiguration(forProperty("outboundSmsConfiguration"));
        }
        return outboundSmsConfiguration;
    }

    /**
     * Creates the parent on demand once the init depth has run out. Each call on a new level adds
     * one more QConfiguration, so a parent() chain can be extended as far as a query needs.
     */
    public QConfiguration parent() {
        if (parent == null) {
            parent = new QConfiguration(forProperty("parent"));
        }
        return parent;
    }

    public QTheme payTheme() {
        if (payTheme == null) {
            payTheme = new QTheme(forProperty("payTheme"));
        }
        return payTheme;
    }

    public QCustomScriptConfiguration phoneNumberHandlingConfiguration() {
        if (phoneNumberHandlingConfiguration == null) {
            phoneNumberHandlingConfiguration = new QCustomScriptConfiguration(forProperty("phoneNumberHandlingConfiguration"));
        }
        return phoneNumberHandlingConfiguration;
    }

    /**
     * The two time interval accessors build paths of the same type under different property names;
     * the name passed to forProperty is what tells them apart in a query.
     */
    public QTimeInterval remoteAddressBlockTime() {
        if (remoteAddressBlockTime == null) {
            remoteAddressBlockTime = new QTimeInterval(forProperty("remoteAddressBlockTime"));
        }
        return remoteAddressBlockTime;
    }

    public QTimeInterval remoteAddressBlockTimeByBlockedUsers() {
        if (remoteAddressBlockTimeByBlockedUsers == null) {
            remoteAddressBlockTimeByBlockedUsers = new QTimeInterval(forProperty("remoteAddressBlockTimeByBlockedUsers"));
        }
        return remoteAddressBlockTimeByBlockedUsers;
    }

    public QRegistrationWizard smallScreenRegistrationWizard() {
        if (smallScreenRegistrationWizard == null) {
            smallScreenRegistrationWizard = new QRegistrationWizard(forProperty("smallScreenRegistrationWizard"));
        }
        return smallScreenRegistrationWizard;
    }

    /**
     * Matches the constructor exactly, since neither passes an init to QSmtpConfiguration.
     */
    public QSmtpConfiguration smtpConfiguration() {
        if (smtpConfiguration == null) {
            smtpConfiguration = new QSmtpConfiguration(forProperty("smtpConfiguration"));
        }
        return smtpConfiguration;
    }

    /**
     * The two user format accessors build the same query type under different property names, one
     * for managers and one for others.
     */
    public QUserFormatConfiguration userFormatForManagers() {
        if (userFormatForManagers == null) {
            userFormatForManagers = new QUserFormatConfiguration(forProperty("userFormatForManagers"));
        }
        return userFormatForManagers;
    }

    public QUserFormatConfiguration userFormatForOthers() {
        if (userFormatForOthers == null) {
            userFormatForOthers = new QUserFormatConfiguration(forProperty("userFormatForOthers"));
        }
        return userFormatForOthers;
    }

    /**
     * Builds the integer range path from metadata alone, matching the constructor.
     */
    public QIntegerRange usernameLength() {
        if (usernameLength == null) {
            usernameLength = new QIntegerRange(forProperty("usernameLength"));
        }
        return usernameLength;
    }

    /**
     * Last of the five single-valued theme accessors, built from metadata only like the others.
     */
    public QTheme usersTheme() {
        if (usersTheme == null) {
            usersTheme = new QTheme(forProperty("usersTheme"));
        }
        return usersTheme;
    }

}
