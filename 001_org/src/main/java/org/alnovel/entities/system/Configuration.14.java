package org.alnovel.entities.system;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.AssociationOverride;
import javax.persistence.AssociationOverrides;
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
import org.alnovel.entities.contentmanagement.Theme;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.UserGroup;
import org.alnovel.entities.utils.FileSize;
import org.alnovel.model.marketplace.advertisements.AdOrderBy;
import org.alnovel.model.system.configurations.DefaultConfigurationType;
import org.alnovel.model.system.configurations.Frontend;
import org.alnovel.model.system.languages.TimeFormat;
import org.alnovel.model.system.scripts.UsesScript;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.utils.FieldVisibility;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

@Entity
@Cacheable(true)
@Table(name = "configurations")
public class Configuration extends ConfigurationEntity implements DefinesNetwork, UsesScript, PersistenceWeaved,
        PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

    /**
     * Stored by constant name, so renaming a constant of this enum breaks reading existing rows;
     * reordering constants is harmless.
     */
    @Basic
    @Column(name = "default_type")
    @Enumerated(EnumType.STRING)
    private DefaultConfigurationType defaultType;

    @Basic
    @Column(name = "default_region")
    private String defaultRegion;

    @Basic
    @Column(name = "frontend")
    @Enumerated(EnumType.STRING)
    private Frontend frontend;

    @Basic
    @Column(name = "frontend_menu_bar")
    private Boolean frontendMenuBar;

    /**
     * Loaded lazily through the guests theme holder below, so read it through the getter rather
     * than the field.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "guests_theme_id")
    private Theme guestsTheme;

    @Basic
    @Column(name = "map_server_api_key")
    private String mapServerApiKey;

    @Basic
    @Column(name = "map_browser_api_key")
    private String mapBrowserApiKey;

    @Basic
    @Column(name = "default_address_privacy")
    @Enumerated(EnumType.STRING)
    private FieldVisibility defaultAddressPrivacy;

    @Basic
    @Column(name = "basic_profile_field_account_title")
    @Enumerated(EnumType.STRING)
    private BasicProfileField basicProfileFieldInAccountTitle;

    /**
     * Renames the embedded script columns so this use gets its own phone_number_* columns and does
     * not clash with other embeddings of the same type.
     */
    @Embedded
    @AttributeOverrides(@AttributeOverride(name = "scriptParameters", column = @Column(name = "phone_number_script_parameters")))
    @AssociationOverrides(@AssociationOverride(name = "script", joinColumns = @JoinColumn(name = "phone_number_script_id")))
    private CustomScriptConfiguration phoneNumberHandlingConfiguration;

    @Embedded
    private AccountNumberConfiguration accountNumberConfiguration;

    @Embedded
    private SmtpConfiguration smtpConfiguration;

    @Basic
    @Column(name = "ads_sort_order")
    @Enumerated(EnumType.STRING)
    private AdOrderBy adsSortOrder;

    /**
     * Size and unit are kept in separate columns. Both must be read together to mean anything.
     */
    @Embedded
    @AttributeOverrides( {
        @AttributeOverride(name = "size", column = @Column(name = "max_png_size")),
        @AttributeOverride(name = "unit", column = @Column(name = "max_png_unit"))
    })
    private FileSize maxPngSize;

    /**
     * Initialised empty so a new instance never holds a null set; the join table holds one row per
     * configuration and language pair.
     */
    @ManyToMany
    @JoinTable(name = "configurations_languages", joinColumns = @JoinColumn(name = "configuration_id"), inverseJoinColumns = @JoinColumn(name = "language_id"))
    private Set<Language> allowedLanguages = new HashSet<Language>();

    @Basic
    @Column(name = "max_blocked_users")
    private Integer maxBlockedUsers;

    /**
     * Initialised empty, like the other many-to-many sets.
     */
    @ManyToMany
    @JoinTable(name = "configurations_initial_groups", joinColumns = @JoinColumn(name = "configuration_id"), inverseJoinColumns = @JoinColumn(name = "group_id"))
    private Set<UserGroup> possibleInitialGroups = new HashSet<UserGroup>();

    /**
     * Loaded lazily through its own holder, like the guests theme.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "large_screen_reg_wizard_id")
    private RegistrationWizard largeScreenRegistrationWizard;

    @ManyToMany
    @JoinTable(name = "configurations_groups_user_search_in_menu", joinColumns = @JoinColumn(name = "configuration_id"), inverseJoinColumns = @JoinColumn(name = "group_id"))
    private Set<BasicGroup> groupsForUserSearchInMenu = new HashSet<BasicGroup>();

    /**
     * The foreign key lives on ChannelConfiguration, so adding to this set alone does not link a
     * row; its configuration must point here too. Every operation cascades, so removing a
     * configuration also removes its channel configurations.
     */
    @OneToMany(mappedBy = "configuration", cascade = CascadeType.ALL)
    private Set<ChannelConfiguration> channelConfigurations = new HashSet<ChannelConfiguration>();

    @Basic
    @Column(name = "l10n_time_format")
    @Enumerated(EnumType.STRING)
    private TimeFormat timeFormat;

    @Basic
    @Column(name = "l10n_time_zone_id")
    private String timeZoneId;

    /**
     * Non-null column: it must be given a value before the first insert, or the database rejects
     * the row.
     */
    @Basic
    @Column(name = "sitemap_last_modified", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date sitemapLastModified;

    /**
     * Non-null column, same rule as the sitemap timestamp.
     */
    @Basic
    @Column(name = "api_descriptor_last_modified", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date apiDescriptorLastModified;

    // Lazy value holders for the weaved to-one relationships
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_largeScreenRegistrationWizard_vh;

    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_guestsTheme_vh;

    /**
     * Replaces the to-one holder for the registration wizard. When the holder is already loaded,
     * its value goes through the setter so a change event is raised. The identity check skips that
     * event when the field already holds the same object. An unloaded holder clears the field, so
     * the next get loads through the holder instead of returning a stale reference.
     */
    public void _persistence_set_largeScreenRegistrationWizard_vh(WeavedAttributeValueHolderInterface wavhi) {
        _persistence_largeScreenRegistrationWizard_vh = wavhi;
        if (wavhi.isInstantiated()) {
            RegistrationWizard wizard = _persistence_get_largeScreenRegistrationWizard();
            Object value = wavhi.getValue();
            if (wizard != value) {
                _persistence_set_largeScreenRegistrationWizard((RegistrationWizard) value);
            }
        } else {
            largeScreenRegistrationWizard = null;
        }
    }

    /**
     * Mirrors the guests theme getter: fetch check, holder load, then the field is refreshed from
     * the holder.
     */
    public RegistrationWizard _persistence_get_largeScreenRegistrationWizard() {
        _persistence_checkFetched("largeScreenRegistrationWizard");
        _persistence_initialize_largeScreenRegistrationWizard_vh();
        largeScreenRegistrationWizard = (RegistrationWizard) _persistence_largeScreenRegistrationWizard_vh.getValue();
        return largeScreenRegistrationWizard;
    }

    /**
     * Same order as the guests theme setter: load the old value from the holder, raise the change
     * event, then set the field and the holder together. Setting only one of them lets the next
     * get return the other value.
     */
    public void _persistence_set_largeScreenRegistrationWizard(RegistrationWizard largeScreenRegistrationWizard) {
        _persistence_checkFetchedForSet("largeScreenRegistrationWizard");
        _persistence_initialize_largeScreenRegistrationWizard_vh();
        this.largeScreenRegistrationWizard = (RegistrationWizard) _persistence_largeScreenRegistrationWizard_vh.getValue();
        _persistence_propertyChange("largeScreenRegistrationWizard", this.largeScreenRegistrationWizard,
                largeScreenRegistrationWizard);
        this.largeScreenRegistrationWizard = largeScreenRegistrationWizard;
        _persistence_largeScreenRegistrationWizard_vh.setValue(largeScreenRegistrationWizard);
    }

    /**
     * Checks the attribute is part of the loaded fetch group before returning the set. No lazy
     * holder is used here, unlike the to-one relations.
     */
    public Set _persistence_get_channelConfigurations() {
        _persistence_checkFetched("channelConfigurations");
        return channelConfigurations;
    }

    /**
     * Replaces the whole set and reports the old and new set objects as the change. Adding to or
     * removing from the existing set does not pass through here.
     */
    public void _persistence_set_channelConfigurations(Set channelConfigurations) {
        _persistence_checkFetchedForSet("channelConfigurations");
        _persistence_propertyChange("channelConfigurations", this.channelConfigurations, channelConfigurations);
        this.channelConfigurations = channelConfigurations;
    }

    /**
     * Each scalar getter checks the attribute was fetched before returning the field. Skipping the
     * check can return an unloaded null.
     */
    public BasicProfileField _persistence_get_basicProfileFieldInAccountTitle() {
        _persistence_checkFetched("basicProfileFieldInAccountTitle");
        return basicProfileFieldInAccountTitle;
    }

    /**
     * Each scalar setter checks the attribute is writable for the fetch group first, then raises
     * the change event with the old and new value, and only then assigns. Swapping the last two
     * steps would report the new value as the old one.
     */
    public void _persistence_set_basicProfileFieldInAccountTitle(BasicProfileField basicProfileFieldInAccountTitle) {
        _persistence_checkFetchedForSet("basicProfileFieldInAccountTitle");
        _persistence_propertyChange("basicProfileFieldInAccountTitle", this.basicProfileFieldInAccountTitle,
                basicProfileFieldInAccountTitle);
        this.basicProfileFieldInAccountTitle = basicProfileFieldInAccountTitle;
    }

    public String _persistence_get_timeZoneId() {
        _persistence_checkFetched("timeZoneId");
        return timeZoneId;
    }

    public void _persistence_set_timeZoneId(String timeZoneId) {
        _persistence_checkFetchedForSet("timeZoneId");
        _persistence_propertyChange("timeZoneId", this.timeZoneId, timeZoneId);
        this.timeZoneId = timeZoneId;
    }

    public String _persistence_get_defaultRegion() {
        _persistence_checkFetched("defaultRegion");
        return defaultRegion;
    }

    public void _persistence_set_defaultRegion(String defaultRegion) {
        _persistence_checkFetchedForSet("defaultRegion");
        _persistence_propertyChange("defaultRegion", this.defaultRegion, defaultRegion);
        this.defaultRegion = defaultRegion;
    }

    public Boolean _persistence_get_frontendMenuBar() {
        _persistence_checkFetched("frontendMenuBar");
        return frontendMenuBar;
    }

    public void _persistence_set_frontendMenuBar(Boolean frontendMenuBar) {
        _persistence_checkFetchedForSet("frontendMenuBar");
        _persistence_propertyChange("frontendMenuBar", this.frontendMenuBar, frontendMenuBar);
        this.frontendMenuBar = frontendMenuBar;
    }

    public Date _persistence_get_sitemapLastModified() {
        _persistence_checkFetched("sitemapLastModified");
        return sitemapLastModified;
    }

    public void _persistence_set_sitemapLastModified(Date sitemapLastModified) {
        _persistence_checkFetchedForSet("sitemapLastModified");
        _persistence_propertyChange("sitemapLastModified", this.sitemapLastModified, sitemapLastModified);
        this.sitemapLastModified = sitemapLastModified;
    }

    public String _persistence_get_mapBrowserApiKey() {
        _persistence_checkFetched("mapBrowserApiKey");
        return mapBrowserApiKey;
    }

    public void _persistence_set_mapBrowserApiKey(String mapBrowserApiKey) {
        _persistence_checkFetchedForSet("mapBrowserApiKey");
        _persistence_propertyChange("mapBrowserApiKey", this.mapBrowserApiKey, mapBrowserApiKey);
        this.mapBrowserApiKey = mapBrowserApiKey;
    }

    public Set _persistence_get_possibleInitialGroups() {
        _persistence_checkFetched("possibleInitialGroups");
        return possibleInitialGroups;
    }

    public void _persistence_set_possibleInitialGroups(Set possibleInitialGroups) {
        _persistence_checkFetchedForSet("possibleInitialGroups");
        _persistence_propertyChange("possibleInitialGroups", this.possibleInitialGroups, possibleInitialGroups);
        this.possibleInitialGroups = possibleInitialGroups;
    }

    public DefaultConfigurationType _persistence_get_defaultType() {
        _persistence_checkFetched("defaultType");
        return defaultType;
    }

    public void _persistence_set_defaultType(DefaultConfigurationType defaultType) {
        _persistence_checkFetchedForSet("defaultType");
        _persistence_propertyChange("defaultType", this.defaultType, defaultType);
        this.defaultType = defaultType;
    }

    public SmtpConfiguration _persistence_get_smtpConfiguration() {
        _persistence_checkFetched("smtpConfiguration");
        return smtpConfiguration;
    }

    public void _persistence_set_smtpConfiguration(SmtpConfiguration smtpConfiguration) {
        _persistence_checkFetchedForSet("smtpConfiguration");
        _persistence_propertyChange("smtpConfiguration", this.smtpConfiguration, smtpConfiguration);
        this.smtpConfiguration = smtpConfiguration;
    }

    /**
     * Created on first use, wrapping whatever the field holds at that point. It is flagged as
     * newly created so the holder getter knows to resync it with the field.
     */
    protected void _persistence_initialize_guestsTheme_vh() {
        if (_persistence_guestsTheme_vh == null) {
            _persistence_guestsTheme_vh = new ValueHolder(guestsTheme);
            _persistence_guestsTheme_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    /**
     * A holder that is newly created or coordinated with the field is resynced before it is
     * returned. The sync only happens when the getter's value differs by identity, so a plain read
     * does not raise a change event.
     */
    public WeavedAttributeValueHolderInterface _persistence_get_guestsTheme_vh() {
        _persistence_initialize_guestsTheme_vh();
        if (_persistence_guestsTheme_vh.isCoordinatedWithProperty()
                || _persistence_guestsTheme_vh.isNewlyWeavedValueHolder()) {
            Theme theme = _persistence_get_guestsTheme();
            if (theme != _persistence_guestsTheme_vh.getValue()) {
                _persistence_set_guestsTheme(theme);
            }
        }
        return _persistence_guestsTheme_vh;
    }

    /**
     * Same holder replacement as for the registration wizard. A loaded holder pushes its value
     * through the setter only when the object differs by identity. Otherwise the field is nulled
     * so the getter reloads from the holder.
     */
    public void _persistence_set_guestsTheme_vh(WeavedAttributeValueHolderInterface wavhi) {
        _persistence_guestsTheme_vh = wavhi;
        if (wavhi.isInstantiated()) {
            Theme theme = _persistence_get_guestsTheme();
            Object value = wavhi.getValue();
            if (theme != value) {
                _persistence_set_guestsTheme((Theme) value);
            }
        } else {
            guestsTheme = null;
        }
    }

    /**
     * Every read goes through the holder, which may trigger the lazy load, and copies the result
     * into the field. Reading the field directly can return null for a theme that exists but was
     * never loaded.
     */
    public Theme _persistence_get_guestsTheme() {
        _persistence_checkFetched("guestsTheme");
        _persistence_initialize_guestsTheme_vh();
        guestsTheme = (Theme) _persistence_guestsTheme_vh.getValue();
        return guestsTheme;
    }

    /**
     * Reading the holder into the field first makes the change event report the real old value,
     * loading it if needed, rather than whatever the field held before. Field and holder are then
     * both set to the new theme so the two never disagree.
     */
    public void _persistence_set_guestsTheme(Theme guestsTheme) {
        _persistence_checkFetchedForSet("guestsTheme");
        _persistence_initialize_guestsTheme_vh();
        this.guestsTheme = (Theme) _persistence_guestsTheme_vh.getValue();
        _persistence_propertyChange("guestsTheme", this.guestsTheme, guestsTheme);
        this.guestsTheme = guestsTheme;
        _persistence_guestsTheme_vh.setValue(guestsTheme);
    }

    public Integer _persistence_get_maxBlockedUsers() {
        _persistence_checkFetched("maxBlockedUsers");
        return maxBlockedUsers;
    }

    public void _persistence_set_maxBlockedUsers(Integer maxBlockedUsers) {
        _persistence_checkFetchedForSet("maxBlockedUsers");
        _persistence_propertyChange("maxBlockedUsers", this.maxBlockedUsers, maxBlockedUsers);
        this.maxBlockedUsers = maxBlockedUsers;
    }

    public Date _persistence_get_apiDescriptorLastModified() {
        _persistence_checkFetched("apiDescriptorLastModified");
        return apiDescriptorLastModified;
    }

    public void _persistence_set_apiDescriptorLastModified(Date apiDescriptorLastModified) {
        _persistence_checkFetchedForSet("apiDescriptorLastModified");
        _persistence_propertyChange("apiDescriptorLastModified", this.apiDescriptorLastModified,
                apiDescriptorLastModified);
        this.apiDescriptorLastModified = apiDescriptorLastModified;
    }

    public Set _persistence_get_allowedLanguages() {
        _persistence_checkFetched("allowedLanguages");
        return allowedLanguages;
    }

    public void _persistence_set_allowedLanguages(Set allowedLanguages) {
        _persistence_checkFetchedForSet("allowedLanguages");
        _persistence_propertyChange("allowedLanguages", this.allowedLanguages, allowedLanguages);
        this.allowedLanguages = allowedLanguages;
    }

    public AccountNumberConfiguration _persistence_get_accountNumberConfiguration() {
        _persistence_checkFetched("accountNumberConfiguration");
        return accountNumberConfiguration;
    }

    public void _persistence_set_accountNumberConfiguration(AccountNumberConfiguration accountNumberConfiguration) {
        _persistence_checkFetchedForSet("accountNumberConfiguration");
        _persistence_propertyChange("accountNumberConfiguration", this.accountNumberConfiguration,
                accountNumberConfiguration);
        this.accountNumberConfiguration = accountNumberConfiguration;
    }

    public TimeFormat _persistence_get_timeFormat() {
        _persistence_checkFetched("timeFormat");
        return timeFormat;
    }

    public void _persistence_set_timeFormat(TimeFormat timeFormat) {
        _persistence_checkFetchedForSet("timeFormat");
        _persistence_propertyChange("timeFormat", this.timeFormat, timeFormat);
        this.timeFormat = timeFormat;
    }

    public Set _persistence_get_groupsForUserSearchInMenu() {
        _persistence_checkFetched("groupsForUserSearchInMenu");
        return groupsForUserSearchInMenu;
    }

    public void _persistence_set_groupsForUserSearchInMenu(Set groupsForUserSearchInMenu) {
        _persistence_checkFetchedForSet("groupsForUserSearchInMenu");
        _persistence_propertyChange("groupsForUserSearchInMenu", this.groupsForUserSearchInMenu,
                groupsForUserSearchInMenu);
        this.groupsForUserSearchInMenu = groupsForUserSearchInMenu;
    }

    public CustomScriptConfiguration _persistence_get_phoneNumberHandlingConfiguration() {
        _persistence_checkFetched("phoneNumberHandlingConfiguration");
        return phoneNumberHandlingConfiguration;
    }

    public void _persistence_set_phoneNumberHandlingConfiguration(CustomScriptConfiguration phoneNumberHandlingConfiguration) {
        _persistence_checkFetchedForSet("phoneNumberHandlingConfiguration");
        _persistence_propertyChange("phoneNumberHandlingConfiguration", this.phoneNumberHandlingConfiguration,
                phoneNumberHandlingConfiguration);
        this.phoneNumberHandlingConfiguration = phoneNumberHandlingConfiguration;
    }

    public String _persistence_get_mapServerApiKey() {
        _persistence_checkFetched("mapServerApiKey");
        return mapServerApiKey;
    }

    public void _persistence_set_mapServerApiKey(String mapServerApiKey) {
        _persistence_checkFetchedForSet("mapServerApiKey");
        _persistence_propertyChange("mapServerApiKey", this.mapServerApiKey, mapServerApiKey);
        this.mapServerApiKey = mapServerApiKey;
    }

    /**
     * Follows the same fetch check as the other embedded values.
     */
    public IpGeolocationConfiguration _persistence_get_ipGeolocationConfiguration() {
        _persistence_checkFetched("ipGeolocationConfiguration");
        return ipGeolocationConfiguration;
    }

    public void _persistence_set_ipGeolocationConfiguration(IpGeolocationConfiguration ipGeolocationConfiguration) {
        _persistence_checkFetchedForSet("ipGeolocationConfiguration");
        _persistence_propertyChange("ipGeolocationConfiguration", this.ipGeolocationConfiguration,
                ipGeolocationConfiguration);
        this.ipGeolocationConfiguration = ipGeolocationConfiguration;
    }

    public FieldVisibility _persistence_get_defaultAddressPrivacy() {
        _persistence_checkFetched("defaultAddressPrivacy");
        return defaultAddressPrivacy;
    }

    public void _persistence_set_defaultAddressPrivacy(FieldVisibility defaultAddressPrivacy) {
        _persistence_checkFetchedForSet("defaultAddressPrivacy");
        _persistence_propertyChange("defaultAddressPrivacy", this.defaultAddressPrivacy, defaultAddressPrivacy);
        this.defaultAddressPrivacy = defaultAddressPrivacy;
    }

    public AdOrderBy _persistence_get_adsSortOrder() {
        _persistence_checkFetched("adsSortOrder");
        return adsSortOrder;
    }

    public void _persistence_set_adsSortOrder(AdOrderBy adsSortOrder) {
        _persistence_checkFetchedForSet("adsSortOrder");
        _persistence_propertyChange("adsSortOrder", this.adsSortOrder, adsSortOrder);
        this.adsSortOrder = adsSortOrder;
    }

    public FileSize _persistence_get_maxPngSize() {
        _persistence_checkFetched("maxPngSize");
        return maxPngSize;
    }

    public void _persistence_set_maxPngSize(FileSize maxPngSize) {
        _persistence_checkFetchedForSet("maxPngSize");
        _persistence_propertyChange("maxPngSize", this.maxPngSize, maxPngSize);
        this.maxPngSize = maxPngSize;
    }

    public Frontend _persistence_get_frontend() {
        _persistence_checkFetched("frontend");
        return frontend;
    }

    public void _persistence_set_frontend(Frontend frontend) {
        _persistence_checkFetchedForSet("frontend");
        _persistence_propertyChange("frontend", this.frontend, frontend);
        this.frontend = frontend;
    }

}
