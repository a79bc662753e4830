/*
 * Maps one row of the configurations table to a JPA entity holding system settings, and links
 * configurations into a tree through parent and children. Scalar settings sit in their own
 * columns, while value types used more than once (script settings, user formats, file sizes,
 * dimensions, time intervals) are embedded with attribute and association overrides so each copy
 * gets distinct columns. Static contents, channel settings, banners, menu entries, themes and
 * images are child entities reached through mappedBy back-references, so a child's own
 * configuration reference is what stores the link, as addStaticContent shows. Profile-field
 * selections are split by kind into basic and custom columns when written and merged again when
 * read.
 */
package org.alnovel.entities.system;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.contentmanagement.AdminHelpContent;
import org.alnovel.entities.contentmanagement.Banner;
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
import org.alnovel.entities.contentmanagement.MenuEntry;
import org.alnovel.entities.contentmanagement.MobileHelpContent;
import org.alnovel.entities.contentmanagement.MobilePosHelpContent;
import org.alnovel.entities.contentmanagement.PayFooterContent;
import org.alnovel.entities.contentmanagement.PayHeaderContent;
import org.alnovel.entities.contentmanagement.Theme;
import org.alnovel.entities.contentmanagement.UserHelpContent;
import org.alnovel.entities.contentmanagement.WelcomeContent;
import org.alnovel.entities.marketplace.AdCategory;
import org.alnovel.entities.marketplace.AdCustomField;
import org.alnovel.entities.users.AdminProduct;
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
import org.alnovel.model.contentmanagement.staticcontents.StaticContentNature;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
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
import org.alnovel.model.system.scripts.CustomScriptUsedInType;
import org.alnovel.model.system.scripts.UsesScript;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.EmailValidation;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.model.users.users.UserOrderBy;
import org.alnovel.model.utils.DistanceUnit;
import org.alnovel.model.utils.FieldVisibility;
import org.alnovel.model.utils.SendMedium;
import org.alnovel.model.utils.UserMainMenu;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;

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
     * Fixed at 1 so Java serialization accepts serialized instances across recompiles as long as
     * the fields stay compatible; the runtime compares this value when reading.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Stored by constant name because of EnumType.STRING, so renaming a DefaultConfigurationType
     * constant makes existing rows unreadable, while reordering constants does no harm. The same
     * holds for every enum column in this class. A non-null value makes both isDefaultConfig and
     * isForGuests return true.
     */
    @Column(name = "default_type")
    @Enumerated(EnumType.STRING)
    @Basic
    private DefaultConfigurationType defaultType;

    /**
     * The join column accepts null, so a configuration may have no network. FetchType.LAZY lets
     * the provider defer loading the Network row until it is first accessed, which then needs an
     * open persistence context.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id", nullable = true)
    private Network network;

    /**
     * updatable = false keeps parent_id out of UPDATE statements, so the parent is fixed once the
     * row is inserted and later calls to setParent change only the in-memory object. A null parent
     * marks a root of the tree, which getLevel counts as level 1.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "parent_id", updatable = false)
    @ReadOnlyFromDTO(onInsert = false)
    private Configuration parent;

    /**
     * Inverse side of parent: the list is filled from rows whose parent_id points here, so adding
     * an element without setting that child's parent writes nothing to the database.
     */
    @OneToMany(mappedBy = "parent")
    private List<Configuration> children = new ArrayList<Configuration>();

    /**
     * A primitive boolean, so it reads false rather than null when never set; when true it alone
     * is enough for isForGuests to return true.
     */
    @Column(name = "define_root_url")
    @Basic
    private boolean defineRootUrl;

    @Column(name = "root_url")
    @Basic
    private String rootUrl;

    /**
     * Read by isForGuests through StringHelper.isNotBlank, alongside defaultType and
     * defineRootUrl.
     */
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

    @Lob
    @Basic
    @Column(name = "firebase_private_key")
    private String firebasePrivateKey;

    /**
     * One row per name in configurations_locked_properties; the unique constraint on
     * configuration_id and name matches the Set, so a name appears at most once per configuration.
     * The field starts as an empty set, but setLockedProperties may replace it with any set,
     * including null.
     */
    @ElementCollection
    @CollectionTable(name = "configurations_locked_properties", uniqueConstraints = @UniqueConstraint(columnNames = {
            "configuration_id", "name" }), joinColumns = @JoinColumn(name = "configuration_id"))
    @Column(name = "name")
    private Set<String> lockedProperties = new HashSet<String>();

    /**
     * Kept in its own table with the same shape and uniqueness rule as lockedProperties; the two
     * sets are independent, so a name may appear in either, both or neither.
     */
    @ElementCollection
    @CollectionTable(name = "configurations_defined_properties", uniqueConstraints = @UniqueConstraint(columnNames = {
            "configuration_id", "name" }), joinColumns = @JoinColumn(name = "configuration_id"))
    @Column(name = "name")
    private Set<String> definedProperties = new HashSet<String>();

    /**
     * Inverse side of BaseStaticContent.configuration. CascadeType.REMOVE deletes the contents
     * together with this configuration, but persist is not cascaded, so a new content must be
     * persisted on its own. getStaticContent searches this list by nature.
     */
    @OneToMany(mappedBy = "configuration", cascade = CascadeType.REMOVE)
    private List<BaseStaticContent> staticContents = new ArrayList<BaseStaticContent>();

    @Column(name = "use_left_space_for_guests")
    @Basic
    private Boolean useLeftSpaceForGuests;

    /**
     * Removed together with this configuration through CascadeType.REMOVE; the link itself is
     * stored by each ConfigurationImage's configuration reference, since this side is mappedBy.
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
     * Embedded IntegerRange whose min and max attributes are renamed to username_min_length and
     * username_max_length; both columns live in the configurations row itself, not in a separate
     * table.
     */
    @Embedded
    @AttributeOverrides({
            @AttributeOverride(name = "min", column = @Column(name = "username_min_length")),
            @AttributeOverride(name = "max", column = @Column(name = "username_max_length")) })
    private IntegerRange usernameLength;

    /**
     * The column allows up to 500 characters, so a longer pattern does not fit when the row is
     * saved.
     */
    @Column(name = "username_regex", length = 500)
    @Basic
    private String regexForUsername;

    /**
     * Defaults to true, and emailUnique to false, only for instances built with new; a loaded
     * entity takes the column values, which may be null because the type is Boolean.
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
     * Each EmailValidation constant is one row in configurations_email_validation, stored by name;
     * unlike the locked and defined property tables, no unique constraint is declared here, so
     * uniqueness rests on the Set alone.
     */
    @ElementCollection
    @CollectionTable(name = "configurations_email_validation", joinColumns = @JoinColumn(name = "configuration_id"))
    @Enumerated(EnumType.STRING)
    @Column(name = "email_validation")
    private Set<EmailValidation> emailValidation = new HashSet<EmailValidation>();

    /**
     * CascadeType.ALL carries persist, merge and remove to these child rows, and orphanRemoval
     * deletes any ConfigurationGuestProfileField taken out of this set once the change is flushed.
     */
    @OneToMany(mappedBy = "configuration", cascade = CascadeType.ALL, orphanRemoval = true)
    private Set<ConfigurationGuestProfileField> guestProfileFields = new HashSet<ConfigurationGuestProfileField>();

    /**
     * Owning side of a many-to-many stored in configurations_ad_fields. Unlike most collections
     * here it has no initializer, so getAdFieldsVisibleToGuests returns null on a new instance
     * until the setter runs.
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
     * Mapped to the enable_extension column, whose name differs from the field name; queries
     * written against the table must use the column name.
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

    @Transient
    private TempImage uploadedDefaultUserImage;

    /**
     * Declared as a set but read and written as a single image through getDefaultUserImage and
     * setDefaultUserImage. The association is stored by DefaultUserImage.configuration because
     * this side is mappedBy, and the field starts as null.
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
     * Five separate lazy Theme references (users, guests, mobile, app, pay), each with its own
     * join column and each allowed to be null. They are independent of the themes collection
     * further down, which holds the themes whose configuration reference points here.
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

    /**
     * isMapServerApiKeySet reports whether this holds a non-blank value, so callers can check for
     * a key without reading it.
     */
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
     * Embedded LatLong with latitude and longitude renamed to default_map_latitude and
     * default_map_longitude in the configurations row.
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

    /**
     * The three default privacy settings share the FieldVisibility type but each has its own
     * column, so they are set and read independently of one another.
     */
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
     * One row per indicator, stored by name; the declared unique constraint on configuration_id
     * and indicator allows each indicator once per configuration.
     */
    @ElementCollection
    @CollectionTable(name = "configurations_account_status_indicators", uniqueConstraints = @UniqueConstraint(columnNames = {
            "configuration_id", "indicator" }), joinColumns = @JoinColumn(name = "configuration_id"))
    @Enumerated(EnumType.STRING)
    @Column(name = "indicator")
    private Set<AccountStatusIndicator> accountStatusIndicators = new HashSet<AccountStatusIndicator>();

    /**
     * The account title field is split by kind: this column holds it when it is a
     * BasicProfileField and customProfileFieldsInAccountTitle when it is a UserCustomField.
     * setProfileFieldInAccountTitle writes both from one ProfileField, and
     * getProfileFieldInAccountTitle reads them back as one value.
     */
    @Column(name = "basic_profile_field_account_title")
    @Enumerated(EnumType.STRING)
    @Basic
    private BasicProfileField basicProfileFieldInAccountTitle;

    /**
     * A single lazily loaded UserCustomField reference, the custom counterpart of
     * basicProfileFieldInAccountTitle.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "custom_profile_field_account_title_id")
    private UserCustomField customProfileFieldsInAccountTitle;

    /**
     * Account field selections are split across this element collection of enum names and the
     * custom-field join table below. setProfileFieldsInAccount fills both and
     * getProfileFieldsInAccount merges them; both start as null until that setter runs.
     */
    @ElementCollection
    @CollectionTable(name = "configurations_basic_fields_account", joinColumns = @JoinColumn(name = "configuration_id"))
    @Enumerated(EnumType.STRING)
    @Column(name = "field")
    private Set<BasicProfileField> basicProfileFieldsInAccount;

    @ManyToMany
    @JoinTable(name = "configurations_custom_fields_account", joinColumns = @JoinColumn(name = "configuration_id"), inverseJoinColumns = @JoinColumn(name = "field_id"))
    private Set<UserCustomField> customProfileFieldsInAccount;

    /**
     * Same basic/custom split as the account fields, written by setPrivacyControlledProfileFields
     * and merged by getPrivacyControlledProfileFields; both sets start as null.
     */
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
     * Three fields share the embeddable CustomScriptConfiguration, so each overrides
     * scriptParameters and the script join column with its own prefix; without these overrides JPA
     * would map all three copies onto the same columns and reject the mapping.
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
     * Besides the script columns, this embeddable has a nested expiration whose amount and field
     * attributes are overridden with dotted paths, giving the ip_geolocation_expiration_amount and
     * ip_geolocation_expiration_field columns.
     */
    @Embedded
    @AttributeOverrides({
            @AttributeOverride(name = "scriptParameters", column = @Column(name = "ip_geolocation_script_parameters")),
            @AttributeOverride(name = "expiration.amount", column = @Column(name = "ip_geolocation_expiration_amount")),
            @AttributeOverride(name = "expiration.field", column = @Column(name = "ip_geolocation_expiration_field")) })
    @AssociationOverrides(@AssociationOverride(name = "script", joinColumns = @JoinColumn(name = "ip_geolocation_script_id")))
    private IpGeolocationConfiguration ipGeolocationConfiguration;

    /**
     * This and the next five embeddables appear once each, so they keep their default column names
     * with no overrides; a second field of any of these types would need overrides like those
     * above.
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
     * userFormatForManagers and userFormatForOthers share UserFormatConfiguration, so each renames
     * its separator, five basic-field columns and five custom-field join columns; the
     * user_format_managers_ and user_format_others_ prefixes keep the eleven columns of each copy
     * apart.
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
     * The only embeddable given an instance at construction, so a new Configuration returns a
     * non-null object from getDynamicOidcClientConfiguration until a setter replaces it.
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
     * FileSize split into size and unit columns; maxPngSize below uses the same shape with
     * max_png_ columns.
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

    /**
     * Four Dimensions values, each with width and height renamed by a distinct prefix so they
     * occupy separate columns in the same row.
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

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "language_id")
    private Language defaultLanguage;

    /**
     * Owning many-to-many through configurations_languages, starting as an empty set. Nothing in
     * this class requires defaultLanguage to be a member of this set.
     */
    @ManyToMany
    @JoinTable(name = "configurations_languages", joinColumns = {@JoinColumn(name = "configuration_id")}, inverseJoinColumns = {@JoinColumn(name = "language_id")})
    private Set<Language> allowedLanguages = new HashSet<>();

    @Basic
    @Column(name = "country")
    private String country;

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
     * TimeInterval split into amount and field columns; remoteAddressBlockTimeByBlockedUsers below
     * uses the same type with its own column prefix.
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

    @Embedded
    @AttributeOverrides({
        @AttributeOverride(name = "amount", column = @Column(name = "remote_address_block_time_by_blocked_users_amount")),
        @AttributeOverride(name = "field", column = @Column(name = "remote_address_block_time_by_blocked_users_field"))
    })
    private TimeInterval remoteAddressBlockTimeByBlockedUsers;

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

    /**
     * Owning many-to-many through configurations_initial_groups, starting as an empty set.
     */
    @ManyToMany
    @JoinTable(name = "configurations_initial_groups", joinColumns = {@JoinColumn(name = "configuration_id")}, inverseJoinColumns = {@JoinColumn(name = "group_id")})
    private Set<UserGroup> possibleInitialGroups = new HashSet<>();

    /**
     * Three lazy RegistrationWizard references, one per screen size, each in its own join column;
     * any of them may be null.
     */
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

    /**
     * Four independent BasicGroup selections, each in its own join table, so one group may appear
     * in any number of them.
     */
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

    /**
     * The join table's inverse column group_id holds AdCategory ids; SQL written against
     * configurations_visible_ad_categories must use that column name.
     */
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
     * Starts as ALL_IN_USER_SEARCH for instances built with new; a loaded row replaces it with the
     * stored name, or with null if the column is null.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "user_search_in_menu_mode")
    private UserSearchInMenuMode userSearchInMenuMode = UserSearchInMenuMode.ALL_IN_USER_SEARCH;

    @Basic
    @Column(name = "has_ads_view_permission")
    private Boolean allowViewUserAd;

    @Basic
    @Column(name = "has_web_shop_view_permission")
    private Boolean allowViewUserWebShop;

    /**
     * Per-channel settings, looked up by getChannelConfiguration and filtered by getChannels.
     * CascadeType.ALL persists, merges and removes them along with this configuration, but without
     * orphan removal, so an entry taken out of the set is not deleted by that alone.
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

    /**
     * Stored as a time zone ID string and converted into a TimeZone by getTimeZone on each call.
     */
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
     * Declared not null, like sitemapLastModified and apiDescriptorLastModified below, so each of
     * the three must hold a Date before the row is inserted; TIMESTAMP keeps both date and time of
     * day.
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

    /**
     * Read through isHideAdPriceToGuests, which turns a null column into false.
     */
    @Basic
    @Column(name = "hide_ad_price_to_guests")
    private Boolean hideAdPriceToGuests;

    @Basic
    @Column(name = "hide_ad_owner_to_guests")
    private Boolean hideAdOwnerToGuests;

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
     * This and the set above are inverse sides of AdminProduct.manageSpecificConfigurations and
     * AdminProduct.manageContentSpecificConfigurations; the products own these links, so changes
     * must be made on the AdminProduct side to be saved.
     */
    @ManyToMany(mappedBy = "manageContentSpecificConfigurations")
    private Set<AdminProduct> managedContentSpecificConfigurationsByProducts = new HashSet<>();

    /**
     * Banners, menu entries and themes are cascaded with CascadeType.ALL, so persisting, merging
     * or removing this configuration does the same to them; each child's configuration reference
     * is what stores the link.
     */
    @OneToMany(mappedBy = "configuration", cascade = CascadeType.ALL)
    private Set<Banner> banners = new HashSet<>();

    @OneToMany(mappedBy = "configuration", cascade = CascadeType.ALL)
    private Set<MenuEntry> menuEntries = new HashSet<>();

    @OneToMany(mappedBy = "configuration", cascade = CascadeType.ALL)
    private Set<Theme> themes = new HashSet<>();

    /**
     * Sets the back-reference first because staticContents is the mappedBy side: only
     * content.configuration is written to the database, and the list add keeps the in-memory view
     * in step so getStaticContent finds the new content at once. The content itself is not
     * persisted by this call, since persist is not cascaded.
     */
    public void addStaticContent(BaseStaticContent content) {
        content.setConfiguration(this);
        staticContents.add(content);
    }

    public AccountNumberConfiguration getAccountNumberConfiguration() {
        return accountNumberConfiguration;
    }

    public Set<AccountStatusIndicator> getAccountStatusIndicators() {
        return accountStatusIndicators;
    }

    public AdCategoryResultType getAdCategoriesResultType() {
        return adCategoriesResultType;
    }

    public Set<AdCustomField> getAdFieldsVisibleToGuests() {
        return adFieldsVisibleToGuests;
    }

    public AdInitialSearchType getAdInitialSearchType() {
        return adInitialSearchType;
    }

    public Integer getAdSubCategoriesResults() {
        return adSubCategoriesResults;
    }

    public AddressConfiguration getAddressConfiguration() {
        return addressConfiguration;
    }

    /**
     * Delegates to getStaticContent with ADMIN_HELP and returns null when no content of that
     * nature is attached; a content of another class stored under that nature would fail the cast
     * with ClassCastException.
     */
    public AdminHelpContent getAdminHelpContent() {
        return (AdminHelpContent) this.getStaticContent(StaticContentNature.ADMIN_HELP);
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

    public Boolean getAllowFrontendSwitching() {
        return allowFrontendSwitching;
    }

    public Boolean getAllowMultipleReports() {
        return allowMultipleReports;
    }

    public Boolean getAllowQuickPaymentMobile() {
        return allowQuickPaymentMobile;
    }

    public Boolean getAllowViewUserAd() {
        return allowViewUserAd;
    }

    public Boolean getAllowViewUserWebShop() {
        return allowViewUserWebShop;
    }

    /**
     * Returns the live set rather than a copy, so callers that add or remove languages change this
     * entity's association directly.
     */
    public Set<Language> getAllowedLanguages() {
        return allowedLanguages;
    }

    public Boolean getAlwaysShowInternationalPhoneNumber() {
        return alwaysShowInternationalPhoneNumber;
    }

    public Date getApiDescriptorLastModified() {
        return apiDescriptorLastModified;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public Theme getAppTheme() {
        return appTheme;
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

    public CaptchaConfiguration getCaptchaConfiguration() {
        return captchaConfiguration;
    }

    /**
     * Scans channelConfigurations linearly, comparing channels with equals, and returns null
     * rather than an empty value when none matches. If two entries shared a channel, which one is
     * returned would follow the set's iteration order.
     */
    @SuppressWarnings("unchecked")
    public ChannelConfiguration getChannelConfiguration(Channel channel) {
        return channelConfigurations.stream()
                .filter(cc -> cc.getChannel().equals(channel))
                .findFirst().orElse(null);
    }

    public Set<ChannelConfiguration> getChannelConfigurations() {
        return channelConfigurations;
    }

    /**
     * Builds a fresh set on each call from the entries that are both defined and enabled. For
     * example, entries for channels A (defined, enabled), B (defined, disabled) and C (undefined,
     * enabled) yield only A. Changes to the returned set do not reach the entity.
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

    public List<Configuration> getChildren() {
        return children;
    }

    public String getCommunityMenuLabel() {
        return communityMenuLabel;
    }

    public String getCountry() {
        return country;
    }

    public CustomSessionConfiguration getCustomSessionConfiguration() {
        return customSessionConfiguration;
    }

    /**
     * Returns the constant CONFIGURATION for every instance, whatever its field values.
     */
    @Override
    public DataTranslationType getDataTranslationType() {
        return DataTranslationType.CONFIGURATION;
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

    public Language getDefaultLanguage() {
        return defaultLanguage;
    }

    public LatLong getDefaultMapLocation() {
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

    public DefaultConfigurationType getDefaultType() {
        return defaultType;
    }

    /**
     * Reads the single image out of defaultUserImages through CollectionHelper.first;
     * setDefaultUserImage stores it as a one-element set.
     */
    public DefaultUserImage getDefaultUserImage() {
        return CollectionHelper.first(defaultUserImages);
    }

    public Set<String> getDefinedProperties() {
        return definedProperties;
    }

    public Integer getDeniedInvoices() {
        return deniedInvoices;
    }

    public DistanceUnit getDistanceUnit() {
        return distanceUnit;
    }

    public DynamicOidcClientConfiguration getDynamicOidcClientConfiguration() {
        return dynamicOidcClientConfiguration;
    }

    public String getEmailName() {
        return emailName;
    }

    public Boolean getEmailRequired() {
        return emailRequired;
    }

    /**
     * No explicit cast is written here, unlike getAdminHelpContent and getWelcomeContent; the type
     * parameter of getStaticContent is inferred from this method's return type, with the same
     * unchecked cast underneath.
     */
    public EmailTemplate getEmailTemplate() {
        return getStaticContent(StaticContentNature.EMAIL_TEMPLATE);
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

    public String getFirebasePrivateKey() {
        return firebasePrivateKey;
    }

    public FooterContent getFooterContent() {
        return getStaticContent(StaticContentNature.FOOTER);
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

    public FrontendDashboardContent getFrontendDashboardContent() {
        return getStaticContent(StaticContentNature.FRONTEND_DASHBOARD);
    }

    public Boolean getFrontendDashboardUsers() {
        return frontendDashboardUsers;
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

    public Set<BasicGroup> getGroupsForUserDirectory() {
        return groupsForUserDirectory;
    }

    public Set<BasicGroup> getGroupsForUserSearch() {
        return groupsForUserSearch;
    }

    public Set<BasicGroup> getGroupsForUserSearchInMenu() {
        return groupsForUserSearchInMenu;
    }

    public Set<BasicGroup> getGroupsForViewProfile() {
        return groupsForViewProfile;
    }

    public GuestHomeContent getGuestHomeContent() {
        return getStaticContent(StaticContentNature.GUEST_HOME);
    }

    public Set<ConfigurationGuestProfileField> getGuestProfileFields() {
        return guestProfileFields;
    }

    public MenuType getGuestsMenuType() {
        return guestsMenuType;
    }

    public Theme getGuestsTheme() {
        return guestsTheme;
    }

    public HeaderContent getHeaderContent() {
        return getStaticContent(StaticContentNature.HEADER);
    }

    public HomeContent getHomeContent() {
        return getStaticContent(StaticContentNature.HOME);
    }

    public Set<ConfigurationImage> getImages() {
        return images;
    }

    public Date getImagesLastModified() {
        return imagesLastModified;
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

    public IpGeolocationConfiguration getIpGeolocationConfiguration() {
        return ipGeolocationConfiguration;
    }

    public Integer getJpegQuality() {
        return jpegQuality;
    }

    public Boolean getLandLineEnableExtension() {
        return landLineEnableExtension;
    }

    public Boolean getLandLineRequired() {
        return landLineRequired;
    }

    public RegistrationWizard getLargeScreenRegistrationWizard() {
        return largeScreenRegistrationWizard;
    }

    /**
     * Counts depth by recursing through parent: a root returns 1, its child 1 + 1 = 2, and a
     * grandchild 1 + 2 = 3. Each step reads a lazy parent, which may load that row, and a cycle in
     * parent links would recurse until the stack overflows.
     */
    public int getLevel() {
        return parent == null ? 1 : 1 + parent.getLevel();
    }

    public CustomScriptConfiguration getLinkGenerationConfiguration() {
        return linkGenerationConfiguration;
    }

    public ListSeparator getListSeparator() {
        return listSeparator;
    }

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
        return loginUrl;
    }

    public String getLogoutUrl() {
        return logoutUrl;
    }

    public String getMapBrowserApiKey() {
        return mapBrowserApiKey;
    }

    public UserCustomField getMapDirectoryField() {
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

    public Dimensions getMaxImageDimensions() {
        return maxImageDimensions;
    }

    public Integer getMaxLeftBanners() {
        return maxLeftBanners;
    }

    public Integer getMaxLogEntries() {
        return maxLogEntries;
    }

    public Dimensions getMaxMediumThumbDimensions() {
        return maxMediumThumbDimensions;
    }

    public FileSize getMaxPngSize() {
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

    public Dimensions getMaxSmallThumbDimensions() {
        return maxSmallThumbDimensions;
    }

    public Dimensions getMaxTinyThumbDimensions() {
        return maxTinyThumbDimensions;
    }

    public FileSize getMaxUploadSize() {
        return maxUploadSize;
    }

    public Integer getMaxUserTempImages() {
        return maxUserTempImages;
    }

    public RegistrationWizard getMediumScreenRegistrationWizard() {
        return mediumScreenRegistrationWizard;
    }

    public MobileHelpContent getMobileHelpContent() {
        return getStaticContent(StaticContentNature.MOBILE_HELP);
    }

    public MobilePosHelpContent getMobilePosHelpContent() {
        return getStaticContent(StaticContentNature.MOBILE_POS_HELP);
    }

    public Boolean getMobileRequired() {
        return mobileRequired;
    }

    public Theme getMobileTheme() {
        return mobileTheme;
    }

    public Boolean getMobileUnique() {
        return mobileUnique;
    }

    public String getNameLabel() {
        return nameLabel;
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    public CustomScriptConfiguration getNotificationConfiguration() {
        return notificationConfiguration;
    }

    public Boolean getNotifyLoginsOnNewDevices() {
        return notifyLoginsOnNewDevices;
    }

    public NumberFormat getNumberFormat() {
        return numberFormat;
    }

    public OutboundSmsConfiguration getOutboundSmsConfiguration() {
        return outboundSmsConfiguration;
    }

    public Configuration getParent() {
        return parent;
    }

    public String getPath() {
        return path;
    }

    public PayFooterContent getPayFooterContent() {
        return getStaticContent(StaticContentNature.PAY_FOOTER);
    }

    public PayHeaderContent getPayHeaderContent() {
        return getStaticContent(StaticContentNature.PAY_HEADER);
    }

    public Theme getPayTheme() {
        return payTheme;
    }

    public CustomScriptConfiguration getPhoneNumberHandlingConfiguration() {
        return phoneNumberHandlingConfiguration;
    }

    public String getPlayStoreUrlMobile() {
        return playStoreUrlMobile;
    }

    public Set<UserGroup> getPossibleInitialGroups() {
        return possibleInitialGroups;
    }

    /**
     * Merges the basic and custom selections into a new set, skipping whichever side is null, so
     * with both null the result is empty. For example, basic {b1} and custom {c1} give {b1, c1};
     * changing the returned set leaves the entity untouched.
     */
    public Set<ProfileField> getPrivacyControlledProfileFields() {
        Set<ProfileField> result = new HashSet<ProfileField>();
        if (privacyControlledBasicFields != null) {
            result.addAll(privacyControlledBasicFields);
        }
        if (privacyControlledCustomFields != null) {
            result.addAll(privacyControlledCustomFields);
        }
        return result;
    }

    /**
     * Rebuilds one ProfileField from the two title columns through ObjectHelper.defaultValue,
     * passing the basic field first and the custom field second.
     */
    public ProfileField getProfileFieldInAccountTitle() {
        return ObjectHelper.defaultValue(basicProfileFieldInAccountTitle,
                customProfileFieldsInAccountTitle);
    }

    /**
     * Same merge as getPrivacyControlledProfileFields over the account selections: a basic field
     * b1 and custom fields c1 and c2 give a three-element set, and null sides contribute nothing.
     */
    public Set<ProfileField> getProfileFieldsInAccount() {
        Set<ProfileField> result = new HashSet<ProfileField>();
        if (basicProfileFieldsInAccount != null) {
            result.addAll(basicProfileFieldsInAccount);
        }
        if (customProfileFieldsInAccount != null) {
            result.addAll(customProfileFieldsInAccount);
        }
        return result;
    }

    public Integer getReceivedVeryBadRefs() {
        return receivedVeryBadRefs;
    }

    public String getRegexForUsername() {
        return regexForUsername;
    }

    public TimeInterval getRemoteAddressBlockTime() {
        return remoteAddressBlockTime;
    }

    public TimeInterval getRemoteAddressBlockTimeByBlockedUsers() {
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

    /**
     * Returns the fixed CONFIGURATION constant required by UsesScript, independent of which script
     * configurations are set.
     */
    public CustomScriptUsedInType getScriptUsedInType() {
        return CustomScriptUsedInType.CONFIGURATION;
    }

    public Date getSitemapLastModified() {
        return sitemapLastModified;
    }

    public Boolean getSkipProductsView() {
        return skipProductsView;
    }

    public Boolean getSkipTotalCount() {
        return skipTotalCount;
    }

    public RegistrationWizard getSmallScreenRegistrationWizard() {
        return smallScreenRegistrationWizard;
    }

    public SmtpConfiguration getSmtpConfiguration() {
        return smtpConfiguration;
    }

    /**
     * Finds the first content whose nature is the given constant, compared by identity, which is
     * exact for enums, and casts it to whatever T the caller expects. The cast is unchecked, so a
     * mismatched T throws ClassCastException where the result is used. Returns null when
     * staticContents is null or holds no match; with duplicates the earliest in list order wins.
     */
    @SuppressWarnings("unchecked")
    public <T extends BaseStaticContent> T getStaticContent(final StaticContentNature nature) {
        return staticContents == null ? null
                : (T) staticContents.stream().filter((obj) -> obj.getNature() == nature).findFirst()
                        .orElse(null);
    }

    public TaskLoggingMode getTasksLoggingMode() {
        return tasksLoggingMode;
    }

    public TimeFormat getTimeFormat() {
        return timeFormat;
    }

    /**
     * Converts the stored ID on each call and gives null for a null ID. TimeZone.getTimeZone does
     * not reject unknown IDs: "Europe/Paris" gives that zone, but a misspelled ID falls back to
     * GMT.
     */
    public TimeZone getTimeZone() {
        return timeZoneId == null ? null : TimeZone.getTimeZone(timeZoneId);
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public TempImage getUploadedDefaultUserImage() {
        return uploadedDefaultUserImage;
    }

    public Boolean getUseLeftSpaceForGuests() {
        return useLeftSpaceForGuests;
    }

    public Boolean getUseMap() {
        return useMap;
    }

    public UserFormatConfiguration getUserFormatForManagers() {
        return userFormatForManagers;
    }

    public UserFormatConfiguration getUserFormatForOthers() {
        return userFormatForOthers;
    }

    public UserHelpContent getUserHelpContent() {
        return getStaticContent(StaticContentNature.USER_HELP);
    }

    public UserSearchInMenuMode getUserSearchInMenuMode() {
        return userSearchInMenuMode;
    }

    public IntegerRange getUsernameLength() {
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

    public Theme getUsersTheme() {
        return usersTheme;
    }

    public Set<AdCategory> getVisibleAdCategories() {
        return visibleAdCategories;
    }

    public Set<Currency> getVisibleAdCurrencies() {
        return visibleAdCurrencies;
    }

    public Set<BasicGroup> getVisibleAdGroups() {
        return visibleAdGroups;
    }

    public UserMainMenu getVoucherBuyingMenu() {
        return voucherBuyingMenu;
    }

    public WelcomeContent getWelcomeContent() {
        return (WelcomeContent) getStaticContent(StaticContentNature.WELCOME);
    }

    /**
     * True exactly when defaultType is set, whatever its value.
     */
    public boolean isDefaultConfig() {
        return getDefaultType() != null;
    }

    public boolean isDefineRootUrl() {
        return defineRootUrl;
    }

    /**
     * Reports presence through StringHelper.isNotBlank instead of handing out the key itself.
     */
    public boolean isFirebasePrivateKeySet() {
        return StringHelper.isNotBlank(firebasePrivateKey);
    }

    /**
     * True when any one of three conditions holds: a default type, the defineRootUrl flag or a
     * non-blank path. For example, defaultType null, defineRootUrl false and path "shop" give
     * true; all three absent gives false.
     */
    public boolean isForGuests() {
        return defaultType != null || defineRootUrl || StringHelper.isNotBlank(path);
    }

    /**
     * Boolean.TRUE.equals maps both null and false to false, so an unset column reads as not
     * hidden.
     */
    public boolean isHideAdOwnerToGuests() {
        return Boolean.TRUE.equals(hideAdOwnerToGuests);
    }

    public boolean isHideAdPriceToGuests() {
        return Boolean.TRUE.equals(hideAdPriceToGuests);
    }

    public boolean isMapServerApiKeySet() {
        return StringHelper.isNotBlank(mapServerApiKey);
    }

    /**
     * Same null-as-false reading as the hide flags, so a null column means a profile image is not
     * required.
     */
    public boolean isProfileImageRequired() {
        return Boolean.TRUE.equals(profileImageRequired);
    }

    public void setAccountNumberConfiguration(AccountNumberConfiguration configuration) {
        this.accountNumberConfiguration = configuration;
    }

    public void setAccountStatusIndicators(Set<AccountStatusIndicator> indicators) {
        this.accountStatusIndicators = indicators;
    }

    public void setAdCategoriesResultType(AdCategoryResultType resultType) {
        this.adCategoriesResultType = resultType;
    }

    public void setAdFieldsVisibleToGuests(Set<AdCustomField> fields) {
        this.adFieldsVisibleToGuests = fields;
    }

    public void setAdInitialSearchType(AdInitialSearchType searchType) {
        this.adInitialSearchType = searchType;
    }

    public void setAdSubCategoriesResults(Integer results) {
        this.adSubCategoriesResults = results;
    }

    /**
     * Replaces null with a fresh AddressConfiguration, so after this setter the field is never
     * null. The new instance is built before defaultValue is called, since Java evaluates
     * arguments first, even when configuration is non-null.
     */
    public void setAddressConfiguration(AddressConfiguration configuration) {
        this.addressConfiguration = ObjectHelper.defaultValue(configuration, new AddressConfiguration());
    }

    public void setAdsResultType(ResultType resultType) {
        this.adsResultType = resultType;
    }

    public void setAdsSortOrder(AdOrderBy orderBy) {
        this.adsSortOrder = orderBy;
    }

    public void setAllowAccessMode(AllowAccessMode accessMode) {
        this.allowAccessMode = accessMode;
    }

    public void setAllowFrontendSwitching(Boolean allow) {
        this.allowFrontendSwitching = allow;
    }

    public void setAllowMultipleReports(Boolean allow) {
        this.allowMultipleReports = allow;
    }

    public void setAllowQuickPaymentMobile(Boolean allow) {
        this.allowQuickPaymentMobile = allow;
    }

    public void setAllowViewUserAd(Boolean allow) {
        this.allowViewUserAd = allow;
    }

    public void setAllowViewUserWebShop(Boolean allow) {
        this.allowViewUserWebShop = allow;
    }

    public void setAllowedLanguages(Set<Language> languages) {
        this.allowedLanguages = languages;
    }

    public void setAlwaysShowInternationalPhoneNumber(Boolean always) {
        this.alwaysShowInternationalPhoneNumber = always;
    }

    public void setApiDescriptorLastModified(Date lastModified) {
        this.apiDescriptorLastModified = lastModified;
    }

    public void setApiUrl(String url) {
        this.apiUrl = url;
    }

    public void setAppTheme(Theme theme) {
        this.appTheme = theme;
    }

    public void setAppleStoreUrlMobile(String url) {
        this.appleStoreUrlMobile = url;
    }

    public void setApplicationDescription(String description) {
        this.applicationDescription = description;
    }

    public void setApplicationName(String name) {
        this.applicationName = name;
    }

    public void setApplicationUsername(String username) {
        this.applicationUsername = username;
    }

    public void setApplyDefaultUserSearchFiltersOnPayment(Boolean apply) {
        this.applyDefaultUserSearchFiltersOnPayment = apply;
    }

    public void setAutocompleteResults(Integer results) {
        this.autocompleteResults = results;
    }

    public void setBannerRotateSeconds(Integer seconds) {
        this.bannerRotateSeconds = seconds;
    }

    public void setCaptchaConfiguration(CaptchaConfiguration configuration) {
        this.captchaConfiguration = configuration;
    }

    /**
     * Replaces only the in-memory inverse list; parent_id is the owning column and is not
     * updatable, so the stored tree is unchanged.
     */
    public void setChildren(List<Configuration> children) {
        this.children = children;
    }

    public void setCommunityMenuLabel(String label) {
        this.communityMenuLabel = label;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCustomSessionConfiguration(CustomSessionConfiguration configuration) {
        this.customSessionConfiguration = configuration;
    }

    public void setDateFormat(DateFormat format) {
        this.dateFormat = format;
    }

    public void setDefaultAccountHistoryPeriod(DefaultAccountHistoryPeriod period) {
        this.defaultAccountHistoryPeriod = period;
    }

    public void setDefaultAddressPrivacy(FieldVisibility visibility) {
        this.defaultAddressPrivacy = visibility;
    }

    public void setDefaultCity(String city) {
        this.defaultCity = city;
    }

    public void setDefaultEmailPrivacy(FieldVisibility visibility) {
        this.defaultEmailPrivacy = visibility;
    }

    public void setDefaultLanguage(Language language) {
        this.defaultLanguage = language;
    }

    public void setDefaultMapLocation(LatLong location) {
        this.defaultMapLocation = location;
    }

    public void setDefaultMapZoomMobile(Integer zoom) {
        this.defaultMapZoomMobile = zoom;
    }

    public void setDefaultMapZoomWeb(Integer zoom) {
        this.defaultMapZoomWeb = zoom;
    }

    public void setDefaultPhonePrivacy(FieldVisibility visibility) {
        this.defaultPhonePrivacy = visibility;
    }

    public void setDefaultRegion(String region) {
        this.defaultRegion = region;
    }

    public void setDefaultType(DefaultConfigurationType type) {
        this.defaultType = type;
    }

    /**
     * Wraps the image in a new set through CollectionHelper.asSet, dropping any earlier images
     * from this field; getDefaultUserImage then returns it.
     */
    public void setDefaultUserImage(DefaultUserImage image) {
        this.defaultUserImages = CollectionHelper.asSet(image);
    }

    public void setDefineRootUrl(boolean defineRootUrl) {
        this.defineRootUrl = defineRootUrl;
    }

    public void setDefinedProperties(Set<String> properties) {
        this.definedProperties = properties;
    }

    public void setDeniedInvoices(Integer count) {
        this.deniedInvoices = count;
    }

    public void setDistanceUnit(DistanceUnit unit) {
        this.distanceUnit = unit;
    }

    public void setDynamicOidcClientConfiguration(DynamicOidcClientConfiguration configuration) {
        this.dynamicOidcClientConfiguration = configuration;
    }

    public void setEmailName(String name) {
        this.emailName = name;
    }

    public void setEmailRequired(Boolean required) {
        this.emailRequired = required;
    }

    public void setEmailUnique(Boolean unique) {
        this.emailUnique = unique;
    }

    public void setEmailValidation(Set<EmailValidation> validations) {
        this.emailValidation = validations;
    }

    public void setEnableBluetoothPrinterMobile(Boolean enable) {
        this.enableBluetoothPrinterMobile = enable;
    }

    public void setEnableServicesLog(Boolean enable) {
        this.enableServicesLog = enable;
    }

    public void setFirebasePrivateKey(String key) {
        this.firebasePrivateKey = key;
    }

    public void setForgotPasswordMode(ForgotPasswordMode mode) {
        this.forgotPasswordMode = mode;
    }

    public void setForgotPasswordSendMedium(SendMedium medium) {
        this.forgotPasswordSendMedium = medium;
    }

    public void setFrontend(Frontend frontend) {
        this.frontend = frontend;
    }

    public void setFrontendDashboardAccounts(FrontendDashboardAccounts accounts) {
        this.frontendDashboardAccounts = accounts;
    }

    public void setFrontendDashboardAds(Boolean show) {
        this.frontendDashboardAds = show;
    }

    public void setFrontendDashboardUsers(Boolean show) {
        this.frontendDashboardUsers = show;
    }

    public void setFrontendMenuBar(Boolean show) {
        this.frontendMenuBar = show;
    }

    public void setFrontendMobileLandingPage(FrontendLandingPage page) {
        this.frontendMobileLandingPage = page;
    }

    public void setFrontendMobileMenuTitle(String title) {
        this.frontendMobileMenuTitle = title;
    }

    public void setFrontendMobileTitle(String title) {
        this.frontendMobileTitle = title;
    }

    public void setFrontendTitle(String title) {
        this.frontendTitle = title;
    }

    public void setGeneratedUsername(Boolean generated) {
        this.generatedUsername = generated;
    }

    public void setGeneratedUsernameLength(Integer length) {
        this.generatedUsernameLength = length;
    }

    public void setGivenVeryBadRefs(Integer count) {
        this.givenVeryBadRefs = count;
    }

    public void setGroupsForUserDirectory(Set<BasicGroup> groups) {
        this.groupsForUserDirectory = groups;
    }

    public void setGroupsForUserSearch(Set<BasicGroup> groups) {
        this.groupsForUserSearch = groups;
    }

    public void setGroupsForUserSearchInMenu(Set<BasicGroup> groups) {
        this.groupsForUserSearchInMenu = groups;
    }

    public void setGroupsForViewProfile(Set<BasicGroup> groups) {
        this.groupsForViewProfile = groups;
    }

    public void setGuestProfileFields(Set<ConfigurationGuestProfileField> fields) {
        this.guestProfileFields = fields;
    }

    public void setGuestsMenuType(MenuType type) {
        this.guestsMenuType = type;
    }

    public void setGuestsTheme(Theme theme) {
        this.guestsTheme = theme;
    }

    public void setHideAdOwnerToGuests(Boolean hide) {
        this.hideAdOwnerToGuests = hide;
    }

    public void setHideAdPriceToGuests(Boolean hide) {
        this.hideAdPriceToGuests = hide;
    }

    public void setImages(Set<ConfigurationImage> images) {
        this.images = images;
    }

    public void setImagesLastModified(Date lastModified) {
        this.imagesLastModified = lastModified;
    }

    public void setIncludeInSitemap(Boolean include) {
        this.includeInSitemap = include;
    }

    public void setIndividualDocumentDirectory(String directory) {
        this.individualDocumentDirectory = directory;
    }

    public void setInvalidPosPayerAttempts(Integer attempts) {
        this.invalidPosPayerAttempts = attempts;
    }

    public void setInvalidTotpAttempts(Integer attempts) {
        this.invalidTotpAttempts = attempts;
    }

    public void setInvalidUsernameAttempts(Integer attempts) {
        this.invalidUsernameAttempts = attempts;
    }

    public void setIpGeolocationConfiguration(IpGeolocationConfiguration configuration) {
        this.ipGeolocationConfiguration = configuration;
    }

    public void setJpegQuality(Integer quality) {
        this.jpegQuality = quality;
    }

    public void setLandLineEnableExtension(Boolean enable) {
        this.landLineEnableExtension = enable;
    }

    public void setLandLineRequired(Boolean required) {
        this.landLineRequired = required;
    }

    public void setLargeScreenRegistrationWizard(RegistrationWizard wizard) {
        this.largeScreenRegistrationWizard = wizard;
    }

    public void setLinkGenerationConfiguration(CustomScriptConfiguration configuration) {
        this.linkGenerationConfiguration = configuration;
    }

    public void setListSeparator(ListSeparator separator) {
        this.listSeparator = separator;
    }

    /**
     * Assigns the caller's set by reference, so later changes the caller makes to that set show up
     * in this configuration.
     */
    public void setLockedProperties(Set<String> properties) {
        this.lockedProperties = properties;
    }

    public void setLogServicesForGuests(Boolean log) {
        this.logServicesForGuests = log;
    }

    public void setLogServicesParameters(Boolean log) {
        this.logServicesParameters = log;
    }

    public void setLogServicesResults(Boolean log) {
        this.logServicesResults = log;
    }

    public void setLogServicesWritesOnly(Boolean writesOnly) {
        this.logServicesWritesOnly = writesOnly;
    }

    public void setLoginUrl(String url) {
        this.loginUrl = url;
    }

    public void setLogoutUrl(String url) {
        this.logoutUrl = url;
    }

    public void setMapBrowserApiKey(String key) {
        this.mapBrowserApiKey = key;
    }

    public void setMapDirectoryField(UserCustomField field) {
        this.mapDirectoryField = field;
    }

    public void setMapPreferenceMobile(MapPreference preference) {
        this.mapPreferenceMobile = preference;
    }

    public void setMapServerApiKey(String key) {
        this.mapServerApiKey = key;
    }

    public void setMarketplaceMenuLabel(String label) {
        this.marketplaceMenuLabel = label;
    }

    public void setMaxBlockedUsers(Integer max) {
        this.maxBlockedUsers = max;
    }

    public void setMaxGuestTempImages(Integer max) {
        this.maxGuestTempImages = max;
    }

    public void setMaxImageDimensions(Dimensions dimensions) {
        this.maxImageDimensions = dimensions;
    }

    public void setMaxLeftBanners(Integer max) {
        this.maxLeftBanners = max;
    }

    public void setMaxLogEntries(Integer max) {
        this.maxLogEntries = max;
    }

    public void setMaxMediumThumbDimensions(Dimensions dimensions) {
        this.maxMediumThumbDimensions = dimensions;
    }

    public void setMaxPngSize(FileSize size) {
        this.maxPngSize = size;
    }

    public void setMaxResults(Integer max) {
        this.maxResults = max;
    }

    public void setMaxResultsOnMap(Integer max) {
        this.maxResultsOnMap = max;
    }

    public void setMaxRightBanners(Integer max) {
        this.maxRightBanners = max;
    }

    public void setMaxSmallThumbDimensions(Dimensions dimensions) {
        this.maxSmallThumbDimensions = dimensions;
    }

    public void setMaxTinyThumbDimensions(Dimensions dimensions) {
        this.maxTinyThumbDimensions = dimensions;
    }

    public void setMaxUploadSize(FileSize size) {
        this.maxUploadSize = size;
    }

    public void setMaxUserTempImages(Integer max) {
        this.maxUserTempImages = max;
    }

    public void setMediumScreenRegistrationWizard(RegistrationWizard wizard) {
        this.mediumScreenRegistrationWizard = wizard;
    }

    public void setMobileRequired(Boolean required) {
        this.mobileRequired = required;
    }

    public void setMobileTheme(Theme theme) {
        this.mobileTheme = theme;
    }

    public void setMobileUnique(Boolean unique) {
        this.mobileUnique = unique;
    }

    public void setNameLabel(String label) {
        this.nameLabel = label;
    }

    /**
     * Implements DefinesNetwork; the column accepts null, so passing null leaves the configuration
     * without a network.
     */
    @Override
    public void setNetwork(Network network) {
        this.network = network;
    }

    public void setNotificationConfiguration(CustomScriptConfiguration configuration) {
        this.notificationConfiguration = configuration;
    }

    public void setNotifyLoginsOnNewDevices(Boolean notify) {
        this.notifyLoginsOnNewDevices = notify;
    }

    public void setNumberFormat(NumberFormat format) {
        this.numberFormat = format;
    }

    public void setOutboundSmsConfiguration(OutboundSmsConfiguration configuration) {
        this.outboundSmsConfiguration = configuration;
    }

    /**
     * Has a database effect only before the first insert, because parent_id is not updatable. It
     * does not add this instance to the parent's children list, so both sides must be set for the
     * in-memory tree to agree.
     */
    public void setParent(Configuration parent) {
        this.parent = parent;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPayTheme(Theme theme) {
        this.payTheme = theme;
    }

    public void setPhoneNumberHandlingConfiguration(CustomScriptConfiguration configuration) {
        this.phoneNumberHandlingConfiguration = configuration;
    }

    public void setPlayStoreUrlMobile(String url) {
        this.playStoreUrlMobile = url;
    }

    public void setPossibleInitialGroups(Set<UserGroup> groups) {
        this.possibleInitialGroups = groups;
    }

    /**
     * Replaces both backing sets with fresh ones before filling them, so earlier selections are
     * dropped and a null argument leaves both sets empty rather than null. A field that is neither
     * a BasicProfileField nor a UserCustomField is skipped without error. Round trip: passing {b1,
     * c1} stores {b1} and {c1}, and the getter returns {b1, c1}.
     */
    public void setPrivacyControlledProfileFields(Set<ProfileField> fields) {
        // Splits the given fields into basic and custom profile fields
        this.privacyControlledBasicFields = new HashSet<>();
        this.privacyControlledCustomFields = new HashSet<>();
        if (fields != null) {
            for (final ProfileField field : fields) {
                if (field instanceof BasicProfileField) {
                    privacyControlledBasicFields.add((BasicProfileField) field);
                } else if (field instanceof UserCustomField) {
                    privacyControlledCustomFields.add((UserCustomField) field);
                }
            }
        }
    }

    /**
     * Both columns are assigned on every call through ObjectHelper.ifType with each target class,
     * so setting a title field of one kind also overwrites the other kind's column with what
     * ifType yields for it.
     */
    public void setProfileFieldInAccountTitle(ProfileField field) {
        this.basicProfileFieldInAccountTitle = ObjectHelper.ifType(field, BasicProfileField.class);
        this.customProfileFieldsInAccountTitle = ObjectHelper.ifType(field, UserCustomField.class);
    }

    /**
     * Replaces the cached basic and custom profile fields in account with the given fields
     */
    public void setProfileFieldsInAccount(Set<ProfileField> profileFields) {
        // Fresh sets are built before filtering, so a null argument leaves empty sets rather than
        // null, and the previous selection is discarded.
        this.basicProfileFieldsInAccount = new HashSet<BasicProfileField>();

        this.customProfileFieldsInAccount = new HashSet<UserCustomField>();

        if (profileFields != null) {
            // Elements of any other ProfileField type match neither branch and are left out.
            for (ProfileField field : profileFields) {
                if (field instanceof BasicProfileField) {
                    basicProfileFieldsInAccount.add((BasicProfileField) field);
                } else if (field instanceof UserCustomField) {
                    customProfileFieldsInAccount.add((UserCustomField) field);
                }
            }
        }
    }

    /* ************* *
     * Simple setters *
     * ************* */

    public void setProfileImageRequired(boolean profileImageRequired) {
        // The primitive argument is autoboxed, so through this setter the field only becomes true
        // or false; isProfileImageRequired still treats a null loaded from the column as false.
        this.profileImageRequired = profileImageRequired;
    }

    public void setReceivedVeryBadRefs(Integer receivedVeryBadRefs) {
        this.receivedVeryBadRefs = receivedVeryBadRefs;
    }

    /**
     * The pattern is stored as given; whether it compiles, or fits the 500-character column, shows
     * only when it is used or the row is saved.
     */
    public void setRegexForUsername(String regexForUsername) {
        this.regexForUsername = regexForUsername;
    }

    public void setRemoteAddressBlockTime(TimeInterval remoteAddressBlockTime) {
        this.remoteAddressBlockTime = remoteAddressBlockTime;
    }

    public void setRemoteAddressBlockTimeByBlockedUsers(
            TimeInterval remoteAddressBlockTimeByBlockedUsers) {
        this.remoteAddressBlockTimeByBlockedUsers = remoteAddressBlockTimeByBlockedUsers;
    }

    public void setRequireSecurityQuestionOnRegistration(
            Boolean requireSecurityQuestionOnRegistration) {
        this.requireSecurityQuestionOnRegistration = requireSecurityQuestionOnRegistration;
    }

    public void setRequiredAddress(Boolean requiredAddress) {
        this.requiredAddress = requiredAddress;
    }

    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }

    public void setSitemapLastModified(Date sitemapLastModified) {
        this.sitemapLastModified = sitemapLastModified;
    }

    public void setSkipProductsView(Boolean skipProductsView) {
        this.skipProductsView = skipProductsView;
    }

    public void setSkipTotalCount(Boolean skipTotalCount) {
        this.skipTotalCount = skipTotalCount;
    }

    public void setSmallScreenRegistrationWizard(
            RegistrationWizard smallScreenRegistrationWizard) {
        this.smallScreenRegistrationWizard = smallScreenRegistrationWizard;
    }

    /**
     * Unlike setAddressConfiguration, a null argument is stored as null.
     */
    public void setSmtpConfiguration(SmtpConfiguration smtpConfiguration) {
        this.smtpConfiguration = smtpConfiguration;
    }

    public void setTasksLoggingMode(TaskLoggingMode tasksLoggingMode) {
        this.tasksLoggingMode = tasksLoggingMode;
    }

    public void setTimeFormat(TimeFormat timeFormat) {
        this.timeFormat = timeFormat;
    }

    /**
     * No check is made here; an ID that TimeZone does not know is stored as given and only turns
     * into GMT when getTimeZone converts it.
     */
    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    /**
     * Sets only the transient field; nothing reaches the database through this call.
     */
    public void setUploadedDefaultUserImage(TempImage uploadedDefaultUserImage) {
        this.uploadedDefaultUserImage = uploadedDefaultUserImage;
    }

    public void setUseLeftSpaceForGuests(Boolean useLeftSpaceForGuests) {
        this.useLeftSpaceForGuests = useLeftSpaceForGuests;
    }

    public void setUseMap(Boolean useMap) {
        this.useMap = useMap;
    }

    public void setUserFormatForManagers(
            UserFormatConfiguration userFormatForManagers) {
        this.userFormatForManagers = userFormatForManagers;
    }

    public void setUserFormatForOthers(
            UserFormatConfiguration userFormatForOthers) {
        this.userFormatForOthers = userFormatForOthers;
    }

    /**
     * Accepts null, which replaces the ALL_IN_USER_SEARCH value given at construction.
     */
    public void setUserSearchInMenuMode(
            UserSearchInMenuMode userSearchInMenuMode) {
        this.userSearchInMenuMode = userSearchInMenuMode;
    }

    /**
     * A null range leaves both username_min_length and username_max_length null when the row is
     * saved.
     */
    public void setUsernameLength(IntegerRange usernameLength) {
        this.usernameLength = usernameLength;
    }

    public void setUsersMenuType(MenuType usersMenuType) {
        this.usersMenuType = usersMenuType;
    }

    public void setUsersResultType(ResultType usersResultType) {
        this.usersResultType = usersResultType;
    }

    public void setUsersSortOrder(UserOrderBy usersSortOrder) {
        this.usersSortOrder = usersSortOrder;
    }

    public void setUsersTheme(Theme usersTheme) {
        this.usersTheme = usersTheme;
    }

    /**
     * Assigns the caller's set by reference, like the other plain collection setters here, so
     * later changes to that set show up in this configuration.
     */
    public void setVisibleAdCategories(Set<AdCategory> visibleAdCategories) {
        this.visibleAdCategories = visibleAdCategories;
    }

    public void setVisibleAdCurrencies(Set<Currency> visibleAdCurrencies) {
        this.visibleAdCurrencies = visibleAdCurrencies;
    }

    public void setVisibleAdGroups(Set<BasicGroup> visibleAdGroups) {
        this.visibleAdGroups = visibleAdGroups;
    }

    public void setVoucherBuyingMenu(UserMainMenu voucherBuyingMenu) {
        this.voucherBuyingMenu = voucherBuyingMenu;
    }
}
