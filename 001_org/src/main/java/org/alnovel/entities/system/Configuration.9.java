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
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.entities.contentmanagement.Banner;
import org.alnovel.entities.contentmanagement.BaseStaticContent;
import org.alnovel.entities.contentmanagement.MenuEntry;
import org.alnovel.entities.contentmanagement.Theme;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.entities.utils.Dimensions;
import org.alnovel.entities.utils.LatLong;
import org.alnovel.model.system.configurations.MenuType;
import org.alnovel.model.system.configurations.ResultType;
import org.alnovel.model.system.scripts.UsesScript;
import org.alnovel.model.utils.SendMedium;
import org.alnovel.model.utils.UserMainMenu;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 * Persistent system configuration kept in the configurations table and marked cacheable. Every
 * getter and setter named _persistence_ goes through a fetch check and a change event, so values
 * set directly on the fields are not reported to the change tracker.
 */
@Entity
@Table(name = "configurations")
@Cacheable
public class Configuration extends ConfigurationEntity implements DefinesNetwork, UsesScript, PersistenceWeaved,
		PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

	/**
	 * The static content rows own the foreign key, so adding to this list alone links nothing.
	 * Only removal cascades, so new contents must be persisted on their own.
	 */
	@OneToMany(mappedBy = "configuration", cascade = CascadeType.REMOVE)
	private List<BaseStaticContent> staticContents = new ArrayList<BaseStaticContent>();

	/**
	 * Removing the configuration also removes its images. Persist and merge do not cascade, and
	 * each image's own configuration reference decides the link.
	 */
	@OneToMany(mappedBy = "configuration", cascade = CascadeType.REMOVE)
	private Set<ConfigurationImage> images = new HashSet<ConfigurationImage>();

	@Basic
	@Column(name = "generated_username")
	private Boolean generatedUsername;

	/**
	 * Only new instances start with TRUE. The other Boolean flags start as null, so readers must
	 * handle null as well as false.
	 */
	@Basic
	@Column(name = "email_required")
	private Boolean emailRequired = Boolean.TRUE;

	@Basic
	@Column(name = "always_show_international_phone_number")
	private Boolean alwaysShowInternationalPhoneNumber;

	@Basic
	@Column(name = "frontend_title")
	private String frontendTitle;

	@Basic
	@Column(name = "frontend_mobile_title")
	private String frontendMobileTitle;

	@Basic
	@Column(name = "frontend_mobile_menu_title")
	private String frontendMobileMenuTitle;

	@Basic
	@Column(name = "frontend_dashboard_users")
	private Boolean frontendDashboardUsers;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "users_theme_id")
	private Theme usersTheme;

	@Embedded
	@AttributeOverrides({
			// The embedded latitude and longitude are stored in columns with a default_map_
			// prefix, so renaming a LatLong field breaks this mapping.
			@AttributeOverride(name = "latitude", column = @Column(name = "default_map_latitude")),
			@AttributeOverride(name = "longitude", column = @Column(name = "default_map_longitude")) })
	private LatLong defaultMapLocation;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "custom_profile_field_account_title_id")
	private UserCustomField customProfileFieldsInAccountTitle;

	/**
	 * The enum is stored by name, so renaming a MenuType constant leaves existing rows unreadable.
	 * Reordering the constants is harmless.
	 */
	@Basic
	@Column(name = "guests_menu_type")
	@Enumerated(EnumType.STRING)
	private MenuType guestsMenuType;

	/**
	 * Starts non-null for new instances so callers can fill in the embedded values without
	 * creating the object first.
	 */
	@Embedded
	private DynamicOidcClientConfiguration dynamicOidcClientConfiguration = new DynamicOidcClientConfiguration();

	@Basic
	@Column(name = "email_name")
	private String emailName;

	/**
	 * Stored by constant name, like the other enum columns here, so constants must not be renamed.
	 */
	@Basic
	@Enumerated(EnumType.STRING)
	@Column(name = "users_result_type")
	private ResultType usersResultType;

	@Embedded
	@AttributeOverrides({
			// Width and height are stored as max_image_width and max_image_height in this table.
			@AttributeOverride(name = "width", column = @Column(name = "max_image_width")),
			@AttributeOverride(name = "height", column = @Column(name = "max_image_height")) })
	private Dimensions maxImageDimensions;

	@Basic
	@Column(name = "given_very_bad_refs")
	private Integer givenVeryBadRefs;

	@Basic
	@Enumerated(EnumType.STRING)
	@Column(name = "forgot_password_send_medium")
	private SendMedium forgotPasswordSendMedium;

	@Basic
	@Column(name = "require_security_question_on_registration")
	private Boolean requireSecurityQuestionOnRegistration;

	@Basic
	@Column(name = "community_menu_label")
	private String communityMenuLabel;

	@Basic
	@Column(name = "enable_services_log")
	private Boolean enableServicesLog;

	@Basic
	@Column(name = "allow_quick_payment_mobile")
	private Boolean allowQuickPaymentMobile;

	@Basic
	@Column(name = "enable_bluetooth_printer_mobile")
	private Boolean enableBluetoothPrinterMobile;

	@Basic
	@Enumerated(EnumType.STRING)
	@Column(name = "voucher_buying_menu")
	private UserMainMenu voucherBuyingMenu;

	/**
	 * Unlike static contents and images, banners cascade every operation, so persisting or merging
	 * the configuration also persists or merges its banners.
	 */
	@OneToMany(mappedBy = "configuration", cascade = CascadeType.ALL)
	private Set<Banner> banners = new HashSet<Banner>();

	/**
	 * Menu entries cascade every operation. The entry's configuration reference still has to point
	 * back here for the link to be stored.
	 */
	@OneToMany(mappedBy = "configuration", cascade = CascadeType.ALL)
	private Set<MenuEntry> menuEntries = new HashSet<MenuEntry>();

	// Value holders backing the lazily loaded to-one relationships
	@Transient
	@XmlTransient
	protected WeavedAttributeValueHolderInterface _persistence_usersTheme_vh;

	/**
	 * Holds the lazily loaded custom field. The plain field is only a copy that the accessors
	 * below keep in step with this holder.
	 */
	@Transient
	@XmlTransient
	protected WeavedAttributeValueHolderInterface _persistence_customProfileFieldsInAccountTitle_vh;

	/**
	 * The fetch check comes before the holder is read, so a partly fetched instance is settled
	 * first.
	 */
	public Theme _persistence_get_usersTheme() {
		_persistence_checkFetched("usersTheme");
		_persistence_initialize_usersTheme_vh();
		// The field is overwritten from the holder on every read, so it never returns a value
		// older than the holder's.
		usersTheme = (Theme) _persistence_usersTheme_vh.getValue();
		return usersTheme;
	}

	public void _persistence_set_usersTheme(final Theme usersTheme) {
		_persistence_checkFetchedForSet("usersTheme");
		_persistence_initialize_usersTheme_vh();
		// The field is refreshed from the holder before the change event is sent. Otherwise an
		// unloaded lazy field would report null as the old value.
		this.usersTheme = (Theme) _persistence_usersTheme_vh.getValue();
		// Must run before the assignment below, while the field still holds the old value.
		_persistence_propertyChange("usersTheme", this.usersTheme, usersTheme);
		this.usersTheme = usersTheme;
		// Field and holder are both set, so a later getter that reads from the holder returns this
		// same theme.
		_persistence_usersTheme_vh.setValue(usersTheme);
	}

	/**
	 * Plain attributes have no holder. The fetch check is the only step before the field is
	 * returned.
	 */
	public String _persistence_get_frontendMobileMenuTitle() {
		_persistence_checkFetched("frontendMobileMenuTitle");
		return frontendMobileMenuTitle;
	}

	public void _persistence_set_frontendMobileMenuTitle(final String frontendMobileMenuTitle) {
		_persistence_checkFetchedForSet("frontendMobileMenuTitle");
		// The event gets the old value, so it has to come before the assignment.
		_persistence_propertyChange("frontendMobileMenuTitle", this.frontendMobileMenuTitle, frontendMobileMenuTitle);
		this.frontendMobileMenuTitle = frontendMobileMenuTitle;
	}

	public Boolean _persistence_get_enableServicesLog() {
		_persistence_checkFetched("enableServicesLog");
		return enableServicesLog;
	}

	public void _persistence_set_enableServicesLog(final Boolean enableServicesLog) {
		_persistence_checkFetchedForSet("enableServicesLog");
		_persistence_propertyChange("enableServicesLog", this.enableServicesLog, enableServicesLog);
		this.enableServicesLog = enableServicesLog;
	}

	public String _persistence_get_frontendTitle() {
		_persistence_checkFetched("frontendTitle");
		return frontendTitle;
	}

	public void _persistence_set_frontendTitle(final String frontendTitle) {
		_persistence_checkFetchedForSet("frontendTitle");
		_persistence_propertyChange("frontendTitle", this.frontendTitle, frontendTitle);
		this.frontendTitle = frontendTitle;
	}

	public Set _persistence_get_images() {
		_persistence_checkFetched("images");
		return images;
	}

	/**
	 * Replaces the whole set. The change event reports the old and new set references, not the
	 * elements that differ.
	 */
	public void _persistence_set_images(final Set images) {
		_persistence_checkFetchedForSet("images");
		_persistence_propertyChange("images", this.images, images);
		this.images = images;
	}

	public String _persistence_get_frontendMobileTitle() {
		_persistence_checkFetched("frontendMobileTitle");
		return frontendMobileTitle;
	}

	public void _persistence_set_frontendMobileTitle(final String frontendMobileTitle) {
		_persistence_checkFetchedForSet("frontendMobileTitle");
		_persistence_propertyChange("frontendMobileTitle", this.frontendMobileTitle, frontendMobileTitle);
		this.frontendMobileTitle = frontendMobileTitle;
	}

	public MenuType _persistence_get_guestsMenuType() {
		_persistence_checkFetched("guestsMenuType");
		return guestsMenuType;
	}

	public void _persistence_set_guestsMenuType(final MenuType guestsMenuType) {
		_persistence_checkFetchedForSet("guestsMenuType");
		_persistence_propertyChange("guestsMenuType", this.guestsMenuType, guestsMenuType);
		this.guestsMenuType = guestsMenuType;
	}

	public String _persistence_get_emailName() {
		_persistence_checkFetched("emailName");
		return emailName;
	}

	public void _persistence_set_emailName(final String emailName) {
		_persistence_checkFetchedForSet("emailName");
		_persistence_propertyChange("emailName", this.emailName, emailName);
		this.emailName = emailName;
	}

	public Boolean _persistence_get_requireSecurityQuestionOnRegistration() {
		_persistence_checkFetched("requireSecurityQuestionOnRegistration");
		return requireSecurityQuestionOnRegistration;
	}

	public void _persistence_set_requireSecurityQuestionOnRegistration(final Boolean requireSecurityQuestionOnRegistration) {
		_persistence_checkFetchedForSet("requireSecurityQuestionOnRegistration");
		_persistence_propertyChange("requireSecurityQuestionOnRegistration", this.requireSecurityQuestionOnRegistration,
				requireSecurityQuestionOnRegistration);
		this.requireSecurityQuestionOnRegistration = requireSecurityQuestionOnRegistration;
	}

	public Boolean _persistence_get_generatedUsername() {
		_persistence_checkFetched("generatedUsername");
		return generatedUsername;
	}

	public void _persistence_set_generatedUsername(final Boolean generatedUsername) {
		_persistence_checkFetchedForSet("generatedUsername");
		_persistence_propertyChange("generatedUsername", this.generatedUsername, generatedUsername);
		this.generatedUsername = generatedUsername;
	}

	public LatLong _persistence_get_defaultMapLocation() {
		_persistence_checkFetched("defaultMapLocation");
		return defaultMapLocation;
	}

	public void _persistence_set_defaultMapLocation(final LatLong defaultMapLocation) {
		_persistence_checkFetchedForSet("defaultMapLocation");
		_persistence_propertyChange("defaultMapLocation", this.defaultMapLocation, defaultMapLocation);
		this.defaultMapLocation = defaultMapLocation;
	}

	public Set _persistence_get_banners() {
		_persistence_checkFetched("banners");
		return banners;
	}

	public void _persistence_set_banners(final Set banners) {
		_persistence_checkFetchedForSet("banners");
		_persistence_propertyChange("banners", this.banners, banners);
		this.banners = banners;
	}

	public Boolean _persistence_get_allowQuickPaymentMobile() {
		_persistence_checkFetched("allowQuickPaymentMobile");
		return allowQuickPaymentMobile;
	}

	public void _persistence_set_allowQuickPaymentMobile(final Boolean allowQuickPaymentMobile) {
		_persistence_checkFetchedForSet("allowQuickPaymentMobile");
		_persistence_propertyChange("allowQuickPaymentMobile", this.allowQuickPaymentMobile, allowQuickPaymentMobile);
		this.allowQuickPaymentMobile = allowQuickPaymentMobile;
	}

	public DynamicOidcClientConfiguration _persistence_get_dynamicOidcClientConfiguration() {
		_persistence_checkFetched("dynamicOidcClientConfiguration");
		return dynamicOidcClientConfiguration;
	}

	public void _persistence_set_dynamicOidcClientConfiguration(final DynamicOidcClientConfiguration dynamicOidcClientConfiguration) {
		_persistence_checkFetchedForSet("dynamicOidcClientConfiguration");
		_persistence_propertyChange("dynamicOidcClientConfiguration", this.dynamicOidcClientConfiguration,
				dynamicOidcClientConfiguration);
		this.dynamicOidcClientConfiguration = dynamicOidcClientConfiguration;
	}

	public ResultType _persistence_get_usersResultType() {
		_persistence_checkFetched("usersResultType");
		return usersResultType;
	}

	public void _persistence_set_usersResultType(final ResultType usersResultType) {
		_persistence_checkFetchedForSet("usersResultType");
		_persistence_propertyChange("usersResultType", this.usersResultType, usersResultType);
		this.usersResultType = usersResultType;
	}

	public UserMainMenu _persistence_get_voucherBuyingMenu() {
		_persistence_checkFetched("voucherBuyingMenu");
		return voucherBuyingMenu;
	}

	public void _persistence_set_voucherBuyingMenu(final UserMainMenu voucherBuyingMenu) {
		_persistence_checkFetchedForSet("voucherBuyingMenu");
		_persistence_propertyChange("voucherBuyingMenu", this.voucherBuyingMenu, voucherBuyingMenu);
		this.voucherBuyingMenu = voucherBuyingMenu;
	}

	public Set _persistence_get_menuEntries() {
		_persistence_checkFetched("menuEntries");
		return menuEntries;
	}

	public void _persistence_set_menuEntries(final Set menuEntries) {
		_persistence_checkFetchedForSet("menuEntries");
		_persistence_propertyChange("menuEntries", this.menuEntries, menuEntries);
		this.menuEntries = menuEntries;
	}

	public String _persistence_get_communityMenuLabel() {
		_persistence_checkFetched("communityMenuLabel");
		return communityMenuLabel;
	}

	public void _persistence_set_communityMenuLabel(final String communityMenuLabel) {
		_persistence_checkFetchedForSet("communityMenuLabel");
		_persistence_propertyChange("communityMenuLabel", this.communityMenuLabel, communityMenuLabel);
		this.communityMenuLabel = communityMenuLabel;
	}

	public List _persistence_get_staticContents() {
		_persistence_checkFetched("staticContents");
		return staticContents;
	}

	public void _persistence_set_staticContents(final List staticContents) {
		_persistence_checkFetchedForSet("staticContents");
		_persistence_propertyChange("staticContents", this.staticContents, staticContents);
		this.staticContents = staticContents;
	}

	public SendMedium _persistence_get_forgotPasswordSendMedium() {
		_persistence_checkFetched("forgotPasswordSendMedium");
		return forgotPasswordSendMedium;
	}

	public void _persistence_set_forgotPasswordSendMedium(final SendMedium forgotPasswordSendMedium) {
		_persistence_checkFetchedForSet("forgotPasswordSendMedium");
		_persistence_propertyChange("forgotPasswordSendMedium", this.forgotPasswordSendMedium, forgotPasswordSendMedium);
		this.forgotPasswordSendMedium = forgotPasswordSendMedium;
	}

	public Boolean _persistence_get_enableBluetoothPrinterMobile() {
		_persistence_checkFetched("enableBluetoothPrinterMobile");
		return enableBluetoothPrinterMobile;
	}

	public void _persistence_set_enableBluetoothPrinterMobile(final Boolean enableBluetoothPrinterMobile) {
		_persistence_checkFetchedForSet("enableBluetoothPrinterMobile");
		_persistence_propertyChange("enableBluetoothPrinterMobile", this.enableBluetoothPrinterMobile,
				enableBluetoothPrinterMobile);
		this.enableBluetoothPrinterMobile = enableBluetoothPrinterMobile;
	}

	public Dimensions _persistence_get_maxImageDimensions() {
		_persistence_checkFetched("maxImageDimensions");
		return maxImageDimensions;
	}

	public void _persistence_set_maxImageDimensions(final Dimensions maxImageDimensions) {
		_persistence_checkFetchedForSet("maxImageDimensions");
		_persistence_propertyChange("maxImageDimensions", this.maxImageDimensions, maxImageDimensions);
		this.maxImageDimensions = maxImageDimensions;
	}

	public Boolean _persistence_get_emailRequired() {
		_persistence_checkFetched("emailRequired");
		return emailRequired;
	}

	public void _persistence_set_emailRequired(final Boolean emailRequired) {
		_persistence_checkFetchedForSet("emailRequired");
		_persistence_propertyChange("emailRequired", this.emailRequired, emailRequired);
		this.emailRequired = emailRequired;
	}

	public Integer _persistence_get_givenVeryBadRefs() {
		_persistence_checkFetched("givenVeryBadRefs");
		return givenVeryBadRefs;
	}

	public void _persistence_set_givenVeryBadRefs(final Integer givenVeryBadRefs) {
		_persistence_checkFetchedForSet("givenVeryBadRefs");
		_persistence_propertyChange("givenVeryBadRefs", this.givenVeryBadRefs, givenVeryBadRefs);
		this.givenVeryBadRefs = givenVeryBadRefs;
	}

	public Boolean _persistence_get_frontendDashboardUsers() {
		_persistence_checkFetched("frontendDashboardUsers");
		return frontendDashboardUsers;
	}

	public void _persistence_set_frontendDashboardUsers(final Boolean frontendDashboardUsers) {
		_persistence_checkFetchedForSet("frontendDashboardUsers");
		_persistence_propertyChange("frontendDashboardUsers", this.frontendDashboardUsers, frontendDashboardUsers);
		this.frontendDashboardUsers = frontendDashboardUsers;
	}

	public Boolean _persistence_get_alwaysShowInternationalPhoneNumber() {
		_persistence_checkFetched("alwaysShowInternationalPhoneNumber");
		return alwaysShowInternationalPhoneNumber;
	}

	public void _persistence_set_alwaysShowInternationalPhoneNumber(final Boolean alwaysShowInternationalPhoneNumber) {
		_persistence_checkFetchedForSet("alwaysShowInternationalPhoneNumber");
		_persistence_propertyChange("alwaysShowInternationalPhoneNumber", this.alwaysShowInternationalPhoneNumber,
				alwaysShowInternationalPhoneNumber);
		this.alwaysShowInternationalPhoneNumber = alwaysShowInternationalPhoneNumber;
	}

	/**
	 * Lazily creates a holder around the current field value. The newly created flag lets the
	 * holder accessor below recognise it and bring it into line.
	 */
	protected void _persistence_initialize_customProfileFieldsInAccountTitle_vh() {
		if (_persistence_customProfileFieldsInAccountTitle_vh == null) {
			_persistence_customProfileFieldsInAccountTitle_vh = new ValueHolder(customProfileFieldsInAccountTitle);
			// This flag makes the next holder read compare the holder with the field and copy the
			// field in if they differ.
			_persistence_customProfileFieldsInAccountTitle_vh.setIsNewlyWeavedValueHolder(true);
		}
	}

	/**
	 * Returns the holder for the custom field, first making sure the holder and the field refer to
	 * the same object.
	 */
	public WeavedAttributeValueHolderInterface _persistence_get_customProfileFieldsInAccountTitle_vh() {
		_persistence_initialize_customProfileFieldsInAccountTitle_vh();
		// Syncing only happens for holders that are newly created or coordinated with the
		// property. Other holders are returned untouched.
		if (_persistence_customProfileFieldsInAccountTitle_vh.isCoordinatedWithProperty()
				|| _persistence_customProfileFieldsInAccountTitle_vh.isNewlyWeavedValueHolder()) {
			UserCustomField field = _persistence_get_customProfileFieldsInAccountTitle();
			// Identity comparison: an equal but distinct instance still goes through the setter
			// and fires a change event.
			if (field != _persistence_customProfileFieldsInAccountTitle_vh.getValue()) {
				_persistence_set_customProfileFieldsInAccountTitle(field);
			}
		}
		return _persistence_customProfileFieldsInAccountTitle_vh;
	}

	/**
	 * Installs a holder supplied from outside in place of the current one.
	 */
	public void _persistence_set_customProfileFieldsInAccountTitle_vh(final WeavedAttributeValueHolderInterface valueHolder) {
		_persistence_customProfileFieldsInAccountTitle_vh = valueHolder;
		// When the holder is already loaded, its value is copied into the field through the
		// setter, so the change is tracked.
		if (valueHolder.isInstantiated()) {
			UserCustomField field = _persistence_get_customProfileFieldsInAccountTitle();
			Object value = valueHolder.getValue();
			if (field != value) {
				_persistence_set_customProfileFieldsInAccountTitle((UserCustomField) value);
			}
		} else {
			// When the holder is not loaded, the field is cleared so a stale reference is not
			// read. The next getter loads the value through the holder.
			customProfileFieldsInAccountTitle = null;
		}
	}

	/**
	 * Reads through the holder, which is what loads the lazy reference, and then caches the result
	 * in the field.
	 */
	public UserCustomField _persistence_get_customProfileFieldsInAccountTitle() {
		_persistence_checkFetched("customProfileFieldsInAccountTitle");
		_persistence_initialize_customProfileFieldsInAccountTitle_vh();
		customProfileFieldsInAccountTitle = (UserCustomField) _persistence_customProfileFieldsInAccountTitle_vh.getValue();
		return customProfileFieldsInAccountTitle;
	}

	/**
	 * Same order as the theme setter: fetch check, refresh the old value from the holder, send the
	 * change event, then set both field and holder.
	 */
	public void _persistence_set_customProfileFieldsInAccountTitle(final UserCustomField customProfileFieldsInAccountTitle) {
		_persistence_checkFetchedForSet("customProfileFieldsInAccountTitle");
		_persistence_initialize_customProfileFieldsInAccountTitle_vh();
		// Loads the current value so the change event gets the real old value instead of an
		// unloaded null.
		this.customProfileFieldsInAccountTitle = (UserCustomField) _persistence_customProfileFieldsInAccountTitle_vh.getValue();
		_persistence_propertyChange("customProfileFieldsInAccountTitle", this.customProfileFieldsInAccountTitle,
				customProfileFieldsInAccountTitle);
		this.customProfileFieldsInAccountTitle = customProfileFieldsInAccountTitle;
		// Keeps the holder in step with the field. Without this, the next getter would overwrite
		// the field with the old holder value.
		_persistence_customProfileFieldsInAccountTitle_vh.setValue(customProfileFieldsInAccountTitle);
	}

}
