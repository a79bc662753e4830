package org.alnovel.entities.system;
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
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.entities.contentmanagement.Theme;
import org.alnovel.entities.marketplace.AdCustomField;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.model.system.configurations.AllowAccessMode;
import org.alnovel.model.system.configurations.MenuType;
import org.alnovel.model.system.configurations.ResultType;
import org.alnovel.model.system.configurations.UserSearchInMenuMode;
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

/**
 * Entity stored in the "configurations" table and eligible for the shared cache. Every persistent
 * field has a _persistence_get_/_persistence_set_ pair. Each pair checks the attribute by name,
 * and each setter reports the change through _persistence_propertyChange before it assigns. Code
 * that writes a field directly skips that change report.
 */
@Entity
@Cacheable
@Table(name = "configurations")
public class Configuration extends ConfigurationEntity implements DefinesNetwork, UsesScript, PersistenceWeaved,
        PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

    /**
     * Stored by constant name, so renaming an AllowAccessMode constant leaves existing rows
     * unreadable. The same holds for every EnumType.STRING field here.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "allow_access_mode")
    private AllowAccessMode        allowAccessMode;

    @Column(name = "use_left_space_for_guests")
    private Boolean                useLeftSpaceForGuests;

    @Column(name = "include_in_sitemap")
    private Boolean                includeInSitemap;

    @Column(name = "name_label")
    private String                 nameLabel;

    /**
     * Owning side. The contents of this set are written as rows of configurations_ad_fields, keyed
     * by configuration_id and field_id.
     */
    @ManyToMany
    @JoinTable(name = "configurations_ad_fields", joinColumns = @JoinColumn(name = "configuration_id"), inverseJoinColumns = @JoinColumn(name = "field_id"))
    private Set<AdCustomField>     adFieldsVisibleToGuests;
    /**
     * Inverse side of the relation. DefaultUserImage.configuration owns the foreign key, so adding
     * to or removing from this set alone writes nothing.
     */
    @OneToMany(mappedBy = "configuration")
    private Set<DefaultUserImage>  defaultUserImages;
    @Column(name = "application_name")
    private String                 applicationName;
    @Column(name = "notify_logins_on_new_devices")
    private Boolean                notifyLoginsOnNewDevices;
    /**
     * Lazy reference. The field may be null or stale until read through
     * _persistence_get_mobileTheme.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "mobile_theme_id")
    private Theme                  mobileTheme;
    @Column(name = "max_results_on_map")
    private Integer                maxResultsOnMap;
    @Basic
    @Column(name = "max_user_temp_images")
    private Integer                maxUserTempImages;
    @Basic
    @Column(name = "default_map_zoom_mobile")
    private Integer                defaultMapZoomMobile;
    @Enumerated(EnumType.STRING)
    @Column(name = "default_phone_privacy")
    private FieldVisibility        defaultPhonePrivacy;
    /**
     * Stored as one row per field in configurations_basic_fields_account. Being a Set, a field
     * appears at most once.
     */
    @ElementCollection
    @CollectionTable(name = "configurations_basic_fields_account", joinColumns = @JoinColumn(name = "configuration_id"))
    @Column(name = "field")
    @Enumerated(EnumType.STRING)
    private Set<BasicProfileField> basicProfileFieldsInAccount;
    /**
     * Stored by MenuType constant name.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "users_menu_type")
    private MenuType               usersMenuType;
    /**
     * Stored by ResultType constant name.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "ads_result_type")
    private ResultType             adsResultType;
    @Column(name = "ad_subcategories_results")
    private Integer                adSubCategoriesResults;

    /**
     * Lazy reference to the default language, held through _persistence_defaultLanguage_vh.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "language_id") 
    private Language               defaultLanguage;
    @Column(name = "denied_invoices")
    private Integer                deniedInvoices;
    @Column(name = "invalid_username_attempts")
    private Integer                invalidUsernameAttempts;
    /**
     * The amount and field parts of the interval map to two columns of this table, named by the
     * overrides.
     */
    @Embedded
    @AttributeOverrides({ @AttributeOverride(name = "amount", column = @Column(name = "remote_address_block_time_by_blocked_users_amount")), @AttributeOverride(name = "field", column = @Column(name = "remote_address_block_time_by_blocked_users_field")) })
    private TimeInterval                 remoteAddressBlockTimeByBlockedUsers;
    /**
     * The initializer only applies to instances built in code. The value read from the row
     * replaces it on load.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "user_search_in_menu_mode")
    private UserSearchInMenuMode         userSearchInMenuMode = UserSearchInMenuMode.ALL_IN_USER_SEARCH;

    @Column(name = "hide_ad_price_to_guests")
    private Boolean                hideAdPriceToGuests;
    @Column(name = "hide_ad_owner_to_guests")
    private Boolean                hideAdOwnerToGuests;

    /**
     * The column may be null.
     */
    @Column(name = "individual_document_directory", nullable = true)
    private String  individualDocumentDirectory;


    public Boolean _persistence_get_hideAdOwnerToGuests() {
        // The name passed must stay equal to the field name. Every accessor in this class follows
        // that rule.
        _persistence_checkFetched("hideAdOwnerToGuests");
        return hideAdOwnerToGuests;
    }

    /**
     * Order matters. Check first, then report the change with the old value still in the field,
     * then assign.
     */
    public void _persistence_set_hideAdOwnerToGuests(Boolean hideAdOwnerToGuests) {
        _persistence_checkFetchedForSet("hideAdOwnerToGuests");
        _persistence_propertyChange("hideAdOwnerToGuests", this.hideAdOwnerToGuests, hideAdOwnerToGuests);
        this.hideAdOwnerToGuests = hideAdOwnerToGuests;
    }

    public ResultType _persistence_get_adsResultType() {
        _persistence_checkFetched("adsResultType");
        return adsResultType;
    }

    public void _persistence_set_adsResultType(ResultType adsResultType) {
        _persistence_checkFetchedForSet("adsResultType");
        _persistence_propertyChange("adsResultType", this.adsResultType, adsResultType);
        this.adsResultType = adsResultType;
    }

    public TimeInterval _persistence_get_remoteAddressBlockTimeByBlockedUsers() {
        _persistence_checkFetched("remoteAddressBlockTimeByBlockedUsers");
        return remoteAddressBlockTimeByBlockedUsers;
    }

    public void _persistence_set_remoteAddressBlockTimeByBlockedUsers(TimeInterval remoteAddressBlockTimeByBlockedUsers) {
        _persistence_checkFetchedForSet("remoteAddressBlockTimeByBlockedUsers");
        _persistence_propertyChange("remoteAddressBlockTimeByBlockedUsers", this.remoteAddressBlockTimeByBlockedUsers, remoteAddressBlockTimeByBlockedUsers);
        this.remoteAddressBlockTimeByBlockedUsers = remoteAddressBlockTimeByBlockedUsers;
    }

    public String _persistence_get_individualDocumentDirectory() {
        _persistence_checkFetched("individualDocumentDirectory");
        return individualDocumentDirectory;
    }

    public void _persistence_set_individualDocumentDirectory(String individualDocumentDirectory) {
        _persistence_checkFetchedForSet("individualDocumentDirectory");
        _persistence_propertyChange("individualDocumentDirectory", this.individualDocumentDirectory, individualDocumentDirectory);
        this.individualDocumentDirectory = individualDocumentDirectory;
    }

    public Integer _persistence_get_maxResultsOnMap() {
        _persistence_checkFetched("maxResultsOnMap");
        return maxResultsOnMap;
    }

    public void _persistence_set_maxResultsOnMap(Integer maxResultsOnMap) {
        _persistence_checkFetchedForSet("maxResultsOnMap");
        _persistence_propertyChange("maxResultsOnMap", this.maxResultsOnMap, maxResultsOnMap);
        this.maxResultsOnMap = maxResultsOnMap;
    }

    public Integer _persistence_get_maxUserTempImages() {
        _persistence_checkFetched("maxUserTempImages");
        return maxUserTempImages;
    }

    public void _persistence_set_maxUserTempImages(Integer maxUserTempImages) {
        _persistence_checkFetchedForSet("maxUserTempImages");
        _persistence_propertyChange("maxUserTempImages", this.maxUserTempImages, maxUserTempImages);
        this.maxUserTempImages = maxUserTempImages;
    }

    /**
     * The raw Set type means element types are not checked at compile time. Callers must supply
     * DefaultUserImage elements.
     */
    public Set _persistence_get_defaultUserImages() {
        _persistence_checkFetched("defaultUserImages");
        return defaultUserImages;
    }

    public void _persistence_set_defaultUserImages(Set defaultUserImages) {
        _persistence_checkFetchedForSet("defaultUserImages");
        _persistence_propertyChange("defaultUserImages", this.defaultUserImages, defaultUserImages);
        this.defaultUserImages = defaultUserImages;
    }

    public Integer _persistence_get_invalidUsernameAttempts() {
        _persistence_checkFetched("invalidUsernameAttempts");
        return invalidUsernameAttempts;
    }

    public void _persistence_set_invalidUsernameAttempts(Integer invalidUsernameAttempts) {
        _persistence_checkFetchedForSet("invalidUsernameAttempts");
        _persistence_propertyChange("invalidUsernameAttempts", this.invalidUsernameAttempts, invalidUsernameAttempts);
        this.invalidUsernameAttempts = invalidUsernameAttempts;
    }

    /**
     * Raw Set. Elements must be BasicProfileField values.
     */
    public Set _persistence_get_basicProfileFieldsInAccount() {
        _persistence_checkFetched("basicProfileFieldsInAccount");
        return basicProfileFieldsInAccount;
    }

    public void _persistence_set_basicProfileFieldsInAccount(Set basicProfileFieldsInAccount) {
        _persistence_checkFetchedForSet("basicProfileFieldsInAccount");
        _persistence_propertyChange("basicProfileFieldsInAccount", this.basicProfileFieldsInAccount, basicProfileFieldsInAccount);
        this.basicProfileFieldsInAccount = basicProfileFieldsInAccount;
    }
    
    /**
     * Holder for the lazy defaultLanguage reference. It is not a column and is excluded from XML
     * binding. It stays null until _persistence_initialize_defaultLanguage_vh runs.
     */
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_defaultLanguage_vh;

    /**
     * Creates the holder once, wrapping whatever the field holds at that moment. The newly-created
     * flag makes the next _persistence_get_defaultLanguage_vh resync field and holder.
     */
    protected void _persistence_initialize_defaultLanguage_vh() {
        if (_persistence_defaultLanguage_vh == null) {
            _persistence_defaultLanguage_vh = new ValueHolder(defaultLanguage);
            _persistence_defaultLanguage_vh.setIsNewlyWeavedValueHolder(true);
        }
    }
    
    /**
     * Returns the holder for defaultLanguage after syncing it with the field. When the holder is
     * new or coordinated with the property, the value is read through the getter. It is pushed
     * back through the setter only if it is a different object; the check is by identity, not
     * equals. So this call can record a property change even though the caller only asked for the
     * holder.
     */
    public WeavedAttributeValueHolderInterface _persistence_get_defaultLanguage_vh() {
        _persistence_initialize_defaultLanguage_vh();
        if (_persistence_defaultLanguage_vh.isCoordinatedWithProperty() || _persistence_defaultLanguage_vh.isNewlyWeavedValueHolder()) {
            Language tempObject = _persistence_get_defaultLanguage();
            if (tempObject != _persistence_defaultLanguage_vh.getValue()) {
                _persistence_set_defaultLanguage(tempObject);
            }
        }
        return _persistence_defaultLanguage_vh;
    }

    /**
     * _persistence_v must not be null, since it is dereferenced at once. An instantiated holder
     * has its value copied into the field through the setter, so the change is reported. An
     * uninstantiated holder clears the field instead.
     */
    public void _persistence_set_defaultLanguage_vh(WeavedAttributeValueHolderInterface _persistence_v) {
        this._persistence_defaultLanguage_vh = _persistence_v;
        if (_persistence_v.isInstantiated()) {
            Language tempObject = _persistence_get_defaultLanguage();
            Object obj = _persistence_v.getValue();
            if (tempObject != obj) {
                _persistence_set_defaultLanguage((org.alnovel.entities.system.Language)obj);
            }
        } else {
            // The field is cleared so it never shows a value from the previous holder. Read
            // defaultLanguage through _persistence_get_defaultLanguage, which loads it from the
            // holder.
            defaultLanguage = null;
        }
    }

    /**
     * The holder, not the field, is the source of truth. This getter overwrites the field with the
     * holder's value on every call, so a direct field read before the first call may be stale.
     */
    public org.alnovel.entities.system.Language _persistence_get_defaultLanguage() {
        this._persistence_checkFetched("defaultLanguage");
        _persistence_initialize_defaultLanguage_vh();
        this.defaultLanguage = (org.alnovel.entities.system.Language)this._persistence_defaultLanguage_vh.getValue();
        return this.defaultLanguage;
    }

    /**
     * The field is first refreshed from the holder so that the old value passed to
     * _persistence_propertyChange is the current one, not a stale field. The holder is updated
     * last so field and holder end equal.
     */
    public void _persistence_set_defaultLanguage(org.alnovel.entities.system.Language _persistence_v) {
        this._persistence_checkFetchedForSet("defaultLanguage");
        _persistence_initialize_defaultLanguage_vh();
        this.defaultLanguage = (org.alnovel.entities.system.Language)this._persistence_defaultLanguage_vh.getValue();
        // This must run before the assignment below. Otherwise the old and new values passed here
        // would be the same object.
        this._persistence_propertyChange("defaultLanguage", this.defaultLanguage, _persistence_v);
        this.defaultLanguage = _persistence_v;
        this._persistence_defaultLanguage_vh.setValue(_persistence_v);
    }

    public Integer _persistence_get_defaultMapZoomMobile() {
        this._persistence_checkFetched("defaultMapZoomMobile");
        return this.defaultMapZoomMobile;
    }

    public void _persistence_set_defaultMapZoomMobile(Integer _persistence_v) {
        this._persistence_checkFetchedForSet("defaultMapZoomMobile");
        this._persistence_propertyChange("defaultMapZoomMobile", this.defaultMapZoomMobile, _persistence_v);
        this.defaultMapZoomMobile = _persistence_v;
    }

    /**
     * Holder for the lazy mobileTheme reference. It follows the same rules as
     * _persistence_defaultLanguage_vh.
     */
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_mobileTheme_vh;

    protected void _persistence_initialize_mobileTheme_vh() {
        if (_persistence_mobileTheme_vh == null) {
            _persistence_mobileTheme_vh = new ValueHolder(mobileTheme);
            _persistence_mobileTheme_vh.setIsNewlyWeavedValueHolder(true);
        }
    }
    
    /**
     * Same syncing as _persistence_get_defaultLanguage_vh. An identity mismatch goes through the
     * setter and records a change.
     */
    public WeavedAttributeValueHolderInterface _persistence_get_mobileTheme_vh() {
        _persistence_initialize_mobileTheme_vh();
        if (_persistence_mobileTheme_vh.isCoordinatedWithProperty() || _persistence_mobileTheme_vh.isNewlyWeavedValueHolder()) {
            Theme tempObject = _persistence_get_mobileTheme();
            if (tempObject != _persistence_mobileTheme_vh.getValue()) {
                _persistence_set_mobileTheme(tempObject);
            }
        }
        return _persistence_mobileTheme_vh;
    }

    /**
     * _persistence_v must not be null. An uninstantiated holder clears the field, so read
     * mobileTheme only through its getter.
     */
    public void _persistence_set_mobileTheme_vh(WeavedAttributeValueHolderInterface _persistence_v) {
        this._persistence_mobileTheme_vh = _persistence_v;
        if (_persistence_v.isInstantiated()) {
            Theme tempObject = _persistence_get_mobileTheme();
            Object obj = _persistence_v.getValue();
            if (tempObject != obj) {
                _persistence_set_mobileTheme((org.alnovel.entities.contentmanagement.Theme)obj);
            }
        } else {
            mobileTheme = null;
        }
    }

    /**
     * Overwrites the field with the holder's value on every call.
     */
    public org.alnovel.entities.contentmanagement.Theme _persistence_get_mobileTheme() {
        this._persistence_checkFetched("mobileTheme");
        _persistence_initialize_mobileTheme_vh();
        this.mobileTheme = (org.alnovel.entities.contentmanagement.Theme)this._persistence_mobileTheme_vh.getValue();
        return this.mobileTheme;
    }

    /**
     * The field is refreshed from the holder before the change is reported, so the reported old
     * value is current. Field and holder are both set to the new value at the end.
     */
    public void _persistence_set_mobileTheme(org.alnovel.entities.contentmanagement.Theme _persistence_v) {
        this._persistence_checkFetchedForSet("mobileTheme");
        _persistence_initialize_mobileTheme_vh();
        this.mobileTheme = (org.alnovel.entities.contentmanagement.Theme)this._persistence_mobileTheme_vh.getValue();
        this._persistence_propertyChange("mobileTheme", this.mobileTheme, _persistence_v);
        this.mobileTheme = _persistence_v;
        this._persistence_mobileTheme_vh.setValue(_persistence_v);
    }

    public Boolean _persistence_get_hideAdPriceToGuests() {
        this._persistence_checkFetched("hideAdPriceToGuests");
        return this.hideAdPriceToGuests;
    }

    public void _persistence_set_hideAdPriceToGuests(Boolean _persistence_v) {
        this._persistence_checkFetchedForSet("hideAdPriceToGuests");
        this._persistence_propertyChange("hideAdPriceToGuests", this.hideAdPriceToGuests, _persistence_v);
        this.hideAdPriceToGuests = _persistence_v;
    }

    public Boolean _persistence_get_includeInSitemap() {
        this._persistence_checkFetched("includeInSitemap");
        return this.includeInSitemap;
    }

    public void _persistence_set_includeInSitemap(Boolean _persistence_v) {
        this._persistence_checkFetchedForSet("includeInSitemap");
        this._persistence_propertyChange("includeInSitemap", this.includeInSitemap, _persistence_v);
        this.includeInSitemap = _persistence_v;
    }

    public FieldVisibility _persistence_get_defaultPhonePrivacy() {
        this._persistence_checkFetched("defaultPhonePrivacy");
        return this.defaultPhonePrivacy;
    }

    public void _persistence_set_defaultPhonePrivacy(FieldVisibility _persistence_v) {
        this._persistence_checkFetchedForSet("defaultPhonePrivacy");
        this._persistence_propertyChange("defaultPhonePrivacy", this.defaultPhonePrivacy, _persistence_v);
        this.defaultPhonePrivacy = _persistence_v;
    }

    public MenuType _persistence_get_usersMenuType() {
        this._persistence_checkFetched("usersMenuType");
        return this.usersMenuType;
    }

    public void _persistence_set_usersMenuType(MenuType _persistence_v) {
        this._persistence_checkFetchedForSet("usersMenuType");
        this._persistence_propertyChange("usersMenuType", this.usersMenuType, _persistence_v);
        this.usersMenuType = _persistence_v;
    }

    public Integer _persistence_get_deniedInvoices() {
        this._persistence_checkFetched("deniedInvoices");
        return this.deniedInvoices;
    }

    public void _persistence_set_deniedInvoices(Integer _persistence_v) {
        this._persistence_checkFetchedForSet("deniedInvoices");
        this._persistence_propertyChange("deniedInvoices", this.deniedInvoices, _persistence_v);
        this.deniedInvoices = _persistence_v;
    }

    public UserSearchInMenuMode _persistence_get_userSearchInMenuMode() {
        this._persistence_checkFetched("userSearchInMenuMode");
        return this.userSearchInMenuMode;
    }

    public void _persistence_set_userSearchInMenuMode(UserSearchInMenuMode _persistence_v) {
        this._persistence_checkFetchedForSet("userSearchInMenuMode");
        this._persistence_propertyChange("userSearchInMenuMode", this.userSearchInMenuMode, _persistence_v);
        this.userSearchInMenuMode = _persistence_v;
    }

    public AllowAccessMode _persistence_get_allowAccessMode() {
        this._persistence_checkFetched("allowAccessMode");
        return this.allowAccessMode;
    }

    public void _persistence_set_allowAccessMode(AllowAccessMode _persistence_v) {
        this._persistence_checkFetchedForSet("allowAccessMode");
        this._persistence_propertyChange("allowAccessMode", this.allowAccessMode, _persistence_v);
        this.allowAccessMode = _persistence_v;
    }

    public String _persistence_get_applicationName() {
        this._persistence_checkFetched("applicationName");
        return this.applicationName;
    }

    public void _persistence_set_applicationName(String _persistence_v) {
        this._persistence_checkFetchedForSet("applicationName");
        this._persistence_propertyChange("applicationName", this.applicationName, _persistence_v);
        this.applicationName = _persistence_v;
    }

    public String _persistence_get_nameLabel() {
        this._persistence_checkFetched("nameLabel");
        return this.nameLabel;
    }

    public void _persistence_set_nameLabel(String _persistence_v) {
        this._persistence_checkFetchedForSet("nameLabel");
        this._persistence_propertyChange("nameLabel", this.nameLabel, _persistence_v);
        this.nameLabel = _persistence_v;
    }

    public Integer _persistence_get_adSubCategoriesResults() {
        this._persistence_checkFetched("adSubCategoriesResults");
        return this.adSubCategoriesResults;
    }

    public void _persistence_set_adSubCategoriesResults(Integer _persistence_v) {
        this._persistence_checkFetchedForSet("adSubCategoriesResults");
        this._persistence_propertyChange("adSubCategoriesResults", this.adSubCategoriesResults, _persistence_v);
        this.adSubCategoriesResults = _persistence_v;
    }

    /**
     * Raw Set. Elements must be AdCustomField entities.
     */
    public Set _persistence_get_adFieldsVisibleToGuests() {
        this._persistence_checkFetched("adFieldsVisibleToGuests");
        return this.adFieldsVisibleToGuests;
    }

    public void _persistence_set_adFieldsVisibleToGuests(Set _persistence_v) {
        this._persistence_checkFetchedForSet("adFieldsVisibleToGuests");
        this._persistence_propertyChange("adFieldsVisibleToGuests", this.adFieldsVisibleToGuests, _persistence_v);
        this.adFieldsVisibleToGuests = _persistence_v;
    }

    public Boolean _persistence_get_useLeftSpaceForGuests() {
        this._persistence_checkFetched("useLeftSpaceForGuests");
        return this.useLeftSpaceForGuests;
    }

    public void _persistence_set_useLeftSpaceForGuests(Boolean _persistence_v) {
        this._persistence_checkFetchedForSet("useLeftSpaceForGuests");
        this._persistence_propertyChange("useLeftSpaceForGuests", this.useLeftSpaceForGuests, _persistence_v);
        this.useLeftSpaceForGuests = _persistence_v;
    }

    public Boolean _persistence_get_notifyLoginsOnNewDevices() {
        this._persistence_checkFetched("notifyLoginsOnNewDevices");
        return this.notifyLoginsOnNewDevices;
    }

    public void _persistence_set_notifyLoginsOnNewDevices(Boolean _persistence_v) {
        this._persistence_checkFetchedForSet("notifyLoginsOnNewDevices");
        this._persistence_propertyChange("notifyLoginsOnNewDevices", this.notifyLoginsOnNewDevices, _persistence_v);
        this.notifyLoginsOnNewDevices = _persistence_v;
    }
}
