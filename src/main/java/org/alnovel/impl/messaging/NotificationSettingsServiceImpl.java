/*
 * Reads, reconciles and stores notification preferences for administrators, members, brokers and
 * operators. It also decides who is notified and who receives forwarded messages. Stored settings
 * are passed through product rules before they reach a caller: a channel the product does not
 * allow becomes null, a type the product no longer enables is dropped, and a newly enabled type
 * gets a default entry. Related admin types are paired through getTypeBasedOnSetting so that both
 * read one stored row. Email unsubscribe links carry a hex-encoded, encrypted JSON key that
 * keyForEmailUnsubscribe builds and emailUnsubscribeFields decodes, with a one-month expiry.
 */
package org.alnovel.impl.messaging;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.mysema.commons.lang.CloseableIterator;

import java.io.Serializable;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.security.Key;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.codec.binary.Hex;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.banking.AccountType;
import org.alnovel.entities.banking.AuthorizationRole;
import org.alnovel.entities.banking.QPaymentTransferType;
import org.alnovel.entities.banking.Trans;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.messaging.AdminNotificationSettings;
import org.alnovel.entities.messaging.BaseAccountNotificationSettings;
import org.alnovel.entities.messaging.IncomingMessage;
import org.alnovel.entities.messaging.Notification;
import org.alnovel.entities.messaging.NotificationSettings;
import org.alnovel.entities.messaging.NotificationTypeSettings;
import org.alnovel.entities.messaging.QAdminNotificationSettings;
import org.alnovel.entities.messaging.QAdminNotificationTypeSettings;
import org.alnovel.entities.messaging.QNotificationSettings;
import org.alnovel.entities.messaging.QUserNotificationSettings;
import org.alnovel.entities.messaging.QUserNotificationTypeSettings;
import org.alnovel.entities.messaging.UserAccountNotificationSettings;
import org.alnovel.entities.messaging.UserNotificationSettings;
import org.alnovel.entities.system.OutboundSmsConfiguration;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.OperatorGroup;
import org.alnovel.entities.users.QAdminGroup;
import org.alnovel.entities.users.QAdminProduct;
import org.alnovel.entities.users.QAdminProductAuthorizationRole;
import org.alnovel.entities.users.QOperator;
import org.alnovel.entities.users.QOperatorGroup;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.users.QUserProductNotification;
import org.alnovel.entities.users.User;
import org.alnovel.impl.ApplicationHandler;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.InitializationServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.banking.AccountServiceLocal;
import org.alnovel.impl.banking.TransferTypeServiceLocal;
import org.alnovel.impl.banking.VoucherConfigurationServiceLocal;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.ConfigurationImageServiceLocal;
import org.alnovel.impl.users.OperatorGroupServiceLocal;
import org.alnovel.impl.users.OperatorServiceLocal;
import org.alnovel.impl.users.ProductsAccessor;
import org.alnovel.impl.utils.BooleanProperties;
import org.alnovel.impl.utils.BooleanPropertiesHolder;
import org.alnovel.impl.utils.LinkGeneratorHandler;
import org.alnovel.impl.utils.PermissionHelper;
import org.alnovel.impl.utils.SerializablePredicate;
import org.alnovel.impl.utils.appnotifications.AppNotificationHandler;
import org.alnovel.impl.utils.cache.CacheHandler;
import org.alnovel.impl.utils.cache.CacheType;
import org.alnovel.impl.utils.notifications.AdminsToNotifyCacheKey;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.sms.OutboundSmsHandler;
import org.alnovel.impl.utils.validation.Property;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.PropertyValidations;
import org.alnovel.impl.utils.validation.validations.RangeOptionalType;
import org.alnovel.impl.utils.validation.validations.ValidationErrors;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;
import org.alnovel.model.banking.authorizationroles.AuthorizationRoleVO;
import org.alnovel.model.banking.transfertypes.TransferTypeNature;
import org.alnovel.model.banking.transfertypes.TransferTypeQuery;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.banking.voucherconfigurations.VoucherConfigurationVO;
import org.alnovel.model.messaging.MessagingKeys;
import org.alnovel.model.messaging.alerts.SystemAlertType;
import org.alnovel.model.messaging.alerts.UserAlertType;
import org.alnovel.model.messaging.messagecategories.MessageCategoryVO;
import org.alnovel.model.messaging.notifications.AccountNotificationCategory;
import org.alnovel.model.messaging.notifications.AccountNotificationType;
import org.alnovel.model.messaging.notifications.AdminNotificationType;
import org.alnovel.model.messaging.notifications.BrokeringNotificationType;
import org.alnovel.model.messaging.notifications.FeedbackAndReferenceNotificationType;
import org.alnovel.model.messaging.notifications.INotificationType;
import org.alnovel.model.messaging.notifications.MarketplaceBuyerNotificationType;
import org.alnovel.model.messaging.notifications.MarketplaceSellerNotificationType;
import org.alnovel.model.messaging.notifications.OperatorNotificationPropagation;
import org.alnovel.model.messaging.notifications.UserNotificationType;
import org.alnovel.model.messaging.notificationsettings.AccountNotificationSettingsDTO;
import org.alnovel.model.messaging.notificationsettings.AdminNotificationSettingsDTO;
import org.alnovel.model.messaging.notificationsettings.AdminNotificationSettingsData;
import org.alnovel.model.messaging.notificationsettings.EmailUnsubscribeData;
import org.alnovel.model.messaging.notificationsettings.EmailUnsubscribeType;
import org.alnovel.model.messaging.notificationsettings.NotificationSettingsDTO;
import org.alnovel.model.messaging.notificationsettings.NotificationSettingsData;
import org.alnovel.model.messaging.notificationsettings.NotificationTypeSettingsDTO;
import org.alnovel.model.messaging.notificationsettings.UserNotificationSettingsDTO;
import org.alnovel.model.messaging.notificationsettings.UserNotificationSettingsData;
import org.alnovel.model.system.configurations.ConfigurationImageType;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.bulkactions.BulkActionNature;
import org.alnovel.model.users.bulkactions.BulkActionUsage;
import org.alnovel.model.users.groups.GroupVO;
import org.alnovel.model.users.products.AccountAccessibility;
import org.alnovel.model.users.products.MyMessagesForwardOperation;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.Location;
import org.alnovel.model.utils.Range;
import org.alnovel.model.utils.TimeField;
import org.alnovel.server.utils.CloseableIteratorHelper;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.server.utils.JsonConverter;
import org.alnovel.server.utils.LocaleHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class NotificationSettingsServiceImpl extends BaseServiceImpl implements NotificationSettingsServiceLocal {

	/**
	 * Payload that is serialized to JSON and encrypted into an email unsubscribe key. It holds the
	 * user id, the kind of unsubscription and the creation time, which decoding checks against a
	 * one-month limit. The JSON converter reads and writes it through its getters and setters.
	 */
	public static class EmailUnsubscribeFields {
		private Long id;
		private Date date;
		private EmailUnsubscribeType type;

		public Date getDate() {
			return date;
		}

		public Long getId() {
			return id;
		}

		public EmailUnsubscribeType getType() {
			return type;
		}

		public void setDate(final Date date) {
			this.date = date;
		}

		public void setId(final Long id) {
			this.id = id;
		}

		public void setType(final EmailUnsubscribeType type) {
			this.type = type;
		}
	}

	/**
	 * Querydsl root used to look up settings by user and to register the network path of the
	 * settings.
	 */
	private static final QNotificationSettings notificationSettings = QNotificationSettings.notificationSettings;

	/**
	 * The flag fields of this path (enabled, allowMail, defaultMail and so on) serve as keys when
	 * reading product notification BooleanProperties.
	 */
	private static final QUserProductNotification upn = QUserProductNotification.userProductNotification;

	@Autowired
	private TransferTypeServiceLocal transferTypeService;
	@Autowired
	private VoucherConfigurationServiceLocal voucherConfigurationService;
	@Autowired
	private OutboundSmsHandler outboundSmsHandler;
	@Autowired
	private InvokerHandler invokerHandler;
	@Autowired
	private OperatorGroupServiceLocal operatorGroupService;
	@Autowired
	private AccountServiceLocal accountService;
	@Autowired
	private CacheHandler cacheHandler;
	@Autowired
	private ApplicationHandler applicationHandler;
	@Autowired
	private JsonConverter jsonConverter;
	@Autowired
	private InitializationServiceLocal initializationService;
	@Autowired
	private ConfigurationImageServiceLocal configurationImageService;
	@Autowired
	private LinkGeneratorHandler linkGeneratorHandler;
	@Autowired
	private AppNotificationHandler appNotificationHandler;

	/**
	 * Refuses anything other than a member with a mailing-list bulk action nature. A member who
	 * has never saved settings accepts every mailing kind. Otherwise the stored flag for the
	 * channel decides, and a mailing nature with no matching channel is refused.
	 */
	@Override
	public boolean allowMailing(final User user, final BulkActionNature nature) {
		if (user.isMember() && nature.getUsage() == BulkActionUsage.MAILING_LIST) {
			// Passing false reads the row without the entity access check; the cast relies on
			// members having UserNotificationSettings rows.
			final UserNotificationSettings settings = (UserNotificationSettings) findNotificationSettings(user, false);
			if (settings == null) {
				return true;
			}
			switch (nature) {
				case EMAIL_MAILING:
					return settings.isEmailMailings();
				case SMS_MAILING:
					return settings.isSmsMailings();
				case APP_MAILING:
					return settings.isAppMailings();
				default:
					return false;
			}
		}
		return false;
	}

	/**
	 * Adds a check on the account settings list. Each entry must name an account type the user
	 * owns and must carry a payment amount range that passes the optional-bounds range validation.
	 * A null user adds nothing, and any value given for a restricted operator is invalid.
	 */
	@Override
	public void appendAccountSettingsValidations(final BasicUser user, final Property property) {
		if (user == null) {
			return;
		}

		// The owned account types are resolved once, when the validation is added, not each time
		// it runs. The list stays null for restricted operators, and the lambda returns before
		// reading it for them.
		final List<UserAccountType> list = user.isRestrictedOperator() ? null :
				productsHandler.getAccessor(user).member().getUserAccounts();
		property.add((element, name, value) -> {
			if (user.isRestrictedOperator()) {
				return ValidationErrors.invalid();
			}
			// The first failing entry decides the error. An unowned account type gives invalid;
			// otherwise the range check's error is returned. Null means every entry passed.
			for (final AccountNotificationSettingsDTO dto : (List<AccountNotificationSettingsDTO>) value) {
				if (!list.contains(conversionHandler.convert(UserAccountType.class, dto.getAccountType()))) {
					return ValidationErrors.invalid();
				}
				final ValidationError e = PropertyValidations.range(RangeOptionalType.BOTH_OPTIONAL)
						.validate(dto.getPaymentAmount(),
								AccountNotificationSettingsDTO.PAYMENT_AMOUNT, dto.getPaymentAmount());
				if (e != null) {
					return e;
				}
			}
			return null;
		});
	}

	/**
	 * Applies an unsubscribe link. The key is decoded first, so a malformed or expired key fails
	 * with EntityNotFoundException before anything changes. The user's current settings are then
	 * loaded, the channel named by the key is turned off, and the result goes through save, so the
	 * usual validation and id matching apply.
	 */
	public void emailUnsubscribe(final String key) throws FrameworkException {
		final EmailUnsubscribeFields fields = emailUnsubscribeFields(key);
		// Runs under a system session, so the lookup and the save use that session rather than the
		// caller's.
		invokerHandler.runAs(SessionDataFactory.system(), () -> {
			final BasicUser user = conversionHandler.convert(BasicUser.class, fields.getId());
			// getData picks admin or member data by the user's role, so dto is an
			// AdminNotificationSettingsDTO or a UserNotificationSettingsDTO, which the MESSAGE and
			// MAILING branches test for.
			final NotificationSettingsDTO dto = getData(new UserLocatorVO(user.getId())).get(UserNotificationSettingsData.NOTIFICATION_SETTINGS);
			switch (fields.getType()) {
				case NOTIFICATION:
					// NOTIFICATION turns email off for every listed type and leaves the other
					// channels as they are.
					dto.getNotificationTypeSettings().forEach(value -> value.setNotifyByEmail(false));
					break;
				case MESSAGE:
					if (dto instanceof UserNotificationSettingsDTO) {
						((UserNotificationSettingsDTO) dto).setFwdMessageToEmail(false);
					} else if (dto instanceof AdminNotificationSettingsDTO) {
						((AdminNotificationSettingsDTO) dto).setFwdMessageCategoriesToEmail(new HashSet<MessageCategoryVO>());
					}
					break;
				case MAILING:
					if (dto instanceof UserNotificationSettingsDTO) {
						((UserNotificationSettingsDTO) dto).setEmailMailings(false);
					}
					break;
				default:
					throw new IllegalArgumentException("Unhandled email unsubscription type: " + fields.getType());
			}
			save(dto);
			return null;
		});
	}

	/**
	 * Returns the user's single settings row, or null if none was saved. With checkAccess the
	 * access check runs only on a found row, so a missing row never triggers it.
	 */
	@Override
	public NotificationSettings findNotificationSettings(final BasicUser user, final boolean checkAccess) {
		final NotificationSettings settings = from(notificationSettings).where(notificationSettings.user().eq(user)).singleResult(notificationSettings);
		if (settings != null && checkAccess) {
			entityManagerHandler.checkAccess(settings);
		}
		return settings;
	}

	/**
	 * Lists the choices an admin may pick for a type. Payment types yield transfer types, alerts
	 * yield their alert enums, registrations yield accessible user groups, and voucher types yield
	 * visible voucher configurations. An admin lacking MY_NOTIFICATIONS_ENABLE, or with no
	 * viewable roles or accounts, gets an empty list. Types that carry no choices return null.
	 */
	@Override
	public <T> List<T> getAvailableOptionsFor(final User user, final AdminNotificationType type) {
		final ProductsAccessor accessor = productsHandler.getAccessor(user);
		if (!accessor.product().hasPermission(Permission.MY_NOTIFICATIONS_ENABLE)) {
			return Collections.emptyList();
		}
		// Paired types resolve to the type whose setting they share, so USER_IMPORT_REGISTRATION
		// lists the same groups as USER_REGISTRATION.
		final AdminNotificationType typeBasedOnSetting = getTypeBasedOnSetting(type);
		final Set<AuthorizationRole> set = new HashSet<AuthorizationRole>();
		switch (typeBasedOnSetting) {
			case APPLICATION_ERROR:
			case NETWORK_CREATED:
			case AD_PENDING_AUTHORIZATION:
				return null;
			case PAYMENT_AWAITING_AUTHORIZATION:
				// Collects the authorization roles this admin can view; only these roles later
				// filter the transfer types that require authorization.
				for (final Map.Entry<AuthorizationRole, BooleanProperties> entry : accessor.admin().getAuthorizationRoles().entries()) {
					if (entry.getValue().isSet(QAdminProductAuthorizationRole.adminProductAuthorizationRole.view)) {
						set.add(entry.getKey());
					}
				}
				if (set.isEmpty()) {
					// No role can view pending authorized payments
					return Collections.emptyList();
				}
			// With no break before it, PAYMENT_AWAITING_AUTHORIZATION continues into these cases
			// and reaches the transfer type search carrying its collected roles.
			case PAYMENT_PERFORMED:
			case EXTERNAL_PAYMENT_EXPIRED:
			case EXTERNAL_PAYMENT_PERFORMED_FAILED:
				break;
			case SYSTEM_ALERT:
				// Global admins see every system alert type; other admins see only the networked
				// types.
				return (List<T>) (user.isGlobal() ? Arrays.asList(SystemAlertType.values()) : SystemAlertType.networkedTypes());
			case USER_ALERT:
				return (List<T>) Arrays.asList(UserAlertType.values());
			case USER_REGISTRATION:
			case USER_IMPORT_REGISTRATION:
				return (List<T>) new ArrayList<>(groupsHandler.getAccessibleUserGroups(user));
			case GENERATED_VOUCHERS_ABOUT_TO_EXPIRE:
			case GENERATED_VOUCHERS_EXPIRED:
			case VOUCHER_BUYING_ABOUT_TO_EXPIRE:
				return (List<T>) voucherConfigurationService.listVisible(user, false, false);
			default:
				throw new IllegalArgumentException("Unsupported admin notification type");
		}
		final ArrayList<T> list = new ArrayList<>();

		// The candidate accounts are the admin's system accounts plus the user account types it
		// can manage. The two external payment types skip the user account types.
		final List<AccountType> accounts = new ArrayList<>();
		accounts.addAll(accessor.admin().getSystemAccounts());
		if (typeBasedOnSetting != AdminNotificationType.EXTERNAL_PAYMENT_EXPIRED && typeBasedOnSetting != AdminNotificationType.EXTERNAL_PAYMENT_PERFORMED_FAILED) {
			// Exclude user accounts from external payments
			accounts.addAll(accessor.userManagement().getUserAccountsAccess());
		}
		if (accounts.isEmpty()) {
			return Collections.emptyList();
		}
		// These flags shape the search. Authorization payments match the source account and
		// require authorization by the viewable roles. External payments are limited to transfer
		// types referenced from product external payment settings.
		final boolean authorizationPayments = typeBasedOnSetting == AdminNotificationType.PAYMENT_AWAITING_AUTHORIZATION;
		final boolean externalPayments = typeBasedOnSetting == AdminNotificationType.EXTERNAL_PAYMENT_EXPIRED || typeBasedOnSetting == AdminNotificationType.EXTERNAL_PAYMENT_PERFORMED_FAILED;

		// Accounts are grouped by currency and one search runs per group, so a query never mixes
		// currencies. With accounts in two currencies, the list holds one group's types followed
		// by the other's, in the unspecified order of the grouping map.
		accounts.stream().collect(Collectors.groupingBy(AccountType::getCurrency)).values().forEach(accountsOfCurrency ->
				list.addAll((Collection<? extends T>) addTransferTypes(authorizationPayments, externalPayments, set, accountsOfCurrency)));
		return list;
	}

	/**
	 * Builds the settings page data for the user the locator resolves to. Admins get admin data
	 * and everyone else gets member data, and then the shared fields are filled in. Email is
	 * narrowed by whether the email profile field is enabled. SMS is narrowed by the phone field
	 * and also by an enabled outbound SMS configuration.
	 */
	@Override
	public NotificationSettingsData getData(final UserLocatorVO vo) throws FrameworkException {
		final BasicUser user = userLocatorHandler.toBasicUserOrCurrent(vo);
		// Create the data object
		NotificationSettingsData data;
		if (user.isAdmin()) {
			data = getAdminNotificationSettingsData(user.getUser());
		} else {
			data = getUserNotificationSettingsData(user);
		}
		final ProductsAccessor accessor = productsHandler.getAccessor(user);
		final ConfigurationAccessor configurationAccessor = configurationHandler.getAccessor(user);
		final OutboundSmsConfiguration outboundSmsConfiguration = configurationAccessor.getOutboundSmsConfiguration();
		final boolean enabled = profileFieldHandler.isEnabled(user, BasicProfileField.EMAIL);
		final boolean smsEnabled = profileFieldHandler.isEnabled(user, BasicProfileField.PHONE) &&
				outboundSmsConfiguration != null && outboundSmsConfiguration.isEnabled();
		// Set common information
		data.setUser(conversionHandler.convert(BasicUserVO.class, user));
		data.setRole(user.getMainRole());
		data.setCurrentSmsCount(outboundSmsHandler.getCurrentSmsCountForUser(user.getUser()));
		data.setMaxSmsPerMonth(accessor.product().getMaxSmsPerMonth());
		// AND-ing keeps the role-specific decision. Admin data starts with both channels allowed,
		// so for admins only the profile fields and the SMS configuration decide. Member data
		// allows email only when some enabled type allows mail.
		data.setEmailAllowed(data.isEmailAllowed() && enabled);
		data.setSmsAllowed(data.isSmsAllowed() && smsEnabled);
		if (user.isMember()) {
			final UserNotificationSettingsData uinfoSettingsData = (UserNotificationSettingsData) data;
			// Operators keep the mailing flags at their defaults, which matches save forcing email
			// and SMS mailings off for operators.
			if (!user.isOperator()) {
				// Enable mailing only for users
				uinfoSettingsData.setEmailMailingsAllowed(enabled);
				uinfoSettingsData.setSmsMailingsAllowed(smsEnabled);
				uinfoSettingsData.setAppMailingsAllowed(appNotificationHandler.isEnabled(configurationAccessor));
			}
		}
		return data;
	}

	/**
	 * Gathers what the unsubscribe page shows: the user, the kind of unsubscription, the email,
	 * and the branding and links of the user's configuration. The key is decoded before the system
	 * session starts, so an invalid or expired key fails before any lookup.
	 */
	public EmailUnsubscribeData getEmailUnsubscribeData(final String key) throws FrameworkException {
		final EmailUnsubscribeFields fields = emailUnsubscribeFields(key);
		return invokerHandler.runAs(SessionDataFactory.system(), () -> {
			final BasicUser user = find(BasicUser.class, fields.getId());
			final EmailUnsubscribeData data = new EmailUnsubscribeData();
			data.setUser(conversionHandler.convert(BasicUserVO.class, user));
			data.setType(fields.getType());
			data.setEmail(user.getEmail());
			final ConfigurationAccessor accessor = configurationHandler.getAccessor(user);
			data.setResourceCacheKey(initializationService.getResourceCacheKey());
			data.setCountry(accessor.getCountry());
			// The locale string comes from mapping the configured language's template through
			// LocaleHelper.
			data.setLocale(LocaleHelper.mapLocale(accessor.getLanguage().getTemplate()).toString());
			data.setApplicationName(accessor.getApplicationName());
			final ConfigurationVO vo = new ConfigurationVO(accessor.getConfiguration().getId());
			data.setApplicationLogo(configurationImageService.getImageVO(vo, ConfigurationImageType.PAY_LOGO));
			data.setShortcutIcon(configurationImageService.getImageVO(vo, ConfigurationImageType.SHORTCUT_ICON));
			data.setRootUrl(linkGeneratorHandler.root(user));
			data.setNotificationSettingsUrl(linkGeneratorHandler.location(Location.NOTIFICATION_SETTING, user));
			data.setHomeUrl(linkGeneratorHandler.home(user));
			return data;
		});
	}

	/**
	 * Resolves the effective channels for a notification that is about to be sent. Admin types use
	 * the stored row or an all-false default. A member-side type must be enabled by the product
	 * and allowed for the user, or every channel is null. An allowed type without a stored row
	 * takes the product defaults, and a stored row is overlaid with the product's allow flags.
	 */
	@Override
	public NotificationTypeSettingsDTO getNotificationTypeSettings(final Notification notification) {
		final BasicUser user = notification.getUser();
		// For admin types this finds the shared row through getTypeBasedOnSetting.
		final NotificationTypeSettings settings = findNotificationTypePreference(user, notification.getType());
		NotificationTypeSettingsDTO dto;
		if (notification.getType() instanceof AdminNotificationType) {
			if (settings == null) {
				dto = createDefaultTypeSettingsDTO((AdminNotificationType) notification.getType());
			} else {
				dto = conversionHandler.convert(NotificationTypeSettingsDTO.class, settings);
			}
		} else {
			final UserNotificationType type = (UserNotificationType) notification.getType();
			final BooleanProperties properties = productsHandler.getAccessor(user)
					.memberOrBroker().getNotifications().get(type);
			// No entity is passed, so only the role and permission rules apply, not the
			// accessibility of a specific entity.
			final boolean isAllowed = properties.isSet(upn.enabled) && isAllowedNotificationType(user, type, null);
			if (!isAllowed) {
				dto = createDisabledTypeSettingsDTO((UserNotificationType) notification.getType());
			} else if (settings == null) {
				dto = createTypeSettingsDTO(notification.getType(), properties, user.isRestrictedOperator());
			} else {
				dto = conversionHandler.convert(NotificationTypeSettingsDTO.class, settings);
				applySettingsFromProducts(properties, dto);
			}
		}
		return dto;
	}

	/**
	 * Maps a type to the one whose stored setting it shares. USER_IMPORT_REGISTRATION reads
	 * USER_REGISTRATION and GENERATED_VOUCHERS_ABOUT_TO_EXPIRE reads GENERATED_VOUCHERS_EXPIRED.
	 * Every other type maps to itself.
	 */
	@Override
	public AdminNotificationType getTypeBasedOnSetting(final AdminNotificationType type) {
		switch (type) {
			case USER_IMPORT_REGISTRATION:
				return AdminNotificationType.USER_REGISTRATION;
			case GENERATED_VOUCHERS_ABOUT_TO_EXPIRE:
				return AdminNotificationType.GENERATED_VOUCHERS_EXPIRED;
			default:
				return type;
		}
	}

	/**
	 * Decides whether an admin may have a type at all; nothing is allowed without
	 * MY_NOTIFICATIONS_ENABLE. Most types need one view permission. Payment and registration types
	 * need a non-empty result from getAvailableOptionsFor, so an admin whose accounts match no
	 * transfer type gets false for PAYMENT_PERFORMED.
	 */
	@Override
	public boolean isAllowedNotificationType(final AdminNotificationType type, final User user) {
		final ProductsAccessor accessor = productsHandler.getAccessor(user);
		if (!accessor.product().hasPermission(Permission.MY_NOTIFICATIONS_ENABLE)) {
			return false;
		}
		final AdminNotificationType typeBasedOnSetting = getTypeBasedOnSetting(type);
		switch (typeBasedOnSetting) {
			case APPLICATION_ERROR:
				return accessor.product().hasPermission(Permission.ERROR_LOG_VIEW);
			case NETWORK_CREATED:
				return accessor.product().hasPermission(Permission.GLOBAL_CONFIGURATION_VIEW) || accessor.product().hasPermission(Permission.NETWORKS_REGISTER);
			case AD_PENDING_AUTHORIZATION:
				return accessor.product().hasPermission(Permission.USER_PENDING_ADS_VIEW) || accessor.product().hasPermission(Permission.USER_PENDING_WEB_SHOP_VIEW);
			case PAYMENT_AWAITING_AUTHORIZATION:
			case PAYMENT_PERFORMED:
			case USER_REGISTRATION:
			case USER_IMPORT_REGISTRATION:
				return CollectionHelper.isNotEmpty(getAvailableOptionsFor(user, typeBasedOnSetting));
			case EXTERNAL_PAYMENT_EXPIRED:
			case EXTERNAL_PAYMENT_PERFORMED_FAILED:
				return accessor.product().hasPermission(Permission.SYSTEM_EXTERNAL_PAYMENTS_VIEW);
			case SYSTEM_ALERT:
				return accessor.product().hasPermission(Permission.SYSTEM_ALERTS_VIEW);
			case USER_ALERT:
				return accessor.product().hasPermission(Permission.USER_ALERTS_VIEW);
			case GENERATED_VOUCHERS_ABOUT_TO_EXPIRE:
			case GENERATED_VOUCHERS_EXPIRED:
				return accessor.product().hasPermission(Permission.VOUCHERS_VIEW);
			case VOUCHER_BUYING_ABOUT_TO_EXPIRE:
				return accessor.product().hasPermission(Permission.VOUCHER_TYPES_VIEW);
		}
		// Reached when the switch returns nothing for the given constant.
		throw new IllegalArgumentException("Unknown admin notification type: " + typeBasedOnSetting);
	}

	/**
	 * Tells whether the internal channel is on for a member-side type. The product must enable the
	 * type, and the user must pass the role and permission checks for the related entity. After
	 * that a stored preference decides; without one, every user except a restricted operator
	 * receives it.
	 */
	@Override
	public boolean isEnabled(final UserNotificationType type, final BasicUser user, final SimpleEntity entity) {
		final BooleanProperties allowedNotification = getAllowedNotification(user, type, entity);
		if (allowedNotification == null) {
			return false;
		} else {
			final NotificationTypeSettings settings = findNotificationTypePreference(user, type);
			if (settings == null) {
				return !user.isRestrictedOperator();
			} else {
				return settings.getNotifyByInternal();
			}
		}
	}

	/**
	 * Tells whether a payment amount passes the user's per-account-type filter. Admins never pass.
	 * Restricted operators use their operator group's account settings, and other users use their
	 * own saved settings. The first setting for the account type supplies the range. A user with
	 * no saved settings, or no setting for that type, passes a null range to Range.includes.
	 */
	@Override
	public boolean isPaymentAmountInRange(final BasicUser user, final UserAccountType type, final BigDecimal decimal) {
		if (user.isAdmin()) {
			return false;
		}
		Set<? extends BaseAccountNotificationSettings> accountNotificationSettings;
		if (user.isRestrictedOperator()) {
			accountNotificationSettings = ((Operator) user).getGroup().getAccountNotificationSettings();
		} else {
			final UserNotificationSettings settings = (UserNotificationSettings) findNotificationSettings(user, false);
			accountNotificationSettings = settings == null ? null : settings.getAccountNotificationSettings();
		}
		final BaseAccountNotificationSettings settings = CollectionHelper.orEmpty(accountNotificationSettings)
				.stream()
				.filter(settings1 -> settings1.getAccountType().equals(type))
				.findFirst().orElse(null);
		return Range.includes(settings == null ? null : settings.getPaymentAmount(), decimal);
	}

	/**
	 * Builds the opaque token for an unsubscribe link. The user id, the type and the current time
	 * are written as JSON, encrypted with bytes derived from the user's network, and hex-encoded.
	 * The creation time is what emailUnsubscribeFields later compares against its one-month limit.
	 */
	@Override
	public String keyForEmailUnsubscribe(final BasicUser user, final EmailUnsubscribeType type) {
		final EmailUnsubscribeFields fields = new EmailUnsubscribeFields();
		fields.setId(user == null ? null : user.getId());
		fields.setType(type);
		fields.setDate(new Date());
		String json;
		try {
			json = jsonConverter.writeValueAsString(fields);
		} catch (JsonGenerationException | JsonMappingException e) {
			throw new IllegalArgumentException(e);
		}
		final Long networkId = user == null ? null : SimpleEntity.id(user.getNetwork());
		// The network id's eight bytes are written at the start of a 16-byte buffer. A null user
		// or a user without a network passes null key bytes. Decoding derives the bytes from the
		// session's network, so encoding and decoding must see the same network.
		final byte[] keyBytes = networkId == null ? null : ByteBuffer.allocate(16).putLong(networkId).array();
		return Hex.encodeHexString(applicationHandler.encrypt(json, keyBytes));
	}

	/**
	 * Builds the member settings DTO from the enabled types (computed here when holder is null)
	 * and from the stored row, if any. Without a row, each enabled type gets a product-default
	 * entry and forwarding follows the product default. With a row, the entries are reconciled
	 * with the products, and forwarding is forced off when the product no longer allows it.
	 */
	@Override
	public UserNotificationSettingsDTO resolveUserNotificationSettingsDTO(final BasicUser user, final BooleanPropertiesHolder<UserNotificationType> holder, final UserNotificationSettings settings) {
		final BooleanPropertiesHolder enabledTypes = holder != null ? holder : getEnabledUserNotificationTypes(user);
		UserNotificationSettingsDTO dto;
		if (settings == null) {
			dto = new UserNotificationSettingsDTO();
			dto.setUser(conversionHandler.convert(BasicUserVO.class, user));
			final List<NotificationTypeSettingsDTO> list = new ArrayList<>();
			for (final Map.Entry<UserNotificationType, BooleanProperties> entry : (Set<Map.Entry<UserNotificationType, BooleanProperties>>) enabledTypes.entries()) {
				list.add(createTypeSettingsDTO(entry.getKey(), entry.getValue(), user.isRestrictedOperator()));
			}
			dto.setNotificationTypeSettings(list);
			dto.setFwdMessageToEmail(isForwardEnabledByDefault(productsHandler.getAccessor(user)));
		} else {
			dto = conversionHandler.convert(UserNotificationSettingsDTO.class, settings);
			applySettingsFromProducts(enabledTypes, dto.getNotificationTypeSettings(), user.isRestrictedOperator());
			if (!isForwardEnabled(user)) {
				dto.setFwdMessageToEmail(false);
			}
		}
		// Sorting by INotificationType.COMPARATOR on each entry's type keeps the order independent
		// of storage and holder iteration.
		Collections.sort(dto.getNotificationTypeSettings(),
				Comparator.comparing(NotificationTypeSettingsDTO::getType, INotificationType.COMPARATOR));
		// Restricted operators get a null account settings list, not an empty one.
		List<AccountNotificationSettingsDTO> list = null;
		if (!user.isRestrictedOperator()) {
			final List<AccountType> value = accountService.listVisibleTypes(user);
			list = new ArrayList<>(value.size());
			// Stored account settings keyed by account type; Collectors.toMap throws
			// IllegalStateException if two stored entries share an account type.
			final Map<AccountType, UserAccountNotificationSettings> map = (settings == null ? Collections.<UserAccountNotificationSettings>emptySet() : settings.getAccountNotificationSettings()).stream()
					.collect(Collectors.toMap(BaseAccountNotificationSettings::getAccountType, s -> s));
			// One entry is built per visible account type, in listing order. A stored setting is
			// used as it is; a missing one becomes a fresh, unsaved setting that carries only the
			// account type.
			for (final AccountType type : value) {
				UserAccountNotificationSettings accountSettings = map.get(type);
				if (accountSettings == null) {
					accountSettings = new UserAccountNotificationSettings();
					accountSettings.setAccountType((UserAccountType) type);
				}
				list.add(conversionHandler.convert(AccountNotificationSettingsDTO.class, accountSettings));
			}
		}
		dto.setAccountNotificationSettings(list);
		return dto;
	}

	/**
	 * Validates the DTO and stores it. The stored row is loaded with the access check. Ids and
	 * versions of existing rows are copied onto DTO entries that lack them, and the DTO is
	 * converted into the admin or member entity. Saving admin settings also schedules eviction of
	 * the admins-to-notify cache entries for the user's network.
	 */
	@Override
	public void save(final NotificationSettingsDTO dto) {
		validate(dto);

		final BasicUser user = conversionHandler.convert(BasicUser.class, dto.getUser());
		final NotificationSettings settings = findNotificationSettings(user);
		// Operators never get email or SMS mailings, whatever the DTO says; app mailings are left
		// as sent.
		if (dto instanceof UserNotificationSettingsDTO && user.isOperator()) {
			final UserNotificationSettingsDTO dto1 = (UserNotificationSettingsDTO) dto;
			dto1.setEmailMailings(false);
			dto1.setSmsMailings(false);
		}
		// When there is already a settings object
		if (settings != null) {
			// Set the ID on the DTO
			dto.setId(settings.getId());
			// Set the ID of each preference in the DTO
			CollectionHelper.orEmpty(dto.getNotificationTypeSettings()).stream().forEach(dto2 -> {
				if (dto2.getId() == null) {
					final NotificationTypeSettings typeSettings = findNotificationTypePreference(user, dto2.getType());
					if (typeSettings != null) {
						dto2.setId(typeSettings.getId());
						dto2.setVersion(typeSettings.getVersion());
					}
				}
			});
			if (dto instanceof UserNotificationSettingsDTO) {
				// Set the ID of each account setting in the DTO
				CollectionHelper.orEmpty(((UserNotificationSettingsDTO) dto).getAccountNotificationSettings()).stream().forEach(dto2 -> {
					if (dto2.getId() == null) {
						final UserAccountNotificationSettings accountSettings = CollectionHelper.orEmpty(((UserNotificationSettings) settings)
								.getAccountNotificationSettings()).stream()
								.filter(settings4 -> settings4.getAccountType()
										.equals(conversionHandler.convert(UserAccountType.class, dto2.getAccountType())))
								.findFirst().orElse(null);
						if (accountSettings != null) {
							dto2.setId(accountSettings.getId());
							dto2.setVersion(accountSettings.getVersion());
						}
					}
				});
			}
		}
		// Convert the DTO to an entity already with the ID
		final Class c = user.isAdmin() ? AdminNotificationSettings.class : UserNotificationSettings.class;
		final NotificationSettings settings1 = (NotificationSettings) conversionHandler.convert(c, dto);
		// Only new settings need to be persisted
		if (settings1.isTransient()) {
			persist(settings1);
		}
		if (settings1 instanceof AdminNotificationSettings) {
			final Long networkId = SimpleEntity.id(user.getNetwork());
			// Only keys matching this network are evicted. The intersection cast makes the lambda
			// Serializable.
			cacheHandler.schedulePartialEvict(CacheType.ADMINS_TO_NOTIFY, (SerializablePredicate<AdminsToNotifyCacheKey> & Serializable) key ->
				key.matchesNetwork(networkId));
		}
	}

	/**
	 * Returns the users who should get a copy of the incoming message by email; the caller owns
	 * the iterator and must close it. System messages go to admins, and user messages go to the
	 * owner and the owner's operators.
	 */
	@Override
	public CloseableIterator<BasicUser> usersToForwardMessageIterator(final IncomingMessage message) {
		switch (message.getMessageOwner()) {
			case SYSTEM:
				// When the origin is the system retrieve admins configured to notify by email
				final QUser user = QUser.user;
				final QAdminGroup adminGroup = QAdminGroup.adminGroup;
				final QAdminProduct adminProduct = QAdminProduct.adminProduct;
				final QAdminNotificationSettings adminNotificationSettings = QAdminNotificationSettings.adminNotificationSettings;
				// An admin qualifies when its admin product can view system messages of the
				// category and grants MY_NOTIFICATIONS_ENABLE, its email is set, and its saved
				// settings forward that category. Admins without saved settings are never
				// included, because the query starts from the settings rows.
				return from(adminNotificationSettings)
						.join(adminNotificationSettings.user(), user._super)
						.join(user.group(), adminGroup._super)
						.join(adminGroup.adminProduct(), adminProduct)
						.where(adminProduct.viewMessagesSentToSysWithCat.contains(message.getCategory()),
								adminProduct.permissions.contains(Permission.MY_NOTIFICATIONS_ENABLE),
								user.email.isNotNull(), user.email.isNotEmpty(),
								adminNotificationSettings.fwdMessageCategoriesToEmail.contains(message.getCategory()))
						.iterate(user._super);
			case USER:
				// When the origin is a user, the actual user and also its operators may receive messages by email
				final User owner = message.getOwner();
				CloseableIterator<BasicUser> iterator = CloseableIteratorHelper.empty();
				// When the owner's product does not allow forwarding, neither the owner nor any
				// operator gets the message.
				if (!isForwardEnabled(owner)) {
					return iterator;
				}
				final ProductsAccessor accessor = productsHandler.getAccessor(owner);
				if (StringHelper.isNotBlank(owner.getEmail())) {
					final NotificationSettings settings = findNotificationSettings(owner);
					boolean send;
					// With no saved settings the product default applies, so forwarding happens
					// only for ENABLED_AND_DEFAULT.
					if (settings == null) {
						send = isForwardEnabledByDefault(accessor);
					} else {
						send = settings instanceof UserNotificationSettings &&
								((UserNotificationSettings) settings).isFwdMessageToEmail();
					}
					if (send) {
						iterator = CloseableIteratorHelper.singleton(owner);
					}
				}
				if (accessor.member().hasPermission(Permission.MY_OPERATORS_ENABLE)) {
					// Get the operators
					final QUserNotificationSettings userNotificationSettings = QUserNotificationSettings.userNotificationSettings;
					final QOperator op = OperatorServiceLocal.op;
					final QOperatorGroup operatorGroup = QOperatorGroup.operatorGroup;
					// An operator of the owner is included when its own saved settings forward
					// messages, its email is set, and it has either no group or a group that
					// allows messages. The inner join leaves out operators without saved settings.
					final CloseableIterator<Operator> operatorIterator = from(userNotificationSettings)
							.innerJoin(userNotificationSettings.user(), op._super)
							.leftJoin(op.group(), operatorGroup)
							.where(userNotificationSettings.fwdMessageToEmail.isTrue(),
									operatorGroup.isNull().or(operatorGroup.messages.isTrue()), // Operator with permission to view messages or operator with no group
									op.user().eq(owner),
									op.email.isNotNull(), op.email.isNotEmpty())
							.iterate(op);
					// The owner, if included, comes first, followed by the operators.
					iterator = CloseableIteratorHelper.chained(iterator, operatorIterator);
				}
				return iterator;
			default:
				throw new IllegalArgumentException("Unsupported message owner: " + message.getMessageOwner());
		}
	}

	@Override
	protected void registerNetworkMappings(final NetworkPathRegistry registry) {
		// Ties settings to a network through their user's network.
		registry.register(notificationSettings.user().network());
	}

	/**
	 * Searches payment transfer types, without a page limit, that touch one currency's account
	 * types. Authorization payments match only by source account and need authorization by one of
	 * the given roles. External payments are limited to types referenced from any product's
	 * external payment settings, and the remaining cases match by source or destination.
	 */
	private List<TransferTypeVO> addTransferTypes(final boolean authorizationPayments, final boolean externalPayments, final Set<AuthorizationRole> set, final List<AccountType> accounts) {
		final TransferTypeQuery query = new TransferTypeQuery();
		query.setNatures(Collections.singleton(TransferTypeNature.PAYMENT));
		query.setUnlimited();
		if (authorizationPayments) {
			query.setFromAccountTypes(conversionHandler.convertSet(AccountTypeVO.class, accounts));
		} else {
			query.setFromOrToAccountTypes(conversionHandler.convertSet(AccountTypeVO.class, accounts));
		}
		if (externalPayments) {
			final QPaymentTransferType paymentTransferType = QPaymentTransferType.paymentTransferType;
			// The matching ids are wrapped as id-only TransferTypeVOs to restrict the search.
			query.setPossibleTransferTypes(entityManagerHandler.from(paymentTransferType)
					.where(paymentTransferType.myExternalPaymentTypesOnProducts.isNotEmpty()
							.or(paymentTransferType.externalPaymentsAsUserOnProducts.isNotEmpty())
							.or(paymentTransferType.systemToUserExternalPaymentOnProducts.isNotEmpty()))
					.list(paymentTransferType.id).stream().map(TransferTypeVO::new).collect(Collectors.toSet()));
		} else if (authorizationPayments) {
			query.setRequiresAuthorization(true);
			query.setAuthorizationRoles(conversionHandler.convertSet(AuthorizationRoleVO.class, set));
		}
		return transferTypeService.search(query).getPageItems();
	}

	/**
	 * Reconciles stored admin settings with what the admin may configure now. Entries for types no
	 * longer allowed are removed and their choice sets emptied. Forwarded categories are cleared
	 * when no category is viewable. Each allowed type missing from the entries gets an all-false
	 * default.
	 */
	private void applySettingsFromProducts(final AdminNotificationSettingsData data,
										   final AdminNotificationSettingsDTO dto, final User user) {
		if (CollectionHelper.isEmpty(dto.getNotificationTypeSettings())) {
			return;
		}
		// Starts from every admin type and removes each type met in the stored entries, so what
		// remains after the loop are the types without an entry.
		final List<AdminNotificationType> list = new ArrayList<>(Arrays.asList(AdminNotificationType.values()));
		final Iterator<NotificationTypeSettingsDTO> iterator = dto.getNotificationTypeSettings().iterator();
		while (iterator.hasNext()) {
			final NotificationTypeSettingsDTO dto1 = iterator.next();
			final AdminNotificationType type = (AdminNotificationType) dto1.getType();
			if (!isAllowedNotificationSettingForType(type, data, user)) {
				removeAdminNotificationValuesByType(dto, type);
				iterator.remove();
			}
			list.remove(dto1.getType());
		}
		if (CollectionHelper.isEmpty(data.getMessageCategories())) {
			dto.setFwdMessageCategoriesToEmail(Collections.<MessageCategoryVO>emptySet());
		}
		for (final AdminNotificationType type : list) {
			if (isAllowedNotificationSettingForType(type, data, user)) {
				dto.getNotificationTypeSettings().add(createDefaultTypeSettingsDTO(type));
			}
		}
	}

	/**
	 * Applies product rules to one type entry. A channel the product does not allow becomes null,
	 * and an allowed channel with no stored choice takes the product default. Example: allowSms
	 * set, defaultSms unset and a stored null give false, while allowMail unset gives null for
	 * email whatever was stored. The internal channel is left untouched.
	 */
	private void applySettingsFromProducts(final BooleanProperties properties, final NotificationTypeSettingsDTO dto) {
		if (!properties.isSet(upn.allowMail)) {
			dto.setNotifyByEmail(null);
		} else if (dto.getNotifyByEmail() == null) {
			dto.setNotifyByEmail(properties.isSet(upn.defaultMail));
		}
		if (!properties.isSet(upn.allowSms)) {
			dto.setNotifyBySms(null);
		} else if (dto.getNotifyBySms() == null) {
			dto.setNotifyBySms(properties.isSet(upn.defaultSms));
		}
		if (!properties.isSet(upn.allowApp)) {
			dto.setNotifyByApp(null);
		} else if (dto.getNotifyByApp() == null) {
			dto.setNotifyByApp(properties.isSet(upn.defaultApp));
		}
	}

	/**
	 * Reconciles stored member entries with the enabled types. Entries for types no longer enabled
	 * are removed, and the kept entries get the product rules. Each enabled type without an entry
	 * is appended with product defaults, honouring the restricted flag.
	 */
	private void applySettingsFromProducts(final BooleanPropertiesHolder<UserNotificationType> holder,
	final List<NotificationTypeSettingsDTO> list, final boolean restricted) {
		final Set<INotificationType> set = new HashSet<>();
		final Iterator<NotificationTypeSettingsDTO> iterator = list.iterator();
		while (iterator.hasNext()) {
			final NotificationTypeSettingsDTO dto = iterator.next();
			final UserNotificationType type = (UserNotificationType) dto.getType();
			if (holder.containsKey(type)) {
				set.add(type);
				applySettingsFromProducts(holder.get(type), dto);
			} else {
				iterator.remove();
			}
		}
		for (final Map.Entry<UserNotificationType, BooleanProperties> entry : holder.entries()) {
			if (set.contains(entry.getKey())) {
				continue;
			}
			list.add(createTypeSettingsDTO(entry.getKey(), entry.getValue(), restricted));
		}
	}

	/**
	 * Extra filter for restricted operators, based on their operator group. Account types follow
	 * each type's propagation, and brokering and seller types need a group flag. Feedback,
	 * reference and buyer types are never sent; personal types always are.
	 */
	private boolean canReceiveNotification(final OperatorGroup group, final UserNotificationType type) {
		switch (type.getRootType()) {
			case ACCOUNT:
				return ((AccountNotificationType) type).getPropagation().isPropagateToRestricted();
			case BROKERING:
				return group.isBrokering();
			case FEEDBACK_AND_REFERENCE:
				return false;
			case MARKETPLACE_BUYER:
				return false;
			case MARKETPLACE_SELLER:
				return group.isManageAdvertisements();
			case PERSONAL:
				return true;
			default:
				throw new IllegalStateException("Unhandled notification root type: " + type.getRootType());
		}
	}

	/**
	 * Checks, in the given session, whether the products and permissions allow a member-side type,
	 * narrowed by the entity being notified about when that entity is a transaction.
	 */
	private boolean canReceiveNotification(final SessionData data, final UserNotificationType type, final SimpleEntity entity) {
		final ProductsAccessor products = data.getProducts();
		switch (type.getRootType()) {
			case ACCOUNT:
				final AccountNotificationType type1 = (AccountNotificationType) type;
				// The member's overall account accessibility must allow access before any account
				// category is checked.
				if (!AccountAccessibility.isAccessible(products.member().getAccountAccessibility())) {
					return false;
				}
				switch (type1.getCategory()) {
					case ACCOUNT:
						return true;
					case RECEIVED_TRANSACTION:
					case PERFORMED_TRANSACTION:
						// The relevant side of a transaction is checked: a received transaction
						// uses the destination account type, and a performed one uses the source.
						// A system account on that side refuses the notification.
						if (entity instanceof Trans) {
							final AccountType accountType = type1.getCategory() == AccountNotificationCategory.RECEIVED_TRANSACTION ?
									((Trans) entity).getToType() :
									((Trans) entity).getFromType();
							if (accountType instanceof UserAccountType) {
								return AccountAccessibility.isAccessible(products.member((UserAccountType) accountType).getAccountAccessibility());
							} else {
								// A system account
								return false;
							}
						} else {
							// Without a transaction entity there is nothing to narrow, so the
							// category is allowed.
							return true;
						}
					case VOUCHER:
						return data.hasPermission(Permission.MY_VOUCHERS_VIEW_VOUCHERS) || data.hasPermission(Permission.MY_VOUCHERS_BUY);
					case TICKET:
						return data.hasPermission(Permission.MY_PAYMENT_TICKETS_CREATE);
					case OPERATOR_AUTHORIZED_PAYMENT:
						return operatorGroupService.anyRequiresAuthorization(data.getLoggedUser());
					default:
						throw new IllegalStateException("Unhandled account notification category: " + type1.getCategory());
				}
			case BROKERING:
				final BrokeringNotificationType type2 = (BrokeringNotificationType) type;
				switch (type2) {
					case MEMBER_ASSIGNED:
					case MEMBER_UNASSIGNED:
						return data.isBroker();
					case AD_PENDING_AUTHORIZATION:
						return products.broker().hasPermission(Permission.USER_WEB_SHOP_MANAGE) ||
								products.broker().hasPermission(Permission.USER_ADS_MANAGE);
				}
				throw new IllegalStateException("Unhandled brokering notification: " + type2);
			case FEEDBACK_AND_REFERENCE:
				final FeedbackAndReferenceNotificationType type3 = (FeedbackAndReferenceNotificationType) type;
				switch (type3) {
					case FEEDBACK_REQUIRED:
					case FEEDBACK_OPTIONAL:
					case FEEDBACK_EXPIRATION_REMINDER:
					case FEEDBACK_REPLY_CREATED:
						return data.hasPermission(Permission.MY_TRANSACTION_FEEDBACKS_GIVE);
					case FEEDBACK_CREATED:
					case FEEDBACK_CHANGED:
						return data.hasPermission(Permission.MY_TRANSACTION_FEEDBACKS_RECEIVE);
					case REFERENCE_CHANGED:
					case REFERENCE_CREATED:
						return data.hasPermission(Permission.MY_REFERENCES_RECEIVE);
				}
				// A feedback or reference type not listed above leaves the switch and reaches the
				// exception at the end.
				break;
			case MARKETPLACE_BUYER:
				final MarketplaceBuyerNotificationType type4 = (MarketplaceBuyerNotificationType) type;
				switch (type4) {
					case AD_INTEREST_NOTIFICATION:
					case AD_QUESTION_ANSWERED:
						return data.hasPermission(Permission.USER_ADS_VIEW, Permission.USER_WEB_SHOP_VIEW);
					case ORDER_CANCELED_BUYER:
					case ORDER_PAYMENT_CANCELED_BUYER:
					case ORDER_PAYMENT_DENIED_BUYER:
					case ORDER_PAYMENT_EXPIRED_BUYER:
					case ORDER_PENDING_AUTHORIZATION_BUYER:
					case ORDER_PENDING_BUYER:
					case ORDER_PENDING_DELIVERY_DATA_BUYER:
					case ORDER_REALIZED_SELLER:
					case ORDER_REJECTED_BY_SELLER:
					case SALE_PENDING_BUYER:
					case SALE_REJECTED_SELLER:
						return data.hasPermission(Permission.USER_WEB_SHOP_PURCHASE);
				}
			case MARKETPLACE_SELLER:
				final MarketplaceSellerNotificationType type5 = (MarketplaceSellerNotificationType) type;
				switch (type5) {
					case AD_AUTHORIZED:
					case AD_EXPIRED:
					case AD_QUESTION_CREATED:
					case AD_REJECTED:
						return data.hasPermission(Permission.MY_WEB_SHOP_ENABLE, Permission.MY_ADS_ENABLE);
					case ARTICLE_OUT_OF_STOCK:
					case LOW_STOCK_QUANTITY:
					case ORDER_CANCELED_SELLER:
					case ORDER_CREATED:
					case ORDER_PAYMENT_CANCELED_SELLER:
					case ORDER_PAYMENT_DENIED_SELLER:
					case ORDER_PAYMENT_EXPIRED_SELLER:
					case ORDER_PENDING_AUTHORIZATION_SELLER:
					case ORDER_PENDING_DELIVERY_DATA_SELLER:
					case ORDER_REALIZED_BUYER:
					case ORDER_REJECTED_BY_BUYER:
					case SALE_REALIZED_BUYER:
						return data.hasPermission(Permission.MY_WEB_SHOP_ENABLE);
				}
			case PERSONAL:
				return true;
		}
		// Reached for any root type or subtype that did not return above.
		throw new IllegalStateException("Unhandled root notification type: " + type.getRootType());
	}

	/**
	 * Default admin settings for an admin with nothing saved: an all-false entry for each type the
	 * admin may configure, in enum order.
	 */
	private AdminNotificationSettingsDTO createDefaultAdminNotificationSettingsDTO(final AdminNotificationSettingsData data, final User user) {
		final AdminNotificationSettingsDTO dto = new AdminNotificationSettingsDTO();
		final List<NotificationTypeSettingsDTO> list = new ArrayList<>();
		for (final AdminNotificationType type : AdminNotificationType.values()) {
			if (isAllowedNotificationSettingForType(type, data, user)) {
				list.add(createDefaultTypeSettingsDTO(type));
			}
		}
		dto.setNotificationTypeSettings(list);
		dto.setUser(conversionHandler.convert(UserVO.class, user));
		return dto;
	}

	/**
	 * For admin types every channel starts off until the admin opts in.
	 */
	private NotificationTypeSettingsDTO createDefaultTypeSettingsDTO(final AdminNotificationType type) {
		final NotificationTypeSettingsDTO dto = new NotificationTypeSettingsDTO();
		dto.setType(type);
		dto.setNotifyByInternal(false);
		dto.setNotifyByEmail(false);
		dto.setNotifyBySms(false);
		dto.setNotifyByApp(false);
		return dto;
	}

	/**
	 * All channels null, the form used for a type the user may not receive.
	 */
	private NotificationTypeSettingsDTO createDisabledTypeSettingsDTO(final UserNotificationType type) {
		final NotificationTypeSettingsDTO dto = new NotificationTypeSettingsDTO();
		dto.setType(type);
		dto.setNotifyByInternal(null);
		dto.setNotifyByEmail(null);
		dto.setNotifyBySms(null);
		dto.setNotifyByApp(null);
		return dto;
	}

	/**
	 * Builds an entry from product defaults. A channel the product does not allow is null, and an
	 * allowed channel takes the product default, except that a restricted operator gets false.
	 * Internal is on unless restricted. Example: with allowMail and defaultMail set, email is true
	 * for a member and false for a restricted operator.
	 */
	private NotificationTypeSettingsDTO createTypeSettingsDTO(final INotificationType type, final BooleanProperties properties, final boolean restricted) {
		final NotificationTypeSettingsDTO dto = new NotificationTypeSettingsDTO();
		dto.setType(type);
		dto.setNotifyByInternal(!restricted);
		dto.setNotifyByApp(!restricted);
		dto.setNotifyByEmail(properties.isSet(upn.allowMail) ?
				(!restricted && properties.isSet(upn.defaultMail)) :
				null);
		dto.setNotifyBySms(properties.isSet(upn.allowSms) ?
				(!restricted && properties.isSet(upn.defaultSms)) :
				null);
		dto.setNotifyByApp(properties.isSet(upn.allowApp) ?
				(!restricted && properties.isSet(upn.defaultApp)) :
				null);
		return dto;
	}

	/**
	 * Checks a member-side type in the given session. A persistent entity must be accessible,
	 * except for MEMBER_UNASSIGNED. Operators must pass the member checks; a restricted operator
	 * must then also pass its group's filter, while an unrestricted operator needs only the member
	 * checks.
	 */
	private boolean doHasPermission(final SessionData data, final UserNotificationType type, final SimpleEntity entity) {
		if (entity != null && entity.isPersistent() && type != BrokeringNotificationType.MEMBER_UNASSIGNED) {
			// The member who is assigned may be unassigned, so it won't be accessible.
			// So don't check for accessibility on this type of notification.
			if (!entityManagerHandler.isAccessible(entity)) {
				return false;
			}
		}
		if (data.isOperator()) {
			if (!canReceiveNotification(data, type, entity)) {
				return false;
			}
			final OperatorGroup group = data.isRestrictedOperator() ? data.getLoggedOperator().getGroup() : null;
			return group == null ? true : canReceiveNotification(group, type);
		} else {
			return canReceiveNotification(data, type, entity);
		}
	}

	/**
	 * Decodes an unsubscribe key back into its fields. Every bad key ends in the same
	 * EntityNotFoundException: one that is not hex, does not decrypt with the current session's
	 * network bytes, is not valid JSON for the fields, or has no date or a date older than the
	 * cutoff.
	 */
	private EmailUnsubscribeFields emailUnsubscribeFields(final String key) {
		final Long networkId = SimpleEntity.id(getSessionData().getNetwork());
		final byte[] keyBytes = networkId == null ? null : ByteBuffer.allocate(16).putLong(networkId).array();
		String decrypted;
		try {
			final byte[] encryptedBytes = Hex.decodeHex(key);
			decrypted = applicationHandler.decrypt(encryptedBytes, keyBytes);
		} catch (final Exception e) {
			throw new EntityNotFoundException(Key.class, key);
		}
		EmailUnsubscribeFields fields;
		try {
			fields = jsonConverter.readValue(decrypted, EmailUnsubscribeFields.class);
		} catch (final JsonParseException | JsonMappingException e) {
			throw new EntityNotFoundException(Key.class, key);
		}
		// The cutoff is one month before now. A key dated exactly at the cutoff still passes,
		// because only dates before it are rejected.
		final Date date = DateHelper.subtract(new Date(), TimeField.MONTHS, 1);
		if (fields.getDate() == null || fields.getDate().before(date)) {
			// Expired
			throw new EntityNotFoundException(Key.class, key);
		}
		return fields;
	}

	private NotificationSettings findNotificationSettings(final BasicUser user) {
		// Shorthand for the lookup with the access check on.
		return findNotificationSettings(user, true);
	}

	/**
	 * Loads one user's stored row for one type. Admin types query by user and shared type, so
	 * GENERATED_VOUCHERS_ABOUT_TO_EXPIRE finds the GENERATED_VOUCHERS_EXPIRED row. Member types
	 * query by user id and exact type. The result is cast to whatever type the caller expects.
	 */
	@SuppressWarnings("unchecked")
	private <T extends NotificationTypeSettings> T findNotificationTypePreference(final BasicUser user, final INotificationType type) {
		if (type instanceof AdminNotificationType) {
			final QAdminNotificationTypeSettings adminNotificationTypeSettings = QAdminNotificationTypeSettings.adminNotificationTypeSettings;
			return (T) from(adminNotificationTypeSettings)
					.where(adminNotificationTypeSettings.notificationSettings().user().eq(user),
							adminNotificationTypeSettings.type.eq(getTypeBasedOnSetting((AdminNotificationType) type)))
					.singleResult(adminNotificationTypeSettings);
		} else {
			final QUserNotificationTypeSettings userNotificationTypeSettings = QUserNotificationTypeSettings.userNotificationTypeSettings;
			return (T) from(userNotificationTypeSettings)
					.where(userNotificationTypeSettings.notificationSettings().user().id.eq(user.getId()),
							userNotificationTypeSettings.type.eq((UserNotificationType) type))
					.singleResult(userNotificationTypeSettings);
		}
	}

	/**
	 * Builds the admin settings page. The choices per category come from getAvailableOptionsFor.
	 * The stored settings are then reconciled with those choices, or a default is made when none
	 * exist, and the entries are sorted by enum order. Non-admins get IllegalActionException.
	 */
	private AdminNotificationSettingsData getAdminNotificationSettingsData(final User user) {
		if (!user.isAdmin()) {
			throw new IllegalActionException();
		}
		final AdminNotificationSettingsData data = new AdminNotificationSettingsData();
		// Admins start with both channels allowed; getData narrows them by profile fields and the
		// SMS configuration.
		data.setSmsAllowed(true);
		data.setEmailAllowed(true);
		data.setNewUsers(conversionHandler.convertList(GroupVO.class, getAvailableOptionsFor(user, AdminNotificationType.USER_REGISTRATION)));
		data.setMessageCategories(conversionHandler.convertList(MessageCategoryVO.class, productsHandler.getAccessor(user).admin().getViewMessagesSentToSysWithCat()));
		data.setPayments(getAvailableOptionsFor(user, AdminNotificationType.PAYMENT_PERFORMED));
		// Only EXTERNAL_PAYMENT_EXPIRED's choices are fetched. EXTERNAL_PAYMENT_PERFORMED_FAILED
		// runs the same search, so one list serves both types.
		data.setExternalPayments(conversionHandler.convertList(TransferTypeVO.class, getAvailableOptionsFor(user, AdminNotificationType.EXTERNAL_PAYMENT_EXPIRED)));
		data.setNewPendingPayments(getAvailableOptionsFor(user, AdminNotificationType.PAYMENT_AWAITING_AUTHORIZATION));
		data.setSystemAlerts(getAvailableOptionsFor(user, AdminNotificationType.SYSTEM_ALERT));
		data.setUserAlerts(getAvailableOptionsFor(user, AdminNotificationType.USER_ALERT));
		data.setVoucherConfigurations(conversionHandler.convertList(VoucherConfigurationVO.class, getAvailableOptionsFor(user, AdminNotificationType.GENERATED_VOUCHERS_EXPIRED)));
		// The choices are filled in first, since the reconciling and default steps read them from
		// data to decide which types appear.
		final AdminNotificationSettings settings = (AdminNotificationSettings) findNotificationSettings(user);
		AdminNotificationSettingsDTO dto;
		if (settings == null) {
			dto = createDefaultAdminNotificationSettingsDTO(data, user);
		} else {
			dto = conversionHandler.convert(AdminNotificationSettingsDTO.class, settings);
			applySettingsFromProducts(data, dto, user);
		}
		// Sorting by ordinal difference puts an entry with ordinal 2 before one with 5, because 2
		// - 5 is negative.
		Collections.sort(dto.getNotificationTypeSettings(), (dto1, dto2) -> ((AdminNotificationType) dto1.getType()).ordinal() - ((AdminNotificationType) dto2.getType()).ordinal());
		data.setNotificationSettings(dto);
		return data;
	}

	/**
	 * Returns the product flags for a type when the product enables it and the user passes the
	 * role and permission checks, otherwise null.
	 */
	private BooleanProperties getAllowedNotification(final BasicUser user, final UserNotificationType type, final SimpleEntity entity) {
		final BooleanProperties properties = productsHandler.getAccessor(user).memberOrBroker()
				.getNotifications().get(type);
		if (!properties.isSet(upn.enabled)) {
			return null;
		}
		return isAllowedNotificationType(user, type, entity) ? properties : null;
	}

	private BooleanPropertiesHolder<UserNotificationType> getEnabledUserNotificationTypes(final BasicUser user) {
		final BooleanPropertiesHolder<UserNotificationType> notifications = productsHandler.getAccessor(user).memberOrBroker().getNotifications();
		// Drops types that are not enabled or do not fit the user's role; the removal acts on the
		// holder obtained from the accessor.
		notifications.entries().removeIf(entry -> !entry.getValue().isSet(upn.enabled) || !isValidForUser(entry.getKey(), user));
		return notifications;
	}

	/**
	 * Member page data. Email is allowed if any enabled type allows mail. SMS also needs an
	 * enabled outbound SMS configuration, and app needs app notifications enabled in the
	 * configuration. Forwarding follows the product.
	 */
	private UserNotificationSettingsData getUserNotificationSettingsData(final BasicUser user) {
		if (user.isAdmin()) {
			throw new IllegalActionException();
		}
		final ConfigurationAccessor accessor = configurationHandler.getAccessor(user);
		final BooleanPropertiesHolder<UserNotificationType> enabledUserNotificationTypes = getEnabledUserNotificationTypes(user);
		final boolean anyKeySet = enabledUserNotificationTypes.isAnyKeySet(upn.allowMail);
		final OutboundSmsConfiguration outboundSmsConfiguration = accessor.getOutboundSmsConfiguration();
		final boolean smsAllowed = outboundSmsConfiguration != null && outboundSmsConfiguration.isEnabled() &&
				enabledUserNotificationTypes.isAnyKeySet(upn.allowSms);
		final boolean appAllowed = appNotificationHandler.isEnabled(accessor) && enabledUserNotificationTypes.isAnyKeySet(upn.allowApp);
		final UserNotificationSettingsData data = new UserNotificationSettingsData();
		data.setEmailAllowed(anyKeySet);
		data.setSmsAllowed(smsAllowed);
		data.setAppAllowed(appAllowed);
		data.setForwardAllowed(isForwardEnabled(user));
		// The enabled types computed above are passed in so they are not recomputed; the stored
		// row is read with the access check.
		data.setNotificationSettings(resolveUserNotificationSettingsDTO(user, enabledUserNotificationTypes, (UserNotificationSettings) findNotificationSettings(user)));
		return data;
	}

	/**
	 * Decides which admin types appear on the settings page. Permission-only types defer to
	 * isAllowedNotificationType, and the other types need a non-empty choice list in data.
	 * USER_IMPORT_REGISTRATION and GENERATED_VOUCHERS_ABOUT_TO_EXPIRE never appear on their own,
	 * since their settings are stored under the types getTypeBasedOnSetting maps them to.
	 */
	private boolean isAllowedNotificationSettingForType(final AdminNotificationType type,
														final AdminNotificationSettingsData data, final User user) {
		switch (type) {
			// Permission based types
			case APPLICATION_ERROR:
			case NETWORK_CREATED:
			case AD_PENDING_AUTHORIZATION:
			case SYSTEM_ALERT:
			case USER_ALERT:
				return isAllowedNotificationType(type, user);
			// Other types
			case PAYMENT_AWAITING_AUTHORIZATION:
				return CollectionHelper.isNotEmpty(data.getNewPendingPayments());
			case PAYMENT_PERFORMED:
				return CollectionHelper.isNotEmpty(data.getPayments());
			case EXTERNAL_PAYMENT_EXPIRED:
			case EXTERNAL_PAYMENT_PERFORMED_FAILED:
				return CollectionHelper.isNotEmpty(data.getExternalPayments());
			case USER_REGISTRATION:
				return CollectionHelper.isNotEmpty(data.getNewUsers());
			case USER_IMPORT_REGISTRATION:
				return false;
			case GENERATED_VOUCHERS_ABOUT_TO_EXPIRE:
				return false;
			case GENERATED_VOUCHERS_EXPIRED:
			case VOUCHER_BUYING_ABOUT_TO_EXPIRE:
				return CollectionHelper.isNotEmpty(data.getVoucherConfigurations());
		}
		throw new IllegalArgumentException("Unknown admin notification type: " + type);
	}

	private boolean isAllowedNotificationType(final BasicUser user, final UserNotificationType type, final SimpleEntity entity) {
		if (!isValidForUser(type, user)) {
			return false;
		}
		// Permission checks read the session. For a user other than the logged one they run inside
		// a session made for that user, so the result reflects that user's permissions rather than
		// the caller's.
		final SessionData sessionData = getSessionData();
		if (user.equals(sessionData.getLoggedBasicUser())) {
			// Simple case - current user is working as himself
			return doHasPermission(sessionData, type, entity);
		}
		return invokerHandler.runAs(SessionDataFactory.user(user), () -> doHasPermission(getSessionData(), type, entity));
	}

	/**
	 * Forwarding to email needs MY_MESSAGES_VIEW and a member forward setting that is present and
	 * not DISABLED.
	 */
	private boolean isForwardEnabled(final BasicUser user) {
		final ProductsAccessor accessor = productsHandler.getAccessor(user);
		if (!accessor.product().hasPermission(Permission.MY_MESSAGES_VIEW)) {
			return false;
		}
		final MyMessagesForwardOperation fwdMessageToEmail = accessor.member().getFwdMessageToEmail();
		return fwdMessageToEmail != null && fwdMessageToEmail != MyMessagesForwardOperation.DISABLED;
	}

	private boolean isForwardEnabledByDefault(final ProductsAccessor accessor) {
		// True only for ENABLED_AND_DEFAULT; a null setting counts as off.
		return MyMessagesForwardOperation.ENABLED_AND_DEFAULT == accessor.member().getFwdMessageToEmail();
	}

	/**
	 * Restricted operators never get OWNER_ONLY types; any other user needs the type's role.
	 */
	private boolean isValidForUser(final UserNotificationType type, final BasicUser user) {
		if (user.isRestrictedOperator() && type.getPropagation() == OperatorNotificationPropagation.OWNER_ONLY) {
			return false;
		}
		return PermissionHelper.hasRole(user, type.getRole());
	}

	/**
	 * Empties the choice set tied to a type. Types without choices, such as application errors,
	 * network creation, pending ads and import registration, change nothing.
	 */
	private void removeAdminNotificationValuesByType(final AdminNotificationSettingsDTO dto, final AdminNotificationType type) {
		switch (type) {
			case PAYMENT_AWAITING_AUTHORIZATION:
				dto.setAuthorizablePayments(Collections.<TransferTypeVO>emptySet());
				break;
			case PAYMENT_PERFORMED:
				dto.setPayments(Collections.<TransferTypeVO>emptySet());
				break;
			case EXTERNAL_PAYMENT_EXPIRED:
				dto.setExternalPaymentsExpired(Collections.<TransferTypeVO>emptySet());
				break;
			case EXTERNAL_PAYMENT_PERFORMED_FAILED:
				dto.setExternalPaymentsFailed(Collections.<TransferTypeVO>emptySet());
				break;
			case SYSTEM_ALERT:
				dto.setSystemAlerts(Collections.<SystemAlertType>emptySet());
				break;
			case USER_ALERT:
				dto.setUserAlerts(Collections.<UserAlertType>emptySet());
				break;
			case USER_REGISTRATION:
				dto.setUserGroups(Collections.<GroupVO>emptySet());
				break;
			case GENERATED_VOUCHERS_ABOUT_TO_EXPIRE:
			case GENERATED_VOUCHERS_EXPIRED:
			case VOUCHER_BUYING_ABOUT_TO_EXPIRE:
				dto.setVoucherConfigurations(Collections.<VoucherConfigurationVO>emptySet());
				break;
		}
	}

	/**
	 * Requires a user. For member settings with account entries it adds the account checks for the
	 * converted user, then runs the validator over the DTO.
	 */
	private void validate(final NotificationSettingsDTO dto) {
		final Validator validator = new Validator();
		validator.property(UserNotificationSettingsDTO.USER, UsersKeys.Users.USER).required();
		if (dto instanceof UserNotificationSettingsDTO) {
			final UserNotificationSettingsDTO dto1 = (UserNotificationSettingsDTO) dto;
			final BasicUser user = conversionHandler.convert(BasicUser.class, dto1.getUser());
			if (user != null && CollectionHelper.isNotEmpty(dto1.getAccountNotificationSettings())) {
				appendAccountSettingsValidations(user, validator.property(UserNotificationSettingsDTO.ACCOUNT_NOTIFICATION_SETTINGS,
						MessagingKeys.NotificationSettings.ACCOUNT_SETTINGS_PAYMENT_AMOUNT));
			}
		}
		validate(validator, dto, "notificationSettingsDTO");
	}
}
