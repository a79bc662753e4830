package org.alnovel.entities.system;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.contentmanagement.AdminHelpContent;
import org.alnovel.entities.contentmanagement.Banner;
import org.alnovel.entities.contentmanagement.BaseStaticContent;
import org.alnovel.entities.contentmanagement.MenuEntry;
import org.alnovel.entities.contentmanagement.Theme;
import org.alnovel.entities.marketplace.AdCategory;
import org.alnovel.entities.marketplace.AdCustomField;
import org.alnovel.entities.users.AdminProduct;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.UserGroup;
import org.alnovel.entities.utils.Dimensions;
import org.alnovel.entities.utils.LatLong;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.model.banking.accounts.AccountStatusIndicator;
import org.alnovel.model.banking.accounts.DefaultAccountHistoryPeriod;
import org.alnovel.model.contentmanagement.staticcontents.StaticContentNature;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.model.marketplace.advertisements.AdInitialSearchType;
import org.alnovel.model.marketplace.advertisements.AdOrderBy;
import org.alnovel.model.marketplace.categories.AdCategoryResultType;
import org.alnovel.model.system.configurations.AllowAccessMode;
import org.alnovel.model.system.configurations.ForgotPasswordMode;
import org.alnovel.model.system.configurations.ResultType;
import org.alnovel.model.system.configurations.TaskLoggingMode;
import org.alnovel.model.system.configurations.UserSearchInMenuMode;
import org.alnovel.model.system.languages.DateFormat;
import org.alnovel.model.system.languages.ListSeparator;
import org.alnovel.model.system.languages.NumberFormat;
import org.alnovel.model.system.languages.TimeFormat;
import org.alnovel.model.system.scripts.UsesScript;
import org.alnovel.model.utils.DistanceUnit;
import org.alnovel.model.utils.FieldVisibility;
import org.alnovel.model.utils.SendMedium;
import org.alnovel.model.utils.UserMainMenu;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 * Cacheable entity holding settings per configuration. Collections start as empty sets, so a new
 * instance never returns null for them before it is persisted.
 */
@Entity
@Cacheable(true)
@Table(name = "configurations")
public class Configuration extends ConfigurationEntity implements DefinesNetwork, UsesScript, PersistenceWeaved,
		 PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

	 /**
	  * Each embedded Dimensions maps width and height to its own columns. Without these overrides
	  * the four embeddings would claim the same column names and the mapping would clash.
	  */
	 @Embedded
	 @AttributeOverrides({
					 @AttributeOverride(name = "width", column = @Column(name = "max_image_width")),
					 @AttributeOverride(name = "height", column = @Column(name = "max_image_height"))
	 })
	 private Dimensions maxImageDimensions;

	 @Embedded
	 @AttributeOverrides({
					 @AttributeOverride(name = "width", column = @Column(name = "max_medium_thumb_width")),
					 @AttributeOverride(name = "height", column = @Column(name = "max_medium_thumb_height"))
	 })
	 private Dimensions maxMediumThumbDimensions;

	 @Embedded
	 @AttributeOverrides({
					 @AttributeOverride(name = "width", column = @Column(name = "max_small_thumb_width")),
					 @AttributeOverride(name = "height", column = @Column(name = "max_small_thumb_height"))
	 })
	 private Dimensions maxSmallThumbDimensions;

	 @Embedded
	 @AttributeOverrides({
					 @AttributeOverride(name = "width", column = @Column(name = "max_tiny_thumb_width")),
					 @AttributeOverride(name = "height", column = @Column(name = "max_tiny_thumb_height"))
	 })
	 private Dimensions maxTinyThumbDimensions;

	 /**
	  * Loaded lazily on first access through the getter. Reading the field directly may see an
	  * unresolved value.
	  */
	 @ManyToOne(fetch = FetchType.LAZY)
	 @JoinColumn(name = "language_id")
	 private Language defaultLanguage;

	 /**
	  * Stored in its own join table. The default language is a separate reference and is not
	  * forced to be one of these.
	  */
	 @ManyToMany
	 @JoinTable(name = "configurations_languages", joinColumns = {@JoinColumn(name = "configuration_id")}, inverseJoinColumns = {@JoinColumn(name = "language_id")})
	 private Set<Language> allowedLanguages = new HashSet<>();

	 @Basic
	 @Column(name = "country")
	 private String country;

	 /**
	  * Boxed Integer with a nullable column, so null is a possible value. Callers must check
	  * before unboxing.
	  */
	 @Basic
	 @Column(name = "given_very_bad_refs")
	 private Integer givenVeryBadRefs;

	 @Basic
	 @Column(name = "received_very_bad_refs")
	 private Integer receivedVeryBadRefs;

	 @Basic
	 @Column(name = "denied_invoices")
	 private Integer deniedInvoices;

	 @Basic
	 @Column(name = "invalid_username_attempts")
	 private Integer invalidUsernameAttempts;

	 @Basic
	 @Column(name = "invalid_pos_payer_attempts")
	 private Integer invalidPosPayerAttempts;

	 @Basic
	 @Column(name = "invalid_totp_attempts")
	 private Integer invalidTotpAttempts;

	 /**
	  * Amount and field are stored in separate columns. Both are needed to rebuild the interval,
	  * for example an amount of 30 with a field of minutes.
	  */
	 @Embedded
	 @AttributeOverrides({
					 @AttributeOverride(name = "amount", column = @Column(name = "remote_address_block_time_amount")),
					 @AttributeOverride(name = "field", column = @Column(name = "remote_address_block_time_field"))
	 })
	 private TimeInterval remoteAddressBlockTime;

	 @Basic
	 @Column(name = "max_blocked_users")
	 private Integer maxBlockedUsers;

	 /**
	  * Separate columns from remoteAddressBlockTime, so the two intervals are set independently.
	  */
	 @Embedded
	 @AttributeOverrides({
					 @AttributeOverride(name = "amount", column = @Column(name = "remote_address_block_time_by_blocked_users_amount")),
					 @AttributeOverride(name = "field", column = @Column(name = "remote_address_block_time_by_blocked_users_field"))
	 })
	 private TimeInterval remoteAddressBlockTimeByBlockedUsers;

	 /**
	  * Stored by enum name. Renaming a constant breaks rows that already hold the old name.
	  */
	 @Basic
	 @Enumerated(EnumType.STRING)
	 @Column(name = "forgot_password_mode")
	 private ForgotPasswordMode forgotPasswordMode;

	 @Basic
	 @Enumerated(EnumType.STRING)
	 @Column(name = "forgot_password_send_medium")
	 private SendMedium forgotPasswordSendMedium;

	 @Basic
	 @Column(name = "require_security_question_on_registration")
	 private Boolean requireSecurityQuestionOnRegistration;

	 @ManyToMany
	 @JoinTable(name = "configurations_initial_groups", joinColumns = {@JoinColumn(name = "configuration_id")}, inverseJoinColumns = {@JoinColumn(name = "group_id")})
	 private Set<UserGroup> possibleInitialGroups = new HashSet<>();

	 @ManyToOne(fetch = FetchType.LAZY)
	 @JoinColumn(name = "large_screen_reg_wizard_id")
	 private RegistrationWizard largeScreenRegistrationWizard;

	 @ManyToOne(fetch = FetchType.LAZY)
	 @JoinColumn(name = "medium_screen_reg_wizard_id")
	 private RegistrationWizard mediumScreenRegistrationWizard;

	 @ManyToOne(fetch = FetchType.LAZY)
	 @JoinColumn(name = "small_screen_reg_wizard_id")
	 private RegistrationWizard smallScreenRegistrationWizard;

	 @Basic
	 @Column(name = "community_menu_label")
	 private String communityMenuLabel;

	 @Basic
	 @Column(name = "marketplace_menu_label")
	 private String marketplaceMenuLabel;

	 @ManyToMany
	 @JoinTable(name = "configurations_groups_user_search", joinColumns = {@JoinColumn(name = "configuration_id")}, inverseJoinColumns = {@JoinColumn(name = "group_id")})
	 private Set<BasicGroup> groupsForUserSearch = new HashSet<>();

	 @ManyToMany
	 @JoinTable(name = "configurations_groups_user_search_in_menu", joinColumns = {@JoinColumn(name = "configuration_id")}, inverseJoinColumns = {@JoinColumn(name = "group_id")})
	 private Set<BasicGroup> groupsForUserSearchInMenu = new HashSet<>();

	 @ManyToMany
	 @JoinTable(name = "configurations_groups_view_profile", joinColumns = {@JoinColumn(name = "configuration_id")}, inverseJoinColumns = {@JoinColumn(name = "group_id")})
	 private Set<BasicGroup> groupsForViewProfile = new HashSet<>();

	 @ManyToMany
	 @JoinTable(name = "configurations_groups_user_directory", joinColumns = {@JoinColumn(name = "configuration_id")}, inverseJoinColumns = {@JoinColumn(name = "group_id")})
	 private Set<BasicGroup> groupsForUserDirectory = new HashSet<>();

	 @ManyToMany
	 @JoinTable(name = "configurations_visible_ad_categories", joinColumns = {@JoinColumn(name = "configuration_id")}, inverseJoinColumns = {@JoinColumn(name = "group_id")})
	 private Set<AdCategory> visibleAdCategories = new HashSet<>();

	 @ManyToMany
	 @JoinTable(name = "configurations_visible_ad_currencies", joinColumns = {@JoinColumn(name = "configuration_id")}, inverseJoinColumns = {@JoinColumn(name = "currency_id")})
	 private Set<Currency> visibleAdCurrencies = new HashSet<>();

	 @ManyToMany
	 @JoinTable(name = "configurations_visible_ad_groups", joinColumns = {@JoinColumn(name = "configuration_id")}, inverseJoinColumns = {@JoinColumn(name = "group_id")})
	 private Set<BasicGroup> visibleAdGroups = new HashSet<>();

	 /**
	  * New instances start with ALL_IN_USER_SEARCH. A row loaded with a null column overrides this
	  * default with null.
	  */
	 @Basic
	 @Enumerated(EnumType.STRING)
	 @Column(name = "user_search_in_menu_mode")
	 private UserSearchInMenuMode userSearchInMenuMode = UserSearchInMenuMode.ALL_IN_USER_SEARCH;

	 /**
	  * Boxed Boolean with a nullable column. A null value throws a NullPointerException when
	  * unboxed without a check.
	  */
	 @Basic
	 @Column(name = "has_ads_view_permission")
	 private Boolean allowViewUserAd;

	 @Basic
	 @Column(name = "has_web_shop_view_permission")
	 private Boolean allowViewUserWebShop;

	 /**
	  * CascadeType.ALL carries persist, merge and remove from the configuration to its channel
	  * configurations. Orphan removal is not set, so dropping an entry from the set does not by
	  * itself delete its row.
	  */
	 @OneToMany(mappedBy = "configuration", cascade = CascadeType.ALL)
	 private Set<ChannelConfiguration> channelConfigurations = new HashSet<>();

	 @Basic
	 @Enumerated(EnumType.STRING)
	 @Column(name = "l10n_date_format")
	 private DateFormat dateFormat;

	 @Basic
	 @Enumerated(EnumType.STRING)
	 @Column(name = "l10n_time_format")
	 private TimeFormat timeFormat;

	 @Basic
	 @Enumerated(EnumType.STRING)
	 @Column(name = "l10n_number_format")
	 private NumberFormat numberFormat;

	 @Basic
	 @Column(name = "distance_unit")
	 @Enumerated(EnumType.STRING)
	 private DistanceUnit distanceUnit;

	 @Basic
	 @Column(name = "l10n_time_zone_id")
	 private String timeZoneId;

	 @Basic
	 @Enumerated(EnumType.STRING)
	 @Column(name = "l10n_list_separator")
	 private ListSeparator listSeparator;

	 @Basic
	 @Column(name = "enable_services_log")
	 private Boolean enableServicesLog;

	 @Basic
	 @Enumerated(EnumType.STRING)
	 @Column(name = "tasks_logging_mode")
	 private TaskLoggingMode tasksLoggingMode;

	 @Basic
	 @Column(name = "max_log_entries")
	 private Integer maxLogEntries;

	 @Basic
	 @Column(name = "log_services_parameters")
	 private Boolean logServicesParameters;

	 @Basic
	 @Column(name = "log_services_writes_only")
	 private Boolean logServicesWritesOnly;

	 @Basic
	 @Column(name = "log_services_results")
	 private Boolean logServicesResults;

	 @Basic
	 @Column(name = "log_services_for_guests")
	 private Boolean logServicesForGuests;

	 @Basic
	 @Column(name = "allow_quick_payment_mobile")
	 private Boolean allowQuickPaymentMobile;

	 /**
	  * The column is not nullable and there is no initializer. A value must be assigned before the
	  * first persist, or the insert fails.
	  */
	 @Basic
	 @Temporal(TemporalType.TIMESTAMP)
	 @Column(name = "images_last_modified", nullable = false)
	 private Date imagesLastModified;

	 @Basic
	 @Temporal(TemporalType.TIMESTAMP)
	 @Column(name = "sitemap_last_modified", nullable = false)
	 private Date sitemapLastModified;

	 @Basic
	 @Temporal(TemporalType.TIMESTAMP)
	 @Column(name = "api_descriptor_last_modified", nullable = false)
	 private Date apiDescriptorLastModified;

	 @Basic
	 @Column(name = "enable_bluetooth_printer_mobile")
	 private Boolean enableBluetoothPrinterMobile;

	 @Basic
	 @Column(name = "apply_default_user_search_filters_on_payment")
	 private Boolean applyDefaultUserSearchFiltersOnPayment;

	 @Basic
	 @Column(name = "apple_store_url_mobile")
	 private String appleStoreUrlMobile;

	 @Basic
	 @Column(name = "play_store_url_mobile")
	 private String playStoreUrlMobile;

	 @Basic
	 @Column(name = "hide_ad_price_to_guests")
	 private Boolean hideAdPriceToGuests;

	 @Basic
	 @Column(name = "hide_ad_owner_to_guests")
	 private Boolean hideAdOwnerToGuests;

	 /**
	  * Explicitly nullable. No individual document directory is a valid state.
	  */
	 @Basic
	 @Column(name = "individual_document_directory", nullable = true)
	 private String individualDocumentDirectory;

	 @Basic
	 @Enumerated(EnumType.STRING)
	 @Column(name = "voucher_buying_menu")
	 private UserMainMenu voucherBuyingMenu;

	 // Settings handled by products
	 @ManyToMany(mappedBy = "manageSpecificConfigurations")
	 private Set<AdminProduct> managedSpecificConfigurationsByProducts = new HashSet<>();
	 /**
	  * Inverse side of the relation owned by AdminProduct. Adding or removing here alone is not
	  * written to the database; the product's collection must change.
	  */
	 @ManyToMany(mappedBy = "manageContentSpecificConfigurations")
	 private Set<AdminProduct> managedContentSpecificConfigurationsByProducts = new HashSet<>();

	 /**
	  * Banners, menu entries and themes are owned through their configuration reference, and every
	  * operation cascades to them. Removing the configuration removes them too.
	  */
	 @OneToMany(mappedBy = "configuration", cascade = CascadeType.ALL)
	 private Set<Banner> banners = new HashSet<>();
	 @OneToMany(mappedBy = "configuration", cascade = CascadeType.ALL)
	 private Set<MenuEntry> menuEntries = new HashSet<>();
	 @OneToMany(mappedBy = "configuration", cascade = CascadeType.ALL)
	 private Set<Theme> themes = new HashSet<>();

	 /**
	  * Keep this value fixed while the serialized form is unchanged. Otherwise instances
	  * serialized before a change can no longer be read back.
	  */
	 static final long serialVersionUID = 3870515119726520691L;

	 // Value holders for lazily loaded attributes
	 @Transient
	 @XmlTransient
	 protected WeavedAttributeValueHolderInterface _persistence_parent_vh;
	 /**
	  * Transient so these holders are never mapped to columns, and XmlTransient so XML binding
	  * skips them.
	  */
	 @Transient
	 @XmlTransient
	 protected WeavedAttributeValueHolderInterface _persistence_payTheme_vh;
	 @Transient
	 @XmlTransient
	 protected WeavedAttributeValueHolderInterface _persistence_usersTheme_vh;
	 @Transient
	 @XmlTransient
	 protected WeavedAttributeValueHolderInterface _persistence_customProfileFieldsInAccountTitle_vh;
	 @Transient
	 @XmlTransient
	 protected WeavedAttributeValueHolderInterface _persistence_defaultLanguage_vh;
	 @Transient
	 @XmlTransient
	 protected WeavedAttributeValueHolderInterface _persistence_mobileTheme_vh;
	 @Transient
	 @XmlTransient
	 protected WeavedAttributeValueHolderInterface _persistence_mapDirectoryField_vh;
	 @Transient
	 @XmlTransient
	 protected WeavedAttributeValueHolderInterface _persistence_mediumScreenRegistrationWizard_vh;
	 @Transient
	 @XmlTransient
	 protected WeavedAttributeValueHolderInterface _persistence_network_vh;
	 @Transient
	 @XmlTransient
	 protected WeavedAttributeValueHolderInterface _persistence_appTheme_vh;
	 @Transient
	 @XmlTransient
	 protected WeavedAttributeValueHolderInterface _persistence_smallScreenRegistrationWizard_vh;
	 @Transient
	 @XmlTransient
	 protected WeavedAttributeValueHolderInterface _persistence_largeScreenRegistrationWizard_vh;
	 @Transient
	 @XmlTransient
	 protected WeavedAttributeValueHolderInterface _persistence_guestsTheme_vh;

	 /**
	  * Sets the back-reference on the content before adding it, so both sides of the relation
	  * agree in memory. Nothing here rejects a content that is already in the collection or that
	  * belongs to another configuration.
	  */
	 public void addStaticContent(BaseStaticContent content) {
			content.setConfiguration(this);
			_persistence_get_staticContents().add(content);
	 }

	 /**
	  * Getters read through the _persistence_get_ accessors, not the fields, so lazy attributes
	  * backed by the value holders below are resolved on access. Code inside this class should do
	  * the same rather than read fields directly.
	  */
	 public AccountNumberConfiguration getAccountNumberConfiguration() {
			return _persistence_get_accountNumberConfiguration();
	 }

	 public Set<AccountStatusIndicator> getAccountStatusIndicators() {
			return _persistence_get_accountStatusIndicators();
	 }

	 public AdCategoryResultType getAdCategoriesResultType() {
			return _persistence_get_adCategoriesResultType();
	 }

	 public AddressConfiguration getAddressConfiguration() {
			return _persistence_get_addressConfiguration();
	 }

	 public Set<AdCustomField> getAdFieldsVisibleToGuests() {
			return _persistence_get_adFieldsVisibleToGuests();
	 }

	 public AdInitialSearchType getAdInitialSearchType() {
			return _persistence_get_adInitialSearchType();
	 }

	 /**
	  * Looks the content up by its ADMIN_HELP nature and casts it. A null lookup stays null
	  * through the cast. A content of another type stored under that nature throws a
	  * ClassCastException here.
	  */
	 public AdminHelpContent getAdminHelpContent() {
			return (AdminHelpContent) this.getStaticContent(StaticContentNature.ADMIN_HELP);
	 }

	 public ResultType getAdsResultType() {
			return _persistence_get_adsResultType();
	 }

	 public AdOrderBy getAdsSortOrder() {
			return _persistence_get_adsSortOrder();
	 }

	 public Integer getAdSubCategoriesResults() {
			return _persistence_get_adSubCategoriesResults();
	 }

	 public AllowAccessMode getAllowAccessMode() {
			return _persistence_get_allowAccessMode();
	 }

	 public Set<Language> getAllowedLanguages() {
			return _persistence_get_allowedLanguages();
	 }

	 public Boolean getAllowFrontendSwitching() {
			return _persistence_get_allowFrontendSwitching();
	 }

	 public Boolean getAllowMultipleReports() {
			return _persistence_get_allowMultipleReports();
	 }

	 public Boolean getAllowQuickPaymentMobile() {
			return _persistence_get_allowQuickPaymentMobile();
	 }

	 public Boolean getAllowViewUserAd() {
			return _persistence_get_allowViewUserAd();
	 }

	 public Boolean getAllowViewUserWebShop() {
			return _persistence_get_allowViewUserWebShop();
	 }

	 public Boolean getAlwaysShowInternationalPhoneNumber() {
			return _persistence_get_alwaysShowInternationalPhoneNumber();
	 }

	 public Date getApiDescriptorLastModified() {
			return _persistence_get_apiDescriptorLastModified();
	 }

	 public String getApiUrl() {
			return _persistence_get_apiUrl();
	 }

	 public String getAppleStoreUrlMobile() {
			return _persistence_get_appleStoreUrlMobile();
	 }

	 public String getApplicationDescription() {
			return _persistence_get_applicationDescription();
	 }

	 public String getApplicationName() {
			return _persistence_get_applicationName();
	 }

	 public String getApplicationUsername() {
			return _persistence_get_applicationUsername();
	 }

	 public Boolean getApplyDefaultUserSearchFiltersOnPayment() {
			return _persistence_get_applyDefaultUserSearchFiltersOnPayment();
	 }

	 public Theme getAppTheme() {
			return _persistence_get_appTheme();
	 }

	 public Integer getAutocompleteResults() {
			return _persistence_get_autocompleteResults();
	 }

	 public Integer getBannerRotateSeconds() {
			return _persistence_get_bannerRotateSeconds();
	 }

	 public CaptchaConfiguration getCaptchaConfiguration() {
			return _persistence_get_captchaConfiguration();
	 }

	 /**
	  * Scans the set linearly and returns the first entry whose channel equals the given one, or
	  * null when none matches. Each entry must have a non-null channel, or the comparison throws a
	  * NullPointerException. The unchecked cast is needed because the accessor's result is cast to
	  * a typed set here.
	  */
	 @SuppressWarnings("unchecked")
	 public ChannelConfiguration getChannelConfiguration(Channel channel) {
			return ((Set<ChannelConfiguration>) _persistence_get_channelConfigurations()).stream()
							.filter(cc -> cc.getChannel().equals(channel))
							.findFirst().orElse(null);
	 }

	 public Set<ChannelConfiguration> getChannelConfigurations() {
			return _persistence_get_channelConfigurations();
	 }

	 /**
	  * Only channels whose configuration is both defined and enabled are included. The result is a
	  * new set, so changing it does not touch the configuration. It is empty when no channel
	  * qualifies.
	  */
	 public Set<Channel> getChannels() {
			final Set<ChannelConfiguration> cfgs = getChannelConfigurations();
			final Set<Channel> channels = new HashSet<Channel>();
			for (final ChannelConfiguration cfg : cfgs) {
				 if (cfg.isDefined() && cfg.isEnabled()) {
						channels.add(cfg.getChannel());
				 }
			}
			return channels;
	 }

	 /**
	  * Unlike most collections here, children are returned as a List.
	  */
	 public List<Configuration> getChildren() {
			return _persistence_get_children();
	 }

	 public String getCommunityMenuLabel() {
			return _persistence_get_communityMenuLabel();
	 }

	 public String getCountry() {
			return _persistence_get_country();
	 }

	 public CustomSessionConfiguration getCustomSessionConfiguration() {
			return _persistence_get_customSessionConfiguration();
	 }

	 /**
	  * Always CONFIGURATION, whatever the instance's state.
	  */
	 @Override
	 public DataTranslationType getDataTranslationType() {
			return DataTranslationType.CONFIGURATION;
	 }

	 public DateFormat getDateFormat() {
			return _persistence_get_dateFormat();
	 }

	 public DefaultAccountHistoryPeriod getDefaultAccountHistoryPeriod() {
			return _persistence_get_defaultAccountHistoryPeriod();
	 }

	 public FieldVisibility getDefaultAddressPrivacy() {
			return _persistence_get_defaultAddressPrivacy();
	 }

	 public String getDefaultCity() {
			return _persistence_get_defaultCity();
	 }

	 public FieldVisibility getDefaultEmailPrivacy() {
			return _persistence_get_defaultEmailPrivacy();
	 }

	 public Language getDefaultLanguage() {
			return _persistence_get_defaultLanguage();
	 }

	 public LatLong getDefaultMapLocation() {
			return _persistence_get_defaultMapLocation();
	 }

	 public Integer getDefaultMapZoomMobile() {
			return _persistence_get_defaultMapZoomMobile();
	 }
}
