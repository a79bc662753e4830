package org.alnovel.entities.system;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.Lob;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.model.marketplace.advertisements.AdInitialSearchType;
import org.alnovel.model.marketplace.categories.AdCategoryResultType;
import org.alnovel.model.system.configurations.FrontendDashboardAccounts;
import org.alnovel.model.system.configurations.FrontendLandingPage;
import org.alnovel.model.system.scripts.UsesScript;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 * Cached configuration entity. Every property is accessed through the _persistence_ getters and
 * setters so that partial fetches are loaded on demand and changes are reported before they are
 * applied. Reading or writing the fields directly bypasses both.
 */
@Entity
@Cacheable(true)
@Table(name = "configurations")
public class Configuration extends ConfigurationEntity implements DefinesNetwork, UsesScript, PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

    /**
     * When true, only write operations of services are logged
     */
    @Basic
    @Column(name = "log_services_writes_only")
    private Boolean logServicesWritesOnly;

    /**
     * When true, service calls made by guests are also logged
     */
    @Basic
    @Column(name = "log_services_for_guests")
    private Boolean logServicesForGuests;

    /**
     * When true, e-mails must be unique
     */
    @Basic
    @Column(name = "email_unique")
    private Boolean emailUnique = Boolean.FALSE;

    /**
     * The default city
     */
    @Basic
    @Column(name = "default_city")
    private String defaultCity;

    /**
     * The description of the application
     */
    @Basic
    @Lob
    @Column(name = "application_description")
    private String applicationDescription;

    /**
     * An external URL to redirect the user to on logout
     */
    @Basic
    @Column(name = "logout_url")
    private String logoutUrl;

    /**
     * When true, allows users to switch between frontends
     */
    @Basic
    @Column(name = "allow_frontend_switching")
    private Boolean allowFrontendSwitching;

    /**
     * The landing page of the mobile frontend
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "frontend_mobile_landing_page")
    private FrontendLandingPage frontendMobileLandingPage;

    /**
     * Which accounts are shown on the frontend dashboard
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "frontend_dashboard_accounts")
    private FrontendDashboardAccounts frontendDashboardAccounts;

    /**
     * When true, skip the <i>products</i> view
     */
    @Basic
    @Column(name = "skip_products_view")
    private Boolean skipProductsView;

    /**
     * Default map zoom on the web
     */
    @Basic
    @Column(name = "default_map_zoom_web")
    private Integer defaultMapZoomWeb;

    /**
     * The user custom field used by the map directory
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "map_directory_field_id")
    private UserCustomField mapDirectoryField;

    /**
     * How many seconds to wait before rotating banners
     */
    @Basic
    @Column(name = "banner_rotate_seconds")
    private Integer bannerRotateSeconds;

    /**
     * How to show ad categories
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "ad_categories_result_type")
    private AdCategoryResultType adCategoriesResultType;

    /**
     * The private key used for firebase
     */
    @Basic
    @Column(name = "firebase_private_key")
    @Lob
    private String firebasePrivateKey;

    /**
     * The initial advertisement search type
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "ad_initial_search_type")
    private AdInitialSearchType adInitialSearchType;

    /**
     * When set, apply default user search filters on payment
     */
    @Basic
    @Column(name = "apply_default_user_search_filters_on_payment")
    private Boolean applyDefaultUserSearchFiltersOnPayment;

    /**
     * The registration wizard used on medium screens
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "medium_screen_reg_wizard_id")
    private RegistrationWizard mediumScreenRegistrationWizard;

    /**
     * Which groups to show in the user directory
     */
    @ManyToMany
    @JoinTable(name = "configurations_groups_user_directory", joinColumns = @JoinColumn(name = "configuration_id"), inverseJoinColumns = @JoinColumn(name = "group_id"))
    private Set<BasicGroup> groupsForUserDirectory = new HashSet<BasicGroup>();

    /**
     * Which properties have their value fixed
     */
    @ElementCollection
    @Column(name = "name")
    @CollectionTable(name = "configurations_locked_properties", joinColumns = @JoinColumn(name = "configuration_id"), uniqueConstraints = @UniqueConstraint(columnNames = { "configuration_id", "name" }))
    private Set<String> lockedProperties = new HashSet<String>();

    /**
     * The date that images for configuration was last modified
     */
    @Basic
    @Column(name = "images_last_modified", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date imagesLastModified;

    /**
     * The apple store url for the mobile app
     */
    @Basic
    @Column(name = "apple_store_url_mobile")
    private String appleStoreUrlMobile;

    /**
     * Not persisted and not serialized to XML. It only holds the lazy-loading state of the map
     * directory field, so the field value and this holder must be kept in step.
     */
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_mapDirectoryField_vh;

    /**
     * Lazy-loading holder for the medium screen registration wizard. It is not persisted and must
     * stay in step with the field.
     */
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_mediumScreenRegistrationWizard_vh;

    /**
     * The fetched check runs first so that an entity loaded with a partial fetch group loads this
     * attribute before it is returned. Otherwise a null here could mean either "not set" or "not
     * loaded".
     */
    public Boolean _persistence_get_logServicesForGuests() {
        this._persistence_checkFetched("logServicesForGuests");
        return this.logServicesForGuests;
    }

    /**
     * Order matters. The attribute must be fetched, then the change is reported with the current
     * value as the old value, and only then assigned. Assigning first would make the old and new
     * values equal in the change event.
     */
    public void _persistence_set_logServicesForGuests(Boolean logServicesForGuests) {
        this._persistence_checkFetchedForSet("logServicesForGuests");
        this._persistence_propertyChange("logServicesForGuests", this.logServicesForGuests, logServicesForGuests);
        this.logServicesForGuests = logServicesForGuests;
    }

    /**
     * Returns the live set, not a copy. Adding or removing names changes the configuration but
     * does not pass through the setter's change event.
     */
    public Set _persistence_get_lockedProperties() {
        this._persistence_checkFetched("lockedProperties");
        return this.lockedProperties;
    }

    /**
     * Replacing the whole set is reported as one change with the previous set as the old value.
     * The database enforces one row per configuration and name, so duplicates cannot be stored.
     */
    public void _persistence_set_lockedProperties(Set lockedProperties) {
        this._persistence_checkFetchedForSet("lockedProperties");
        this._persistence_propertyChange("lockedProperties", this.lockedProperties, lockedProperties);
        this.lockedProperties = lockedProperties;
    }

    public Boolean _persistence_get_skipProductsView() {
        this._persistence_checkFetched("skipProductsView");
        return this.skipProductsView;
    }

    public void _persistence_set_skipProductsView(Boolean skipProductsView) {
        this._persistence_checkFetchedForSet("skipProductsView");
        this._persistence_propertyChange("skipProductsView", this.skipProductsView, skipProductsView);
        this.skipProductsView = skipProductsView;
    }

    /**
     * Same fetch-then-return pattern as the other basic properties.
     */
    public UserFormatConfiguration _persistence_get_userFormatForManagers() {
        this._persistence_checkFetched("userFormatForManagers");
        return this.userFormatForManagers;
    }

    /**
     * Reports the change with the current format as the old value before replacing it.
     */
    public void _persistence_set_userFormatForManagers(UserFormatConfiguration userFormatForManagers) {
        this._persistence_checkFetchedForSet("userFormatForManagers");
        this._persistence_propertyChange("userFormatForManagers", this.userFormatForManagers, userFormatForManagers);
        this.userFormatForManagers = userFormatForManagers;
    }

    public String _persistence_get_defaultCity() {
        this._persistence_checkFetched("defaultCity");
        return this.defaultCity;
    }

    public void _persistence_set_defaultCity(String defaultCity) {
        this._persistence_checkFetchedForSet("defaultCity");
        this._persistence_propertyChange("defaultCity", this.defaultCity, defaultCity);
        this.defaultCity = defaultCity;
    }

    public Integer _persistence_get_defaultMapZoomWeb() {
        this._persistence_checkFetched("defaultMapZoomWeb");
        return this.defaultMapZoomWeb;
    }

    public void _persistence_set_defaultMapZoomWeb(Integer defaultMapZoomWeb) {
        this._persistence_checkFetchedForSet("defaultMapZoomWeb");
        this._persistence_propertyChange("defaultMapZoomWeb", this.defaultMapZoomWeb, defaultMapZoomWeb);
        this.defaultMapZoomWeb = defaultMapZoomWeb;
    }

    /**
     * Created on first use and wraps whatever the field holds at that moment. A value assigned
     * before any holder existed is therefore kept, not lost. The holder is marked as newly created
     * so the first holder getter call synchronizes it.
     */
    protected void _persistence_initialize_mapDirectoryField_vh() {
        if (_persistence_mapDirectoryField_vh == null) {
            _persistence_mapDirectoryField_vh = new ValueHolder(mapDirectoryField);
            _persistence_mapDirectoryField_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    /**
     * Before the holder is handed out, any value assigned directly to the field is pushed into it.
     * This applies while the holder is newly created or coordinated with the property, so the
     * holder and the field agree.
     */
    public WeavedAttributeValueHolderInterface _persistence_get_mapDirectoryField_vh() {
        _persistence_initialize_mapDirectoryField_vh();
        if (_persistence_mapDirectoryField_vh.isCoordinatedWithProperty() || _persistence_mapDirectoryField_vh.isNewlyWeavedValueHolder()) {
            org.alnovel.entities.users.UserCustomField repopulatingField = (org.alnovel.entities.users.UserCustomField)_persistence_get_mapDirectoryField();
            // Compared by identity. The setter runs only when the field and holder hold different
            // instances, which avoids a change event when nothing changed.
            if (repopulatingField != _persistence_mapDirectoryField_vh.getValue()) {
                _persistence_set_mapDirectoryField(repopulatingField);
            }
        }
        return _persistence_mapDirectoryField_vh;
    }

    /**
     * Called by EclipseLink when it installs its own value holder. If the holder is already
     * instantiated, the holder's value wins over the field. If it is not, the field is cleared so
     * that the next getter call loads through the holder instead of returning a leftover field
     * value.
     */
    public void _persistence_set_mapDirectoryField_vh(WeavedAttributeValueHolderInterface valueHolder) {
        _persistence_mapDirectoryField_vh = valueHolder;
        if (_persistence_mapDirectoryField_vh.isInstantiated()) {
            org.alnovel.entities.users.UserCustomField newMapDirectoryField = (org.alnovel.entities.users.UserCustomField)_persistence_get_mapDirectoryField();
            org.alnovel.entities.users.UserCustomField originalMapDirectoryField = (org.alnovel.entities.users.UserCustomField)_persistence_mapDirectoryField_vh.getValue();
            // Identity comparison. Equal but distinct instances still count as different and are
            // replaced.
            if (newMapDirectoryField != originalMapDirectoryField) {
                _persistence_set_mapDirectoryField(originalMapDirectoryField);
            }
        } else {
            // A null field here means "not loaded yet", not "no field". The getter always reads
            // from the holder.
            mapDirectoryField = null;
        }
    }

    /**
     * Reading through the holder triggers the lazy load of the custom field. The loaded value is
     * copied into the field, so the field is only current after this getter or the setter has run.
     */
    public UserCustomField _persistence_get_mapDirectoryField() {
        this._persistence_checkFetched("mapDirectoryField");
        _persistence_initialize_mapDirectoryField_vh();
        this.mapDirectoryField = (org.alnovel.entities.users.UserCustomField)_persistence_mapDirectoryField_vh.getValue();
        return this.mapDirectoryField;
    }

    /**
     * Updates a lazy reference. The field is first refreshed from the holder so that the change
     * event reports the real old value and not a stale or unloaded field. The event is fired
     * before the assignment, and the holder is updated last so that later reads through the holder
     * return the new value.
     */
    public void _persistence_set_mapDirectoryField(UserCustomField mapDirectoryField) {
        this._persistence_checkFetchedForSet("mapDirectoryField");
        _persistence_initialize_mapDirectoryField_vh();
        this.mapDirectoryField = (org.alnovel.entities.users.UserCustomField)_persistence_mapDirectoryField_vh.getValue();
        this._persistence_propertyChange("mapDirectoryField", this.mapDirectoryField, mapDirectoryField);
        this.mapDirectoryField = mapDirectoryField;
        _persistence_mapDirectoryField_vh.setValue(mapDirectoryField);
    }

    public String _persistence_get_firebasePrivateKey() {
        this._persistence_checkFetched("firebasePrivateKey");
        return this.firebasePrivateKey;
    }

    /**
     * Stored as text. The value passes through the same change event as every other property, old
     * value first.
     */
    public void _persistence_set_firebasePrivateKey(String firebasePrivateKey) {
        this._persistence_checkFetchedForSet("firebasePrivateKey");
        this._persistence_propertyChange("firebasePrivateKey", this.firebasePrivateKey, firebasePrivateKey);
        this.firebasePrivateKey = firebasePrivateKey;
    }

    public FrontendLandingPage _persistence_get_frontendMobileLandingPage() {
        this._persistence_checkFetched("frontendMobileLandingPage");
        return this.frontendMobileLandingPage;
    }

    public void _persistence_set_frontendMobileLandingPage(FrontendLandingPage frontendMobileLandingPage) {
        this._persistence_checkFetchedForSet("frontendMobileLandingPage");
        this._persistence_propertyChange("frontendMobileLandingPage", this.frontendMobileLandingPage, frontendMobileLandingPage);
        this.frontendMobileLandingPage = frontendMobileLandingPage;
    }

    public Integer _persistence_get_bannerRotateSeconds() {
        this._persistence_checkFetched("bannerRotateSeconds");
        return this.bannerRotateSeconds;
    }

    public void _persistence_set_bannerRotateSeconds(Integer bannerRotateSeconds) {
        this._persistence_checkFetchedForSet("bannerRotateSeconds");
        this._persistence_propertyChange("bannerRotateSeconds", this.bannerRotateSeconds, bannerRotateSeconds);
        this.bannerRotateSeconds = bannerRotateSeconds;
    }

    public AdInitialSearchType _persistence_get_adInitialSearchType() {
        this._persistence_checkFetched("adInitialSearchType");
        return this.adInitialSearchType;
    }

    public void _persistence_set_adInitialSearchType(AdInitialSearchType adInitialSearchType) {
        this._persistence_checkFetchedForSet("adInitialSearchType");
        this._persistence_propertyChange("adInitialSearchType", this.adInitialSearchType, adInitialSearchType);
        this.adInitialSearchType = adInitialSearchType;
    }

    public AdCategoryResultType _persistence_get_adCategoriesResultType() {
        this._persistence_checkFetched("adCategoriesResultType");
        return this.adCategoriesResultType;
    }

    public void _persistence_set_adCategoriesResultType(AdCategoryResultType adCategoriesResultType) {
        this._persistence_checkFetchedForSet("adCategoriesResultType");
        this._persistence_propertyChange("adCategoriesResultType", this.adCategoriesResultType, adCategoriesResultType);
        this.adCategoriesResultType = adCategoriesResultType;
    }

    public Boolean _persistence_get_applyDefaultUserSearchFiltersOnPayment() {
        this._persistence_checkFetched("applyDefaultUserSearchFiltersOnPayment");
        return this.applyDefaultUserSearchFiltersOnPayment;
    }

    public void _persistence_set_applyDefaultUserSearchFiltersOnPayment(Boolean applyDefaultUserSearchFiltersOnPayment) {
        this._persistence_checkFetchedForSet("applyDefaultUserSearchFiltersOnPayment");
        this._persistence_propertyChange("applyDefaultUserSearchFiltersOnPayment", this.applyDefaultUserSearchFiltersOnPayment, applyDefaultUserSearchFiltersOnPayment);
        this.applyDefaultUserSearchFiltersOnPayment = applyDefaultUserSearchFiltersOnPayment;
    }

    /**
     * Lazily creates the holder from the current field value and marks it as newly created, as for
     * the map directory field.
     */
    protected void _persistence_initialize_mediumScreenRegistrationWizard_vh() {
        if (_persistence_mediumScreenRegistrationWizard_vh == null) {
            _persistence_mediumScreenRegistrationWizard_vh = new ValueHolder(mediumScreenRegistrationWizard);
            _persistence_mediumScreenRegistrationWizard_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    /**
     * Synchronizes the field into the holder before returning it, as for the map directory field.
     */
    public WeavedAttributeValueHolderInterface _persistence_get_mediumScreenRegistrationWizard_vh() {
        _persistence_initialize_mediumScreenRegistrationWizard_vh();
        if (_persistence_mediumScreenRegistrationWizard_vh.isCoordinatedWithProperty() || _persistence_mediumScreenRegistrationWizard_vh.isNewlyWeavedValueHolder()) {
            org.alnovel.entities.system.RegistrationWizard repopulatingField = (org.alnovel.entities.system.RegistrationWizard)_persistence_get_mediumScreenRegistrationWizard();
            if (repopulatingField != _persistence_mediumScreenRegistrationWizard_vh.getValue()) {
                _persistence_set_mediumScreenRegistrationWizard(repopulatingField);
            }
        }
        return _persistence_mediumScreenRegistrationWizard_vh;
    }

    /**
     * Same contract as the map directory holder setter. An instantiated holder overrides the
     * field; otherwise the field is cleared until the holder loads it.
     */
    public void _persistence_set_mediumScreenRegistrationWizard_vh(WeavedAttributeValueHolderInterface valueHolder) {
        _persistence_mediumScreenRegistrationWizard_vh = valueHolder;
        if (_persistence_mediumScreenRegistrationWizard_vh.isInstantiated()) {
            org.alnovel.entities.system.RegistrationWizard newMediumScreenRegistrationWizard = (org.alnovel.entities.system.RegistrationWizard)_persistence_get_mediumScreenRegistrationWizard();
            org.alnovel.entities.system.RegistrationWizard originalMediumScreenRegistrationWizard = (org.alnovel.entities.system.RegistrationWizard)_persistence_mediumScreenRegistrationWizard_vh.getValue();
            if (newMediumScreenRegistrationWizard != originalMediumScreenRegistrationWizard) {
                _persistence_set_mediumScreenRegistrationWizard(originalMediumScreenRegistrationWizard);
            }
        } else {
            mediumScreenRegistrationWizard = null;
        }
    }

    /**
     * Loads the wizard through its holder and caches it in the field. The field alone may be null
     * even when a wizard is linked.
     */
    public RegistrationWizard _persistence_get_mediumScreenRegistrationWizard() {
        this._persistence_checkFetched("mediumScreenRegistrationWizard");
        _persistence_initialize_mediumScreenRegistrationWizard_vh();
        this.mediumScreenRegistrationWizard = (org.alnovel.entities.system.RegistrationWizard)_persistence_mediumScreenRegistrationWizard_vh.getValue();
        return this.mediumScreenRegistrationWizard;
    }

    /**
     * Same order as the map directory field setter. Refresh the field from the holder, report old
     * and new values, assign, then store the value in the holder.
     */
    public void _persistence_set_mediumScreenRegistrationWizard(RegistrationWizard mediumScreenRegistrationWizard) {
        this._persistence_checkFetchedForSet("mediumScreenRegistrationWizard");
        _persistence_initialize_mediumScreenRegistrationWizard_vh();
        this.mediumScreenRegistrationWizard = (org.alnovel.entities.system.RegistrationWizard)_persistence_mediumScreenRegistrationWizard_vh.getValue();
        this._persistence_propertyChange("mediumScreenRegistrationWizard", this.mediumScreenRegistrationWizard, mediumScreenRegistrationWizard);
        this.mediumScreenRegistrationWizard = mediumScreenRegistrationWizard;
        _persistence_mediumScreenRegistrationWizard_vh.setValue(mediumScreenRegistrationWizard);
    }

    public Boolean _persistence_get_logServicesWritesOnly() {
        this._persistence_checkFetched("logServicesWritesOnly");
        return this.logServicesWritesOnly;
    }

    public void _persistence_set_logServicesWritesOnly(Boolean logServicesWritesOnly) {
        this._persistence_checkFetchedForSet("logServicesWritesOnly");
        this._persistence_propertyChange("logServicesWritesOnly", this.logServicesWritesOnly, logServicesWritesOnly);
        this.logServicesWritesOnly = logServicesWritesOnly;
    }

    public String _persistence_get_applicationDescription() {
        this._persistence_checkFetched("applicationDescription");
        return this.applicationDescription;
    }

    public void _persistence_set_applicationDescription(String applicationDescription) {
        this._persistence_checkFetchedForSet("applicationDescription");
        this._persistence_propertyChange("applicationDescription", this.applicationDescription, applicationDescription);
        this.applicationDescription = applicationDescription;
    }

    public String _persistence_get_logoutUrl() {
        this._persistence_checkFetched("logoutUrl");
        return this.logoutUrl;
    }

    public void _persistence_set_logoutUrl(String logoutUrl) {
        this._persistence_checkFetchedForSet("logoutUrl");
        this._persistence_propertyChange("logoutUrl", this.logoutUrl, logoutUrl);
        this.logoutUrl = logoutUrl;
    }

    public Date _persistence_get_imagesLastModified() {
        this._persistence_checkFetched("imagesLastModified");
        return this.imagesLastModified;
    }

    /**
     * The column is declared not null. This setter accepts null, but a configuration with a null
     * value cannot be written.
     */
    public void _persistence_set_imagesLastModified(Date imagesLastModified) {
        this._persistence_checkFetchedForSet("imagesLastModified");
        this._persistence_propertyChange("imagesLastModified", this.imagesLastModified, imagesLastModified);
        this.imagesLastModified = imagesLastModified;
    }

    public String _persistence_get_appleStoreUrlMobile() {
        this._persistence_checkFetched("appleStoreUrlMobile");
        return this.appleStoreUrlMobile;
    }

    public void _persistence_set_appleStoreUrlMobile(String appleStoreUrlMobile) {
        this._persistence_checkFetchedForSet("appleStoreUrlMobile");
        this._persistence_propertyChange("appleStoreUrlMobile", this.appleStoreUrlMobile, appleStoreUrlMobile);
        this.appleStoreUrlMobile = appleStoreUrlMobile;
    }

    /**
     * Starts as false for a new instance, but a value loaded from the database may still be null.
     */
    public Boolean _persistence_get_emailUnique() {
        this._persistence_checkFetched("emailUnique");
        return this.emailUnique;
    }

    public void _persistence_set_emailUnique(Boolean emailUnique) {
        this._persistence_checkFetchedForSet("emailUnique");
        this._persistence_propertyChange("emailUnique", this.emailUnique, emailUnique);
        this.emailUnique = emailUnique;
    }

    public Boolean _persistence_get_allowFrontendSwitching() {
        this._persistence_checkFetched("allowFrontendSwitching");
        return this.allowFrontendSwitching;
    }

    public void _persistence_set_allowFrontendSwitching(Boolean allowFrontendSwitching) {
        this._persistence_checkFetchedForSet("allowFrontendSwitching");
        this._persistence_propertyChange("allowFrontendSwitching", this.allowFrontendSwitching, allowFrontendSwitching);
        this.allowFrontendSwitching = allowFrontendSwitching;
    }

    public FrontendDashboardAccounts _persistence_get_frontendDashboardAccounts() {
        this._persistence_checkFetched("frontendDashboardAccounts");
        return this.frontendDashboardAccounts;
    }

    public void _persistence_set_frontendDashboardAccounts(FrontendDashboardAccounts frontendDashboardAccounts) {
        this._persistence_checkFetchedForSet("frontendDashboardAccounts");
        this._persistence_propertyChange("frontendDashboardAccounts", this.frontendDashboardAccounts, frontendDashboardAccounts);
        this.frontendDashboardAccounts = frontendDashboardAccounts;
    }

    /**
     * Same fetch-then-return pattern as the other basic properties.
     */
    public UserFormatConfiguration _persistence_get_userFormatForOthers() {
        this._persistence_checkFetched("userFormatForOthers");
        return this.userFormatForOthers;
    }

    /**
     * Reports the change with the current format as the old value before replacing it.
     */
    public void _persistence_set_userFormatForOthers(UserFormatConfiguration userFormatForOthers) {
        this._persistence_checkFetchedForSet("userFormatForOthers");
        this._persistence_propertyChange("userFormatForOthers", this.userFormatForOthers, userFormatForOthers);
        this.userFormatForOthers = userFormatForOthers;
    }

    /**
     * Returns the live set of groups. Changes to its contents do not pass through the setter
     * below.
     */
    public Set _persistence_get_groupsForUserDirectory() {
        this._persistence_checkFetched("groupsForUserDirectory");
        return this.groupsForUserDirectory;
    }

    /**
     * Replacing the set reports the previous set as the old value before the new one is assigned.
     */
    public void _persistence_set_groupsForUserDirectory(Set groupsForUserDirectory) {
        this._persistence_checkFetchedForSet("groupsForUserDirectory");
        this._persistence_propertyChange("groupsForUserDirectory", this.groupsForUserDirectory, groupsForUserDirectory);
        this.groupsForUserDirectory = groupsForUserDirectory;
    }
}
