package org.alnovel.entities.system;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.CascadeType;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.Lob;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.contentmanagement.BaseStaticContent;
import org.alnovel.entities.contentmanagement.Theme;
import org.alnovel.entities.marketplace.AdCustomField;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.entities.utils.Dimensions;
import org.alnovel.entities.utils.FileSize;
import org.alnovel.entities.utils.IntegerRange;
import org.alnovel.entities.utils.LatLong;
import org.alnovel.entities.utils.TimeInterval;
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
import org.alnovel.model.system.scripts.UsesScript;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.EmailValidation;
import org.alnovel.model.users.users.UserOrderBy;
import org.alnovel.model.utils.DistanceUnit;
import org.alnovel.model.utils.FieldVisibility;
import org.alnovel.model.utils.SendMedium;
import org.alnovel.model.utils.UserMainMenu;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 * Persistent configuration kept in the shared entity cache (Cacheable), so rows changed outside
 * JPA may not be seen until the cache entry is refreshed. Configurations form a tree through
 * parent and children.
 */
@Entity
@Cacheable(true)
@Table(name = "configurations")
public class Configuration extends ConfigurationEntity implements DefinesNetwork, UsesScript, PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking  {

	/**
	 * Stored as the enum constant's name, not its ordinal. Reordering constants is harmless, but
	 * renaming one breaks rows that hold the old name.
	 */
	@Basic
	@Enumerated(EnumType.STRING)
	@Column(name = "default_type")
	private DefaultConfigurationType defaultType;

	/**
	 * The join column is nullable, so a configuration may have no network.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name = "network_id", nullable = true)
	private Network network;

	/**
	 * The parent is fixed at insert: updatable = false keeps later changes out of UPDATE
	 * statements.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "parent_id", updatable = false)
	@ReadOnlyFromDTO(onInsert = false)
	private Configuration parent;

	/**
	 * This is the inverse side of parent, so adding or removing here alone does not move a child.
	 * Set the child's parent as well.
	 */
	@OneToMany(mappedBy = "parent")
	private List<Configuration> children = new ArrayList<Configuration>();

	// To define the rootUrl
	@Basic
	@Column(name = "define_root_url")
	private boolean defineRootUrl;

	@Basic
	@Column(name = "root_url")
	private String rootUrl;

	@Basic
	@Column(name = "path")
	private String path;

	@Basic
	@Column(name = "api_url")
	private String apiUrl;

	/**
	 * Stored by name, so renaming a constant breaks rows that already hold it.
	 */
	@Basic
	@Enumerated(EnumType.STRING)
	@Column(name = "allow_access_mode")
	private AllowAccessMode allowAccessMode;

	/**
	 * Mapped as a large object, so the value is not limited by the column length used for ordinary
	 * strings.
	 */
	@Basic
	@Lob
	@Column(name = "firebase_private_key")
	private String firebasePrivateKey;

	/**
	 * The unique constraint allows each property name once per configuration. The in-memory Set
	 * keeps the same rule.
	 */
	@ElementCollection
	@Column(name = "name")
	@CollectionTable(
			name = "configurations_locked_properties",
			joinColumns = @JoinColumn(name = "configuration_id"),
			uniqueConstraints = @UniqueConstraint(columnNames = {"configuration_id", "name"})
	)
	private Set<String> lockedProperties = new HashSet<String>();

	/**
	 * The same (configuration_id, name) uniqueness applies as for lockedProperties.
	 */
	@ElementCollection
	@Column(name = "name")
	@CollectionTable(
			name = "configurations_defined_properties",
			joinColumns = @JoinColumn(name = "configuration_id"),
			uniqueConstraints = @UniqueConstraint(columnNames = {"configuration_id", "name"})
	)
	private Set<String> definedProperties = new HashSet<String>();

	/**
	 * Only removal cascades. Deleting the configuration deletes its static contents, but adding
	 * one to this list does not persist it.
	 */
	@OneToMany(mappedBy = "configuration", cascade = CascadeType.REMOVE)
	private List<BaseStaticContent> staticContents = new ArrayList<BaseStaticContent>();

	/**
	 * Boolean wrappers allow null, so an unset value is kept apart from false. Code reading these
	 * must handle null.
	 */
	@Basic
	@Column(name = "use_left_space_for_guests")
	private Boolean useLeftSpaceForGuests;

	/**
	 * Removal cascades as for staticContents, so images are deleted with the configuration. New
	 * images must be persisted on their own.
	 */
	@OneToMany(mappedBy = "configuration", cascade = CascadeType.REMOVE)
	private Set<ConfigurationImage> images = new HashSet<ConfigurationImage>();

	@Basic
	@Column(name = "generated_username")
	private Boolean generatedUsername;

	/**
	 * Nullable Integer, so an unset length reads as null, not 0.
	 */
	@Basic
	@Column(name = "generated_username_length")
	private Integer generatedUsernameLength;

	/**
	 * Both bounds of the range are stored in separate columns, min in username_min_length and max
	 * in username_max_length. Null values in both columns load as an unset range.
	 */
	@Embedded
	@AttributeOverrides(value = {@AttributeOverride(name = "min", column = @Column(name = "username_min_length")), @AttributeOverride(name = "max", column = @Column(name = "username_max_length"))})
	private IntegerRange usernameLength;

	/**
	 * The column holds at most 500 characters, so a longer pattern cannot be stored.
	 */
	@Basic
	@Column(name = "username_regex", length = 500)
	private String regexForUsername;

	/**
	 * New instances start with email required. Unlike most Boolean fields here, this is never null
	 * before a value is assigned.
	 */
	@Basic
	@Column(name = "email_required")
	private Boolean emailRequired = Boolean.TRUE;

	/**
	 * New instances start with email uniqueness off rather than null.
	 */
	@Basic
	@Column(name = "email_unique")
	private Boolean emailUnique = Boolean.FALSE;

	@Basic
	@Column(name = "include_in_sitemap")
	private Boolean includeInSitemap;

	@Basic
	@Column(name = "allow_multiple_reports")
	private Boolean allowMultipleReports;

	@Basic
	@Column(name = "name_label")
	private String nameLabel;

	/**
	 * Each value is stored by enum name, one row per element in configurations_email_validation.
	 * The Set keeps duplicates out in memory.
	 */
	@ElementCollection
	@CollectionTable(name = "configurations_email_validation", joinColumns = @JoinColumn(name = "configuration_id"))
	@Column(name = "email_validation")
	@Enumerated(EnumType.STRING)
	private Set<EmailValidation> emailValidation = new HashSet<EmailValidation>();

	/**
	 * All operations cascade, and orphanRemoval deletes a guest profile field once it is removed
	 * from this set. Remove entries from the set instead of nulling their configuration.
	 */
	@OneToMany(mappedBy = "configuration", cascade = CascadeType.ALL, orphanRemoval = true)
	private Set<ConfigurationGuestProfileField> guestProfileFields = new HashSet<ConfigurationGuestProfileField>();

	/**
	 * This class owns the join table configurations_ad_fields. The field has no initializer, so it
	 * stays null on a new instance until a set is assigned.
	 */
	@ManyToMany
	@JoinTable(name = "configurations_ad_fields", 
		joinColumns = @JoinColumn(name = "configuration_id"), 
		inverseJoinColumns = @JoinColumn(name = "field_id"))
	private Set<AdCustomField> adFieldsVisibleToGuests;

	@Basic
	@Column(name = "default_city")
	private String defaultCity;

	@Basic
	@Column(name = "default_region")
	private String defaultRegion;

	@Basic
	@Column(name = "enable_extension")
	private Boolean landLineEnableExtension;

	@Basic
	@Column(name = "landline_required")
	private Boolean landLineRequired;

	@Basic
	@Column(name = "always_show_international_phone_number")
	private Boolean alwaysShowInternationalPhoneNumber;

	@Basic
	@Column(name = "mobile_required")
	private Boolean mobileRequired;

	@Basic
	@Column(name = "mobile_unique")
	private Boolean mobileUnique;

	@Basic
	@Column(name = "required_address")
	private Boolean requiredAddress;

	@Basic
	@Column(name="profile_image_required")
	private Boolean profileImageRequired;

	/**
	 * No initializer and no cascade: the field is null on a new instance, and default user images
	 * are persisted and removed on their own.
	 */
	@OneToMany(mappedBy="configuration")
	private Set<DefaultUserImage> defaultUserImages;

	@Basic
	@Column(name = "application_name")
	private String applicationName;

	// Sets a persistent attribute by its (interned) name; unknown names go to the superclass
	@Override
	public void _persistence_set(String propertyName, Object value) {
		// Each branch assigns one field and returns, so a call changes at most one field. The
		// names are all distinct, so branch order does not change the result. The assignment goes
		// straight to the field and runs no setter logic.
		if(propertyName == "distanceUnit") {
			this.distanceUnit = (DistanceUnit) value;
			return;
		}
		if(propertyName == "playStoreUrlMobile") {
			this.playStoreUrlMobile = (String) value;
			return;
		}
		// This only changes the in-memory reference. The parent_id column is not updatable, so
		// after insert the stored parent stays the same.
		if(propertyName == "parent") {
			this.parent = (Configuration) value;
			return;
		}
		if(propertyName == "jpegQuality") {
			this.jpegQuality = (Integer) value;
			return;
		}
		if(propertyName == "maxTinyThumbDimensions") {
			this.maxTinyThumbDimensions = (Dimensions) value;
			return;
		}
		if(propertyName == "emailValidation") {
			// The generic cast is unchecked. The elements are only checked when read as
			// EmailValidation.
			this.emailValidation = (Set<EmailValidation>) value;
			return;
		}
		if(propertyName == "logServicesParameters") {
			this.logServicesParameters = (Boolean) value;
			return;
		}
		if(propertyName == "autocompleteResults") {
			this.autocompleteResults = (Integer) value;
			return;
		}
		if(propertyName == "dateFormat") {
			this.dateFormat = (DateFormat) value;
			return;
		}
		if(propertyName == "listSeparator") {
			this.listSeparator = (ListSeparator) value;
			return;
		}
		if(propertyName == "customProfileFieldsInAccount") {
			// The cast to a raw Set does not check the element type. A wrong element surfaces only
			// when the set is later read.
			this.customProfileFieldsInAccount = (Set) value;
			return;
		}
		if(propertyName == "marketplaceMenuLabel") {
			this.marketplaceMenuLabel = (String) value;
			return;
		}
		if(propertyName == "allowViewUserAd") {
			this.allowViewUserAd = (Boolean) value;
			return;
		}
		if(propertyName == "remoteAddressBlockTime") {
			this.remoteAddressBlockTime = (TimeInterval) value;
			return;
		}
		if(propertyName == "mobileUnique") {
			this.mobileUnique = (Boolean) value;
			return;
		}
		if(propertyName == "payTheme") {
			this.payTheme = (Theme) value;
			return;
		}
		if(propertyName == "path") {
			this.path = (String) value;
			return;
		}
		if(propertyName == "themes") {
			this.themes = (Set) value;
			return;
		}
		if(propertyName == "apiUrl") {
			this.apiUrl = (String) value;
			return;
		}
		if(propertyName == "maxLeftBanners") {
			this.maxLeftBanners = (Integer) value;
			return;
		}
		if(propertyName == "logServicesResults") {
			this.logServicesResults = (Boolean) value;
			return;
		}
		if(propertyName == "mobileRequired") {
			this.mobileRequired = (Boolean) value;
			return;
		}
		// children is the inverse side (mappedBy parent). Replacing this list writes nothing to
		// the database. Only each child's parent field decides the stored relation.
		if(propertyName == "children") {
			this.children = (List<Configuration>) value;
			return;
		}
		if(propertyName == "managedContentSpecificConfigurationsByProducts") {
			this.managedContentSpecificConfigurationsByProducts = (Set) value;
			return;
		}
		if(propertyName == "receivedVeryBadRefs") {
			this.receivedVeryBadRefs = (Integer) value;
			return;
		}
		if(propertyName == "customSessionConfiguration") {
			this.customSessionConfiguration = (CustomSessionConfiguration) value;
			return;
		}
		if(propertyName == "usersTheme") {
			this.usersTheme = (Theme) value;
			return;
		}
		if(propertyName == "frontendMobileMenuTitle") {
			this.frontendMobileMenuTitle = (String) value;
			return;
		}
		if(propertyName == "enableServicesLog") {
			this.enableServicesLog = (Boolean) value;
			return;
		}
		if(propertyName == "frontendTitle") {
			this.frontendTitle = (String) value;
			return;
		}
		// This replaces the images set reference. Removal still cascades only when the
		// configuration itself is deleted.
		if(propertyName == "images") {
			this.images = (Set<ConfigurationImage>) value;
			return;
		}
		if(propertyName == "frontendMobileTitle") {
			this.frontendMobileTitle = (String) value;
			return;
		}
		if(propertyName == "guestsMenuType") {
			this.guestsMenuType = (MenuType) value;
			return;
		}
		if(propertyName == "emailName") {
			this.emailName = (String) value;
			return;
		}
		if(propertyName == "requireSecurityQuestionOnRegistration") {
			this.requireSecurityQuestionOnRegistration = (Boolean) value;
			return;
		}
		if(propertyName == "generatedUsername") {
			this.generatedUsername = (Boolean) value;
			return;
		}
		if(propertyName == "defaultMapLocation") {
			this.defaultMapLocation = (LatLong) value;
			return;
		}
		if(propertyName == "banners") {
			this.banners = (Set) value;
			return;
		}
		if(propertyName == "allowQuickPaymentMobile") {
			this.allowQuickPaymentMobile = (Boolean) value;
			return;
		}
		if(propertyName == "dynamicOidcClientConfiguration") {
			this.dynamicOidcClientConfiguration = (DynamicOidcClientConfiguration) value;
			return;
		}
		if(propertyName == "usersResultType") {
			this.usersResultType = (ResultType) value;
			return;
		}
		if(propertyName == "voucherBuyingMenu") {
			this.voucherBuyingMenu = (UserMainMenu) value;
			return;
		}
		if(propertyName == "menuEntries") {
			this.menuEntries = (Set) value;
			return;
		}
		if(propertyName == "communityMenuLabel") {
			this.communityMenuLabel = (String) value;
			return;
		}
		if(propertyName == "staticContents") {
			// This replaces the list reference. Static contents are linked through their own
			// configuration field, not through this list.
			this.staticContents = (List<BaseStaticContent>) value;
			return;
		}
		if(propertyName == "forgotPasswordSendMedium") {
			this.forgotPasswordSendMedium = (SendMedium) value;
			return;
		}
		if(propertyName == "enableBluetoothPrinterMobile") {
			this.enableBluetoothPrinterMobile = (Boolean) value;
			return;
		}
		if(propertyName == "maxImageDimensions") {
			this.maxImageDimensions = (Dimensions) value;
			return;
		}
		if(propertyName == "emailRequired") {
			this.emailRequired = (Boolean) value;
			return;
		}
		if(propertyName == "givenVeryBadRefs") {
			this.givenVeryBadRefs = (Integer) value;
			return;
		}
		if(propertyName == "frontendDashboardUsers") {
			this.frontendDashboardUsers = (Boolean) value;
			return;
		}
		if(propertyName == "alwaysShowInternationalPhoneNumber") {
			this.alwaysShowInternationalPhoneNumber = (Boolean) value;
			return;
		}
		if(propertyName == "customProfileFieldsInAccountTitle") {
			this.customProfileFieldsInAccountTitle = (UserCustomField) value;
			return;
		}
		if(propertyName == "hideAdOwnerToGuests") {
			this.hideAdOwnerToGuests = (Boolean) value;
			return;
		}
		if(propertyName == "adsResultType") {
			this.adsResultType = (ResultType) value;
			return;
		}
		if(propertyName == "remoteAddressBlockTimeByBlockedUsers") {
			this.remoteAddressBlockTimeByBlockedUsers = (TimeInterval) value;
			return;
		}
		if(propertyName == "individualDocumentDirectory") {
			this.individualDocumentDirectory = (String) value;
			return;
		}
		if(propertyName == "maxResultsOnMap") {
			this.maxResultsOnMap = (Integer) value;
			return;
		}
		if(propertyName == "maxUserTempImages") {
			this.maxUserTempImages = (Integer) value;
			return;
		}
		if(propertyName == "defaultUserImages") {
			// This replaces the reference only. With no cascade, the images themselves are not
			// persisted or removed.
			this.defaultUserImages = (Set<DefaultUserImage>) value;
			return;
		}
		if(propertyName == "invalidUsernameAttempts") {
			this.invalidUsernameAttempts = (Integer) value;
			return;
		}
		if(propertyName == "basicProfileFieldsInAccount") {
			this.basicProfileFieldsInAccount = (Set) value;
			return;
		}
		if(propertyName == "defaultLanguage") {
			this.defaultLanguage = (Language) value;
			return;
		}
		if(propertyName == "defaultMapZoomMobile") {
			this.defaultMapZoomMobile = (Integer) value;
			return;
		}
		if(propertyName == "mobileTheme") {
			this.mobileTheme = (Theme) value;
			return;
		}
		if(propertyName == "hideAdPriceToGuests") {
			this.hideAdPriceToGuests = (Boolean) value;
			return;
		}
		if(propertyName == "includeInSitemap") {
			this.includeInSitemap = (Boolean) value;
			return;
		}
		if(propertyName == "defaultPhonePrivacy") {
			this.defaultPhonePrivacy = (FieldVisibility) value;
			return;
		}
		if(propertyName == "usersMenuType") {
			this.usersMenuType = (MenuType) value;
			return;
		}
		if(propertyName == "deniedInvoices") {
			this.deniedInvoices = (Integer) value;
			return;
		}
		if(propertyName == "userSearchInMenuMode") {
			this.userSearchInMenuMode = (UserSearchInMenuMode) value;
			return;
		}
		if(propertyName == "allowAccessMode") {
			this.allowAccessMode = (AllowAccessMode) value;
			return;
		}
		if(propertyName == "applicationName") {
			this.applicationName = (String) value;
			return;
		}
		if(propertyName == "nameLabel") {
			this.nameLabel = (String) value;
			return;
		}
		if(propertyName == "adSubCategoriesResults") {
			this.adSubCategoriesResults = (Integer) value;
			return;
		}
		if(propertyName == "adFieldsVisibleToGuests") {
			// The owning side of the join table. The new set's contents decide which rows
			// configurations_ad_fields holds after flush.
			this.adFieldsVisibleToGuests = (Set<AdCustomField>) value;
			return;
		}
		if(propertyName == "useLeftSpaceForGuests") {
			this.useLeftSpaceForGuests = (Boolean) value;
			return;
		}
		if(propertyName == "notifyLoginsOnNewDevices") {
			this.notifyLoginsOnNewDevices = (Boolean) value;
			return;
		}
		if(propertyName == "maxSmallThumbDimensions") {
			this.maxSmallThumbDimensions = (Dimensions) value;
			return;
		}
		if(propertyName == "linkGenerationConfiguration") {
			this.linkGenerationConfiguration = (CustomScriptConfiguration) value;
			return;
		}
		if(propertyName == "rootUrl") {
			this.rootUrl = (String) value;
			return;
		}
		if(propertyName == "regexForUsername") {
			this.regexForUsername = (String) value;
			return;
		}
		if(propertyName == "visibleAdGroups") {
			this.visibleAdGroups = (Set) value;
			return;
		}
		if(propertyName == "addressConfiguration") {
			this.addressConfiguration = (AddressConfiguration) value;
			return;
		}
		// This replaces the whole collection owned with orphanRemoval. Rows that belong to the
		// previous set but not the new one become orphans.
		if(propertyName == "guestProfileFields") {
			this.guestProfileFields = (Set<ConfigurationGuestProfileField>) value;
			return;
		}
		if(propertyName == "applicationUsername") {
			this.applicationUsername = (String) value;
			return;
		}
		if(propertyName == "tasksLoggingMode") {
			this.tasksLoggingMode = (TaskLoggingMode) value;
			return;
		}
		if(propertyName == "generatedUsernameLength") {
			this.generatedUsernameLength = (Integer) value;
			return;
		}
		if(propertyName == "allowMultipleReports") {
			this.allowMultipleReports = (Boolean) value;
			return;
		}
		if(propertyName == "visibleAdCategories") {
			this.visibleAdCategories = (Set) value;
			return;
		}
		if(propertyName == "useMap") {
			this.useMap = (Boolean) value;
			return;
		}
		if(propertyName == "skipTotalCount") {
			this.skipTotalCount = (Boolean) value;
			return;
		}
		if(propertyName == "country") {
			this.country = (String) value;
			return;
		}
		if(propertyName == "accountStatusIndicators") {
			this.accountStatusIndicators = (Set) value;
			return;
		}
		if(propertyName == "forgotPasswordMode") {
			this.forgotPasswordMode = (ForgotPasswordMode) value;
			return;
		}
		if(propertyName == "landLineEnableExtension") {
			this.landLineEnableExtension = (Boolean) value;
			return;
		}
		if(propertyName == "notificationConfiguration") {
			this.notificationConfiguration = (CustomScriptConfiguration) value;
			return;
		}
		if(propertyName == "managedSpecificConfigurationsByProducts") {
			this.managedSpecificConfigurationsByProducts = (Set) value;
			return;
		}
		if(propertyName == "maxUploadSize") {
			this.maxUploadSize = (FileSize) value;
			return;
		}
		if(propertyName == "maxLogEntries") {
			this.maxLogEntries = (Integer) value;
			return;
		}
		if(propertyName == "groupsForUserSearch") {
			this.groupsForUserSearch = (Set) value;
			return;
		}
		if(propertyName == "invalidTotpAttempts") {
			this.invalidTotpAttempts = (Integer) value;
			return;
		}
		// A null value clears both stored bounds.
		if(propertyName == "usernameLength") {
			this.usernameLength = (IntegerRange) value;
			return;
		}
		if(propertyName == "visibleAdCurrencies") {
			this.visibleAdCurrencies = (Set) value;
			return;
		}
		if(propertyName == "landLineRequired") {
			this.landLineRequired = (Boolean) value;
			return;
		}
		if(propertyName == "outboundSmsConfiguration") {
			this.outboundSmsConfiguration = (OutboundSmsConfiguration) value;
			return;
		}
		if(propertyName == "privacyControlledBasicFields") {
			this.privacyControlledBasicFields = (Set) value;
			return;
		}
		if(propertyName == "maxResults") {
			this.maxResults = (Integer) value;
			return;
		}
		if(propertyName == "maxRightBanners") {
			this.maxRightBanners = (Integer) value;
			return;
		}
		if(propertyName == "groupsForViewProfile") {
			this.groupsForViewProfile = (Set) value;
			return;
		}
		if(propertyName == "logServicesForGuests") {
			this.logServicesForGuests = (Boolean) value;
			return;
		}
		// Replacing the set takes effect at flush under the same per-configuration uniqueness.
		if(propertyName == "lockedProperties") {
			this.lockedProperties = (Set<String>) value;
			return;
		}
		if(propertyName == "skipProductsView") {
			this.skipProductsView = (Boolean) value;
			return;
		}
		if(propertyName == "userFormatForManagers") {
			this.userFormatForManagers = (UserFormatConfiguration) value;
			return;
		}
		if(propertyName == "defaultCity") {
			this.defaultCity = (String) value;
			return;
		}
		if(propertyName == "defaultMapZoomWeb") {
			this.defaultMapZoomWeb = (Integer) value;
			return;
		}
		if(propertyName == "mapDirectoryField") {
			this.mapDirectoryField = (UserCustomField) value;
			return;
		}
		if(propertyName == "firebasePrivateKey") {
			this.firebasePrivateKey = (String) value;
			return;
		}
		if(propertyName == "frontendMobileLandingPage") {
			this.frontendMobileLandingPage = (FrontendLandingPage) value;
			return;
		}
		if(propertyName == "bannerRotateSeconds") {
			this.bannerRotateSeconds = (Integer) value;
			return;
		}
		if(propertyName == "adInitialSearchType") {
			this.adInitialSearchType = (AdInitialSearchType) value;
			return;
		}
		if(propertyName == "adCategoriesResultType") {
			this.adCategoriesResultType = (AdCategoryResultType) value;
			return;
		}
		if(propertyName == "applyDefaultUserSearchFiltersOnPayment") {
			this.applyDefaultUserSearchFiltersOnPayment = (Boolean) value;
			return;
		}
		if(propertyName == "mediumScreenRegistrationWizard") {
			this.mediumScreenRegistrationWizard = (RegistrationWizard) value;
			return;
		}
		if(propertyName == "logServicesWritesOnly") {
			this.logServicesWritesOnly = (Boolean) value;
			return;
		}
		if(propertyName == "applicationDescription") {
			this.applicationDescription = (String) value;
			return;
		}
		if(propertyName == "logoutUrl") {
			this.logoutUrl = (String) value;
			return;
		}
		if(propertyName == "imagesLastModified") {
			this.imagesLastModified = (Date) value;
			return;
		}
		if(propertyName == "appleStoreUrlMobile") {
			this.appleStoreUrlMobile = (String) value;
			return;
		}
		if(propertyName == "emailUnique") {
			this.emailUnique = (Boolean) value;
			return;
		}
		if(propertyName == "allowFrontendSwitching") {
			this.allowFrontendSwitching = (Boolean) value;
			return;
		}
		if(propertyName == "frontendDashboardAccounts") {
			this.frontendDashboardAccounts = (FrontendDashboardAccounts) value;
			return;
		}
		if(propertyName == "userFormatForOthers") {
			this.userFormatForOthers = (UserFormatConfiguration) value;
			return;
		}
		if(propertyName == "groupsForUserDirectory") {
			this.groupsForUserDirectory = (Set) value;
			return;
		}
		if(propertyName == "privacyControlledCustomFields") {
			this.privacyControlledCustomFields = (Set) value;
			return;
		}
		// Replacing the set takes effect at flush under the same per-configuration uniqueness.
		if(propertyName == "definedProperties") {
			this.definedProperties = (Set<String>) value;
			return;
		}
		if(propertyName == "defaultAccountHistoryPeriod") {
			this.defaultAccountHistoryPeriod = (DefaultAccountHistoryPeriod) value;
			return;
		}
		if(propertyName == "maxGuestTempImages") {
			this.maxGuestTempImages = (Integer) value;
			return;
		}
		if(propertyName == "captchaConfiguration") {
			this.captchaConfiguration = (CaptchaConfiguration) value;
			return;
		}
		if(propertyName == "defaultEmailPrivacy") {
			this.defaultEmailPrivacy = (FieldVisibility) value;
			return;
		}
		if(propertyName == "frontendDashboardAds") {
			this.frontendDashboardAds = (Boolean) value;
			return;
		}
		if(propertyName == "allowViewUserWebShop") {
			this.allowViewUserWebShop = (Boolean) value;
			return;
		}
		// defineRootUrl is a primitive boolean, so the Boolean cast unboxes it. A null value
		// throws NullPointerException here, unlike the Boolean wrapper fields.
		if(propertyName == "defineRootUrl") {
			this.defineRootUrl = (Boolean) value;
			return;
		}
		if(propertyName == "network") {
			this.network = (Network) value;
			return;
		}
		if(propertyName == "invalidPosPayerAttempts") {
			this.invalidPosPayerAttempts = (Integer) value;
			return;
		}
		if(propertyName == "mapPreferenceMobile") {
			this.mapPreferenceMobile = (MapPreference) value;
			return;
		}
		if(propertyName == "profileImageRequired") {
			this.profileImageRequired = (Boolean) value;
			return;
		}
		if(propertyName == "appTheme") {
			this.appTheme = (Theme) value;
			return;
		}
		if(propertyName == "numberFormat") {
			this.numberFormat = (NumberFormat) value;
			return;
		}
		if(propertyName == "requiredAddress") {
			this.requiredAddress = (Boolean) value;
			return;
		}
		if(propertyName == "loginUrl") {
			this.loginUrl = (String) value;
			return;
		}
		if(propertyName == "usersSortOrder") {
			this.usersSortOrder = (UserOrderBy) value;
			return;
		}
		if(propertyName == "smallScreenRegistrationWizard") {
			this.smallScreenRegistrationWizard = (RegistrationWizard) value;
			return;
		}
		if(propertyName == "maxMediumThumbDimensions") {
			this.maxMediumThumbDimensions = (Dimensions) value;
			return;
		}
		if(propertyName == "largeScreenRegistrationWizard") {
			this.largeScreenRegistrationWizard = (RegistrationWizard) value;
			return;
		}
		if(propertyName == "channelConfigurations") {
			this.channelConfigurations = (Set) value;
			return;
		}
		if(propertyName == "basicProfileFieldInAccountTitle") {
			this.basicProfileFieldInAccountTitle = (BasicProfileField) value;
			return;
		}
		if(propertyName == "timeZoneId") {
			this.timeZoneId = (String) value;
			return;
		}
		if(propertyName == "defaultRegion") {
			this.defaultRegion = (String) value;
			return;
		}
		if(propertyName == "frontendMenuBar") {
			this.frontendMenuBar = (Boolean) value;
			return;
		}
		if(propertyName == "sitemapLastModified") {
			this.sitemapLastModified = (Date) value;
			return;
		}
		if(propertyName == "mapBrowserApiKey") {
			this.mapBrowserApiKey = (String) value;
			return;
		}
		if(propertyName == "possibleInitialGroups") {
			this.possibleInitialGroups = (Set) value;
			return;
		}
		// The value must be a DefaultConfigurationType or null. Any other type throws
		// ClassCastException.
		if(propertyName == "defaultType") {
			this.defaultType = (DefaultConfigurationType) value;
			return;
		}
		if(propertyName == "smtpConfiguration") {
			this.smtpConfiguration = (SmtpConfiguration) value;
			return;
		}
		if(propertyName == "guestsTheme") {
			this.guestsTheme = (Theme) value;
			return;
		}
		if(propertyName == "maxBlockedUsers") {
			this.maxBlockedUsers = (Integer) value;
			return;
		}
		if(propertyName == "apiDescriptorLastModified") {
			this.apiDescriptorLastModified = (Date) value;
			return;
		}
		if(propertyName == "allowedLanguages") {
			this.allowedLanguages = (Set) value;
			return;
		}
		if(propertyName == "accountNumberConfiguration") {
			this.accountNumberConfiguration = (AccountNumberConfiguration) value;
			return;
		}
		if(propertyName == "timeFormat") {
			this.timeFormat = (TimeFormat) value;
			return;
		}
		if(propertyName == "groupsForUserSearchInMenu") {
			this.groupsForUserSearchInMenu = (Set) value;
			return;
		}
		if(propertyName == "phoneNumberHandlingConfiguration") {
			this.phoneNumberHandlingConfiguration = (CustomScriptConfiguration) value;
			return;
		}
		if(propertyName == "mapServerApiKey") {
			this.mapServerApiKey = (String) value;
			return;
		}
		if(propertyName == "ipGeolocationConfiguration") {
			this.ipGeolocationConfiguration = (IpGeolocationConfiguration) value;
			return;
		}
		if(propertyName == "defaultAddressPrivacy") {
			this.defaultAddressPrivacy = (FieldVisibility) value;
			return;
		}
		if(propertyName == "adsSortOrder") {
			this.adsSortOrder = (AdOrderBy) value;
			return;
		}
		if(propertyName == "maxPngSize") {
			this.maxPngSize = (FileSize) value;
			return;
		}
		if(propertyName == "frontend") {
			this.frontend = (Frontend) value;
			return;
		}
		// Any name not matched above is passed to the superclass. A persistent field declared in
		// this class therefore needs its own branch, or it is never assigned here.
		super._persistence_set(propertyName, value);
	}
}
