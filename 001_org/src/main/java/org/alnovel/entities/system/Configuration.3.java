package org.alnovel.entities.system;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;
import javax.persistence.Cacheable;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.contentmanagement.BaseStaticContent;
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
import org.alnovel.entities.marketplace.AdCategory;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.entities.users.UserGroup;
import org.alnovel.entities.utils.Dimensions;
import org.alnovel.entities.utils.FileSize;
import org.alnovel.entities.utils.IntegerRange;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.model.contentmanagement.staticcontents.StaticContentNature;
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
import org.alnovel.model.system.languages.ListSeparator;
import org.alnovel.model.system.languages.NumberFormat;
import org.alnovel.model.system.languages.TimeFormat;
import org.alnovel.model.system.scripts.CustomScriptUsedInType;
import org.alnovel.model.system.scripts.UsesScript;
import org.alnovel.model.users.users.EmailValidation;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.model.users.users.UserOrderBy;
import org.alnovel.model.utils.DistanceUnit;
import org.alnovel.model.utils.FieldVisibility;
import org.alnovel.model.utils.SendMedium;
import org.alnovel.model.utils.UserMainMenu;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 * JPA entity for the "configurations" table, cached in the second-level cache. Getters read
 * through the _persistence_get_ accessors from the EclipseLink weaving interfaces rather than
 * fields, so lazy loading, fetch groups and change tracking apply to each read.
 */
@Entity
@Cacheable(true)
@Table(name = "configurations")
public class Configuration extends ConfigurationEntity implements DefinesNetwork, UsesScript, PersistenceWeaved,
        PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

    /**
     * Not persisted: the uploaded image lives only on this instance and is lost when the entity is
     * reloaded or taken from the cache.
     */
    @Transient
    private TempImage uploadedDefaultUserImage;

    public Integer getDefaultMapZoomWeb() {
        return _persistence_get_defaultMapZoomWeb();
    }

    public FieldVisibility getDefaultPhonePrivacy() {
        return _persistence_get_defaultPhonePrivacy();
    }

    public String getDefaultRegion() {
        return _persistence_get_defaultRegion();
    }

    public DefaultConfigurationType getDefaultType() {
        return _persistence_get_defaultType();
    }

    /**
     * Stored as a collection but exposed as a single image: only the element returned by
     * CollectionHelper.first is visible here.
     */
    public DefaultUserImage getDefaultUserImage() {
        return CollectionHelper.first(_persistence_get_defaultUserImages());
    }

    public Set<String> getDefinedProperties() {
        return _persistence_get_definedProperties();
    }

    public Integer getDeniedInvoices() {
        return _persistence_get_deniedInvoices();
    }

    public DistanceUnit getDistanceUnit() {
        return _persistence_get_distanceUnit();
    }

    public DynamicOidcClientConfiguration getDynamicOidcClientConfiguration() {
        return _persistence_get_dynamicOidcClientConfiguration();
    }

    public String getEmailName() {
        return _persistence_get_emailName();
    }

    public Boolean getEmailRequired() {
        return _persistence_get_emailRequired();
    }

    /**
     * Relies on getStaticContent, so this can return null, and EMAIL_TEMPLATE content must be an
     * EmailTemplate. The same holds for every other static content getter here.
     */
    public EmailTemplate getEmailTemplate() {
        return getStaticContent(StaticContentNature.EMAIL_TEMPLATE);
    }

    public Boolean getEmailUnique() {
        return _persistence_get_emailUnique();
    }

    public Set<EmailValidation> getEmailValidation() {
        return _persistence_get_emailValidation();
    }

    public Boolean getEnableBluetoothPrinterMobile() {
        return _persistence_get_enableBluetoothPrinterMobile();
    }

    public Boolean getEnableServicesLog() {
        return _persistence_get_enableServicesLog();
    }

    public String getFirebasePrivateKey() {
        return _persistence_get_firebasePrivateKey();
    }

    public FooterContent getFooterContent() {
        return getStaticContent(StaticContentNature.FOOTER);
    }

    public ForgotPasswordMode getForgotPasswordMode() {
        return _persistence_get_forgotPasswordMode();
    }

    public SendMedium getForgotPasswordSendMedium() {
        return _persistence_get_forgotPasswordSendMedium();
    }

    public Frontend getFrontend() {
        return _persistence_get_frontend();
    }

    public FrontendDashboardAccounts getFrontendDashboardAccounts() {
        return _persistence_get_frontendDashboardAccounts();
    }

    public Boolean getFrontendDashboardAds() {
        return _persistence_get_frontendDashboardAds();
    }

    public FrontendDashboardContent getFrontendDashboardContent() {
        return getStaticContent(StaticContentNature.FRONTEND_DASHBOARD);
    }

    public Boolean getFrontendDashboardUsers() {
        return _persistence_get_frontendDashboardUsers();
    }

    public FrontendFooterContent getFrontendFooterContent() {
        return getStaticContent(StaticContentNature.FRONTEND_FOOTER);
    }

    public FrontendHelpContent getFrontendHelpContent() {
        return getStaticContent(StaticContentNature.FRONTEND_HELP);
    }

    public FrontendHomeContent getFrontendHomeContent() {
        return getStaticContent(StaticContentNature.FRONTEND_HOME);
    }

    public Boolean getFrontendMenuBar() {
        return _persistence_get_frontendMenuBar();
    }

    public FrontendLandingPage getFrontendMobileLandingPage() {
        return _persistence_get_frontendMobileLandingPage();
    }

    public String getFrontendMobileMenuTitle() {
        return _persistence_get_frontendMobileMenuTitle();
    }

    public String getFrontendMobileTitle() {
        return _persistence_get_frontendMobileTitle();
    }

    public String getFrontendTitle() {
        return _persistence_get_frontendTitle();
    }

    public Boolean getGeneratedUsername() {
        return _persistence_get_generatedUsername();
    }

    public Integer getGeneratedUsernameLength() {
        return _persistence_get_generatedUsernameLength();
    }

    public Integer getGivenVeryBadRefs() {
        return _persistence_get_givenVeryBadRefs();
    }

    public Set<BasicGroup> getGroupsForUserDirectory() {
        return _persistence_get_groupsForUserDirectory();
    }

    public Set<BasicGroup> getGroupsForUserSearch() {
        return _persistence_get_groupsForUserSearch();
    }

    public Set<BasicGroup> getGroupsForUserSearchInMenu() {
        return _persistence_get_groupsForUserSearchInMenu();
    }

    public Set<BasicGroup> getGroupsForViewProfile() {
        return _persistence_get_groupsForViewProfile();
    }

    public GuestHomeContent getGuestHomeContent() {
        return getStaticContent(StaticContentNature.GUEST_HOME);
    }

    public Set<ConfigurationGuestProfileField> getGuestProfileFields() {
        return _persistence_get_guestProfileFields();
    }

    public MenuType getGuestsMenuType() {
        return _persistence_get_guestsMenuType();
    }

    public Theme getGuestsTheme() {
        return _persistence_get_guestsTheme();
    }

    public HeaderContent getHeaderContent() {
        return getStaticContent(StaticContentNature.HEADER);
    }

    public HomeContent getHomeContent() {
        return getStaticContent(StaticContentNature.HOME);
    }

    public Set<ConfigurationImage> getImages() {
        return _persistence_get_images();
    }

    public Date getImagesLastModified() {
        return _persistence_get_imagesLastModified();
    }

    public Boolean getIncludeInSitemap() {
        return _persistence_get_includeInSitemap();
    }

    public String getIndividualDocumentDirectory() {
        return _persistence_get_individualDocumentDirectory();
    }

    public Integer getInvalidPosPayerAttempts() {
        return _persistence_get_invalidPosPayerAttempts();
    }

    public Integer getInvalidTotpAttempts() {
        return _persistence_get_invalidTotpAttempts();
    }

    public Integer getInvalidUsernameAttempts() {
        return _persistence_get_invalidUsernameAttempts();
    }

    public IpGeolocationConfiguration getIpGeolocationConfiguration() {
        return _persistence_get_ipGeolocationConfiguration();
    }

    public Integer getJpegQuality() {
        return _persistence_get_jpegQuality();
    }

    public Boolean getLandLineEnableExtension() {
        return _persistence_get_landLineEnableExtension();
    }

    public Boolean getLandLineRequired() {
        return _persistence_get_landLineRequired();
    }

    public RegistrationWizard getLargeScreenRegistrationWizard() {
        return _persistence_get_largeScreenRegistrationWizard();
    }

    /**
     * Depth in the parent chain: a configuration without a parent is level 1, its child 2, a
     * grandchild 3. Each step reads the parent through its getter, which may load it, and
     * recurses. The result is finite only while the chain ends at a configuration with no parent.
     */
    public int getLevel() {
        return _persistence_get_parent() == null ? 1 : 1 + _persistence_get_parent().getLevel();
    }

    public CustomScriptConfiguration getLinkGenerationConfiguration() {
        return _persistence_get_linkGenerationConfiguration();
    }

    public ListSeparator getListSeparator() {
        return _persistence_get_listSeparator();
    }

    public Set<String> getLockedProperties() {
        return _persistence_get_lockedProperties();
    }

    public LoggedUserHomeContent getLoggedUserHomeContent() {
        return getStaticContent(StaticContentNature.LOGGED_USER_HOME);
    }

    public LoginFooterContent getLoginFooterContent() {
        return getStaticContent(StaticContentNature.LOGIN_FOOTER);
    }

    public LoginHeaderContent getLoginHeaderContent() {
        return getStaticContent(StaticContentNature.LOGIN_HEADER);
    }

    public String getLoginUrl() {
        return _persistence_get_loginUrl();
    }

    public String getLogoutUrl() {
        return _persistence_get_logoutUrl();
    }

    public Boolean getLogServicesForGuests() {
        return _persistence_get_logServicesForGuests();
    }

    public Boolean getLogServicesParameters() {
        return _persistence_get_logServicesParameters();
    }

    public Boolean getLogServicesResults() {
        return _persistence_get_logServicesResults();
    }

    public Boolean getLogServicesWritesOnly() {
        return _persistence_get_logServicesWritesOnly();
    }

    public String getMapBrowserApiKey() {
        return _persistence_get_mapBrowserApiKey();
    }

    public UserCustomField getMapDirectoryField() {
        return _persistence_get_mapDirectoryField();
    }

    public MapPreference getMapPreferenceMobile() {
        return _persistence_get_mapPreferenceMobile();
    }

    public String getMapServerApiKey() {
        return _persistence_get_mapServerApiKey();
    }

    public String getMarketplaceMenuLabel() {
        return _persistence_get_marketplaceMenuLabel();
    }

    public Integer getMaxBlockedUsers() {
        return _persistence_get_maxBlockedUsers();
    }

    public Integer getMaxGuestTempImages() {
        return _persistence_get_maxGuestTempImages();
    }

    public Dimensions getMaxImageDimensions() {
        return _persistence_get_maxImageDimensions();
    }

    public Integer getMaxLeftBanners() {
        return _persistence_get_maxLeftBanners();
    }

    public Integer getMaxLogEntries() {
        return _persistence_get_maxLogEntries();
    }

    public Dimensions getMaxMediumThumbDimensions() {
        return _persistence_get_maxMediumThumbDimensions();
    }

    public FileSize getMaxPngSize() {
        return _persistence_get_maxPngSize();
    }

    public Integer getMaxResults() {
        return _persistence_get_maxResults();
    }

    public Integer getMaxResultsOnMap() {
        return _persistence_get_maxResultsOnMap();
    }

    public Integer getMaxRightBanners() {
        return _persistence_get_maxRightBanners();
    }

    public Dimensions getMaxSmallThumbDimensions() {
        return _persistence_get_maxSmallThumbDimensions();
    }

    public Dimensions getMaxTinyThumbDimensions() {
        return _persistence_get_maxTinyThumbDimensions();
    }

    public FileSize getMaxUploadSize() {
        return _persistence_get_maxUploadSize();
    }

    public Integer getMaxUserTempImages() {
        return _persistence_get_maxUserTempImages();
    }

    public RegistrationWizard getMediumScreenRegistrationWizard() {
        return _persistence_get_mediumScreenRegistrationWizard();
    }

    public MobileHelpContent getMobileHelpContent() {
        return getStaticContent(StaticContentNature.MOBILE_HELP);
    }

    public MobilePosHelpContent getMobilePosHelpContent() {
        return getStaticContent(StaticContentNature.MOBILE_POS_HELP);
    }

    public Boolean getMobileRequired() {
        return _persistence_get_mobileRequired();
    }

    public Theme getMobileTheme() {
        return _persistence_get_mobileTheme();
    }

    public Boolean getMobileUnique() {
        return _persistence_get_mobileUnique();
    }

    public String getNameLabel() {
        return _persistence_get_nameLabel();
    }

    /**
     * Implements DefinesNetwork and returns the stored network association as loaded.
     */
    @Override
    public Network getNetwork() {
        return _persistence_get_network();
    }

    public CustomScriptConfiguration getNotificationConfiguration() {
        return _persistence_get_notificationConfiguration();
    }

    public Boolean getNotifyLoginsOnNewDevices() {
        return _persistence_get_notifyLoginsOnNewDevices();
    }

    public NumberFormat getNumberFormat() {
        return _persistence_get_numberFormat();
    }

    public OutboundSmsConfiguration getOutboundSmsConfiguration() {
        return _persistence_get_outboundSmsConfiguration();
    }

    public Configuration getParent() {
        return _persistence_get_parent();
    }

    public String getPath() {
        return _persistence_get_path();
    }

    public PayFooterContent getPayFooterContent() {
        return getStaticContent(StaticContentNature.PAY_FOOTER);
    }

    public PayHeaderContent getPayHeaderContent() {
        return getStaticContent(StaticContentNature.PAY_HEADER);
    }

    public Theme getPayTheme() {
        return _persistence_get_payTheme();
    }

    public CustomScriptConfiguration getPhoneNumberHandlingConfiguration() {
        return _persistence_get_phoneNumberHandlingConfiguration();
    }

    public String getPlayStoreUrlMobile() {
        return _persistence_get_playStoreUrlMobile();
    }

    public Set<UserGroup> getPossibleInitialGroups() {
        return _persistence_get_possibleInitialGroups();
    }

    /**
     * Joins basic and custom privacy-controlled fields into a new HashSet on every call. Either
     * side being null is treated as empty, and both null gives an empty set, never null. Changing
     * the returned set does not touch the entity. Entries equal under equals appear once.
     */
    public Set<ProfileField> getPrivacyControlledProfileFields() {
        Set<ProfileField> result = new HashSet<ProfileField>();
        if (_persistence_get_privacyControlledBasicFields() != null) {
            result.addAll(_persistence_get_privacyControlledBasicFields());
        }
        if (_persistence_get_privacyControlledCustomFields() != null) {
            result.addAll(_persistence_get_privacyControlledCustomFields());
        }
        return result;
    }

    /**
     * Basic and custom profile fields share one account-title slot. ObjectHelper.defaultValue
     * receives the basic field first and the custom field second, so any setter for one must be
     * kept consistent with the other.
     */
    public ProfileField getProfileFieldInAccountTitle() {
        return ObjectHelper.defaultValue(_persistence_get_basicProfileFieldInAccountTitle(),
                _persistence_get_customProfileFieldsInAccountTitle());
    }

    /**
     * Same merge as the privacy-controlled fields: a new set on each call, null sides skipped,
     * never null, detached from the entity's own collections.
     */
    public Set<ProfileField> getProfileFieldsInAccount() {
        Set<ProfileField> result = new HashSet<ProfileField>();
        if (_persistence_get_basicProfileFieldsInAccount() != null) {
            result.addAll(_persistence_get_basicProfileFieldsInAccount());
        }
        if (_persistence_get_customProfileFieldsInAccount() != null) {
            result.addAll(_persistence_get_customProfileFieldsInAccount());
        }
        return result;
    }

    public Integer getReceivedVeryBadRefs() {
        return _persistence_get_receivedVeryBadRefs();
    }

    public String getRegexForUsername() {
        return _persistence_get_regexForUsername();
    }

    public TimeInterval getRemoteAddressBlockTime() {
        return _persistence_get_remoteAddressBlockTime();
    }

    public TimeInterval getRemoteAddressBlockTimeByBlockedUsers() {
        return _persistence_get_remoteAddressBlockTimeByBlockedUsers();
    }

    public Boolean getRequiredAddress() {
        return _persistence_get_requiredAddress();
    }

    public Boolean getRequireSecurityQuestionOnRegistration() {
        return _persistence_get_requireSecurityQuestionOnRegistration();
    }

    public String getRootUrl() {
        return _persistence_get_rootUrl();
    }

    /**
     * Fixed for every instance, whatever the configuration's state. It tells the scripting side
     * that scripts referenced here are used in a configuration.
     */
    public CustomScriptUsedInType getScriptUsedInType() {
        return CustomScriptUsedInType.CONFIGURATION;
    }

    public Date getSitemapLastModified() {
        return _persistence_get_sitemapLastModified();
    }

    public Boolean getSkipProductsView() {
        return _persistence_get_skipProductsView();
    }

    public Boolean getSkipTotalCount() {
        return _persistence_get_skipTotalCount();
    }

    public RegistrationWizard getSmallScreenRegistrationWizard() {
        return _persistence_get_smallScreenRegistrationWizard();
    }

    public SmtpConfiguration getSmtpConfiguration() {
        return _persistence_get_smtpConfiguration();
    }

    /**
     * Returns the first static content whose nature is identical to the given one, or null when
     * the collection is null or nothing matches. If several share a nature, stream order decides
     * which is returned. The cast is unchecked: the caller's T must be the class stored for that
     * nature. A mismatch fails with ClassCastException at the caller's assignment, not here.
     */
    @SuppressWarnings("unchecked")
    public <T extends BaseStaticContent> T getStaticContent(final StaticContentNature nature) {
        return _persistence_get_staticContents() == null ? null
                : (T) _persistence_get_staticContents().stream().filter((obj) -> obj.getNature() == nature).findFirst()
                        .orElse(null);
    }

    public TaskLoggingMode getTasksLoggingMode() {
        return _persistence_get_tasksLoggingMode();
    }

    public TimeFormat getTimeFormat() {
        return _persistence_get_timeFormat();
    }

    /**
     * A null id gives null. Otherwise java.util.TimeZone.getTimeZone builds a new TimeZone on
     * every call. An id it does not recognise silently yields GMT rather than failing, so validate
     * ids before storing them.
     */
    public TimeZone getTimeZone() {
        return _persistence_get_timeZoneId() == null ? null : TimeZone.getTimeZone(_persistence_get_timeZoneId());
    }

    /**
     * Raw stored id. Use this where null must stay distinguishable from GMT, since getTimeZone
     * maps unknown ids to GMT.
     */
    public String getTimeZoneId() {
        return _persistence_get_timeZoneId();
    }

    public TempImage getUploadedDefaultUserImage() {
        return uploadedDefaultUserImage;
    }

    public Boolean getUseLeftSpaceForGuests() {
        return _persistence_get_useLeftSpaceForGuests();
    }

    public Boolean getUseMap() {
        return _persistence_get_useMap();
    }

    public UserFormatConfiguration getUserFormatForManagers() {
        return _persistence_get_userFormatForManagers();
    }

    public UserFormatConfiguration getUserFormatForOthers() {
        return _persistence_get_userFormatForOthers();
    }

    public UserHelpContent getUserHelpContent() {
        return getStaticContent(StaticContentNature.USER_HELP);
    }

    public IntegerRange getUsernameLength() {
        return _persistence_get_usernameLength();
    }

    public UserSearchInMenuMode getUserSearchInMenuMode() {
        return _persistence_get_userSearchInMenuMode();
    }

    public MenuType getUsersMenuType() {
        return _persistence_get_usersMenuType();
    }

    public ResultType getUsersResultType() {
        return _persistence_get_usersResultType();
    }

    public UserOrderBy getUsersSortOrder() {
        return _persistence_get_usersSortOrder();
    }

    public Theme getUsersTheme() {
        return _persistence_get_usersTheme();
    }

    public Set<AdCategory> getVisibleAdCategories() {
        return _persistence_get_visibleAdCategories();
    }

    public Set<Currency> getVisibleAdCurrencies() {
        return _persistence_get_visibleAdCurrencies();
    }

    public Set<BasicGroup> getVisibleAdGroups() {
        return _persistence_get_visibleAdGroups();
    }

    public UserMainMenu getVoucherBuyingMenu() {
        return _persistence_get_voucherBuyingMenu();
    }

}
