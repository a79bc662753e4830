package org.alnovel.entities.system;

import java.util.ArrayList;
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
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.contentmanagement.Theme;
import org.alnovel.entities.users.AdminProduct;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.entities.utils.Dimensions;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.model.system.languages.DateFormat;
import org.alnovel.model.system.languages.ListSeparator;
import org.alnovel.model.system.scripts.UsesScript;
import org.alnovel.model.users.users.EmailValidation;
import org.alnovel.model.utils.DistanceUnit;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 * Cached configuration entity. Each mapped field has a checked getter and setter pair, and the
 * lazy to-one links (parent, payTheme, usersTheme) are read through value holders so they load
 * only when first accessed.
 */
@Entity
@Table(name = "configurations")
@Cacheable(true)
public class Configuration extends ConfigurationEntity implements DefinesNetwork, UsesScript, PersistenceWeaved,
		PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {
	/**
	 * parent_id is written on insert only. Assigning a different parent to a stored configuration
	 * is not persisted.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@ReadOnlyFromDTO(onInsert = false)
	@JoinColumn(name = "parent_id", updatable = false)
	private Configuration parent;

	/**
	 * Inverse side of parent. Adding to or removing from this list alone writes nothing, and the
	 * child's parent field decides the stored link.
	 */
	@OneToMany(mappedBy = "parent")
	private List<Configuration> children = new ArrayList<Configuration>();

	@Basic
	@Column(name = "path")
	private String path;

	@Basic
	@Column(name = "api_url")
	private String apiUrl;

	/**
	 * Stored by enum name in a separate table, one row per value. Renaming an EmailValidation
	 * constant orphans existing rows. Being a Set, duplicates collapse.
	 */
	@ElementCollection
	@CollectionTable(name = "configurations_email_validation", joinColumns = @JoinColumn(name = "configuration_id"))
	@Column(name = "email_validation")
	@Enumerated(EnumType.STRING)
	private Set<EmailValidation> emailValidation = new HashSet<EmailValidation>();

	@Basic
	@Column(name = "mobile_required")
	private Boolean mobileRequired;

	@Basic
	@Column(name = "mobile_unique")
	private Boolean mobileUnique;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "users_theme_id")
	private Theme usersTheme;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "pay_theme_id")
	private Theme payTheme;

	@Basic
	@Column(name = "autocomplete_results")
	private Integer autocompleteResults;

	/**
	 * Owning side of the join table. Unlike the other collections this field starts as null, so
	 * callers must handle a null set on a new instance.
	 */
	@ManyToMany
	@JoinTable(name = "configurations_custom_fields_account", joinColumns = @JoinColumn(name = "configuration_id"), inverseJoinColumns = @JoinColumn(name = "field_id"))
	private Set<UserCustomField> customProfileFieldsInAccount;

	@Basic
	@Column(name = "max_left_banners")
	private Integer maxLeftBanners;

	@Embedded
	private CustomSessionConfiguration customSessionConfiguration;

	@Basic
	@Column(name = "jpeg_quality")
	private Integer jpegQuality;

	/**
	 * Overrides map the embedded width and height to dedicated columns, so another Dimensions
	 * embedded here would need its own overrides.
	 */
	@Embedded
	@AttributeOverrides({ @AttributeOverride(name = "width", column = @Column(name = "max_tiny_thumb_width")),
			@AttributeOverride(name = "height", column = @Column(name = "max_tiny_thumb_height")) })
	private Dimensions maxTinyThumbDimensions;

	@Basic
	@Column(name = "received_very_bad_refs")
	private Integer receivedVeryBadRefs;

	/**
	 * Amount and field are stored in two columns and only make sense together.
	 */
	@Embedded
	@AttributeOverrides({ @AttributeOverride(name = "amount", column = @Column(name = "remote_address_block_time_amount")),
			@AttributeOverride(name = "field", column = @Column(name = "remote_address_block_time_field")) })
	private TimeInterval remoteAddressBlockTime;

	@Basic
	@Column(name = "marketplace_menu_label")
	private String marketplaceMenuLabel;

	/**
	 * The field name differs from its column name (has_ads_view_permission), and queries on the
	 * column must use the column name.
	 */
	@Basic
	@Column(name = "has_ads_view_permission")
	private Boolean allowViewUserAd;

	/**
	 * Stored by name, so reordering DateFormat constants is harmless but renaming one is not.
	 */
	@Enumerated(EnumType.STRING)
	@Basic
	@Column(name = "l10n_date_format")
	private DateFormat dateFormat;

	/**
	 * Stored by name, so renaming a DistanceUnit constant breaks existing rows.
	 */
	@Basic
	@Column(name = "distance_unit")
	@Enumerated(EnumType.STRING)
	private DistanceUnit distanceUnit;

	/**
	 * Stored by name, so renaming a ListSeparator constant breaks existing rows.
	 */
	@Enumerated(EnumType.STRING)
	@Basic
	@Column(name = "l10n_list_separator")
	private ListSeparator listSeparator;

	@Basic
	@Column(name = "log_services_parameters")
	private Boolean logServicesParameters;

	@Basic
	@Column(name = "log_services_results")
	private Boolean logServicesResults;

	@Basic
	@Column(name = "play_store_url_mobile")
	private String playStoreUrlMobile;

	/**
	 * Inverse side, owned by AdminProduct.manageContentSpecificConfigurations. Changes made only
	 * here are not persisted.
	 */
	@ManyToMany(mappedBy = "manageContentSpecificConfigurations")
	private Set<AdminProduct> managedContentSpecificConfigurationsByProducts = new HashSet<AdminProduct>();

	/**
	 * All operations cascade to themes, so removing a configuration also removes the themes that
	 * point to it.
	 */
	@OneToMany(mappedBy = "configuration", cascade = CascadeType.ALL)
	private Set<Theme> themes = new HashSet<Theme>();

	// Value holders backing the lazily loaded to-one relationships
	@Transient
	@XmlTransient
	protected WeavedAttributeValueHolderInterface _persistence_parent_vh;

	@Transient
	@XmlTransient
	protected WeavedAttributeValueHolderInterface _persistence_payTheme_vh;

	@Transient
	@XmlTransient
	protected WeavedAttributeValueHolderInterface _persistence_usersTheme_vh;

	public DistanceUnit _persistence_get_distanceUnit() {
		// Every read first checks that the attribute was fetched. A partially loaded instance must
		// not hand back a default or null as if it were stored data.
		_persistence_checkFetched("distanceUnit");
		return distanceUnit;
	}

	public void _persistence_set_distanceUnit(final DistanceUnit distanceUnit) {
		// The fetch check runs before the change event, and the event fires before the assignment,
		// so the event still sees the previous value in the field.
		_persistence_checkFetchedForSet("distanceUnit");
		_persistence_propertyChange("distanceUnit", this.distanceUnit, distanceUnit);
		this.distanceUnit = distanceUnit;
	}

	public String _persistence_get_playStoreUrlMobile() {
		_persistence_checkFetched("playStoreUrlMobile");
		return playStoreUrlMobile;
	}

	public void _persistence_set_playStoreUrlMobile(final String playStoreUrlMobile) {
		_persistence_checkFetchedForSet("playStoreUrlMobile");
		_persistence_propertyChange("playStoreUrlMobile", this.playStoreUrlMobile, playStoreUrlMobile);
		this.playStoreUrlMobile = playStoreUrlMobile;
	}

	/**
	 * The holder is created lazily around whatever the field holds (possibly null). It is marked
	 * as newly created so the first holder read reconciles it with the property.
	 */
	protected void _persistence_initialize_parent_vh() {
		if (_persistence_parent_vh == null) {
			_persistence_parent_vh = new ValueHolder(parent);
			_persistence_parent_vh.setIsNewlyWeavedValueHolder(true);
		}
	}

	public WeavedAttributeValueHolderInterface _persistence_get_parent_vh() {
		_persistence_initialize_parent_vh();
		// A holder that was just wrapped around the field, or one flagged as coordinated, is
		// reconciled with the current property before being handed out. A differing value is
		// pushed back through the setter, which records a change event.
		if (_persistence_parent_vh.isCoordinatedWithProperty() || _persistence_parent_vh.isNewlyWeavedValueHolder()) {
			Configuration configuration = _persistence_get_parent();
			if (configuration != _persistence_parent_vh.getValue()) {
				_persistence_set_parent(configuration);
			}
		}
		return _persistence_parent_vh;
	}

	public void _persistence_set_parent_vh(final WeavedAttributeValueHolderInterface wavhi) {
		_persistence_parent_vh = wavhi;
		if (wavhi.isInstantiated()) {
			Configuration configuration = _persistence_get_parent();
			Object value = wavhi.getValue();
			if (configuration != value) {
				_persistence_set_parent((Configuration) value);
			}
		} else {
			// An unloaded holder leaves the field cleared. The next getter then loads through the
			// holder instead of returning a stale object.
			parent = null;
		}
	}

	public Configuration _persistence_get_parent() {
		_persistence_checkFetched("parent");
		_persistence_initialize_parent_vh();
		// The field is always overwritten from the holder, so the holder is the source of truth.
		// Reading it may trigger the lazy load of the parent.
		parent = (Configuration) _persistence_parent_vh.getValue();
		return parent;
	}

	public void _persistence_set_parent(final Configuration parent) {
		_persistence_checkFetchedForSet("parent");
		_persistence_initialize_parent_vh();
		// The old value is read from the value holder rather than the field, because the field may
		// be stale while the link is still unloaded. The change event must report the real
		// previous value.
		this.parent = (Configuration) _persistence_parent_vh.getValue();
		_persistence_propertyChange("parent", this.parent, parent);
		this.parent = parent;
		// Field and holder are both set, so a later getter, which reads the holder, returns this
		// same object.
		_persistence_parent_vh.setValue(parent);
	}

	public Integer _persistence_get_jpegQuality() {
		_persistence_checkFetched("jpegQuality");
		return jpegQuality;
	}

	public void _persistence_set_jpegQuality(final Integer jpegQuality) {
		_persistence_checkFetchedForSet("jpegQuality");
		_persistence_propertyChange("jpegQuality", this.jpegQuality, jpegQuality);
		this.jpegQuality = jpegQuality;
	}

	public Dimensions _persistence_get_maxTinyThumbDimensions() {
		_persistence_checkFetched("maxTinyThumbDimensions");
		return maxTinyThumbDimensions;
	}

	public void _persistence_set_maxTinyThumbDimensions(final Dimensions maxTinyThumbDimensions) {
		_persistence_checkFetchedForSet("maxTinyThumbDimensions");
		_persistence_propertyChange("maxTinyThumbDimensions", this.maxTinyThumbDimensions, maxTinyThumbDimensions);
		this.maxTinyThumbDimensions = maxTinyThumbDimensions;
	}

	/**
	 * Raw Set here, unlike the typed field. Callers must put only EmailValidation values in it.
	 */
	public Set _persistence_get_emailValidation() {
		_persistence_checkFetched("emailValidation");
		return emailValidation;
	}

	/**
	 * Replacing the whole set fires one change event for the collection, not per element.
	 */
	public void _persistence_set_emailValidation(final Set emailValidation) {
		_persistence_checkFetchedForSet("emailValidation");
		_persistence_propertyChange("emailValidation", this.emailValidation, emailValidation);
		this.emailValidation = emailValidation;
	}

	public Boolean _persistence_get_logServicesParameters() {
		_persistence_checkFetched("logServicesParameters");
		return logServicesParameters;
	}

	public void _persistence_set_logServicesParameters(final Boolean logServicesParameters) {
		_persistence_checkFetchedForSet("logServicesParameters");
		_persistence_propertyChange("logServicesParameters", this.logServicesParameters, logServicesParameters);
		this.logServicesParameters = logServicesParameters;
	}

	public Integer _persistence_get_autocompleteResults() {
		_persistence_checkFetched("autocompleteResults");
		return autocompleteResults;
	}

	public void _persistence_set_autocompleteResults(final Integer autocompleteResults) {
		_persistence_checkFetchedForSet("autocompleteResults");
		_persistence_propertyChange("autocompleteResults", this.autocompleteResults, autocompleteResults);
		this.autocompleteResults = autocompleteResults;
	}

	public DateFormat _persistence_get_dateFormat() {
		_persistence_checkFetched("dateFormat");
		return dateFormat;
	}

	public void _persistence_set_dateFormat(final DateFormat dateFormat) {
		_persistence_checkFetchedForSet("dateFormat");
		_persistence_propertyChange("dateFormat", this.dateFormat, dateFormat);
		this.dateFormat = dateFormat;
	}

	public ListSeparator _persistence_get_listSeparator() {
		_persistence_checkFetched("listSeparator");
		return listSeparator;
	}

	public void _persistence_set_listSeparator(final ListSeparator listSeparator) {
		_persistence_checkFetchedForSet("listSeparator");
		_persistence_propertyChange("listSeparator", this.listSeparator, listSeparator);
		this.listSeparator = listSeparator;
	}

	/**
	 * May return null, because this field has no initializer.
	 */
	public Set _persistence_get_customProfileFieldsInAccount() {
		_persistence_checkFetched("customProfileFieldsInAccount");
		return customProfileFieldsInAccount;
	}

	public void _persistence_set_customProfileFieldsInAccount(final Set customProfileFieldsInAccount) {
		_persistence_checkFetchedForSet("customProfileFieldsInAccount");
		_persistence_propertyChange("customProfileFieldsInAccount", this.customProfileFieldsInAccount,
				customProfileFieldsInAccount);
		this.customProfileFieldsInAccount = customProfileFieldsInAccount;
	}

	public String _persistence_get_marketplaceMenuLabel() {
		_persistence_checkFetched("marketplaceMenuLabel");
		return marketplaceMenuLabel;
	}

	public void _persistence_set_marketplaceMenuLabel(final String marketplaceMenuLabel) {
		_persistence_checkFetchedForSet("marketplaceMenuLabel");
		_persistence_propertyChange("marketplaceMenuLabel", this.marketplaceMenuLabel, marketplaceMenuLabel);
		this.marketplaceMenuLabel = marketplaceMenuLabel;
	}

	public Boolean _persistence_get_allowViewUserAd() {
		_persistence_checkFetched("allowViewUserAd");
		return allowViewUserAd;
	}

	public void _persistence_set_allowViewUserAd(final Boolean allowViewUserAd) {
		_persistence_checkFetchedForSet("allowViewUserAd");
		_persistence_propertyChange("allowViewUserAd", this.allowViewUserAd, allowViewUserAd);
		this.allowViewUserAd = allowViewUserAd;
	}

	public TimeInterval _persistence_get_remoteAddressBlockTime() {
		_persistence_checkFetched("remoteAddressBlockTime");
		return remoteAddressBlockTime;
	}

	public void _persistence_set_remoteAddressBlockTime(final TimeInterval remoteAddressBlockTime) {
		_persistence_checkFetchedForSet("remoteAddressBlockTime");
		_persistence_propertyChange("remoteAddressBlockTime", this.remoteAddressBlockTime, remoteAddressBlockTime);
		this.remoteAddressBlockTime = remoteAddressBlockTime;
	}

	public Boolean _persistence_get_mobileUnique() {
		_persistence_checkFetched("mobileUnique");
		return mobileUnique;
	}

	public void _persistence_set_mobileUnique(final Boolean mobileUnique) {
		_persistence_checkFetchedForSet("mobileUnique");
		_persistence_propertyChange("mobileUnique", this.mobileUnique, mobileUnique);
		this.mobileUnique = mobileUnique;
	}

	/**
	 * Same lazy-holder setup as for parent, applied to payTheme.
	 */
	protected void _persistence_initialize_payTheme_vh() {
		if (_persistence_payTheme_vh == null) {
			_persistence_payTheme_vh = new ValueHolder(payTheme);
			_persistence_payTheme_vh.setIsNewlyWeavedValueHolder(true);
		}
	}

	/**
	 * Reconciles payTheme with its holder the same way parent is reconciled.
	 */
	public WeavedAttributeValueHolderInterface _persistence_get_payTheme_vh() {
		_persistence_initialize_payTheme_vh();
		if (_persistence_payTheme_vh.isCoordinatedWithProperty() || _persistence_payTheme_vh.isNewlyWeavedValueHolder()) {
			Theme theme = _persistence_get_payTheme();
			if (theme != _persistence_payTheme_vh.getValue()) {
				_persistence_set_payTheme(theme);
			}
		}
		return _persistence_payTheme_vh;
	}

	/**
	 * An instantiated holder pushes its value through the setter. Otherwise the field is cleared
	 * so the next read loads through the holder.
	 */
	public void _persistence_set_payTheme_vh(final WeavedAttributeValueHolderInterface wavhi) {
		_persistence_payTheme_vh = wavhi;
		if (wavhi.isInstantiated()) {
			Theme theme = _persistence_get_payTheme();
			Object value = wavhi.getValue();
			if (theme != value) {
				_persistence_set_payTheme((Theme) value);
			}
		} else {
			payTheme = null;
		}
	}

	/**
	 * The holder wins over the field, and reading it may trigger the lazy load.
	 */
	public Theme _persistence_get_payTheme() {
		_persistence_checkFetched("payTheme");
		_persistence_initialize_payTheme_vh();
		payTheme = (Theme) _persistence_payTheme_vh.getValue();
		return payTheme;
	}

	/**
	 * The previous value is taken from the holder before the event, and then field and holder are
	 * set together.
	 */
	public void _persistence_set_payTheme(final Theme payTheme) {
		_persistence_checkFetchedForSet("payTheme");
		_persistence_initialize_payTheme_vh();
		this.payTheme = (Theme) _persistence_payTheme_vh.getValue();
		_persistence_propertyChange("payTheme", this.payTheme, payTheme);
		this.payTheme = payTheme;
		_persistence_payTheme_vh.setValue(payTheme);
	}

	public String _persistence_get_path() {
		_persistence_checkFetched("path");
		return path;
	}

	public void _persistence_set_path(final String path) {
		_persistence_checkFetchedForSet("path");
		_persistence_propertyChange("path", this.path, path);
		this.path = path;
	}

	public Set _persistence_get_themes() {
		_persistence_checkFetched("themes");
		return themes;
	}

	/**
	 * The cascade applies to whatever set is assigned. Themes left out of the new set are not
	 * removed by this setter alone.
	 */
	public void _persistence_set_themes(final Set themes) {
		_persistence_checkFetchedForSet("themes");
		_persistence_propertyChange("themes", this.themes, themes);
		this.themes = themes;
	}

	public String _persistence_get_apiUrl() {
		_persistence_checkFetched("apiUrl");
		return apiUrl;
	}

	public void _persistence_set_apiUrl(final String apiUrl) {
		_persistence_checkFetchedForSet("apiUrl");
		_persistence_propertyChange("apiUrl", this.apiUrl, apiUrl);
		this.apiUrl = apiUrl;
	}

	public Integer _persistence_get_maxLeftBanners() {
		_persistence_checkFetched("maxLeftBanners");
		return maxLeftBanners;
	}

	public void _persistence_set_maxLeftBanners(final Integer maxLeftBanners) {
		_persistence_checkFetchedForSet("maxLeftBanners");
		_persistence_propertyChange("maxLeftBanners", this.maxLeftBanners, maxLeftBanners);
		this.maxLeftBanners = maxLeftBanners;
	}

	public Boolean _persistence_get_logServicesResults() {
		_persistence_checkFetched("logServicesResults");
		return logServicesResults;
	}

	public void _persistence_set_logServicesResults(final Boolean logServicesResults) {
		_persistence_checkFetchedForSet("logServicesResults");
		_persistence_propertyChange("logServicesResults", this.logServicesResults, logServicesResults);
		this.logServicesResults = logServicesResults;
	}

	public Boolean _persistence_get_mobileRequired() {
		_persistence_checkFetched("mobileRequired");
		return mobileRequired;
	}

	public void _persistence_set_mobileRequired(final Boolean mobileRequired) {
		_persistence_checkFetchedForSet("mobileRequired");
		_persistence_propertyChange("mobileRequired", this.mobileRequired, mobileRequired);
		this.mobileRequired = mobileRequired;
	}

	public List _persistence_get_children() {
		_persistence_checkFetched("children");
		return children;
	}

	/**
	 * Replacing the list does not change any child's parent, so nothing is written for this
	 * inverse side.
	 */
	public void _persistence_set_children(final List children) {
		_persistence_checkFetchedForSet("children");
		_persistence_propertyChange("children", this.children, children);
		this.children = children;
	}

	public Set _persistence_get_managedContentSpecificConfigurationsByProducts() {
		_persistence_checkFetched("managedContentSpecificConfigurationsByProducts");
		return managedContentSpecificConfigurationsByProducts;
	}

	public void _persistence_set_managedContentSpecificConfigurationsByProducts(final Set managedContentSpecificConfigurationsByProducts) {
		_persistence_checkFetchedForSet("managedContentSpecificConfigurationsByProducts");
		_persistence_propertyChange("managedContentSpecificConfigurationsByProducts",
				this.managedContentSpecificConfigurationsByProducts, managedContentSpecificConfigurationsByProducts);
		this.managedContentSpecificConfigurationsByProducts = managedContentSpecificConfigurationsByProducts;
	}

	public Integer _persistence_get_receivedVeryBadRefs() {
		_persistence_checkFetched("receivedVeryBadRefs");
		return receivedVeryBadRefs;
	}

	public void _persistence_set_receivedVeryBadRefs(final Integer receivedVeryBadRefs) {
		_persistence_checkFetchedForSet("receivedVeryBadRefs");
		_persistence_propertyChange("receivedVeryBadRefs", this.receivedVeryBadRefs, receivedVeryBadRefs);
		this.receivedVeryBadRefs = receivedVeryBadRefs;
	}

	public CustomSessionConfiguration _persistence_get_customSessionConfiguration() {
		_persistence_checkFetched("customSessionConfiguration");
		return customSessionConfiguration;
	}

	public void _persistence_set_customSessionConfiguration(final CustomSessionConfiguration customSessionConfiguration) {
		_persistence_checkFetchedForSet("customSessionConfiguration");
		_persistence_propertyChange("customSessionConfiguration", this.customSessionConfiguration,
				customSessionConfiguration);
		this.customSessionConfiguration = customSessionConfiguration;
	}

	/**
	 * Same lazy-holder setup as for parent, applied to usersTheme.
	 */
	protected void _persistence_initialize_usersTheme_vh() {
		if (_persistence_usersTheme_vh == null) {
			_persistence_usersTheme_vh = new ValueHolder(usersTheme);
			_persistence_usersTheme_vh.setIsNewlyWeavedValueHolder(true);
		}
	}

	/**
	 * Reconciles usersTheme with its holder the same way parent is reconciled.
	 */
	public WeavedAttributeValueHolderInterface _persistence_get_usersTheme_vh() {
		_persistence_initialize_usersTheme_vh();
		if (_persistence_usersTheme_vh.isCoordinatedWithProperty()
				|| _persistence_usersTheme_vh.isNewlyWeavedValueHolder()) {
			Theme theme = _persistence_get_usersTheme();
			if (theme != _persistence_usersTheme_vh.getValue()) {
				_persistence_set_usersTheme(theme);
			}
		}
		return _persistence_usersTheme_vh;
	}

	/**
	 * An unloaded holder clears the field. A loaded one with a different value is applied through
	 * the setter, which records a change event.
	 */
	public void _persistence_set_usersTheme_vh(final WeavedAttributeValueHolderInterface wavhi) {
		_persistence_usersTheme_vh = wavhi;
		if (wavhi.isInstantiated()) {
			Theme theme = _persistence_get_usersTheme();
			Object value = wavhi.getValue();
			if (theme != value) {
				_persistence_set_usersTheme((Theme) value);
			}
		} else {
			usersTheme = null;
		}
	}

}
