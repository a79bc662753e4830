package org.alnovel.entities.system;
import java.util.HashSet;
import java.util.Set;
import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Basic;
import javax.persistence.Cacheable;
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
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.entities.contentmanagement.Theme;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.entities.utils.Dimensions;
import org.alnovel.model.banking.accounts.DefaultAccountHistoryPeriod;
import org.alnovel.model.system.configurations.MapPreference;
import org.alnovel.model.system.languages.NumberFormat;
import org.alnovel.model.system.scripts.UsesScript;
import org.alnovel.model.users.users.UserOrderBy;
import org.alnovel.model.utils.FieldVisibility;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 * Contains system level configuration.
 */
@Entity
@Cacheable(true)
@Table(name = "configurations")
public class Configuration extends ConfigurationEntity implements DefinesNetwork, UsesScript, PersistenceWeaved,
        PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

    /**
     * The network of this configuration
     */
    @ManyToOne(fetch = javax.persistence.FetchType.LAZY)
    @JoinColumn(name = "network_id", nullable = true)
    private Network network;

    /**
     * Indicates whether the root URL is defined
     */
    @Basic
    @Column(name = "define_root_url")
    private boolean defineRootUrl;

    /**
     * The names of the properties that are locally defined
     */
    @ElementCollection
    @Column(name = "name")
    @CollectionTable(//
            name = "configurations_defined_properties", //
            uniqueConstraints = @UniqueConstraint(columnNames = {"configuration_id", "name"}), //
            joinColumns = @JoinColumn(name = "configuration_id")
    )
    private Set<String> definedProperties = new HashSet<String>();

    /**
     * Whether an address is required
     */
    @Basic
    @Column(name = "required_address")
    private Boolean requiredAddress;

    /**
     * Whether a profile image is required
     */
    @Basic
    @Column(name = "profile_image_required")
    private Boolean profileImageRequired;

    /**
     * Custom login URL
     */
    @Basic
    @Column(name = "login_url")
    private String loginUrl;

    /**
     * Whether ads are shown in the frontend dashboard
     */
    @Basic
    @Column(name = "frontend_dashboard_ads")
    private Boolean frontendDashboardAds;

    /**
     * Mobile app theme
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "app_theme_id")
    private Theme appTheme;

    /**
     * Maximum number of temporary images a guest can upload
     */
    @Basic
    @Column(name = "max_guest_temp_images")
    private Integer maxGuestTempImages;

    /**
     * Map preference for mobile
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "map_preference_mobile")
    private MapPreference mapPreferenceMobile;

    /**
     * Default privacy of the e-mail
     */
    @Basic
    @Column(name = "default_email_privacy")
    @Enumerated(EnumType.STRING)
    private FieldVisibility defaultEmailPrivacy;

    /**
     * Default period of the account history
     */
    @Basic
    @Column(name = "default_account_history_period")
    @Enumerated(EnumType.STRING)
    private DefaultAccountHistoryPeriod defaultAccountHistoryPeriod;

    /**
     * User custom fields controlled by privacy settings
     */
    @ManyToMany
    @JoinTable(name = "configurations_privacy_controlled_custom_fields", //
            joinColumns = @JoinColumn(name = "configuration_id"), //
            inverseJoinColumns = @JoinColumn(name = "field_id"))
    private Set<UserCustomField> privacyControlledCustomFields;

    /**
     * Captcha settings
     */
    @Embedded
    private CaptchaConfiguration captchaConfiguration;

    /**
     * User search sort order
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "users_sort_order")
    private UserOrderBy usersSortOrder;

    /**
     * Stored as two columns, max_medium_thumb_width and max_medium_thumb_height, through the
     * overrides. Renaming the width or height attribute of Dimensions would stop these overrides
     * from matching it.
     */
    @Embedded
    @AttributeOverrides(value = {//
            @AttributeOverride(name = "width", column = @Column(name = "max_medium_thumb_width")), //
            @AttributeOverride(name = "height", column = @Column(name = "max_medium_thumb_height"))//
    })
    private Dimensions maxMediumThumbDimensions;

    /**
     * Maximum invalid attempts for POS payers
     */
    @Basic
    @Column(name = "invalid_pos_payer_attempts")
    private Integer invalidPosPayerAttempts;

    /**
     * Loaded lazily. Access goes through a separate value holder so the wizard row is read only
     * when first asked for.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "large_screen_reg_wizard_id")
    private RegistrationWizard largeScreenRegistrationWizard;

    /**
     * Kept separate from the large-screen wizard, with its own join column, so each screen size
     * can point to a different wizard or to none.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "small_screen_reg_wizard_id")
    private RegistrationWizard smallScreenRegistrationWizard;

    /**
     * The column name differs from the field name. Renaming the field leaves the column
     * has_web_shop_view_permission unchanged.
     */
    @Basic
    @Column(name = "has_web_shop_view_permission")
    private Boolean allowViewUserWebShop;

    /**
     * Enum stored by constant name, as with the other enum fields here. Renaming a constant leaves
     * stored rows unreadable, while reordering constants is harmless.
     */
    @Basic
    @Column(name = "l10n_number_format")
    @Enumerated(EnumType.STRING)
    private NumberFormat numberFormat;

    /**
     * Not mapped and not serialized to XML. It stays null until first access, when the initializer
     * wraps the current network field.
     */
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

    /**
     * The fetch check runs before the read, so a partially fetched instance loads this attribute
     * instead of returning an unloaded field.
     */
    public Set _persistence_get_privacyControlledCustomFields() {
        _persistence_checkFetched("privacyControlledCustomFields");
        return privacyControlledCustomFields;
    }

    /**
     * Replacing the whole set reports old and new references as one change. Adding to or removing
     * from the returned set never passes through this setter.
     */
    public void _persistence_set_privacyControlledCustomFields(Set privacyControlledCustomFields) {
        _persistence_checkFetchedForSet("privacyControlledCustomFields");
        _persistence_propertyChange("privacyControlledCustomFields", this.privacyControlledCustomFields, privacyControlledCustomFields);
        this.privacyControlledCustomFields = privacyControlledCustomFields;
    }

    /**
     * Starts as an empty HashSet, so a new instance never returns null here unless the setter is
     * given null. The unique constraint on configuration_id and name matches the set semantics, so
     * one name cannot be stored twice.
     */
    public Set _persistence_get_definedProperties() {
        _persistence_checkFetched("definedProperties");
        return definedProperties;
    }

    public void _persistence_set_definedProperties(Set definedProperties) {
        _persistence_checkFetchedForSet("definedProperties");
        _persistence_propertyChange("definedProperties", this.definedProperties, definedProperties);
        this.definedProperties = definedProperties;
    }

    public DefaultAccountHistoryPeriod _persistence_get_defaultAccountHistoryPeriod() {
        _persistence_checkFetched("defaultAccountHistoryPeriod");
        return defaultAccountHistoryPeriod;
    }

    public void _persistence_set_defaultAccountHistoryPeriod(DefaultAccountHistoryPeriod defaultAccountHistoryPeriod) {
        _persistence_checkFetchedForSet("defaultAccountHistoryPeriod");
        _persistence_propertyChange("defaultAccountHistoryPeriod", this.defaultAccountHistoryPeriod, defaultAccountHistoryPeriod);
        this.defaultAccountHistoryPeriod = defaultAccountHistoryPeriod;
    }

    /**
     * Returns an Integer that may be null, so callers must handle an unset value before unboxing.
     */
    public Integer _persistence_get_maxGuestTempImages() {
        _persistence_checkFetched("maxGuestTempImages");
        return maxGuestTempImages;
    }

    public void _persistence_set_maxGuestTempImages(Integer maxGuestTempImages) {
        _persistence_checkFetchedForSet("maxGuestTempImages");
        _persistence_propertyChange("maxGuestTempImages", this.maxGuestTempImages, maxGuestTempImages);
        this.maxGuestTempImages = maxGuestTempImages;
    }

    public CaptchaConfiguration _persistence_get_captchaConfiguration() {
        _persistence_checkFetched("captchaConfiguration");
        return captchaConfiguration;
    }

    public void _persistence_set_captchaConfiguration(CaptchaConfiguration captchaConfiguration) {
        _persistence_checkFetchedForSet("captchaConfiguration");
        _persistence_propertyChange("captchaConfiguration", this.captchaConfiguration, captchaConfiguration);
        this.captchaConfiguration = captchaConfiguration;
    }

    public FieldVisibility _persistence_get_defaultEmailPrivacy() {
        _persistence_checkFetched("defaultEmailPrivacy");
        return defaultEmailPrivacy;
    }

    public void _persistence_set_defaultEmailPrivacy(FieldVisibility defaultEmailPrivacy) {
        _persistence_checkFetchedForSet("defaultEmailPrivacy");
        _persistence_propertyChange("defaultEmailPrivacy", this.defaultEmailPrivacy, defaultEmailPrivacy);
        this.defaultEmailPrivacy = defaultEmailPrivacy;
    }

    public Boolean _persistence_get_frontendDashboardAds() {
        _persistence_checkFetched("frontendDashboardAds");
        return frontendDashboardAds;
    }

    public void _persistence_set_frontendDashboardAds(Boolean frontendDashboardAds) {
        _persistence_checkFetchedForSet("frontendDashboardAds");
        _persistence_propertyChange("frontendDashboardAds", this.frontendDashboardAds, frontendDashboardAds);
        this.frontendDashboardAds = frontendDashboardAds;
    }

    public Boolean _persistence_get_allowViewUserWebShop() {
        _persistence_checkFetched("allowViewUserWebShop");
        return allowViewUserWebShop;
    }

    public void _persistence_set_allowViewUserWebShop(Boolean allowViewUserWebShop) {
        _persistence_checkFetchedForSet("allowViewUserWebShop");
        _persistence_propertyChange("allowViewUserWebShop", this.allowViewUserWebShop, allowViewUserWebShop);
        this.allowViewUserWebShop = allowViewUserWebShop;
    }

    /**
     * The only primitive flag here, so it reads false when never set, while the Boolean fields can
     * read null.
     */
    public boolean _persistence_get_defineRootUrl() {
        _persistence_checkFetched("defineRootUrl");
        return defineRootUrl;
    }

    /**
     * Both values are boxed because the change event takes objects. The old value is captured
     * before assignment so the event reports the real previous state.
     */
    public void _persistence_set_defineRootUrl(boolean defineRootUrl) {
        _persistence_checkFetchedForSet("defineRootUrl");
        _persistence_propertyChange("defineRootUrl", new Boolean(this.defineRootUrl), new Boolean(defineRootUrl));
        this.defineRootUrl = defineRootUrl;
    }

    /**
     * Created only once, from whatever the field holds at that moment. The newly-created flag
     * makes the next holder read reconcile field and holder.
     */
    protected void _persistence_initialize_network_vh() {
        if (_persistence_network_vh == null) {
            _persistence_network_vh = new ValueHolder(network);
            _persistence_network_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    /**
     * Before handing the holder out, field and holder are brought to the same instance. The setter
     * runs only when they differ by identity, which avoids a spurious change event.
     */
    public WeavedAttributeValueHolderInterface _persistence_get_network_vh() {
        _persistence_initialize_network_vh();
        if (_persistence_network_vh.isCoordinatedWithProperty() || _persistence_network_vh.isNewlyWeavedValueHolder()) {
            Network tmpNetwork = _persistence_get_network();
            if (tmpNetwork != _persistence_network_vh.getValue()) {
                _persistence_set_network(tmpNetwork);
            }
        }
        return _persistence_network_vh;
    }

    /**
     * An uninstantiated holder clears the field, so the field never keeps an object the holder has
     * not loaded. An instantiated holder goes through the setter only when the instance changes.
     */
    public void _persistence_set_network_vh(WeavedAttributeValueHolderInterface wavhi) {
        _persistence_network_vh = wavhi;
        if (wavhi.isInstantiated()) {
            Network tmpNetwork = _persistence_get_network();
            Object tmpNextValue = wavhi.getValue();
            if (tmpNetwork != tmpNextValue) {
                _persistence_set_network((Network) tmpNextValue);
            }
        } else {
            this.network = null;
        }
    }

    /**
     * The field is refreshed from the holder on every read. With lazy fetch, getValue may trigger
     * the load of the Network row, and the result can be null because network_id is nullable.
     */
    public Network _persistence_get_network() {
        _persistence_checkFetched("network");
        _persistence_initialize_network_vh();
        this.network = (Network) _persistence_network_vh.getValue();
        return network;
    }

    /**
     * Order matters. The field is first refreshed from the holder so the change event receives the
     * real old value rather than a stale field. Only then are field and holder both set to the new
     * value, keeping them in step.
     */
    public void _persistence_set_network(Network network) {
        _persistence_checkFetchedForSet("network");
        _persistence_initialize_network_vh();
        this.network = (Network) _persistence_network_vh.getValue();
        _persistence_propertyChange("network", this.network, network);
        this.network = network;
        _persistence_network_vh.setValue(network);
    }

    public Integer _persistence_get_invalidPosPayerAttempts() {
        _persistence_checkFetched("invalidPosPayerAttempts");
        return invalidPosPayerAttempts;
    }

    public void _persistence_set_invalidPosPayerAttempts(Integer invalidPosPayerAttempts) {
        _persistence_checkFetchedForSet("invalidPosPayerAttempts");
        _persistence_propertyChange("invalidPosPayerAttempts", this.invalidPosPayerAttempts, invalidPosPayerAttempts);
        this.invalidPosPayerAttempts = invalidPosPayerAttempts;
    }

    public MapPreference _persistence_get_mapPreferenceMobile() {
        _persistence_checkFetched("mapPreferenceMobile");
        return mapPreferenceMobile;
    }

    public void _persistence_set_mapPreferenceMobile(MapPreference mapPreferenceMobile) {
        _persistence_checkFetchedForSet("mapPreferenceMobile");
        _persistence_propertyChange("mapPreferenceMobile", this.mapPreferenceMobile, mapPreferenceMobile);
        this.mapPreferenceMobile = mapPreferenceMobile;
    }

    public Boolean _persistence_get_profileImageRequired() {
        _persistence_checkFetched("profileImageRequired");
        return profileImageRequired;
    }

    public void _persistence_set_profileImageRequired(Boolean profileImageRequired) {
        _persistence_checkFetchedForSet("profileImageRequired");
        _persistence_propertyChange("profileImageRequired", this.profileImageRequired, profileImageRequired);
        this.profileImageRequired = profileImageRequired;
    }

    /**
     * Same lazy holder setup as for network, seeded from the current appTheme field.
     */
    protected void _persistence_initialize_appTheme_vh() {
        if (_persistence_appTheme_vh == null) {
            _persistence_appTheme_vh = new ValueHolder(appTheme);
            _persistence_appTheme_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    /**
     * Same reconciliation as the network holder read: the setter runs only on an identity
     * mismatch.
     */
    public WeavedAttributeValueHolderInterface _persistence_get_appTheme_vh() {
        _persistence_initialize_appTheme_vh();
        if (_persistence_appTheme_vh.isCoordinatedWithProperty() || _persistence_appTheme_vh.isNewlyWeavedValueHolder()) {
            Theme tmpAppTheme = _persistence_get_appTheme();
            if (tmpAppTheme != _persistence_appTheme_vh.getValue()) {
                _persistence_set_appTheme(tmpAppTheme);
            }
        }
        return _persistence_appTheme_vh;
    }

    /**
     * Same rules as for network: an unloaded holder clears appTheme, and a loaded one replaces it
     * only when the instance differs.
     */
    public void _persistence_set_appTheme_vh(WeavedAttributeValueHolderInterface wavhi) {
        _persistence_appTheme_vh = wavhi;
        if (wavhi.isInstantiated()) {
            Theme tmpAppTheme = _persistence_get_appTheme();
            Object tmpNextValue = wavhi.getValue();
            if (tmpAppTheme != tmpNextValue) {
                _persistence_set_appTheme((Theme) tmpNextValue);
            }
        } else {
            this.appTheme = null;
        }
    }

    /**
     * Reading may load the theme lazily and overwrites the field with the holder's value.
     */
    public Theme _persistence_get_appTheme() {
        _persistence_checkFetched("appTheme");
        _persistence_initialize_appTheme_vh();
        this.appTheme = (Theme) _persistence_appTheme_vh.getValue();
        return appTheme;
    }

    /**
     * The old value is taken from the holder before the change event, then field and holder are
     * updated together.
     */
    public void _persistence_set_appTheme(Theme appTheme) {
        _persistence_checkFetchedForSet("appTheme");
        _persistence_initialize_appTheme_vh();
        this.appTheme = (Theme) _persistence_appTheme_vh.getValue();
        _persistence_propertyChange("appTheme", this.appTheme, appTheme);
        this.appTheme = appTheme;
        _persistence_appTheme_vh.setValue(appTheme);
    }

    public NumberFormat _persistence_get_numberFormat() {
        _persistence_checkFetched("numberFormat");
        return numberFormat;
    }

    public void _persistence_set_numberFormat(NumberFormat numberFormat) {
        _persistence_checkFetchedForSet("numberFormat");
        _persistence_propertyChange("numberFormat", this.numberFormat, numberFormat);
        this.numberFormat = numberFormat;
    }

    public Boolean _persistence_get_requiredAddress() {
        _persistence_checkFetched("requiredAddress");
        return requiredAddress;
    }

    public void _persistence_set_requiredAddress(Boolean requiredAddress) {
        _persistence_checkFetchedForSet("requiredAddress");
        _persistence_propertyChange("requiredAddress", this.requiredAddress, requiredAddress);
        this.requiredAddress = requiredAddress;
    }

    public String _persistence_get_loginUrl() {
        _persistence_checkFetched("loginUrl");
        return loginUrl;
    }

    public void _persistence_set_loginUrl(String loginUrl) {
        _persistence_checkFetchedForSet("loginUrl");
        _persistence_propertyChange("loginUrl", this.loginUrl, loginUrl);
        this.loginUrl = loginUrl;
    }

    public UserOrderBy _persistence_get_usersSortOrder() {
        _persistence_checkFetched("usersSortOrder");
        return usersSortOrder;
    }

    public void _persistence_set_usersSortOrder(UserOrderBy usersSortOrder) {
        _persistence_checkFetchedForSet("usersSortOrder");
        _persistence_propertyChange("usersSortOrder", this.usersSortOrder, usersSortOrder);
        this.usersSortOrder = usersSortOrder;
    }

    /**
     * Holder seeded from the current small-screen wizard field on first use only.
     */
    protected void _persistence_initialize_smallScreenRegistrationWizard_vh() {
        if (_persistence_smallScreenRegistrationWizard_vh == null) {
            _persistence_smallScreenRegistrationWizard_vh = new ValueHolder(smallScreenRegistrationWizard);
            _persistence_smallScreenRegistrationWizard_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    /**
     * Field and holder are reconciled before the holder is returned, as for network.
     */
    public WeavedAttributeValueHolderInterface _persistence_get_smallScreenRegistrationWizard_vh() {
        _persistence_initialize_smallScreenRegistrationWizard_vh();
        if (_persistence_smallScreenRegistrationWizard_vh.isCoordinatedWithProperty() || _persistence_smallScreenRegistrationWizard_vh.isNewlyWeavedValueHolder()) {
            RegistrationWizard tmpSmallScreenRegistrationWizard = _persistence_get_smallScreenRegistrationWizard();
            if (tmpSmallScreenRegistrationWizard != _persistence_smallScreenRegistrationWizard_vh.getValue()) {
                _persistence_set_smallScreenRegistrationWizard(tmpSmallScreenRegistrationWizard);
            }
        }
        return _persistence_smallScreenRegistrationWizard_vh;
    }

    /**
     * An uninstantiated holder clears the small-screen wizard field.
     */
    public void _persistence_set_smallScreenRegistrationWizard_vh(WeavedAttributeValueHolderInterface wavhi) {
        _persistence_smallScreenRegistrationWizard_vh = wavhi;
        if (wavhi.isInstantiated()) {
            RegistrationWizard tmpSmallScreenRegistrationWizard = _persistence_get_smallScreenRegistrationWizard();
            Object tmpNextValue = wavhi.getValue();
            if (tmpSmallScreenRegistrationWizard != tmpNextValue) {
                _persistence_set_smallScreenRegistrationWizard((RegistrationWizard) tmpNextValue);
            }
        } else {
            this.smallScreenRegistrationWizard = null;
        }
    }

    /**
     * Each read may trigger the lazy load and resyncs the field from the holder.
     */
    public RegistrationWizard _persistence_get_smallScreenRegistrationWizard() {
        _persistence_checkFetched("smallScreenRegistrationWizard");
        _persistence_initialize_smallScreenRegistrationWizard_vh();
        this.smallScreenRegistrationWizard = (RegistrationWizard) _persistence_smallScreenRegistrationWizard_vh.getValue();
        return smallScreenRegistrationWizard;
    }

    /**
     * Same ordering as the network setter, so the change event sees the true previous wizard.
     */
    public void _persistence_set_smallScreenRegistrationWizard(RegistrationWizard smallScreenRegistrationWizard) {
        _persistence_checkFetchedForSet("smallScreenRegistrationWizard");
        _persistence_initialize_smallScreenRegistrationWizard_vh();
        this.smallScreenRegistrationWizard = (RegistrationWizard) _persistence_smallScreenRegistrationWizard_vh.getValue();
        _persistence_propertyChange("smallScreenRegistrationWizard", this.smallScreenRegistrationWizard, smallScreenRegistrationWizard);
        this.smallScreenRegistrationWizard = smallScreenRegistrationWizard;
        _persistence_smallScreenRegistrationWizard_vh.setValue(smallScreenRegistrationWizard);
    }

    public Dimensions _persistence_get_maxMediumThumbDimensions() {
        _persistence_checkFetched("maxMediumThumbDimensions");
        return maxMediumThumbDimensions;
    }

    /**
     * The embedded value is replaced as a whole. Changing width or height on the returned instance
     * does not pass through this setter.
     */
    public void _persistence_set_maxMediumThumbDimensions(Dimensions maxMediumThumbDimensions) {
        _persistence_checkFetchedForSet("maxMediumThumbDimensions");
        _persistence_propertyChange("maxMediumThumbDimensions", this.maxMediumThumbDimensions, maxMediumThumbDimensions);
        this.maxMediumThumbDimensions = maxMediumThumbDimensions;
    }

    /**
     * Holder seeded from the current large-screen wizard field on first use only.
     */
    protected void _persistence_initialize_largeScreenRegistrationWizard_vh() {
        if (_persistence_largeScreenRegistrationWizard_vh == null) {
            _persistence_largeScreenRegistrationWizard_vh = new ValueHolder(largeScreenRegistrationWizard);
            _persistence_largeScreenRegistrationWizard_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    /**
     * Same reconciliation as the other holders: the setter runs only when field and holder
     * disagree by identity.
     */
    public WeavedAttributeValueHolderInterface _persistence_get_largeScreenRegistrationWizard_vh() {
        _persistence_initialize_largeScreenRegistrationWizard_vh();
        if (_persistence_largeScreenRegistrationWizard_vh.isCoordinatedWithProperty() || _persistence_largeScreenRegistrationWizard_vh.isNewlyWeavedValueHolder()) {
            RegistrationWizard tmpLargeScreenRegistrationWizard = _persistence_get_largeScreenRegistrationWizard();
            if (tmpLargeScreenRegistrationWizard != _persistence_largeScreenRegistrationWizard_vh.getValue()) {
                _persistence_set_largeScreenRegistrationWizard(tmpLargeScreenRegistrationWizard);
            }
        }
        return _persistence_largeScreenRegistrationWizard_vh;
    }

}
