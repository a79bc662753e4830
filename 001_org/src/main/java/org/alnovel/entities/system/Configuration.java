package org.alnovel.entities.system;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.AssociationOverride;
import javax.persistence.AssociationOverrides;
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
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.contentmanagement.BaseStaticContent;
import org.alnovel.entities.contentmanagement.Theme;
import org.alnovel.entities.marketplace.AdCustomField;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.entities.utils.FileSize;
import org.alnovel.entities.utils.IntegerRange;
import org.alnovel.entities.utils.LatLong;
import org.alnovel.model.banking.accounts.AccountStatusIndicator;
import org.alnovel.model.banking.accounts.DefaultAccountHistoryPeriod;
import org.alnovel.model.marketplace.advertisements.AdInitialSearchType;
import org.alnovel.model.marketplace.advertisements.AdOrderBy;
import org.alnovel.model.marketplace.categories.AdCategoryResultType;
import org.alnovel.model.system.configurations.AllowAccessMode;
import org.alnovel.model.system.configurations.DefaultConfigurationType;
import org.alnovel.model.system.configurations.Frontend;
import org.alnovel.model.system.configurations.FrontendDashboardAccounts;
import org.alnovel.model.system.configurations.FrontendLandingPage;
import org.alnovel.model.system.configurations.MapPreference;
import org.alnovel.model.system.configurations.MenuType;
import org.alnovel.model.system.configurations.ResultType;
import org.alnovel.model.system.scripts.UsesScript;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.EmailValidation;
import org.alnovel.model.users.users.UserOrderBy;
import org.alnovel.model.utils.FieldVisibility;

/**
 * Configuration entity, which keeps the system's settings: the hierarchy of
 * configurations, URLs, username and email rules, phone and mobile requirements,
 * themes, frontend options, map and banner settings, profile field selections,
 * script configurations and result ordering.
 */
@Entity
@Table(name = "configurations")
@Cacheable(true)
public class Configuration extends ConfigurationEntity implements DefinesNetwork, UsesScript {

    /**
     * Enum values are stored by constant name in this and every other EnumType.STRING column.
     * Renaming or removing a constant leaves existing rows that can no longer be read.
     */
    @Column(name = "default_type")
    @Enumerated(EnumType.STRING)
    @Basic
    private DefaultConfigurationType defaultType;

    /**
     * The network column is nullable, so a configuration may exist with no network.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id", nullable = true)
    private Network network;

    /**
     * The parent_id column is written only on insert, so the parent is fixed once the
     * configuration is persisted, and a later setParent is never saved. Children therefore cannot
     * be moved to another parent through this field.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "parent_id", updatable = false)
    @ReadOnlyFromDTO(onInsert = false)
    private Configuration parent;

    /**
     * This is the inverse side of parent. Adding or removing elements here changes nothing in the
     * database, because only the parent field on each child writes parent_id.
     */
    @OneToMany(mappedBy = "parent")
    private List<Configuration> children = new ArrayList<Configuration>();

    /**
     * This field is a primitive, unlike the other flags, so it can never be null and starts as
     * false.
     */
    @Column(name = "define_root_url")
    @Basic
    private boolean defineRootUrl;

    @Column(name = "root_url")
    @Basic
    private String rootUrl;

    @Column(name = "path")
    @Basic
    private String path;

    @Column(name = "api_url")
    @Basic
    private String apiUrl;

    @Enumerated(EnumType.STRING)
    @Column(name = "allow_access_mode")
    @Basic
    private AllowAccessMode allowAccessMode;

    /**
     * The key is stored as a large object, so its length is not bounded by the default column
     * size.
     */
    @Lob
    @Basic
    @Column(name = "firebase_private_key")
    private String firebasePrivateKey;

    /**
     * The unique constraint on (configuration_id, name) allows each property name at most once per
     * configuration in the database, matching the Set semantics in memory.
     */
    @ElementCollection
    @CollectionTable(name = "configurations_locked_properties", uniqueConstraints = @UniqueConstraint(columnNames = {
            "configuration_id", "name" }), joinColumns = @JoinColumn(name = "configuration_id"))
    @Column(name = "name")
    private Set<String> lockedProperties = new HashSet<String>();

    /**
     * The same uniqueness rule applies here: each defined property name appears at most once per
     * configuration.
     */
    @ElementCollection
    @CollectionTable(name = "configurations_defined_properties", uniqueConstraints = @UniqueConstraint(columnNames = {
            "configuration_id", "name" }), joinColumns = @JoinColumn(name = "configuration_id"))
    @Column(name = "name")
    private Set<String> definedProperties = new HashSet<String>();

    /**
     * Only removal cascades. Deleting the configuration deletes its static contents, but new
     * contents must be persisted on their own.
     */
    @OneToMany(mappedBy = "configuration", cascade = CascadeType.REMOVE)
    private List<BaseStaticContent> staticContents = new ArrayList<BaseStaticContent>();

    @Column(name = "use_left_space_for_guests")
    @Basic
    private Boolean useLeftSpaceForGuests;

    /**
     * Images follow the same rule as static contents: they are removed with the configuration but
     * not persisted through it.
     */
    @OneToMany(mappedBy = "configuration", cascade = CascadeType.REMOVE)
    private Set<ConfigurationImage> images = new HashSet<ConfigurationImage>();

    @Column(name = "generated_username")
    @Basic
    private Boolean generatedUsername;

    @Column(name = "generated_username_length")
    @Basic
    private Integer generatedUsernameLength;

    /**
     * The min and max bounds of the embedded range are stored in username_min_length and
     * username_max_length.
     */
    @Embedded
    @AttributeOverrides({
            @AttributeOverride(name = "min", column = @Column(name = "username_min_length")),
            @AttributeOverride(name = "max", column = @Column(name = "username_max_length")) })
    private IntegerRange usernameLength;

    /**
     * The column holds at most 500 characters, so a longer expression cannot be stored.
     */
    @Column(name = "username_regex", length = 500)
    @Basic
    private String regexForUsername;

    /**
     * A new instance starts with emailRequired true and emailUnique false. Every other Boolean
     * setting starts as null, so readers must handle null as a separate state.
     */
    @Column(name = "email_required")
    @Basic
    private Boolean emailRequired = true;

    @Column(name = "email_unique")
    @Basic
    private Boolean emailUnique = false;

    @Column(name = "include_in_sitemap")
    @Basic
    private Boolean includeInSitemap;

    @Column(name = "allow_multiple_reports")
    @Basic
    private Boolean allowMultipleReports;

    @Column(name = "name_label")
    @Basic
    private String nameLabel;

    /**
     * This collection table has no unique constraint, unlike the property tables. Duplicates are
     * kept out only by the Set while the entity is in memory.
     */
    @ElementCollection
    @CollectionTable(name = "configurations_email_validation", joinColumns = @JoinColumn(name = "configuration_id"))
    @Enumerated(EnumType.STRING)
    @Column(name = "email_validation")
    private Set<EmailValidation> emailValidation = new HashSet<EmailValidation>();

    /**
     * Guest profile fields are fully owned. Persist, merge and remove cascade from the
     * configuration, and an element taken out of this set is deleted.
     */
    @OneToMany(mappedBy = "configuration", cascade = CascadeType.ALL, orphanRemoval = true)
    private Set<ConfigurationGuestProfileField> guestProfileFields = new HashSet<ConfigurationGuestProfileField>();

    /**
     * This field, and the basic and custom field sets below it, have no initial value and are null
     * on a new instance, unlike the initialized collections above.
     */
    @ManyToMany
    @JoinTable(name = "configurations_ad_fields", joinColumns = @JoinColumn(name = "configuration_id"), inverseJoinColumns = @JoinColumn(name = "field_id"))
    private Set<AdCustomField> adFieldsVisibleToGuests;

    @Column(name = "default_city")
    @Basic
    private String defaultCity;

    @Column(name = "default_region")
    @Basic
    private String defaultRegion;

    /**
     * The column name lacks the landline prefix used by the field, so native SQL must refer to it
     * as enable_extension.
     */
    @Column(name = "enable_extension")
    @Basic
    private Boolean landLineEnableExtension;

    @Column(name = "landline_required")
    @Basic
    private Boolean landLineRequired;

    @Column(name = "always_show_international_phone_number")
    @Basic
    private Boolean alwaysShowInternationalPhoneNumber;

    @Column(name = "mobile_required")
    @Basic
    private Boolean mobileRequired;

    @Column(name = "mobile_unique")
    @Basic
    private Boolean mobileUnique;

    @Column(name = "required_address")
    @Basic
    private Boolean requiredAddress;

    @Column(name = "profile_image_required")
    @Basic
    private Boolean profileImageRequired;

    /**
     * The uploaded image is not mapped to any column. It exists only on this in-memory instance
     * and is lost when the entity is reloaded.
     */
    @Transient
    private TempImage uploadedDefaultUserImage;

    /**
     * This field has no cascade and no initial value, so it is null on a new instance until it is
     * assigned or loaded.
     */
    @OneToMany(mappedBy = "configuration")
    private Set<DefaultUserImage> defaultUserImages;

    @Column(name = "application_name")
    @Basic
    private String applicationName;

    @Lob
    @Basic
    @Column(name = "application_description")
    private String applicationDescription;

    @Column(name = "application_username")
    @Basic
    private String applicationUsername;

    @Column(name = "login_url")
    @Basic
    private String loginUrl;

    @Column(name = "logout_url")
    @Basic
    private String logoutUrl;

    @Column(name = "notify_logins_on_new_devices")
    @Basic
    private Boolean notifyLoginsOnNewDevices;

    @Enumerated(EnumType.STRING)
    @Column(name = "frontend")
    @Basic
    private Frontend frontend;

    @Column(name = "allow_frontend_switching")
    @Basic
    private Boolean allowFrontendSwitching;

    @Column(name = "frontend_title")
    @Basic
    private String frontendTitle;

    @Column(name = "frontend_mobile_title")
    @Basic
    private String frontendMobileTitle;

    @Column(name = "frontend_mobile_menu_title")
    @Basic
    private String frontendMobileMenuTitle;

    @Enumerated(EnumType.STRING)
    @Column(name = "frontend_mobile_landing_page")
    @Basic
    private FrontendLandingPage frontendMobileLandingPage;

    @Column(name = "frontend_menu_bar")
    @Basic
    private Boolean frontendMenuBar;

    @Enumerated(EnumType.STRING)
    @Column(name = "frontend_dashboard_accounts")
    @Basic
    private FrontendDashboardAccounts frontendDashboardAccounts;

    @Column(name = "frontend_dashboard_users")
    @Basic
    private Boolean frontendDashboardUsers;

    @Column(name = "frontend_dashboard_ads")
    @Basic
    private Boolean frontendDashboardAds;

    /**
     * All themes are fetched lazily. Reading them after the persistence context has closed needs
     * them to have been loaded beforehand.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "users_theme_id")
    private Theme usersTheme;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "guests_theme_id")
    private Theme guestsTheme;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "mobile_theme_id")
    private Theme mobileTheme;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "app_theme_id")
    private Theme appTheme;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "pay_theme_id")
    private Theme payTheme;

    @Column(name = "skip_products_view")
    @Basic
    private Boolean skipProductsView;

    @Column(name = "skip_total_count")
    @Basic
    private Boolean skipTotalCount;

    @Column(name = "autocomplete_results")
    @Basic
    private Integer autocompleteResults;

    @Column(name = "max_results")
    @Basic
    private Integer maxResults;

    @Column(name = "use_map")
    @Basic
    private Boolean useMap;

    @Column(name = "map_server_api_key")
    @Basic
    private String mapServerApiKey;

    @Column(name = "map_browser_api_key")
    @Basic
    private String mapBrowserApiKey;

    @Column(name = "max_results_on_map")
    @Basic
    private Integer maxResultsOnMap;

    @Column(name = "max_guest_temp_images")
    @Basic
    private Integer maxGuestTempImages;

    @Column(name = "max_user_temp_images")
    @Basic
    private Integer maxUserTempImages;

    /**
     * Latitude and longitude go to columns prefixed with default_map_ so the generic LatLong names
     * do not clash.
     */
    @Embedded
    @AttributeOverrides({
            @AttributeOverride(name = "latitude", column = @Column(name = "default_map_latitude")),
            @AttributeOverride(name = "longitude", column = @Column(name = "default_map_longitude")) })
    private LatLong defaultMapLocation;

    @Column(name = "default_map_zoom_web")
    @Basic
    private Integer defaultMapZoomWeb;

    @Column(name = "default_map_zoom_mobile")
    @Basic
    private Integer defaultMapZoomMobile;

    @Enumerated(EnumType.STRING)
    @Column(name = "map_preference_mobile")
    @Basic
    private MapPreference mapPreferenceMobile;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "map_directory_field_id")
    private UserCustomField mapDirectoryField;

    @Column(name = "default_email_privacy")
    @Enumerated(EnumType.STRING)
    @Basic
    private FieldVisibility defaultEmailPrivacy;

    @Column(name = "default_address_privacy")
    @Enumerated(EnumType.STRING)
    @Basic
    private FieldVisibility defaultAddressPrivacy;

    @Column(name = "default_phone_privacy")
    @Enumerated(EnumType.STRING)
    @Basic
    private FieldVisibility defaultPhonePrivacy;

    @Column(name = "default_account_history_period")
    @Enumerated(EnumType.STRING)
    @Basic
    private DefaultAccountHistoryPeriod defaultAccountHistoryPeriod;

    /**
     * Each indicator is stored at most once per configuration, enforced both by the Set and by the
     * unique constraint.
     */
    @ElementCollection
    @CollectionTable(name = "configurations_account_status_indicators", uniqueConstraints = @UniqueConstraint(columnNames = {
            "configuration_id", "indicator" }), joinColumns = @JoinColumn(name = "configuration_id"))
    @Enumerated(EnumType.STRING)
    @Column(name = "indicator")
    private Set<AccountStatusIndicator> accountStatusIndicators = new HashSet<AccountStatusIndicator>();

    /**
     * The account title can take a basic profile field from this field and a custom profile field
     * from the next one. Each is stored in its own column.
     */
    @Column(name = "basic_profile_field_account_title")
    @Enumerated(EnumType.STRING)
    @Basic
    private BasicProfileField basicProfileFieldInAccountTitle;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "custom_profile_field_account_title_id")
    private UserCustomField customProfileFieldsInAccountTitle;

    @ElementCollection
    @CollectionTable(name = "configurations_basic_fields_account", joinColumns = @JoinColumn(name = "configuration_id"))
    @Enumerated(EnumType.STRING)
    @Column(name = "field")
    private Set<BasicProfileField> basicProfileFieldsInAccount;

    @ManyToMany
    @JoinTable(name = "configurations_custom_fields_account", joinColumns = @JoinColumn(name = "configuration_id"), inverseJoinColumns = @JoinColumn(name = "field_id"))
    private Set<UserCustomField> customProfileFieldsInAccount;

    @ElementCollection
    @CollectionTable(name = "configurations_privacy_controlled_basic_fields", joinColumns = @JoinColumn(name = "configuration_id"))
    @Enumerated(EnumType.STRING)
    @Column(name = "field")
    private Set<BasicProfileField> privacyControlledBasicFields;

    @ManyToMany
    @JoinTable(name = "configurations_privacy_controlled_custom_fields", joinColumns = @JoinColumn(name = "configuration_id"), inverseJoinColumns = @JoinColumn(name = "field_id"))
    private Set<UserCustomField> privacyControlledCustomFields;

    @Column(name = "users_menu_type")
    @Enumerated(EnumType.STRING)
    @Basic
    private MenuType usersMenuType;

    @Column(name = "guests_menu_type")
    @Enumerated(EnumType.STRING)
    @Basic
    private MenuType guestsMenuType;

    @Column(name = "max_left_banners")
    @Basic
    private Integer maxLeftBanners;

    @Column(name = "max_right_banners")
    @Basic
    private Integer maxRightBanners;

    @Column(name = "banner_rotate_seconds")
    @Basic
    private Integer bannerRotateSeconds;

    /**
     * CustomScriptConfiguration is embedded three times in this entity. Each occurrence overrides
     * both the parameters column and the script join column so the copies do not map to the same
     * columns.
     */
    @Embedded
    @AttributeOverrides(@AttributeOverride(name = "scriptParameters", column = @Column(name = "link_generation_script_parameters")))
    @AssociationOverrides(@AssociationOverride(name = "script", joinColumns = @JoinColumn(name = "link_generation_script_id")))
    private CustomScriptConfiguration linkGenerationConfiguration;

    @Embedded
    @AttributeOverrides(@AttributeOverride(name = "scriptParameters", column = @Column(name = "phone_number_script_parameters")))
    @AssociationOverrides(@AssociationOverride(name = "script", joinColumns = @JoinColumn(name = "phone_number_script_id")))
    private CustomScriptConfiguration phoneNumberHandlingConfiguration;

    @Embedded
    @AttributeOverrides(@AttributeOverride(name = "scriptParameters", column = @Column(name = "notification_script_parameters")))
    @AssociationOverrides(@AssociationOverride(name = "script", joinColumns = @JoinColumn(name = "notification_script_id")))
    private CustomScriptConfiguration notificationConfiguration;

    /**
     * The expiration.* overrides reach into an embeddable nested inside
     * IpGeolocationConfiguration. A new field added there needs its own override here, or it falls
     * back to the default column name.
     */
    @Embedded
    @AttributeOverrides({
            @AttributeOverride(name = "scriptParameters", column = @Column(name = "ip_geolocation_script_parameters")),
            @AttributeOverride(name = "expiration.amount", column = @Column(name = "ip_geolocation_expiration_amount")),
            @AttributeOverride(name = "expiration.field", column = @Column(name = "ip_geolocation_expiration_field")) })
    @AssociationOverrides(@AssociationOverride(name = "script", joinColumns = @JoinColumn(name = "ip_geolocation_script_id")))
    private IpGeolocationConfiguration ipGeolocationConfiguration;

    /**
     * These embeddables have no overrides, so their default column names must stay distinct from
     * each other and from every column of this entity.
     */
    @Embedded
    private AccountNumberConfiguration accountNumberConfiguration;

    @Embedded
    private CustomSessionConfiguration customSessionConfiguration;

    @Embedded
    private OutboundSmsConfiguration outboundSmsConfiguration;

    @Embedded
    private SmtpConfiguration smtpConfiguration;

    @Embedded
    private CaptchaConfiguration captchaConfiguration;

    @Embedded
    private AddressConfiguration addressConfiguration;

    /**
     * UserFormatConfiguration is embedded twice, once for managers and once for others. Every
     * basic and custom field is overridden with a managers or others prefix, so a field added to
     * that type needs an override in both places.
     */
    @Embedded
    @AttributeOverrides({
            @AttributeOverride(name = "separator", column = @Column(name = "user_format_managers_separator")),
            @AttributeOverride(name = "basicField1", column = @Column(name = "user_format_managers_basic1")),
            @AttributeOverride(name = "basicField2", column = @Column(name = "user_format_managers_basic2")),
            @AttributeOverride(name = "basicField3", column = @Column(name = "user_format_managers_basic3")),
            @AttributeOverride(name = "basicField4", column = @Column(name = "user_format_managers_basic4")),
            @AttributeOverride(name = "basicField5", column = @Column(name = "user_format_managers_basic5")) })
    @AssociationOverrides({
            @AssociationOverride(name = "customField1", joinColumns = @JoinColumn(name = "user_format_managers_custom1")),
            @AssociationOverride(name = "customField2", joinColumns = @JoinColumn(name = "user_format_managers_custom2")),
            @AssociationOverride(name = "customField3", joinColumns = @JoinColumn(name = "user_format_managers_custom3")),
            @AssociationOverride(name = "customField4", joinColumns = @JoinColumn(name = "user_format_managers_custom4")),
            @AssociationOverride(name = "customField5", joinColumns = @JoinColumn(name = "user_format_managers_custom5")) })
    private UserFormatConfiguration userFormatForManagers;

    @Embedded
    @AttributeOverrides({
            @AttributeOverride(name = "separator", column = @Column(name = "user_format_others_separator")),
            @AttributeOverride(name = "basicField1", column = @Column(name = "user_format_others_basic1")),
            @AttributeOverride(name = "basicField2", column = @Column(name = "user_format_others_basic2")),
            @AttributeOverride(name = "basicField3", column = @Column(name = "user_format_others_basic3")),
            @AttributeOverride(name = "basicField4", column = @Column(name = "user_format_others_basic4")),
            @AttributeOverride(name = "basicField5", column = @Column(name = "user_format_others_basic5")) })
    @AssociationOverrides({
            @AssociationOverride(name = "customField1", joinColumns = @JoinColumn(name = "user_format_others_custom1")),
            @AssociationOverride(name = "customField2", joinColumns = @JoinColumn(name = "user_format_others_custom2")),
            @AssociationOverride(name = "customField3", joinColumns = @JoinColumn(name = "user_format_others_custom3")),
            @AssociationOverride(name = "customField4", joinColumns = @JoinColumn(name = "user_format_others_custom4")),
            @AssociationOverride(name = "customField5", joinColumns = @JoinColumn(name = "user_format_others_custom5")) })
    private UserFormatConfiguration userFormatForOthers;

    /**
     * This is the only embeddable created eagerly, so it is non-null on a new instance, while the
     * other embedded fields start as null.
     */
    @Embedded
    private DynamicOidcClientConfiguration dynamicOidcClientConfiguration = new DynamicOidcClientConfiguration();

    @Column(name = "email_name")
    @Basic
    private String emailName;

    @Column(name = "users_result_type")
    @Enumerated(value = EnumType.STRING)
    @Basic
    private ResultType usersResultType;

    @Column(name = "ads_result_type")
    @Enumerated(value = EnumType.STRING)
    @Basic
    private ResultType adsResultType;

    @Column(name = "users_sort_order")
    @Enumerated(value = EnumType.STRING)
    @Basic
    private UserOrderBy usersSortOrder;

    @Column(name = "ads_sort_order")
    @Enumerated(value = EnumType.STRING)
    @Basic
    private AdOrderBy adsSortOrder;

    @Column(name = "ad_categories_result_type")
    @Enumerated(value = EnumType.STRING)
    @Basic
    private AdCategoryResultType adCategoriesResultType;

    @Column(name = "ad_subcategories_results")
    @Basic
    private Integer adSubCategoriesResults;

    @Column(name = "ad_initial_search_type")
    @Enumerated(value = EnumType.STRING)
    @Basic
    private AdInitialSearchType adInitialSearchType;

    /**
     * FileSize is embedded twice. Both fields override size and unit, so the upload limit and the
     * PNG limit each keep their own pair of columns.
     */
    @Embedded
    @AttributeOverrides({
            @AttributeOverride(name = "size", column = @Column(name = "max_upload_size")),
            @AttributeOverride(name = "unit", column = @Column(name = "max_upload_unit")) })
    private FileSize maxUploadSize;

    @Embedded
    @AttributeOverrides({
            @AttributeOverride(name = "size", column = @Column(name = "max_png_size")),
            @AttributeOverride(name = "unit", column = @Column(name = "max_png_unit")) })
    private FileSize maxPngSize;

    @Column(name = "jpeg_quality")
    @Basic
    private Integer jpegQuality;
}
