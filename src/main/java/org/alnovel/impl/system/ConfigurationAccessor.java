/*
 * Declares the getters through which code reads configuration settings, and no setters. Nearly
 * every method takes no argument. Three take one: getChannelConfiguration takes a Channel,
 * getConfigurationFor takes a name, and withLanguage takes a Language. The values come back in
 * three shapes. Primitive int and boolean getters always yield a value. Boxed Integer getters and
 * object getters can yield null. Set and List getters return collections, where a List keeps order
 * and allows repeats and a Set does neither. withLanguage returns another ConfigurationAccessor,
 * so per-language reads can be chained onto its result.
 */
package org.alnovel.impl.system;

import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.contentmanagement.AdminHelpContent;
import org.alnovel.entities.contentmanagement.EmailTemplate;
import org.alnovel.entities.contentmanagement.FooterContent;
import org.alnovel.entities.contentmanagement.FrontendDashboardContent;
import org.alnovel.entities.contentmanagement.FrontendFooterContent;
import org.alnovel.entities.contentmanagement.FrontendHelpContent;
import org.alnovel.entities.contentmanagement.FrontendHomeContent;
import org.alnovel.entities.contentmanagement.GuestHomeContent;
import org.alnovel.entities.contentmanagement.HeaderContent;
import org.alnovel.entities.contentmanagement.HomeContent;
import org.alnovel.entities.contentmanagement.LoggedUserHomeContent;
import org.alnovel.entities.contentmanagement.LoginFooterContent;
import org.alnovel.entities.contentmanagement.LoginHeaderContent;
import org.alnovel.entities.contentmanagement.MobileHelpContent;
import org.alnovel.entities.contentmanagement.MobilePosHelpContent;
import org.alnovel.entities.contentmanagement.PayFooterContent;
import org.alnovel.entities.contentmanagement.PayHeaderContent;
import org.alnovel.entities.contentmanagement.Theme;
import org.alnovel.entities.contentmanagement.UserHelpContent;
import org.alnovel.entities.contentmanagement.WelcomeContent;
import org.alnovel.entities.marketplace.AdCategory;
import org.alnovel.entities.marketplace.AdCustomField;
import org.alnovel.entities.system.AccountNumberConfiguration;
import org.alnovel.entities.system.AddressConfiguration;
import org.alnovel.entities.system.CaptchaConfiguration;
import org.alnovel.entities.system.ChannelConfiguration;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.ConfigurationGuestProfileField;
import org.alnovel.entities.system.CustomScriptConfiguration;
import org.alnovel.entities.system.CustomSessionConfiguration;
import org.alnovel.entities.system.DefaultUserImage;
import org.alnovel.entities.system.DynamicOidcClientConfiguration;
import org.alnovel.entities.system.IpGeolocationConfiguration;
import org.alnovel.entities.system.Language;
import org.alnovel.entities.system.LogConfiguration;
import org.alnovel.entities.system.OutboundSmsConfiguration;
import org.alnovel.entities.system.RegistrationWizard;
import org.alnovel.entities.system.SmtpConfiguration;
import org.alnovel.entities.system.UserFormatConfiguration;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.entities.users.UserGroup;
import org.alnovel.entities.utils.Dimensions;
import org.alnovel.entities.utils.FileSize;
import org.alnovel.entities.utils.IntegerRange;
import org.alnovel.entities.utils.LatLong;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.model.banking.accounts.AccountStatusIndicator;
import org.alnovel.model.banking.accounts.DefaultAccountHistoryPeriod;
import org.alnovel.model.marketplace.advertisements.AdInitialSearchType;
import org.alnovel.model.marketplace.advertisements.AdOrderBy;
import org.alnovel.model.marketplace.categories.AdCategoryResultType;
import org.alnovel.model.system.configurations.AllowAccessMode;
import org.alnovel.model.system.configurations.ForgotPasswordMode;
import org.alnovel.model.system.configurations.Frontend;
import org.alnovel.model.system.configurations.FrontendDashboardAccounts;
import org.alnovel.model.system.configurations.FrontendLandingPage;
import org.alnovel.model.system.configurations.FrontendQuickAccessType;
import org.alnovel.model.system.configurations.MapPreference;
import org.alnovel.model.system.configurations.MenuType;
import org.alnovel.model.system.configurations.ResultType;
import org.alnovel.model.utils.FieldVisibility;
import org.alnovel.model.system.configurations.UserSearchInMenuMode;
import org.alnovel.model.system.languages.DateFormat;
import org.alnovel.model.system.languages.ListSeparator;
import org.alnovel.model.system.languages.NumberFormat;
import org.alnovel.model.system.languages.TimeFormat;
import org.alnovel.model.users.users.EmailValidation;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.model.users.users.UserOrderBy;
import org.alnovel.model.utils.DistanceUnit;
import org.alnovel.model.utils.SendMedium;
import org.alnovel.model.utils.UserMainMenu;

/**
 * Read access to configuration properties. A channel configuration can override the same
 * properties for a given channel.
 */
public interface ConfigurationAccessor {
    /**
     * Returns a List, so the password types keep an order and may repeat. getPasswords has the
     * same return type, but nothing here ties the two lists to each other.
     */
    List<PasswordType> getAccessPasswords();

    AccountNumberConfiguration getAccountNumberConfiguration();

    /**
     * Returns a Set, so each indicator appears at most once. Iteration order depends on the Set
     * implementation that is returned.
     */
    Set<AccountStatusIndicator> getAccountStatusIndicators();

    AdCategoryResultType getAdCategoriesResultType();

    AddressConfiguration getAddressConfiguration();

    List<AdCustomField> getAdFieldsVisibleToGuests();

    AdminHelpContent getAdminHelpContent();

    ResultType getAdsResultType();

    AdOrderBy getAdsSortOrder();

    /**
     * Returns a primitive count, so it cannot signal "unset" with null. The interface states no
     * range, so callers that use it as a limit must decide what zero or a negative value means.
     */
    int getAdSubCategoriesResults();

    AllowAccessMode getAllowAccessMode();

    /**
     * Nothing in these signatures makes getDefaultLanguage or getLanguage a member of this set, so
     * a membership check is the caller's job.
     */
    Set<Language> getAllowedLanguages();

    String getApiUrl();

    String getAppleStoreUrlMobile();

    String getApplicationDescription();

    String getApplicationName();

    String getApplicationUsername();

    Theme getAppTheme();

    /**
     * Returns a primitive int, unlike the boxed limits further down. A caller gets a number even
     * when nothing specific was configured.
     */
    int getAutocompleteResults();

    /**
     * A boxed return type may hold null, unlike the int getters. Callers must check before
     * unboxing. The same applies to the other Integer getters.
     */
    Integer getBannerRotateSeconds();

    /**
     * Returns a channel specific configuration for this configuration. A channel configuration allows the same
     * properties with the methods from {@link ConfigurationAccessor} to be overridden when running in such channel.
     * 
     * @see #getChannels()
     */
    <CC extends ChannelConfiguration> CC getChannelConfiguration(Channel channel);

    /**
     * Returns all channels that have a configuration for this configuration. A channel configuration allows the same
     * properties with methods from {@link ConfigurationAccessor} to be overridden when running in such channel.
     * 
     * @see #getChannelConfiguration(Channel)
     */
    List<Channel> getChannels();

    String getCommunityMenuLabel();

    /**
     * Both this and getParent return a Configuration entity. The signatures alone do not say
     * whether the two ever refer to the same object.
     */
    Configuration getConfiguration();

    /**
     * Looks up a Configuration by the given name. The interface states no result for an unknown or
     * null name, so callers cannot assume a non-null return.
     */
    Configuration getConfigurationFor(String configurationName);

    /**
     * Get a default country for user entity
     */
    public String getCountry();

    CustomSessionConfiguration getCustomSessionConfiguration();

    DateFormat getDateFormat();

    DefaultAccountHistoryPeriod getDefaultAccountHistoryPeriod();

    FieldVisibility getDefaultAddressPrivacy();

    String getDefaultCity();

    FieldVisibility getDefaultEmailPrivacy();

    Language getDefaultLanguage();

    /**
     * Returns a LatLong object. It is read together with the separate web and mobile zoom levels
     * below to set an initial map view.
     */
    LatLong getDefaultMapLocation();

    /**
     * Mobile and web zoom levels come from two separate primitive getters, so the two views can
     * differ.
     */
    int getDefaultMapZoomMobile();

    int getDefaultMapZoomWeb();

    FieldVisibility getDefaultPhonePrivacy();

    String getDefaultRegion();

    /**
     * Returns all properties defined in the properties
     */
    Set<String> getDefinedProperties();

    String getDescription();

    DistanceUnit getDistanceUnit();

    String getEmailName();

    EmailTemplate getEmailTemplate();

    Set<EmailValidation> getEmailValidation();

    String getFirebasePrivateKey();

    FooterContent getFooterContent();

    ForgotPasswordMode getForgotPasswordMode();

    /**
     * The send medium is separate from getForgotPasswordMode, so the two are read independently
     * when a password reset is handled.
     */
    SendMedium getForgotPasswordSendMedium();

    /**
     * Returns the mode used to display the frontend
     */
    Frontend getFrontend();

    FrontendDashboardAccounts getFrontendDashboardAccounts();

    FrontendDashboardContent getFrontendDashboardContent();

    FrontendHomeContent getFrontendHomeContent();

    FrontendLandingPage getFrontendMobileLandingPage();

    String getFrontendMobileMenuTitle();

    String getFrontendMobileTitle();

    /**
     * Returns a List, so the quick-access entries keep their order and the same type can appear
     * more than once.
     */
    List<FrontendQuickAccessType> getFrontendQuickAccess();

    String getFrontendTitle();

    /**
     * Returns a single URL string. getFullUrls returns a Set of strings, and nothing here requires
     * this value to be one of them.
     */
    String getFullUrl();

    Set<String> getFullUrls();

    /**
     * Boxed like the other Integer getters. getReceivedVeryBadRefs is also boxed, so both counts
     * need a null check before comparison.
     */
    Integer getGivenVeryBadRefs();

    /**
     * This and the next three getters each return their own Set of groups. Membership in one
     * implies nothing about the others.
     */
    Set<BasicGroup> getGroupsForUserDirectory();

    Set<BasicGroup> getGroupsForUserSearch();

    Set<BasicGroup> getGroupsForUserSearchInMenu();

    Set<BasicGroup> getGroupsForViewProfile();

    GuestHomeContent getGuestHomeContent();

    Set<ConfigurationGuestProfileField> getGuestProfileFields();

    MenuType getGuestsMenuType();

    Theme getGuestsTheme();

    HeaderContent getHeaderContent();

    /**
     * Returns the configured individual document directory
     */
    String getIndividualDocumentDirectory();

    /**
     * Boxed like getBannerRotateSeconds, so a null check is needed before comparing with a count.
     */
    Integer getInvalidPosPayerAttempts();

    /**
     * Boxed Integer. A null result must be handled before it is compared with a running count of
     * failed attempts.
     */
    Integer getInvalidUsernameAttempts();

    /**
     * A primitive int with no range stated by the interface. Any clamping to a valid quality range
     * has to happen where the value is used.
     */
    int getJpegQuality();

    Language getLanguage();

    RegistrationWizard getLargeScreenRegistrationWizard();

    CustomScriptConfiguration getLinkGenerationConfiguration();

    ListSeparator getListSeparator();

    /**
     * Both this and getDefinedProperties return property names as a Set of strings. Nothing in the
     * signatures makes one a subset of the other.
     */
    Set<String> getLockedProperties();

    LogConfiguration getLogConfiguration();

    LoggedUserHomeContent getLoggedUserHomeContent();

    LoginFooterContent getLoginFooterContent();

    LoginHeaderContent getLoginHeaderContent();

    String getLoginUrl();

    String getLogoutUrl();

    String getMapBrowserApiKey();

    UserCustomField getMapDirectoryField();

    MapPreference getMapPreferenceMobile();

    /**
     * The key is returned as a plain String. isMapServerApiKeySet lets a caller test for presence
     * without reading the key itself.
     */
    String getMapServerApiKey();

    String getMarketplaceMenuLabel();

    /**
     * Boxed return type; handle null before unboxing.
     */
    Integer getMaxBlockedUsers();

    /**
     * Guests and users have separate primitive limits for temporary images: this one and
     * getMaxUserTempImages.
     */
    int getMaxGuestTempImages();

    /**
     * This and the three thumbnail getters each return their own Dimensions object. The interface
     * does not require smaller thumbnails to fit inside larger ones.
     */
    Dimensions getMaxImageDimensions();

    /**
     * Boxed Integer, whereas getMaxRightBanners returns a primitive int. Code handling both sides
     * must unbox this one only after a null check.
     */
    Integer getMaxLeftBanners();

    int getMaxLogEntries();

    Dimensions getMaxMediumThumbDimensions();

    /**
     * Both size limits are FileSize objects. This one is read for PNG images and getMaxUploadSize
     * for uploads, and no ordering between them is declared.
     */
    FileSize getMaxPngSize();

    /**
     * Returns max results expected to be handled and shown in a form field
     */
    int getMaxResults();

    /**
     * A primitive limit on map results, separate from getMaxResults. The map and form-field limits
     * can differ.
     */
    int getMaxResultsOnMap();

    int getMaxRightBanners();

    Dimensions getMaxSmallThumbDimensions();

    Dimensions getMaxTinyThumbDimensions();

    FileSize getMaxUploadSize();

    int getMaxUserTempImages();

    RegistrationWizard getMediumScreenRegistrationWizard();

    MobileHelpContent getMobileHelpContent();

    MobilePosHelpContent getMobilePosHelpContent();

    /**
     * The app, guests, mobile, pay and users themes each come from their own getter, all returning
     * the same Theme type.
     */
    Theme getMobileTheme();

    String getName();

    String getNameLabel();

    /**
     * This, getLinkGenerationConfiguration and getPhoneNumberHandlingConfiguration all return the
     * same CustomScriptConfiguration type for different purposes.
     */
    CustomScriptConfiguration getNotificationConfiguration();

    NumberFormat getNumberFormat();

    OutboundSmsConfiguration getOutboundSmsConfiguration();

    /**
     * Returns the parent containing this configuration
     */
    Configuration getParent();

    /**
     * Returns a List of password types, like getAccessPasswords, so order is kept and duplicates
     * are possible.
     */
    List<PasswordType> getPasswords();

    PayFooterContent getPayFooterContent();

    PayHeaderContent getPayHeaderContent();

    Theme getPayTheme();

    String getPlayStoreUrlMobile();

    /**
     * Returns a List, so the candidate initial groups keep the order in which the implementation
     * supplies them.
     */
    List<UserGroup> getPossibleInitialGroups();

    Set<ProfileField> getPrivacyControlledProfileFields();

    /**
     * Returns a single ProfileField. getProfileFieldsInAccount returns a Set, and no rule here
     * puts this field inside that set.
     */
    ProfileField getProfileFieldInAccountTitle();

    Set<ProfileField> getProfileFieldsInAccount();

    Integer getReceivedVeryBadRefs();

    String getRegexForUsername();

    /**
     * Both block times are TimeInterval objects. One applies to a remote address generally and the
     * other to blocks caused by blocked users.
     */
    TimeInterval getRemoteAddressBlockTime();

    TimeInterval getRemoteAddressBlockTimeByBlockedUsers();

    String getRootUrl();

    /**
     * The small, medium and large screen wizards come from three getters. All of them return the
     * same RegistrationWizard type, so each can be null or shared.
     */
    RegistrationWizard getSmallScreenRegistrationWizard();

    SmtpConfiguration getSmtpConfiguration();

    TimeFormat getTimeFormat();

    /**
     * The time zone is exposed twice: as a TimeZone here and as a String id by getTimeZoneId.
     * Nothing here checks that the two agree.
     */
    TimeZone getTimeZone();

    String getTimeZoneId();

    UserFormatConfiguration getUserFormatForManagers();

    UserFormatConfiguration getUserFormatForOthers();

    UserHelpContent getUserHelpContent();

    /**
     * Returns an IntegerRange for username length. It sits alongside getGeneratedUsernameLength
     * and isGeneratedUsername, which read separately.
     */
    IntegerRange getUsernameLength();

    UserSearchInMenuMode getUserSearchInMenuMode();

    /**
     * Managers, others and short formats each come from their own getter of
     * UserFormatConfiguration type.
     */
    UserFormatConfiguration getUserShortFormatConfiguration();

    MenuType getUsersMenuType();

    ResultType getUsersResultType();

    UserOrderBy getUsersSortOrder();

    Theme getUsersTheme();

    Set<BasicGroup> getVisibleAdGroups();

    /**
     * Every is/boolean getter returns a primitive, so none of them can report "unset". The
     * implementation must choose a value.
     */
    boolean isAllowFrontendSwitching();

    boolean isAllowMultipleReports();

    boolean isAllowQuickPaymentMobile();

    boolean isAllowViewUserAd();

    boolean isAllowViewUserWebShop();

    boolean isAlwaysShowInternationalPhoneNumber();

    boolean isCaptchaOnPublicRegistration();

    boolean isEmailRequired();

    boolean isEmailUnique();

    boolean isEnableBluetoothPrinterMobile();

    boolean isEnableServicesLog();

    boolean isEnableTasksLog();

    boolean isFrontendDashboardAds();

    boolean isFrontendDashboardUsers();

    boolean isFrontendMenuBar();

    boolean isGeneratedUsername();

    boolean isHideAdOwnerToGuests();

    boolean isHideAdPriceToGuests();

    boolean isIncludeInSitemap();

    boolean isLandLineEnableExtension();

    boolean isLandLineRequired();

    boolean isLogServicesForGuests();

    boolean isLogServicesParameters();

    boolean isLogServicesResults();

    boolean isLogServicesWritesOnly();

    /**
     * Lets callers check for a server map key without reading the key string.
     */
    boolean isMapServerApiKeySet();

    boolean isMobileRequired();

    boolean isMobileRequireSmsConfirmation();

    boolean isMobileUnique();

    boolean isRequiredAddress();

    boolean isSkipTotalCount();

    boolean isUseLeftSpaceForGuests();

    boolean isUseMap();

    /**
     * Takes a Language and returns another ConfigurationAccessor, so getters can be called on the
     * result. The signature does not say whether the receiver itself changes or how a null
     * language is treated.
     */
    ConfigurationAccessor withLanguage(Language language);

    AdInitialSearchType getAdInitialSearchType();

    Date getApiDescriptorLastModified();

    CaptchaConfiguration getCaptchaConfiguration();

    DefaultUserImage getDefaultUserImage();

    DynamicOidcClientConfiguration getDynamicOidcClientConfiguration();

    FrontendFooterContent getFrontendFooterContent();

    FrontendHelpContent getFrontendHelpContent();

    /**
     * Boxed Integer, read alongside isGeneratedUsername. A null result must be handled before
     * unboxing even when generation is on.
     */
    Integer getGeneratedUsernameLength();

    HomeContent getHomeContent();

    /**
     * Boxed attempt limit, read alongside the primitive isTotpEnabled flag. Callers check the flag
     * and null-check this value separately.
     */
    Integer getInvalidTotpAttempts();

    IpGeolocationConfiguration getIpGeolocationConfiguration();

    CustomScriptConfiguration getPhoneNumberHandlingConfiguration();

    /**
     * Ad categories and ad currencies each come back as their own Set, so each entry appears at
     * most once.
     */
    Set<AdCategory> getVisibleAdCategories();

    Set<Currency> getVisibleAdCurrencies();

    /**
     * Returns a UserMainMenu value, the only getter here that names a menu entry for voucher
     * buying.
     */
    UserMainMenu getVoucherBuyingMenu();

    WelcomeContent getWelcomeContent();

    boolean isProfileImageRequired();

    boolean isApplyDefaultUserSearchFiltersOnPayment();

    boolean isNotifyLoginsOnNewDevices();

    boolean isRequireSecurityQuestionOnRegistration();

    boolean isSkipProductsView();

    /**
     * A primitive flag with no tie in the signatures to getInvalidTotpAttempts. A caller that
     * reads both must combine them itself.
     */
    boolean isTotpEnabled();
}
