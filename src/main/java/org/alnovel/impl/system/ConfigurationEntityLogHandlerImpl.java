/*
 * Turns the before and after states of a system configuration into per-property audit log entries.
 * resolveLogDescriptor lists which properties are logged, and each is read through
 * ConfigurationPropertyAccess. That accessor yields null for a definable property the
 * configuration leaves undefined, shows a country by the name of its CountryVO, and gives a locked
 * or unlocked message for the top-level entry of each settings group. areEquals widens the change
 * test so that a switch in a property's defined or locked state counts as a change. doOnBeforeLog
 * then drops entries for undefined values and for groups that are switched off, marks undefined
 * and locked values, and appends one entry per changed guest profile field.
 */
package org.alnovel.impl.system;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.ConfigurationGuestProfileField;
import org.alnovel.entities.system.EntityPropertyLog;
import org.alnovel.entities.users.ProfileFieldComparator;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.impl.utils.validation.BeanPropertyAccess;
import org.alnovel.impl.utils.validation.PropertyAccess;
import org.alnovel.model.NestedProperty;
import org.alnovel.model.Property;
import org.alnovel.model.access.AccessKeys;
import org.alnovel.model.access.Permission;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.configurations.AccountNumberConfigurationDTO;
import org.alnovel.model.system.configurations.AddressConfigurationDTO;
import org.alnovel.model.system.configurations.CaptchaConfigurationDTO;
import org.alnovel.model.system.configurations.ConfigurationDTO;
import org.alnovel.model.system.configurations.ConfigurationGuestProfileFieldDTO;
import org.alnovel.model.system.configurations.CustomScriptConfigurationDTO;
import org.alnovel.model.system.configurations.CustomSessionConfigurationDTO;
import org.alnovel.model.system.configurations.DynamicOidcClientConfigurationDTO;
import org.alnovel.model.system.configurations.IpGeolocationConfigurationDTO;
import org.alnovel.model.system.configurations.OutboundSmsConfigurationDTO;
import org.alnovel.model.system.configurations.SmtpConfigurationDTO;
import org.alnovel.model.system.configurations.UserFormatConfigurationDTO;
import org.alnovel.model.system.entitylogs.EntityLogEvent;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.model.utils.CountryVO;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean; it supplies the Configuration-specific descriptor, comparison and
 * filtering on top of the base entity log handler.
 */
@Component
public class ConfigurationEntityLogHandlerImpl extends BaseEntityLogHandlerImpl<Configuration, ConfigurationDTO> {

	/**
	 * Names of the top-level ConfigurationDTO properties that hold a whole settings object rather
	 * than one value, plus the guest profile fields collection. For these names the top-level log
	 * entry records lock state instead of content, and the locked-value wrapping and lock
	 * comparison are skipped. Their inner fields are logged through the nested descriptor
	 * sections. Lookups are by exact name, so a nested path name built from a group and a field
	 * does not match.
	 */
	private static final Set<String> NESTED_BEAN_PROPERTIES = Stream.of(
			ConfigurationDTO.ADDRESS_CONFIGURATION.getName(),
			ConfigurationDTO.USER_FORMAT_FOR_MANAGERS.getName(),
			ConfigurationDTO.USER_FORMAT_FOR_OTHERS.getName(),
			ConfigurationDTO.LINK_GENERATION_CONFIGURATION.getName(),
			ConfigurationDTO.IP_GEOLOCATION_CONFIGURATION.getName(),
			ConfigurationDTO.NOTIFICATION_CONFIGURATION.getName(),
			ConfigurationDTO.ACCOUNT_NUMBER_CONFIGURATION.getName(),
			ConfigurationDTO.CUSTOM_SESSION_CONFIGURATION.getName(),
			ConfigurationDTO.SMTP_CONFIGURATION.getName(),
			ConfigurationDTO.CAPTCHA_CONFIGURATION.getName(),
			ConfigurationDTO.DYNAMIC_OIDC_CLIENT_CONFIGURATION.getName(),
			ConfigurationDTO.OUTBOUND_SMS_CONFIGURATION.getName(),
			ConfigurationDTO.GUEST_PROFILE_FIELDS.getName()
	).collect(Collectors.toSet());

	/**
	 * Reads one logged property from a Configuration and applies the configuration's defined and
	 * locked rules on top of plain bean access. toAccess creates one instance per descriptor
	 * entry, and the descriptor also passes toAccess to each nested section, which is why the
	 * constructor handles nested properties.
	 */
	private class ConfigurationPropertyAccess extends BeanPropertyAccess {
		/**
		 * The top-level ConfigurationDTO property the accessed value sits under. The defined,
		 * locked and country checks are keyed on this name, because the configuration keeps those
		 * lists per top-level property.
		 */
		private Property<?, ?> firstProperty;

		public ConfigurationPropertyAccess(final Property<?, ?> property) {
			super(property);
			// For a nested property the first element of its path is the top-level group property,
			// e.g. a path of group then inner field gives the group.
			if (property instanceof NestedProperty) {
				firstProperty = (Property<?, ?>) ((NestedProperty) property).getPath().get(0);
			} else {
				// A plain property is its own top-level property.
				firstProperty = property;
			}
		}

		@Override
		public Object get(Object handled) {
			Configuration valueObj = (Configuration) handled;

			String firstPropertyName = firstProperty.getName();

			// Only a group's own top-level entry matches here, because a nested path's name is not
			// in the set. Such an entry yields the locked or unlocked message instead of the group
			// object, so a lock change on the group shows up in the base value comparison and the
			// group is never rendered as one value.
			if (isNestedBeanProperty(getBeanProperty().getName())) {
				return valueObj.getLockedProperties().contains(firstProperty.getName()) ?
						message(SystemKeys.Configurations.PROPERTY_LOCKED) :
						message(SystemKeys.Configurations.PROPERTY_UNLOCKED);
			} else {
				// A definable property that this configuration does not define yields null rather
				// than the stored value. doOnBeforeLog later replaces such values with the
				// not-defined message, so an undefined value never appears as data.
				if (isDefinable(firstPropertyName) && !isDefined(valueObj, firstPropertyName)) {
					return null;
				}

				// The country is stored as a string and shown by the name of the CountryVO the
				// conversion handler builds from it. A blank string yields null, so no conversion
				// is attempted on it.
				if (ConfigurationDTO.COUNTRY.getName().equals(firstProperty.getName())) {
					return StringHelper.isBlank(valueObj.getCountry()) ? null : conversionHandler.convert(CountryVO.class, valueObj.getCountry()).getName();
				}

				// Every other property falls back to the plain bean read of the full property.
				return super.get(handled);
			}

		}
	}

	/**
	 * Two states count as equal only when the base comparison agrees and the defined flag of the
	 * entry's top-level property matches on both sides. When that property is not a settings
	 * group, its locked flag must match as well. A null instance counts as neither defined nor
	 * locked. E.g. a plain property with the same value in both states but locked only in the new
	 * one fails the locked check, so its entry is logged.
	 */
	@Override
	public boolean areEquals(Configuration oldInstance, Configuration newInstance, PropertyAccess logDescriptorEntry,
							 Object oldPropertyValue, Object newPropertyValue) {
		// The base comparison of the read values comes first; any difference there is already a
		// change.
		boolean areEquals = super.areEquals(oldInstance, newInstance, logDescriptorEntry, oldPropertyValue, newPropertyValue);
		if (!areEquals) {
			return areEquals;
		}

		// A group's top-level entry skips both extra checks, since its read value already is the
		// lock message.
		if (!isNestedBeanProperty(logDescriptorEntry.getPropertyName())) {
			// Maps the entry name to the top-level name under which defined and locked state is
			// recorded; guest profile field entries map to the guest profile fields property.
			String emulatedName = getConfigurationPropertyName(logDescriptorEntry.getPropertyName());
			// Defined state is compared on the top-level name. With a null instance on one side,
			// that side counts as undefined, so a property defined on the existing side is a
			// change.
			areEquals = (oldInstance != null && oldInstance.getDefinedProperties().contains(emulatedName))
					== (newInstance != null && newInstance.getDefinedProperties().contains(emulatedName));
			if (!areEquals) {
				return areEquals;
			}

			// For entries inside a group, the lock comparison is skipped because the group's lock
			// is compared through its own top-level entry.
			if (!isNestedBeanProperty(emulatedName)) {
				areEquals = (oldInstance != null && oldInstance.getLockedProperties().contains(emulatedName))
						== (newInstance != null && newInstance.getLockedProperties().contains(emulatedName));
				if (!areEquals) {
					return areEquals;
				}
			}
		}

		return true;
	}
	
	@Override
	public Class<Configuration> getEntityClass() {
		// Entity type this handler is bound to.
		return Configuration.class;
	}
	
	@Override
	public EntityLogType getType() {
		// Log type stamped on the entries this handler produces.
		return EntityLogType.CONFIGURATION;
	}
	
	/**
	 * Declares which ConfigurationDTO properties are logged and under which label key; the
	 * instance argument is not read. Each top-level property is read through toAccess. Each
	 * settings group gets a top-level entry, which logs its lock state, followed by a nested
	 * section listing the inner DTO properties and closed by addNested(). The phone number
	 * handling group has only the nested section, so it has no lock entry. ignore(...) leaves out
	 * bookkeeping properties such as the password-set flags and the locked and defined property
	 * lists, whose effect appears through the value markers in doOnBeforeLog.
	 */
	@Override
	public EntityLogDescriptor<ConfigurationDTO> resolveLogDescriptor(Configuration instance) {
		return new EntityLogDescriptor<ConfigurationDTO>(ConfigurationDTO.class).

				// Basic
				property(toAccess(ConfigurationDTO.NAME), GeneralKeys.Ui.NAME).
				property(toAccess(ConfigurationDTO.INTERNAL_NAME), GeneralKeys.Ui.INTERNAL_NAME).
				property(toAccess(ConfigurationDTO.DESCRIPTION), GeneralKeys.Ui.DESCRIPTION).

				property(toAccess((ConfigurationDTO.NAME_LABEL)), SystemKeys.Configurations.NAME_LABEL).
				property(toAccess(ConfigurationDTO.ACCOUNT_STATUS_INDICATORS), SystemKeys.Configurations.ACCOUNT_STATUS_INDICATORS).
				property(toAccess((ConfigurationDTO.AD_CATEGORIES_RESULT_TYPE)), SystemKeys.Configurations.AD_CATEGORIES_RESULT_TYPE).
				property(toAccess(ConfigurationDTO.AD_FIELDS_VISIBLE_TO_GUESTS), SystemKeys.Configurations.AD_FIELDS_VISIBLE_TO_GUESTS).
				property(toAccess((ConfigurationDTO.HIDE_AD_OWNER_TO_GUESTS)), SystemKeys.Configurations.HIDE_AD_OWNER_TO_GUESTS).
				property(toAccess((ConfigurationDTO.HIDE_AD_PRICE_TO_GUESTS)), SystemKeys.Configurations.HIDE_AD_PRICE_TO_GUESTS).
				property(toAccess((ConfigurationDTO.AD_INITIAL_SEARCH_TYPE)), SystemKeys.Configurations.AD_INITIAL_SEARCH_TYPE).
				property(toAccess((ConfigurationDTO.AD_SUB_CATEGORIES_RESULTS)), SystemKeys.Configurations.AD_SUB_CATEGORIES_RESULTS).
				property(toAccess((ConfigurationDTO.ADS_RESULT_TYPE)), SystemKeys.Configurations.ADS_RESULT_TYPE).
				property(toAccess((ConfigurationDTO.ADS_SORT_ORDER)), SystemKeys.Configurations.ADS_SORT_ORDER).
				property(toAccess((ConfigurationDTO.USERS_SORT_ORDER)), SystemKeys.Configurations.USERS_SORT_ORDER).
				property(toAccess((ConfigurationDTO.ALLOW_ACCESS_MODE)), SystemKeys.Configurations.ALLOW_ACCESS_MODE).
				property(toAccess((ConfigurationDTO.ALLOW_MULTIPLE_REPORTS)), SystemKeys.Configurations.ALLOW_MULTIPLE_REPORTS).
				property(toAccess((ConfigurationDTO.ALLOW_QUICK_PAYMENT_MOBILE)), SystemKeys.Configurations.ALLOW_QUICK_PAYMENT_MOBILE).
				property(toAccess((ConfigurationDTO.ALLOW_VIEW_USER_AD)), SystemKeys.Configurations.ALLOW_VIEW_USER_AD).
				property(toAccess((ConfigurationDTO.ALLOW_VIEW_USER_WEB_SHOP)), SystemKeys.Configurations.ALLOW_VIEW_USER_WEB_SHOP).
				property(toAccess(ConfigurationDTO.ALLOWED_LANGUAGES), SystemKeys.Configurations.ALLOWED_LANGUAGES).
				property(toAccess((ConfigurationDTO.ALWAYS_SHOW_INTERNATIONAL_PHONE_NUMBER)), SystemKeys.Configurations.ALWAYS_SHOW_INTERNATIONAL_PHONE_NUMBER).
				property(toAccess((ConfigurationDTO.APPLE_STORE_URL_MOBILE)), SystemKeys.Configurations.APPLE_STORE_URL_MOBILE).
				property(toAccess((ConfigurationDTO.FIREBASE_PRIVATE_KEY)), SystemKeys.Configurations.FIREBASE_PRIVATE_KEY).
				ignore((ConfigurationDTO.FIREBASE_PRIVATE_KEY_SET)).

				property(toAccess((ConfigurationDTO.APPLICATION_DESCRIPTION)), SystemKeys.Configurations.APPLICATION_DESCRIPTION).
				property(toAccess((ConfigurationDTO.APPLICATION_NAME)), SystemKeys.Configurations.APPLICATION_NAME).
				property(toAccess((ConfigurationDTO.APPLICATION_USERNAME)), SystemKeys.Configurations.APPLICATION_USERNAME).
				property(toAccess((ConfigurationDTO.AUTOCOMPLETE_RESULTS)), SystemKeys.Configurations.AUTOCOMPLETE_RESULTS).
				property(toAccess((ConfigurationDTO.BANNER_ROTATE_SECONDS)), SystemKeys.Configurations.BANNER_ROTATE_SECONDS).
				property(toAccess((ConfigurationDTO.COMMUNITY_MENU_LABEL)), SystemKeys.Configurations.COMMUNITY_MENU_LABEL).
				property(toAccess((ConfigurationDTO.COUNTRY)), SystemKeys.Configurations.COUNTRY).
				property(toAccess((ConfigurationDTO.DATE_FORMAT)), SystemKeys.Configurations.DATE_FORMAT).
				property(toAccess((ConfigurationDTO.DEFAULT_ACCOUNT_HISTORY_PERIOD)), SystemKeys.Configurations.DEFAULT_ACCOUNT_HISTORY_PERIOD).
				property(toAccess((ConfigurationDTO.DEFAULT_ADDRESS_PRIVACY)), SystemKeys.Configurations.USER_DATA_PRIVACY_ADDRESS).
				property(toAccess((ConfigurationDTO.DEFAULT_CITY)), SystemKeys.Configurations.DEFAULT_CITY).
				property(toAccess((ConfigurationDTO.DEFAULT_EMAIL_PRIVACY)), SystemKeys.Configurations.USER_DATA_PRIVACY_EMAIL).
				property(toAccess((ConfigurationDTO.DEFAULT_LANGUAGE)), SystemKeys.Configurations.DEFAULT_LANGUAGE).
				property(toAccess((ConfigurationDTO.DEFAULT_MAP_LOCATION)), SystemKeys.Configurations.DEFAULT_MAP_LOCATION).
				property(toAccess((ConfigurationDTO.DEFAULT_MAP_ZOOM_MOBILE)), SystemKeys.Configurations.DEFAULT_MAP_ZOOM_MOBILE).
				property(toAccess((ConfigurationDTO.DEFAULT_MAP_ZOOM_WEB)), SystemKeys.Configurations.DEFAULT_MAP_ZOOM_WEB).
				property(toAccess((ConfigurationDTO.DEFAULT_PHONE_PRIVACY)), SystemKeys.Configurations.USER_DATA_PRIVACY_PHONE).
				property(toAccess((ConfigurationDTO.DEFAULT_REGION)), SystemKeys.Configurations.DEFAULT_REGION).
				property(toAccess((ConfigurationDTO.DEFAULT_USER_IMAGE)), SystemKeys.Configurations.DEFAULT_USER_IMAGE).
				property(toAccess((ConfigurationDTO.DISTANCE_UNIT)), SystemKeys.Configurations.DISTANCE_UNIT).
				property(toAccess((ConfigurationDTO.EMAIL_NAME)), SystemKeys.Configurations.EMAIL_NAME).
				property(toAccess((ConfigurationDTO.EMAIL_REQUIRED)), SystemKeys.Configurations.EMAIL_REQUIRED).
				property(toAccess((ConfigurationDTO.EMAIL_UNIQUE)), SystemKeys.Configurations.EMAIL_UNIQUE).
				property(toAccess(ConfigurationDTO.EMAIL_VALIDATION), SystemKeys.Configurations.EMAIL_VALIDATION).
				property(toAccess((ConfigurationDTO.PROFILE_IMAGE_REQUIRED)), SystemKeys.Configurations.PROFILE_IMAGE_REQUIRED).

				property(toAccess((ConfigurationDTO.ENABLE_BLUETOOTH_PRINTER_MOBILE)), SystemKeys.Configurations.ENABLE_BLUETOOTH_PRINTER_MOBILE).
				property(toAccess((ConfigurationDTO.APPLY_DEFAULT_USER_SEARCH_FILTERS_ON_PAYMENT)), SystemKeys.Configurations.APPLY_DEFAULT_USER_SEARCH_FILTERS_ON_PAYMENT).
				property(toAccess((ConfigurationDTO.ENABLE_SERVICES_LOG)), SystemKeys.Configurations.ENABLE_SERVICES_LOG).
				property(toAccess((ConfigurationDTO.TASKS_LOGGING_MODE)), SystemKeys.Configurations.TASKS_LOGGING).
				property(toAccess((ConfigurationDTO.FORGOT_PASSWORD_MODE)), SystemKeys.Configurations.FORGOT_PASSWORD_MODE).
				property(toAccess((ConfigurationDTO.REQUIRE_SECURITY_QUESTION_ON_REGISTRATION)), SystemKeys.Configurations.REQUIRE_SECURITY_QUESTION_ON_REGISTRATION).
				property(toAccess((ConfigurationDTO.FORGOT_PASSWORD_SEND_MEDIUM)), SystemKeys.Configurations.FORGOT_PASSWORD_SEND_MEDIUM).
				property(toAccess((ConfigurationDTO.GENERATED_USERNAME)), SystemKeys.Configurations.GENERATED_USERNAME).
				property(toAccess((ConfigurationDTO.GENERATED_USERNAME_LENGTH)), SystemKeys.Configurations.GENERATED_USERNAME_LENGTH).
				property(toAccess((ConfigurationDTO.GIVEN_VERY_BAD_REFS)), SystemKeys.Configurations.GIVEN_VERY_BAD_REFS).
				property(toAccess(ConfigurationDTO.GROUPS_FOR_USER_DIRECTORY), SystemKeys.Configurations.GROUPS_FOR_USER_DIRECTORY).
				property(toAccess(ConfigurationDTO.GROUPS_FOR_USER_SEARCH), SystemKeys.Configurations.GROUPS_FOR_USER_SEARCH).
				property(toAccess(ConfigurationDTO.GROUPS_FOR_VIEW_PROFILE), SystemKeys.Configurations.GROUPS_FOR_VIEW_PROFILE).
				property(toAccess((ConfigurationDTO.GUESTS_MENU_TYPE)), SystemKeys.Configurations.GUESTS_MENU_TYPE).
				property(toAccess((ConfigurationDTO.USER_SEARCH_IN_MENU_MODE)), SystemKeys.Configurations.USER_SEARCH_IN_MENU_MODE).
				property(toAccess(ConfigurationDTO.GROUPS_FOR_USER_SEARCH_IN_MENU), SystemKeys.Configurations.GROUPS_FOR_USER_SEARCH_IN_MENU).
				property(toAccess((ConfigurationDTO.INCLUDE_IN_SITEMAP)), SystemKeys.Configurations.INCLUDE_IN_SITEMAP).
				property(toAccess((ConfigurationDTO.INDIVIDUAL_DOCUMENT_DIRECTORY)), SystemKeys.Configurations.INDIVIDUAL_DOCUMENT_DIRECTORY).
				property(toAccess((ConfigurationDTO.INVALID_POS_PAYER_ATTEMPTS)), SystemKeys.Configurations.INVALID_POS_PAYER_ATTEMPTS).
				property(toAccess((ConfigurationDTO.INVALID_TOTP_ATTEMPTS)), SystemKeys.Configurations.INVALID_TOTP_ATTEMPTS).
				property(toAccess((ConfigurationDTO.INVALID_USERNAME_ATTEMPTS)), SystemKeys.Configurations.INVALID_USERNAME_ATTEMPTS).
				property(toAccess((ConfigurationDTO.MAX_BLOCKED_USERS)), SystemKeys.Configurations.MAX_BLOCKED_USERS).
				property(toAccess((ConfigurationDTO.JPEG_QUALITY)), SystemKeys.Configurations.JPEG_QUALITY).
				property(toAccess((ConfigurationDTO.LAND_LINE_ENABLE_EXTENSION)), SystemKeys.Configurations.LAND_LINE_ENABLE_EXTENSION).
				property(toAccess((ConfigurationDTO.LAND_LINE_REQUIRED)), SystemKeys.Configurations.LAND_LINE_REQUIRED).
				property(toAccess((ConfigurationDTO.LIST_SEPARATOR)), SystemKeys.Configurations.LIST_SEPARATOR).

				property(toAccess((ConfigurationDTO.LOG_SERVICES_FOR_GUESTS)), SystemKeys.Configurations.LOG_SERVICES_FOR_GUESTS).
				property(toAccess((ConfigurationDTO.LOG_SERVICES_PARAMETERS)), SystemKeys.Configurations.LOG_SERVICES_PARAMETERS).
				property(toAccess((ConfigurationDTO.LOG_SERVICES_RESULTS)), SystemKeys.Configurations.LOG_SERVICES_RESULTS).
				property(toAccess((ConfigurationDTO.LOG_SERVICES_WRITES_ONLY)), SystemKeys.Configurations.LOG_SERVICES_WRITES_ONLY).
				property(toAccess((ConfigurationDTO.LOGIN_URL)), SystemKeys.Configurations.LOGIN_URL).
				property(toAccess((ConfigurationDTO.LOGOUT_URL)), SystemKeys.Configurations.LOGOUT_URL).
				property(toAccess((ConfigurationDTO.NOTIFY_LOGINS_ON_NEW_DEVICES)), SystemKeys.Configurations.NOTIFY_LOGINS_ON_NEW_DEVICES).
				property(toAccess((ConfigurationDTO.FRONTEND)), SystemKeys.Configurations.FRONTEND).
				property(toAccess((ConfigurationDTO.ALLOW_FRONTEND_SWITCHING)), SystemKeys.Configurations.ALLOW_FRONTEND_SWITCHING).
				property(toAccess((ConfigurationDTO.FRONTEND_TITLE)), SystemKeys.Configurations.FRONTEND_TITLE).
				property(toAccess((ConfigurationDTO.FRONTEND_MOBILE_TITLE)), SystemKeys.Configurations.FRONTEND_MOBILE_TITLE).
				property(toAccess((ConfigurationDTO.FRONTEND_MOBILE_MENU_TITLE)), SystemKeys.Configurations.FRONTEND_MOBILE_MENU_TITLE).
				property(toAccess((ConfigurationDTO.FRONTEND_MOBILE_LANDING_PAGE)), SystemKeys.Configurations.FRONTEND_MOBILE_LANDING_PAGE_HOME).
				property(toAccess((ConfigurationDTO.FRONTEND_MENU_BAR)), SystemKeys.Configurations.FRONTEND_MENU_BAR).
				property(toAccess((ConfigurationDTO.FRONTEND_DASHBOARD_ACCOUNTS)), SystemKeys.Configurations.FRONTEND_DASHBOARD_ACCOUNTS).
				property(toAccess((ConfigurationDTO.FRONTEND_DASHBOARD_USERS)), SystemKeys.Configurations.FRONTEND_DASHBOARD_USERS).
				property(toAccess((ConfigurationDTO.FRONTEND_DASHBOARD_ADS)), SystemKeys.Configurations.FRONTEND_DASHBOARD_ADS).
				property(toAccess((ConfigurationDTO.MAP_BROWSER_API_KEY)), SystemKeys.Configurations.MAP_BROWSER_API_KEY).
				property(toAccess((ConfigurationDTO.MAP_DIRECTORY_FIELD)), SystemKeys.Configurations.MAP_DIRECTORY_FIELD).
				property(toAccess((ConfigurationDTO.MAP_SERVER_API_KEY)), SystemKeys.Configurations.MAP_SERVER_API_KEY).

				property(toAccess((ConfigurationDTO.MARKETPLACE_MENU_LABEL)), SystemKeys.Configurations.MARKETPLACE_MENU_LABEL).
				property(toAccess((ConfigurationDTO.MAX_GUEST_TEMP_IMAGES)), SystemKeys.Configurations.MAX_GUEST_TEMP_IMAGES).
				property(toAccess((ConfigurationDTO.MAX_IMAGE_DIMENSIONS)), SystemKeys.Configurations.MAX_IMAGE_DIMENSIONS).
				property(toAccess((ConfigurationDTO.MAX_LEFT_BANNERS)), SystemKeys.Configurations.MAX_LEFT_BANNERS).
				property(toAccess((ConfigurationDTO.MAX_LOG_ENTRIES)), SystemKeys.Configurations.MAX_LOG_ENTRIES).
				property(toAccess((ConfigurationDTO.MAX_MEDIUM_THUMB_DIMENSIONS)), SystemKeys.Configurations.MAX_MEDIUM_THUMB_DIMENSIONS).
				property(toAccess((ConfigurationDTO.MAX_PNG_SIZE)), SystemKeys.Configurations.MAX_PNG_SIZE).
				property(toAccess((ConfigurationDTO.MAX_RESULTS)), SystemKeys.Configurations.MAX_RESULTS).
				property(toAccess((ConfigurationDTO.MAX_RESULTS_ON_MAP)), SystemKeys.Configurations.MAX_RESULTS_ON_MAP).
				property(toAccess((ConfigurationDTO.MAX_RIGHT_BANNERS)), SystemKeys.Configurations.MAX_RIGHT_BANNERS).
				property(toAccess((ConfigurationDTO.MAX_SMALL_THUMB_DIMENSIONS)), SystemKeys.Configurations.MAX_SMALL_THUMB_DIMENSIONS).
				property(toAccess((ConfigurationDTO.MAX_TINY_THUMB_DIMENSIONS)), SystemKeys.Configurations.MAX_TINY_THUMB_DIMENSIONS).
				property(toAccess((ConfigurationDTO.MAX_UPLOAD_SIZE)), SystemKeys.Configurations.MAX_UPLOAD_SIZE).
				property(toAccess((ConfigurationDTO.MAX_USER_TEMP_IMAGES)), SystemKeys.Configurations.MAX_USER_TEMP_IMAGES).
				property(toAccess((ConfigurationDTO.MOBILE_REQUIRED)), SystemKeys.Configurations.MOBILE_REQUIRED).
				property(toAccess((ConfigurationDTO.MOBILE_UNIQUE)), SystemKeys.Configurations.MOBILE_UNIQUE).
				property(toAccess((ConfigurationDTO.NUMBER_FORMAT)), SystemKeys.Configurations.NUMBER_FORMAT).
				property(toAccess((ConfigurationDTO.MAP_PREFERENCE_MOBILE)), SystemKeys.Configurations.MAP_PREFERENCE_MOBILE).
				property(toAccess((ConfigurationDTO.PATH)), SystemKeys.Configurations.PATH).
				property(toAccess((ConfigurationDTO.PLAY_STORE_URL_MOBILE)), SystemKeys.Configurations.PLAY_STORE_URL_MOBILE).
				property(toAccess(ConfigurationDTO.POSSIBLE_INITIAL_GROUPS), SystemKeys.Configurations.POSSIBLE_INITIAL_GROUPS).
				property(toAccess((ConfigurationDTO.LARGE_SCREEN_REGISTRATION_WIZARD)), SystemKeys.Configurations.LARGE_SCREEN_REGISTRATION_WIZARD).
				property(toAccess((ConfigurationDTO.MEDIUM_SCREEN_REGISTRATION_WIZARD)), SystemKeys.Configurations.MEDIUM_SCREEN_REGISTRATION_WIZARD).
				property(toAccess((ConfigurationDTO.SMALL_SCREEN_REGISTRATION_WIZARD)), SystemKeys.Configurations.SMALL_SCREEN_REGISTRATION_WIZARD).
				property(toAccess(ConfigurationDTO.PRIVACY_CONTROLLED_PROFILE_FIELDS), SystemKeys.Configurations.PRIVACY_CONTROLLED_PROFILE_FIELDS).
				property(toAccess((ConfigurationDTO.PROFILE_FIELD_IN_ACCOUNT_TITLE)), SystemKeys.Configurations.PROFILE_FIELDS_ACCOUNT_TITLE).
				property(toAccess(ConfigurationDTO.PROFILE_FIELDS_IN_ACCOUNT), SystemKeys.Configurations.PROFILE_FIELDS_IN_ACCOUNT).
				property(toAccess((ConfigurationDTO.RECEIVED_VERY_BAD_REFS)), SystemKeys.Configurations.RECEIVED_VERY_BAD_REFS).
				property(toAccess((ConfigurationDTO.REGEX_FOR_USERNAME)), SystemKeys.Configurations.REGEX_FOR_USERNAME).
				property(toAccess((ConfigurationDTO.REMOTE_ADDRESS_BLOCK_TIME)), SystemKeys.Configurations.REMOTE_ADDRESS_BLOCK_TIME).
				property(toAccess((ConfigurationDTO.REMOTE_ADDRESS_BLOCK_TIME_BY_BLOCKED_USERS)), SystemKeys.Configurations.REMOTE_ADDRESS_BLOCK_TIME_BY_BLOCKED_USERS).
				property(toAccess((ConfigurationDTO.REQUIRED_ADDRESS)), SystemKeys.Configurations.REQUIRED_ADDRESS).
				property(toAccess((ConfigurationDTO.ROOT_URL)), SystemKeys.Configurations.ROOT_URL).
				property(toAccess((ConfigurationDTO.API_URL)), SystemKeys.Configurations.API_URL).
				property(toAccess((ConfigurationDTO.SKIP_TOTAL_COUNT)), SystemKeys.Configurations.SKIP_TOTAL_COUNT).
				property(toAccess((ConfigurationDTO.SKIP_PRODUCTS_VIEW)), SystemKeys.Configurations.SKIP_PRODUCTS_VIEW).
				property(toAccess((ConfigurationDTO.TIME_FORMAT)), SystemKeys.Configurations.TIME_FORMAT).
				property(toAccess((ConfigurationDTO.TIME_ZONE_ID)), SystemKeys.Configurations.TIME_ZONE_ID).
				property(toAccess((ConfigurationDTO.USE_LEFT_SPACE_FOR_GUESTS)), SystemKeys.Configurations.USE_LEFT_SPACE_FOR_GUESTS).
				property(toAccess((ConfigurationDTO.USE_MAP)), SystemKeys.Configurations.USE_MAP).
				property(toAccess((ConfigurationDTO.USERNAME_LENGTH)), SystemKeys.Configurations.USERNAME_LENGTH).
				property(toAccess((ConfigurationDTO.USERS_MENU_TYPE)), SystemKeys.Configurations.USERS_MENU_TYPE).
				property(toAccess((ConfigurationDTO.USERS_RESULT_TYPE)), SystemKeys.Configurations.USERS_RESULT_TYPE).
				property(toAccess(ConfigurationDTO.VISIBLE_AD_CATEGORIES), SystemKeys.Configurations.VISIBLE_AD_CATEGORIES).
				property(toAccess(ConfigurationDTO.VISIBLE_AD_CURRENCIES), SystemKeys.Configurations.VISIBLE_AD_CURRENCIES).
				property(toAccess(ConfigurationDTO.VISIBLE_AD_GROUPS), SystemKeys.Configurations.VISIBLE_AD_GROUPS).
				property(toAccess((ConfigurationDTO.VOUCHER_BUYING_MENU)), SystemKeys.Configurations.VOUCHER_BUYING_MENU).
				property(toAccess((ConfigurationDTO.PARENT)), SystemKeys.Configurations.PARENT).

				// Address configuration
				property(toAccess((ConfigurationDTO.ADDRESS_CONFIGURATION)), SystemKeys.Configurations.ADDRESS_CONFIGURATION).
				nested(ConfigurationDTO.ADDRESS_CONFIGURATION, null, this::toAccess).
				property(AddressConfigurationDTO.ENABLED_ADDRESS_FIELDS, SystemKeys.Configurations.ADDRESS_FIELDS).
				property(AddressConfigurationDTO.REQUIRED_ADDRESS_FIELDS, SystemKeys.Configurations.REQUIRED_ADDRESS_FIELDS).addNested().

				// SMTP
				property(toAccess((ConfigurationDTO.SMTP_CONFIGURATION)), SystemKeys.Configurations.SMTP_CONFIGURATION).
				nested(ConfigurationDTO.SMTP_CONFIGURATION, null, this::toAccess).
				property(SmtpConfigurationDTO.FROM_ADDRESS, SystemKeys.Configurations.SMTP_FROM_ADDRESS).
				property(SmtpConfigurationDTO.USER, SystemKeys.Configurations.SMTP_USER).
				property(SmtpConfigurationDTO.PASSWORD, SystemKeys.Configurations.SMTP_PASSWORD).
				property(SmtpConfigurationDTO.HOST, SystemKeys.Configurations.SMTP_HOST).
				property(SmtpConfigurationDTO.PORT, SystemKeys.Configurations.SMTP_PORT).
				property(SmtpConfigurationDTO.MAX_RECIPIENTS, SystemKeys.Configurations.SMTP_MAX_RECIPIENTS).
				property(SmtpConfigurationDTO.SECURITY, SystemKeys.Configurations.SMTP_SECURITY).
				ignore(SmtpConfigurationDTO.PASSWORD_SET).addNested().

				// Captcha configuration
				property(toAccess((ConfigurationDTO.CAPTCHA_CONFIGURATION)), SystemKeys.Configurations.SECTION_CAPTCHA).
				nested(ConfigurationDTO.CAPTCHA_CONFIGURATION, null, this::toAccess).
				property(CaptchaConfigurationDTO.PROVIDER, SystemKeys.Configurations.CAPTCHA_PROVIDER).
				property(CaptchaConfigurationDTO.TEXT_LENGTH, SystemKeys.Configurations.CAPTCHA_TEXT_LENGTH).
				property(CaptchaConfigurationDTO.TEXT_COLOR, SystemKeys.Configurations.CAPTCHA_TEXT_COLOR).
				property(CaptchaConfigurationDTO.EFFECT, SystemKeys.Configurations.CAPTCHA_EFFECT).
				property(CaptchaConfigurationDTO.USE_ON_PUBLIC_REGISTRATION, SystemKeys.Configurations.CAPTCHA_ON_PUBLIC_REGISTRATION).
				property(CaptchaConfigurationDTO.USE_ON_FORGOT_PASSWORD, SystemKeys.Configurations.CAPTCHA_ON_FORGOT_PASSWORD).
				property(CaptchaConfigurationDTO.RECAPTCHA_KEY, SystemKeys.Configurations.CAPTCHA_RECAPTCHA_KEY).
				property(CaptchaConfigurationDTO.RECAPTCHA_SECRET, SystemKeys.Configurations.CAPTCHA_RECAPTCHA_SECRET).
				ignore(CaptchaConfigurationDTO.RECAPTCHA_SECRET_SET).addNested().

				// Dynamic OIDC configuration
				property(toAccess((ConfigurationDTO.DYNAMIC_OIDC_CLIENT_CONFIGURATION)), SystemKeys.Configurations.DYNA_OIDC_CLIENTS).
				nested(ConfigurationDTO.DYNAMIC_OIDC_CLIENT_CONFIGURATION, null, this::toAccess).
				property(DynamicOidcClientConfigurationDTO.ENABLED, SystemKeys.Configurations.DYNA_OIDC_ENABLED).
				property(DynamicOidcClientConfigurationDTO.ALLOW_UNENCRYPTED_URIS, SystemKeys.Configurations.DYNA_OIDC_ALLOW_UNENCRYPTED_URIS).
				property(DynamicOidcClientConfigurationDTO.SCOPES, AccessKeys.OidcClients.SCOPES).
				property(DynamicOidcClientConfigurationDTO.ACCOUNTS, AccessKeys.OidcClients.ACCOUNTS).
				property(DynamicOidcClientConfigurationDTO.PAYMENTS, AccessKeys.OidcClients.PAYMENTS).
				property(DynamicOidcClientConfigurationDTO.TICKETS, AccessKeys.OidcClients.TICKETS).
				property(DynamicOidcClientConfigurationDTO.SINGLE_PAYMENT_PER_CONSENT, AccessKeys.OidcClients.SINGLE_PAYMENT_PER_CONSENT).
				property(DynamicOidcClientConfigurationDTO.ACCESS_TOKEN_EXPIRATION, AccessKeys.OidcClients.ACCESS_TOKEN_EXPIRATION).addNested().

				// For managers
				property(toAccess((ConfigurationDTO.USER_FORMAT_FOR_MANAGERS)), SystemKeys.Configurations.USER_FORMAT_FOR_MANAGERS).
				nested(ConfigurationDTO.USER_FORMAT_FOR_MANAGERS, SystemKeys.Configurations.USER_FORMAT_FOR_MANAGERS, this::toAccess).
				property(UserFormatConfigurationDTO.PROFILE_FIELDS, SystemKeys.Configurations.USER_FORMAT_FIELDS).
				property(UserFormatConfigurationDTO.SEPARATOR, SystemKeys.Configurations.USER_FORMAT_SEPARATOR).addNested().

				// For others
				property(toAccess((ConfigurationDTO.USER_FORMAT_FOR_OTHERS)), SystemKeys.Configurations.USER_FORMAT_FOR_OTHERS).
				nested(ConfigurationDTO.USER_FORMAT_FOR_OTHERS, SystemKeys.Configurations.USER_FORMAT_FOR_OTHERS, this::toAccess).
				property(UserFormatConfigurationDTO.PROFILE_FIELDS, SystemKeys.Configurations.USER_FORMAT_FIELDS).
				property(UserFormatConfigurationDTO.SEPARATOR, SystemKeys.Configurations.USER_FORMAT_SEPARATOR).addNested().

				// SMS gateway
				property(toAccess((ConfigurationDTO.OUTBOUND_SMS_CONFIGURATION)), SystemKeys.Configurations.OUTBOUND_SMS).
				nested(ConfigurationDTO.OUTBOUND_SMS_CONFIGURATION, null, this::toAccess).
				property(OutboundSmsConfigurationDTO.ASCII_ONLY, SystemKeys.Configurations.SMS_ASCII_ONLY).
				property(OutboundSmsConfigurationDTO.ENCODING, SystemKeys.Configurations.SMS_ENCODING).
				property(OutboundSmsConfigurationDTO.ENABLED, SystemKeys.Configurations.SMS_ENABLED).
				property(OutboundSmsConfigurationDTO.GATEWAY_URL, SystemKeys.Configurations.SMS_GATEWAY_URL).
				property(OutboundSmsConfigurationDTO.HEADERS, SystemKeys.Configurations.SMS_HEADERS).
				property(OutboundSmsConfigurationDTO.MAX_MESSAGES_PER_MONTH, SystemKeys.Configurations.SMS_MAX_MESSAGES_PER_MONTH).
				property(OutboundSmsConfigurationDTO.MAX_MESSAGES_TO_UNREGISTERED, SystemKeys.Configurations.SMS_MAX_MESSAGES_TO_UNREGISTERED).
				property(OutboundSmsConfigurationDTO.PASSWORD, SystemKeys.Configurations.SMS_PASSWORD).
				property(OutboundSmsConfigurationDTO.REQUEST_TYPE, SystemKeys.Configurations.SMS_REQUEST_TYPE).
				property(OutboundSmsConfigurationDTO.POST_BODY, SystemKeys.Configurations.SMS_POST_BODY).
				property(OutboundSmsConfigurationDTO.SCRIPT, SystemKeys.Configurations.SMS_SCRIPT).
				property(OutboundSmsConfigurationDTO.SCRIPT_PARAMETERS, SystemKeys.Configurations.SMS_SCRIPT_PARAMETERS).
				property(OutboundSmsConfigurationDTO.USERNAME, SystemKeys.Configurations.SMS_USERNAME).
				ignore(OutboundSmsConfigurationDTO.PASSWORD_SET).addNested().

				// Account number
				property(toAccess((ConfigurationDTO.ACCOUNT_NUMBER_CONFIGURATION)), SystemKeys.Configurations.ACCOUNT_NUMBER).
				nested(ConfigurationDTO.ACCOUNT_NUMBER_CONFIGURATION, null, this::toAccess).
				property(AccountNumberConfigurationDTO.ENABLED, SystemKeys.Configurations.ACCOUNT_NUMBER_ENABLED).
				property(AccountNumberConfigurationDTO.MASK, SystemKeys.Configurations.ACCOUNT_NUMBER_MASK).
				property(AccountNumberConfigurationDTO.SCRIPT, SystemKeys.Configurations.ACCOUNT_NUMBER_SCRIPT).
				property(AccountNumberConfigurationDTO.SCRIPT_PARAMETERS, SystemKeys.Configurations.ACCOUNT_NUMBER_SCRIPT_PARAMETERS).addNested().

				// Custom session
				property(toAccess((ConfigurationDTO.CUSTOM_SESSION_CONFIGURATION)), SystemKeys.Configurations.CUSTOM_SESSION).
				nested(ConfigurationDTO.CUSTOM_SESSION_CONFIGURATION, SystemKeys.Configurations.CUSTOM_SESSION, this::toAccess).
				property(CustomSessionConfigurationDTO.ENABLED, SystemKeys.Configurations.CUSTOM_SESSION_ENABLED).
				property(CustomSessionConfigurationDTO.SCRIPT, SystemKeys.Configurations.CUSTOM_SESSION_SCRIPT).
				property(CustomSessionConfigurationDTO.SCRIPT_PARAMETERS, SystemKeys.Configurations.CUSTOM_SESSION_SCRIPT_PARAMETERS).addNested().

				// Link scripts
				property(toAccess((ConfigurationDTO.LINK_GENERATION_CONFIGURATION)), SystemKeys.Configurations.LINK_GENERATION).
				nested(ConfigurationDTO.LINK_GENERATION_CONFIGURATION, null, this::toAccess).
				property(CustomScriptConfigurationDTO.SCRIPT, SystemKeys.Configurations.LINK_GENERATION_SCRIPT).
				property(CustomScriptConfigurationDTO.SCRIPT_PARAMETERS, SystemKeys.Configurations.LINK_GENERATION_SCRIPT_PARAMETERS).addNested().

				// Phone number handling script
				nested(ConfigurationDTO.PHONE_NUMBER_HANDLING_CONFIGURATION, null, this::toAccess).
				property(CustomScriptConfigurationDTO.SCRIPT, SystemKeys.Configurations.PHONE_NUMBER_HANDLING_SCRIPT).
				property(CustomScriptConfigurationDTO.SCRIPT_PARAMETERS, SystemKeys.Configurations.PHONE_NUMBER_HANDLING_SCRIPT_PARAMETERS).addNested().

				// IP geolocation
				property(toAccess((ConfigurationDTO.IP_GEOLOCATION_CONFIGURATION)), SystemKeys.Configurations.IP_GEOLOCATION).
				nested(ConfigurationDTO.IP_GEOLOCATION_CONFIGURATION, null, this::toAccess).
				property(IpGeolocationConfigurationDTO.SCRIPT, SystemKeys.Configurations.IP_GEOLOCATION_SCRIPT).
				property(IpGeolocationConfigurationDTO.SCRIPT_PARAMETERS, SystemKeys.Configurations.IP_GEOLOCATION_SCRIPT_PARAMETERS).
				property(IpGeolocationConfigurationDTO.EXPIRATION, SystemKeys.Configurations.IP_GEOLOCATION_EXPIRATION).addNested().

				// Notification
				property(toAccess((ConfigurationDTO.NOTIFICATION_CONFIGURATION)), SystemKeys.Configurations.NOTIFICATION).
				nested(ConfigurationDTO.NOTIFICATION_CONFIGURATION, null, this::toAccess).
				property(CustomScriptConfigurationDTO.SCRIPT, SystemKeys.Configurations.NOTIFICATION_SCRIPT).
				property(CustomScriptConfigurationDTO.SCRIPT_PARAMETERS, SystemKeys.Configurations.NOTIFICATION_SCRIPT_PARAMETERS).<ConfigurationDTO> addNested().

				property(toAccess((ConfigurationDTO.GUEST_PROFILE_FIELDS)), SystemKeys.Configurations.GUEST_PROFILE_FIELDS).
				ignore(ConfigurationDTO.DEFINE_ROOT_URL).
				ignore(ConfigurationDTO.MAP_SERVER_API_KEY_SET).
				ignore(ConfigurationDTO.LOCKED_PROPERTIES).
				ignore(ConfigurationDTO.DEFINED_PROPERTIES).
				ignore(ConfigurationDTO.GLOBAL);
	}

	/**
	 * Filters and rewrites the entries the base handler computed, then hands the list to
	 * handleGuestProfileFields, which appends the per-field entries. Each entry passes three
	 * stages. It is dropped if the side the event reads leaves its definable property undefined.
	 * It is dropped if it belongs to a settings group that is switched off on the relevant side.
	 * Surviving entries then get their undefined and locked values marked in place.
	 */
	@Override
	protected List<EntityPropertyLog> doOnBeforeLog(Configuration oldConfiguration, Configuration newConfiguration, List<EntityPropertyLog> logs, EntityLogEvent event) {
		// For an event that is none of these three, logIt below is false for every entry, so all
		// base entries are dropped.
		boolean isCreate = event == EntityLogEvent.CREATE;
		boolean isDelete = event == EntityLogEvent.DELETE;
		boolean isUpdate = event == EntityLogEvent.UPDATE;

		return handleGuestProfileFields(oldConfiguration, newConfiguration, event, logs.stream().filter(entityPropertyLog -> {
			// A group's entries and their nested paths share the group's top-level name, and guest
			// profile field entries map to the guest profile fields property.
			String configurationPropertyName = getConfigurationPropertyName(entityPropertyLog.getPropertyName());
			// Updates keep every entry at this stage. A create keeps an entry unless the new
			// configuration leaves its definable property undefined, and a delete applies the same
			// test to the old configuration. E.g. creating a configuration that does not define
			// some configurable property omits that property's entry instead of logging a null.
			boolean logIt = isUpdate ||
					(isCreate && !(isDefinable(configurationPropertyName) && !isDefined(newConfiguration, configurationPropertyName))) ||
					(isDelete && !(isDefinable(configurationPropertyName) && !isDefined(oldConfiguration, configurationPropertyName)));
			if (!logIt) {
				return false;
			}

			// Show SMS config properties only if enabled
			if (isMasteredNestedBeanProperty(configurationPropertyName, entityPropertyLog.getPropertyName(), ConfigurationDTO.OUTBOUND_SMS_CONFIGURATION, OutboundSmsConfigurationDTO.ENABLED)) {
				// Every SMS field except the enabled flag is subject to this rule. On update it is
				// kept when SMS is enabled in either state, on create only when enabled in the new
				// state, and on delete only when enabled in the old state. A missing SMS
				// configuration counts as disabled. E.g. editing the gateway URL while SMS stays
				// disabled drops that entry. The enabled flag entry itself never reaches this
				// block.
				boolean oldEnable = oldConfiguration != null && oldConfiguration.getOutboundSmsConfiguration() != null && oldConfiguration.getOutboundSmsConfiguration().isEnabled();
				boolean newEnable = newConfiguration != null && newConfiguration.getOutboundSmsConfiguration() != null && newConfiguration.getOutboundSmsConfiguration().isEnabled();
				logIt = (isUpdate && (oldEnable || newEnable))
						|| (isCreate && newEnable)
						|| (isDelete && oldEnable);
				if (!logIt) {
					return false;
				}
			}

			// The same keep rule applies to the link generation group, which counts as on when it
			// has a script. The script entry itself is exempt, so a script being added or removed
			// is always visible while its parameters follow the rule.
			if (isMasteredNestedBeanProperty(configurationPropertyName, entityPropertyLog.getPropertyName(), ConfigurationDTO.LINK_GENERATION_CONFIGURATION, CustomScriptConfigurationDTO.SCRIPT)) {
				boolean oldEnable = oldConfiguration != null && oldConfiguration.getLinkGenerationConfiguration() != null && oldConfiguration.getLinkGenerationConfiguration().getScript() != null;
				boolean newEnable = newConfiguration != null && newConfiguration.getLinkGenerationConfiguration() != null && newConfiguration.getLinkGenerationConfiguration().getScript() != null;
				logIt = (isUpdate && (oldEnable || newEnable))
						|| (isCreate && newEnable)
						|| (isDelete && oldEnable);
				if (!logIt) {
					return false;
				}
			}

			// Same rule for the phone number handling group, keyed on whether a script is present.
			if (isMasteredNestedBeanProperty(configurationPropertyName, entityPropertyLog.getPropertyName(), ConfigurationDTO.PHONE_NUMBER_HANDLING_CONFIGURATION, CustomScriptConfigurationDTO.SCRIPT)) {
				boolean oldEnable = oldConfiguration != null && oldConfiguration.getPhoneNumberHandlingConfiguration() != null && oldConfiguration.getPhoneNumberHandlingConfiguration().getScript() != null;
				boolean newEnable = newConfiguration != null && newConfiguration.getPhoneNumberHandlingConfiguration() != null && newConfiguration.getPhoneNumberHandlingConfiguration().getScript() != null;
				logIt = (isUpdate && (oldEnable || newEnable))
						|| (isCreate && newEnable)
						|| (isDelete && oldEnable);
				if (!logIt) {
					return false;
				}
			}

			// Same rule for the IP geolocation group, which counts as on when its configuration
			// holds a script.
			if (isMasteredNestedBeanProperty(configurationPropertyName, entityPropertyLog.getPropertyName(), ConfigurationDTO.IP_GEOLOCATION_CONFIGURATION, CustomScriptConfigurationDTO.SCRIPT)) {
				boolean oldEnable = oldConfiguration != null && oldConfiguration.getIpGeolocationConfiguration() != null && oldConfiguration.getIpGeolocationConfiguration().getScript() != null;
				boolean newEnable = newConfiguration != null && newConfiguration.getIpGeolocationConfiguration() != null && newConfiguration.getIpGeolocationConfiguration().getScript() != null;
				logIt = (isUpdate && (oldEnable || newEnable))
						|| (isCreate && newEnable)
						|| (isDelete && oldEnable);
				if (!logIt) {
					return false;
				}
			}

			// Same rule for the notification group, keyed on whether a script is present.
			if (isMasteredNestedBeanProperty(configurationPropertyName, entityPropertyLog.getPropertyName(), ConfigurationDTO.NOTIFICATION_CONFIGURATION, CustomScriptConfigurationDTO.SCRIPT)) {
				boolean oldEnable = oldConfiguration != null && oldConfiguration.getNotificationConfiguration() != null && oldConfiguration.getNotificationConfiguration().getScript() != null;
				boolean newEnable = newConfiguration != null && newConfiguration.getNotificationConfiguration() != null && newConfiguration.getNotificationConfiguration().getScript() != null;
				logIt = (isUpdate && (oldEnable || newEnable))
						|| (isCreate && newEnable)
						|| (isDelete && oldEnable);
				if (!logIt) {
					return false;
				}
			}

			// Same rule for the account number group, keyed on its enabled flag.
			if (isMasteredNestedBeanProperty(configurationPropertyName, entityPropertyLog.getPropertyName(), ConfigurationDTO.ACCOUNT_NUMBER_CONFIGURATION, AccountNumberConfigurationDTO.ENABLED)) {
				boolean oldEnable = oldConfiguration != null && oldConfiguration.getAccountNumberConfiguration() != null && oldConfiguration.getAccountNumberConfiguration().isEnabled();
				boolean newEnable = newConfiguration != null && newConfiguration.getAccountNumberConfiguration() != null && newConfiguration.getAccountNumberConfiguration().isEnabled();
				logIt = (isUpdate && (oldEnable || newEnable))
						|| (isCreate && newEnable)
						|| (isDelete && oldEnable);
				if (!logIt) {
					return false;
				}
			}

			// Same rule for the custom session group, keyed on its enabled flag.
			if (isMasteredNestedBeanProperty(configurationPropertyName, entityPropertyLog.getPropertyName(), ConfigurationDTO.CUSTOM_SESSION_CONFIGURATION, CustomSessionConfigurationDTO.ENABLED)) {
				boolean oldEnable = oldConfiguration != null && oldConfiguration.getCustomSessionConfiguration() != null && oldConfiguration.getCustomSessionConfiguration().isEnabled();
				boolean newEnable = newConfiguration != null && newConfiguration.getCustomSessionConfiguration() != null && newConfiguration.getCustomSessionConfiguration().isEnabled();
				logIt = (isUpdate && (oldEnable || newEnable))
						|| (isCreate && newEnable)
						|| (isDelete && oldEnable);
				if (!logIt) {
					return false;
				}
			}

			// Entries outside these groups and the entries that switch a group on reach here
			// without group filtering.
			return true;
		}).peek(log -> {
			// Rewrites surviving entries in place. The not-defined replacement runs before the
			// lock marking, so a locked but undefined value shows as the lock message wrapping the
			// not-defined message.
			String configurationPropertyName = getConfigurationPropertyName(log.getPropertyName());
			// An undefined side shows the not-defined message instead of the value read for it.
			// The side's configuration must exist, so the missing old side of a create and the
			// missing new side of a delete are left alone.
			if (oldConfiguration != null && isDefinable(configurationPropertyName) && !isDefined(oldConfiguration, configurationPropertyName)) {
				log.setOldValue(message(SystemKeys.Configurations.PROPERTY_NOT_DEFINED));
			}

			if (newConfiguration != null && isDefinable(configurationPropertyName) && !isDefined(newConfiguration, configurationPropertyName)) {
				log.setNewValue(message(SystemKeys.Configurations.PROPERTY_NOT_DEFINED));
			}

			// Group names are skipped because the group's top-level entry already reads locked or
			// unlocked, and its inner fields carry the group's name.
			if (!isNestedBeanProperty(configurationPropertyName)) {
				// The lock message receives the current value as its argument, so the value stays
				// visible inside the marker.
				if (oldConfiguration != null && oldConfiguration.getLockedProperties().contains(configurationPropertyName)) {
					log.setOldValue(message(SystemKeys.Configurations.PROPERTY_LOCKED, log.getOldValue()));
				}

				if (newConfiguration != null && newConfiguration.getLockedProperties().contains(configurationPropertyName)) {
					log.setNewValue(message(SystemKeys.Configurations.PROPERTY_LOCKED, log.getNewValue()));
				}
			}
		}).collect(Collectors.toList()));
	}

	/**
	 * Without the system configuration view permission no configuration is returned, so its log
	 * cannot be viewed through this handler.
	 */
	@Override
	protected Configuration getEntityToViewLog(long entityId) {
		return hasPermission(Permission.SYSTEM_CONFIGURATION_VIEW) ? find(Configuration.class, entityId) : null;
	}

	/**
	 * Builds one guest profile field entry labeled "<section label> - <formatted profile field>".
	 * It is filed under the profile field property name, which getConfigurationPropertyName maps
	 * back to the guest profile fields property. It returns the entry so callers can overwrite its
	 * values afterwards.
	 */
	private EntityPropertyLog addPropertyLog(String label, ProfileField field, String oldValue, String newValue, List<EntityPropertyLog> logs) {
		EntityPropertyLog log = createEntityPropertyLog(label + " - " + getFormatter().format(field), ConfigurationGuestProfileFieldDTO.PROFILE_FIELD.getName(), oldValue, newValue);
		// The order is the list size before adding, e.g. with 5 entries present the new one gets
		// order 5 and becomes the sixth element.
		log.setOrder(logs.size());

		logs.add(log);
		return log;
	}

	/**
	 * Lists the uses enabled on a guest profile field as their translated labels joined by ", ",
	 * in the fixed order of the calls below. E.g. with only visible and ad filter set, the builder
	 * holds "V, A, " and trimming the last two characters leaves "V, A". With no flag set the
	 * result is empty.
	 */
	private String format(ConfigurationGuestProfileField configField) {
		StringBuilder sb = new StringBuilder();

		// Appends one label and its separator when its flag is true.
		BiConsumer<Boolean, MessageKey> add = (test, messageKey) -> {
			if (test) {
				sb.append(message(messageKey)).append(", ");
			}
		};

		add.accept(configField.isVisible(), UsersKeys.Products.USER_PROFILE_FIELDS_VIEW);
		add.accept(configField.isUserFilter(), UsersKeys.Products.USER_PROFILE_FIELDS_USER_FILTER);
		add.accept(configField.isUserList(), UsersKeys.Products.USER_PROFILE_FIELDS_USER_LIST);
		add.accept(configField.isUserKeywords(), UsersKeys.Products.USER_PROFILE_FIELDS_USER_KEYWORDS);
		add.accept(configField.isMapFilter(), UsersKeys.Products.USER_PROFILE_FIELDS_MAP_FILTER);
		add.accept(configField.isMapResult(), UsersKeys.Products.USER_PROFILE_FIELDS_MAP_RESULT);
		add.accept(configField.isAdFilter(), UsersKeys.Products.USER_PROFILE_FIELDS_AD_FILTER);
		add.accept(configField.isAdKeywords(), UsersKeys.Products.USER_PROFILE_FIELDS_AD_KEYWORDS);

		// Removes the trailing ", " left by the last append. The length check avoids a negative
		// index when nothing was appended.
		if (sb.length() > 0) {
			sb.delete(sb.length() - 2, sb.length());
		}
		
		return sb.toString();
	}

	/**
	 * Maps a log entry's property name to the top-level configuration property under which defined
	 * and locked state is kept. Guest profile field entries carry the profile field property's
	 * name, set in addPropertyLog, and map to the guest profile fields property. Every other name
	 * maps to its first dotted segment.
	 */
	private String getConfigurationPropertyName(String propertyName) {
		if (ConfigurationGuestProfileFieldDTO.PROFILE_FIELD.getName().equals(propertyName)) {
			return ConfigurationDTO.GUEST_PROFILE_FIELDS.getName();
		}

		// E.g. "a.b" splits into "a" and "b" and yields "a".
		List<String> pathNames = StringHelper.split(propertyName, ".");
		return pathNames.get(0);
	}

	/**
	 * Appends per-field entries for the guest profile fields collection, which the descriptor
	 * otherwise logs only as a top-level lock entry. Create and delete log every field of the new
	 * or old configuration, sorted by ProfileFieldComparator; update logs only added, removed and
	 * changed fields. The configuration on the side the event reads must not be null: create reads
	 * the new one, delete the old one and update both.
	 */
	private List<EntityPropertyLog> handleGuestProfileFields(Configuration oldConfiguration, Configuration newConfiguration, EntityLogEvent event, List<EntityPropertyLog> logs) {
		String propertyName = ConfigurationDTO.GUEST_PROFILE_FIELDS.getName();

		boolean isCreate = event == EntityLogEvent.CREATE;
		boolean isUpdate = event == EntityLogEvent.UPDATE;
		boolean isDelete = event == EntityLogEvent.DELETE;

		// Same defined test as the base filter, checked directly against the defined properties
		// list: a create or delete of a configuration that does not define guest profile fields
		// adds no per-field entries. Other events return the list unchanged.
		boolean logIt = isUpdate ||
				(isCreate && newConfiguration.getDefinedProperties().contains(propertyName)) ||
				(isDelete && oldConfiguration.getDefinedProperties().contains(propertyName));

		if (!logIt) {
			return logs;
		}

		// Shared label prefix for every per-field entry.
		String label = message(SystemKeys.Configurations.GUEST_PROFILE_FIELDS);
		// Create logs each field with a null old value and its formatted uses as the new value.
		if (isCreate) {
			// Log all created fields
			CollectionHelper.sort(newConfiguration.getGuestProfileFields(),
					Comparator.comparing(ConfigurationGuestProfileField::getProfileField, ProfileFieldComparator.getInstance()))
					.forEach(field -> {
						EntityPropertyLog log = addPropertyLog(label, field.getProfileField(), null, format(field), logs);
						if (!isDefined(newConfiguration, propertyName)) {
							log.setNewValue(message(SystemKeys.Configurations.PROPERTY_NOT_DEFINED));
						}
					});
		} else if (isDelete) {
			// Log all deleted fields
			CollectionHelper.sort(oldConfiguration.getGuestProfileFields(),
					Comparator.comparing(ConfigurationGuestProfileField::getProfileField, ProfileFieldComparator.getInstance()))
					.forEach(field -> {
						// Delete mirrors create: each old field is logged with its formatted uses
						// as the old value and a null new value.
						EntityPropertyLog log = addPropertyLog(label, field.getProfileField(), format(field), null, logs);
						if (!isDefined(oldConfiguration, propertyName)) {
							log.setOldValue(message(SystemKeys.Configurations.PROPERTY_NOT_DEFINED));
						}
					});
		} else if (!CollectionHelper.isEmpty(oldConfiguration.getGuestProfileFields()) || !CollectionHelper.isEmpty(newConfiguration.getGuestProfileFields())) {
			// Changed - log the differences
			Map<ProfileField, ConfigurationGuestProfileField> oldMap = toMap(oldConfiguration.getGuestProfileFields());
			// Update runs only when at least one side has fields. Both collections are indexed by
			// profile field so the same field can be matched across states. Collectors.toMap
			// throws IllegalStateException if one collection holds two entries for the same
			// profile field.
			Map<ProfileField, ConfigurationGuestProfileField> newMap = toMap(newConfiguration.getGuestProfileFields());

			// A TreeMap on ProfileFieldComparator emits entries in the same profile field order as
			// create and delete, whatever order the sets iterate in.
			Map<ProfileField, Pair<String, String>> differences = new TreeMap<>(ProfileFieldComparator.getInstance());
			oldMap.entrySet().stream().forEach(entry -> {
				ConfigurationGuestProfileField newValue = newMap.get(entry.getKey());

				// A field missing from the new state is logged as removed. A field present in both
				// states is logged only when sameContent reports a difference, with both formatted
				// values.
				if (newValue == null) {
					differences.put(entry.getKey(), Pair.create(format(entry.getValue()), null));
				} else if (!entry.getValue().sameContent(newValue)) {
					differences.put(entry.getKey(), Pair.create(format(entry.getValue()), format(newValue)));
				}
			});
			// Fields found only in the new state are logged as added, with a null old value.
			newMap.entrySet().stream().forEach(entry -> {
				if (!oldMap.containsKey(entry.getKey())) {
					differences.put(entry.getKey(), Pair.create(null, format(entry.getValue())));
				}
			});
			// Each difference becomes one entry, and an undefined side shows the not-defined
			// message instead of the formatted field. E.g. if the new configuration stops defining
			// guest profile fields, every field difference gets the not-defined message as its new
			// value.
			differences.entrySet().stream().forEach(entry -> {
				EntityPropertyLog log = addPropertyLog(label, entry.getKey(), entry.getValue().getFirst(), entry.getValue().getSecond(), logs);
				if (!isDefined(oldConfiguration, propertyName)) {
					log.setOldValue(message(SystemKeys.Configurations.PROPERTY_NOT_DEFINED));
				}
				if (!isDefined(newConfiguration, propertyName)) {
					log.setNewValue(message(SystemKeys.Configurations.PROPERTY_NOT_DEFINED));
				}
			});
		}

		return logs;
	}

	/**
	 * A property is definable when the configuration handler lists it as configurable. The root
	 * URL is also definable, and its defined state comes from its own flag as well as from the
	 * defined list.
	 */
	private boolean isDefinable(String propertyName) {
		return configurationHandler.getConfigurableProperties().contains(propertyName) ||
				ConfigurationDTO.ROOT_URL.getName().equals(propertyName);
	}

	private boolean isDefined(Configuration configuration, String propertyName) {
		// This parses as contains || (root URL && defineRootUrl), since && binds tighter than ||.
		// So the root URL counts as defined when it is in the defined list or when the
		// define-root-URL flag is set.
		return configuration.getDefinedProperties().contains(propertyName) || ConfigurationDTO.ROOT_URL.getName().equals(propertyName) && configuration.isDefineRootUrl();
	}

	/**
	 * True for an entry inside the given settings group other than the group's switching property.
	 * It checks three things: the entry is a nested path, because its name differs from its
	 * top-level name; its top-level name is the group; and its name differs from the nested
	 * property built from the group and the switch. E.g. with dotted names, for group "a" and
	 * switch "b", "a" fails the first test, "a.b" fails the last, and "a.c" passes.
	 */
	private boolean isMasteredNestedBeanProperty(String configurationPropertyName, String propertyName, Property<?, ?> beanProperty, Property<?, ?> nestedProperty) {
		return !configurationPropertyName.equals(propertyName) &&
				beanProperty.getName().equals(configurationPropertyName) &&
				!NestedProperty.nested(beanProperty, nestedProperty).getName().equals(propertyName);
	}

	private boolean isNestedBeanProperty(String configurationPropertyName) {
		// Exact-name membership in NESTED_BEAN_PROPERTIES.
		return NESTED_BEAN_PROPERTIES.contains(configurationPropertyName);
	}

	/**
	 * Factory for every configuration-level descriptor entry, also handed to each nested section
	 * so inner paths get the same defined and locked handling.
	 */
	private PropertyAccess toAccess(Property<?, ?> config) {
		return new ConfigurationPropertyAccess(config);
	}

	private Map<ProfileField, ConfigurationGuestProfileField> toMap(Set<ConfigurationGuestProfileField> configFields) {
		// Keys each configuration field by its profile field, with the field object itself as the
		// value.
		return CollectionHelper.asStream(configFields).collect(Collectors.toMap(ConfigurationGuestProfileField::getProfileField, Function.identity()));
	}
}
