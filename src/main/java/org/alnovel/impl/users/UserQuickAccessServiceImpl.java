/*
 * Builds each user's dashboard quick access list by combining the items the current session may
 * use with the user's stored UserQuickAccess rows, then saves, resets and filters them. The
 * constructor registers one resolver per QuickAccessType in mapping. Each resolver checks roles,
 * permissions or another condition, then reuses a stored row or creates a new transient one
 * through findOrNew. list resolves every type, getData adds DTO conversion and original positions,
 * save updates order and enabled flags and persists new rows, and listEnabled returns only the
 * enabled items that the session still resolves. list runs in the target user's session,
 * impersonating that user when it is not the logged user.
 */
package org.alnovel.impl.users;

import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.validation.constraints.NotNull;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.access.TokenPrincipalType;
import org.alnovel.entities.system.CustomOperation;
import org.alnovel.entities.system.CustomWizard;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.QUserQuickAccess;
import org.alnovel.entities.users.QuickAccess;
import org.alnovel.entities.users.RecordType;
import org.alnovel.entities.users.UserQuickAccess;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.InitializationServiceLocal;
import org.alnovel.impl.access.PrincipalTypeServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.system.CustomOperationServiceLocal;
import org.alnovel.impl.system.CustomWizardServiceLocal;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.Role;
import org.alnovel.model.system.configurations.Frontend;
import org.alnovel.model.system.configurations.UserSearchInMenuMode;
import org.alnovel.model.users.dashboard.QuickAccessType;
import org.alnovel.model.users.dashboardsettings.UserQuickAccessDTO;
import org.alnovel.model.users.dashboardsettings.UserQuickAccessData;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.utils.CollectionHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserQuickAccessServiceImpl extends BaseServiceImpl
		implements UserQuickAccessServiceLocal {

	/**
	 * Query root for UserQuickAccess, used by every from/delete/where in this class and by
	 * registerNetworkMappings.
	 */
	private static final QUserQuickAccess $ = QUserQuickAccess.userQuickAccess;

	/**
	 * Turns a session plus the user's stored rows into the items of one type available to that
	 * session: an empty list, one item, or one per entity.
	 */
	@FunctionalInterface
	private interface QuickAccessResolver {
		List<UserQuickAccess> resolve(SessionData sessionData, List<UserQuickAccess> list);
	}

	/**
	 * Filled only by the constructor, one resolver per type. EnumMap iterates in enum declaration
	 * order, which is the order in which list and listEnabled visit the types.
	 */
	private Map<QuickAccessType, QuickAccessResolver> mapping = new EnumMap<>(QuickAccessType.class);
	/**
	 * Entity class used by save to convert a DTO's entity reference, keyed only by types whose
	 * hasEntity() is true.
	 */
	private Map<QuickAccessType, Class<? extends ConfigurationEntity>> entityTypeMapping;

	@Autowired
	private CustomOperationServiceLocal customOperationService;
	@Autowired
	private PrincipalTypeServiceLocal principalTypeService;
	@Autowired
	private CustomWizardServiceLocal customWizardService;
	@Autowired
	private InternalBasicUserServiceLocal internalBasicUserService;
	@Autowired
	private RecordTypeServiceLocal recordTypeService;
	@Autowired
	private InvokerHandler invokerHandler;
	@Autowired
	private InitializationServiceLocal initializationService;
	@Autowired
	private QuickAccessHandler quickAccessHandler;

	/**
	 * The lambdas registered here read injected fields such as initializationService and
	 * internalBasicUserService only when a resolver runs, so those fields being unset while the
	 * constructor runs does not matter. A type registered twice overwrites its earlier entry.
	 */
	@SuppressWarnings("deprecation")
	public UserQuickAccessServiceImpl() {
		// Account
		mapCustom(QuickAccessType.ACCOUNT,
				s -> s.isAdmin() ? s.hasPermission(Permission.SYSTEM_ACCOUNTS_VIEW)
						: s.getProducts().member().isViewMyAccounts());
		// Scheduled payments
		mapPermissions(QuickAccessType.SCHEDULED_PAYMENTS, Permission.SYSTEM_SCHEDULED_PAYMENTS_VIEW,
				Permission.USER_SCHEDULED_PAYMENTS_VIEW, Permission.MY_SCHEDULED_PAYMENTS_VIEW);
		// Transfers overview
		mapPermissions(QuickAccessType.TRANSFERS_OVERVIEW, Permission.SYSTEM_ACCOUNTS_VIEW,
				Permission.USER_ACCOUNTS_VIEW);
		// Payments
		mapPermissions(QuickAccessType.PAY_USER, Permission.MY_PAYMENTS_PAY_TO_USER,
				Permission.SYSTEM_PAYMENTS_PAY_TO_USER);
		mapPermissions(QuickAccessType.PAY_SYSTEM, Permission.MY_PAYMENTS_PAY_TO_SYSTEM,
				Permission.SYSTEM_PAYMENTS_PAY_TO_SYSTEM);
		mapPermissions(QuickAccessType.PAY_SELF, Permission.MY_PAYMENTS_PAY_TO_SELF);
		mapPermissions(QuickAccessType.POS, Permission.MY_PAYMENTS_RECEIVE);
		// Receive QR payment
		mapPermissions(QuickAccessType.RECEIVE_QR_PAYMENT, Permission.MY_PAYMENT_TICKETS_CREATE);
		// Transaction feedbacks
		mapPermissions(QuickAccessType.TRANSACTION_FEEDBACKS,
				Permission.MY_TRANSACTION_FEEDBACKS_GIVE, Permission.MY_TRANSACTION_FEEDBACKS_RECEIVE);
		// Payment requests
		mapPermissions(QuickAccessType.PAYMENT_REQUESTS,
				Permission.MY_PAYMENT_REQUESTS_VIEW, Permission.SYSTEM_PAYMENT_REQUESTS_VIEW);
		mapPermissions(QuickAccessType.REQUEST_PAYMENT_FROM_USER,
				Permission.MY_PAYMENT_REQUESTS_SEND_TO_USER, Permission.SYSTEM_PAYMENT_REQUESTS_SEND_TO_USER);
		mapPermissions(QuickAccessType.REQUEST_PAYMENT_FROM_SYSTEM,
				Permission.MY_PAYMENT_REQUESTS_SEND_TO_SYSTEM);
		// External payments
		mapPermissions(QuickAccessType.EXTERNAL_PAYMENTS,
				Permission.MY_EXTERNAL_PAYMENTS_VIEW, Permission.SYSTEM_EXTERNAL_PAYMENTS_VIEW);
		mapPermissions(QuickAccessType.PAY_EXTERNAL_USER,
				Permission.MY_EXTERNAL_PAYMENTS_PAY_TO_USER, Permission.SYSTEM_EXTERNAL_PAYMENTS_PAY_TO_USER);
		// Tokens
		mapTokens();
		// Custom operations
		mapCustomOperations();
		// Custom wizards
		mapCustomWizards();
		// Vouchers
		mapPermissions(QuickAccessType.VOUCHERS, Permission.VOUCHERS_VIEW, Permission.MY_VOUCHERS_VIEW_VOUCHERS);
		mapPermissions(QuickAccessType.BUY_VOUCHER, Permission.MY_VOUCHERS_BUY);
		mapPermissions(QuickAccessType.SEND_VOUCHER, Permission.MY_VOUCHERS_SEND);
		mapPermissions(QuickAccessType.VOUCHER_TRANSACTIONS, Permission.MY_VOUCHERS_VIEW_TRANSACTIONS);
		mapPermissions(QuickAccessType.REDEEM_VOUCHER, Permission.MY_VOUCHERS_REDEEM);
		mapPermissions(QuickAccessType.TOP_UP_VOUCHER, Permission.MY_VOUCHERS_TOP_UP);
		// Search users
		mapCustom(QuickAccessType.SEARCH_USERS, s -> !initializationService.isHideUserSearchInMenu());
		// Balances overview
		mapPermissions(QuickAccessType.BALANCES_OVERVIEW, Permission.USER_ACCOUNTS_VIEW);
		// Pending users
		mapCustom(QuickAccessType.PENDING_USERS, s ->
		s.hasPermission(Permission.PENDING_USERS_VIEW) &&
				s.getConfiguration().getUserSearchInMenuMode() != UserSearchInMenuMode.NONE);
		// Contacts
		mapPermissions(QuickAccessType.CONTACTS, Permission.MY_CONTACTS_ENABLE);
		// Brokered users
		mapCustom(QuickAccessType.BROKERED_USERS, SessionData::isBroker);
		// Register user
		mapPermissions(QuickAccessType.REGISTER_USER, Permission.USERS_REGISTER);
		// Invite user
		mapPermissions(QuickAccessType.INVITE_USER, Permission.USER_INVITE);
		// Search ads
		mapPermissions(QuickAccessType.SEARCH_ADS, Permission.USER_ADS_VIEW);
		// Ad interest
		mapPermissions(QuickAccessType.AD_INTERESTS, Permission.MY_AD_INTERESTS_ENABLE);
		// Purchases
		mapPermissions(QuickAccessType.PURCHASES, Permission.USER_WEB_SHOP_PURCHASE);
		// My ads
		mapPermissions(QuickAccessType.MY_ADS, Permission.MY_ADS_ENABLE);
		// Create ad
		mapPermissions(QuickAccessType.CREATE_AD, Permission.MY_ADS_MANAGE);
		// My webshop
		mapPermissions(QuickAccessType.MY_WEBSHOP, Permission.MY_WEB_SHOP_ENABLE);
		// Create webshop ad
		mapPermissions(QuickAccessType.CREATE_WEBSHOP_AD, Permission.MY_WEB_SHOP_MANAGE);
		// Sales
		mapPermissions(QuickAccessType.SALES, Permission.MY_WEB_SHOP_ENABLE);
		// Edit profile
		mapCustom(QuickAccessType.EDIT_PROFILE, s -> internalBasicUserService.canEditProfile(s.getLoggedBasicUser()));
		// Passwords
		mapPermissions(QuickAccessType.PASSWORDS, Permission.MY_PASSWORDS_MANAGE);
		// References
		mapPermissions(QuickAccessType.REFERENCES, Permission.MY_REFERENCES_RECEIVE);
		// Messages
		mapPermissions(QuickAccessType.MESSAGES, Permission.MY_MESSAGES_VIEW);
		mapPermissions(QuickAccessType.SEND_MESSAGE,
				Permission.MY_MESSAGES_SEND_TO_USER, Permission.MY_MESSAGES_SEND_TO_SYSTEM, Permission.MY_MESSAGES_SEND_TO_BROKERED_USERS);
		// Documents
		mapPermissions(QuickAccessType.DOCUMENTS,
				Permission.MY_INDIVIDUAL_DOCUMENTS_VIEW, Permission.MY_SHARED_DOCUMENTS_VIEW, Permission.DOCUMENTS_VIEW);
		// Records
		mapRecords();
		// Profile settings
		mapAlways(QuickAccessType.SETTINGS);
		// Notifications
		mapPermissions(QuickAccessType.NOTIFICATIONS, Permission.MY_NOTIFICATIONS_ENABLE);
		// Help
		mapAlways(QuickAccessType.HELP);
		// Switch frontend
		mapCustom(QuickAccessType.SWITCH_FRONTEND, s -> s.getConfiguration().isAllowFrontendSwitching());
		// Switch theme
		mapAlways(QuickAccessType.SWITCH_THEME);

		// Validate we have all types
		if (mapping.size() != QuickAccessType.values().length) {
			// Fails bean creation if any enum constant has no resolver, so resolve is never called
			// on a missing entry.
			throw new IllegalStateException("Some quick access item was not mapped");
		}

		// Every entity-bearing type must have its class here, otherwise save would call convert
		// with a null class.
		entityTypeMapping = new EnumMap<>(QuickAccessType.class);
		entityTypeMapping.put(QuickAccessType.OPERATION, CustomOperation.class);
		entityTypeMapping.put(QuickAccessType.WIZARD, CustomWizard.class);
		entityTypeMapping.put(QuickAccessType.RECORD, RecordType.class);
		entityTypeMapping.put(QuickAccessType.TOKEN, TokenPrincipalType.class);

		final long typesWithEntity = Stream.of(QuickAccessType.values())
				.filter(QuickAccessType::hasEntity)
				.count();
		// Checks only the counts: with four hasEntity types and four entries the check passes.
		if (entityTypeMapping.size() != typesWithEntity) {
			throw new IllegalStateException("Some quick access type with entity was not mapped");
		}
	}

	/**
	 * Converts the user and the full list to DTOs. Each DTO's originalOrder is then set to its
	 * index in the same items sorted by QuickAccess.COMPARATOR.
	 */
	@Override
	public UserQuickAccessData getData(final UserLocatorVO locatorVo) throws FrameworkException {
		final BasicUser user = userLocatorHandler.toBasicUserOrCurrent(locatorVo);
		final List<UserQuickAccess> list = list(user);
		final UserQuickAccessData data = new UserQuickAccessData();
		data.setUser(conversionHandler.convert(BasicUserVO.class, user));
		data.setQuickAccess(conversionHandler.convertList(UserQuickAccessDTO.class, list));
		// To set the original order, the list must be in the ordered state, which the original list doesn't guarantee
		list.sort(QuickAccess.COMPARATOR);
		for (final UserQuickAccessDTO quickAccessDTO : data.getQuickAccess()) {
			// Iterables.indexOf returns -1 when no entity matches, so a DTO without a match gets
			// originalOrder -1.
			final int index = Iterables.indexOf(list, e -> quickAccessHandler.matches(quickAccessDTO, e));
			quickAccessDTO.setOriginalOrder(index);
		}
		return data;
	}

	@Override
	public List<UserQuickAccess> list(final BasicUser user) {
		// The session is that of the target user, so permissions, products and custom operations
		// are evaluated for that user and not for a manager viewing them.
		return runInUserSession(user, sessionData -> {
			// REST sessions are treated as the NEW frontend, others as CLASSIC, and items whose
			// type is not shown in that frontend are filtered out below.
			final Frontend frontend = sessionData.isRest() ? Frontend.NEW : Frontend.CLASSIC;
			final ProductsAccessor productsAccessor = productsHandler.getAccessor(user);
			// Load the user quick access list
			final List<UserQuickAccess> userQuickAccess =
					from($).where($.user().eq(user)).list($);
			// Iterate over the possible quick access
			final List<UserQuickAccess> quickAccess = mapping.entrySet().stream()
					.flatMap(entry -> entry.getValue().resolve(sessionData, userQuickAccess).stream())
					.filter(qa -> qa.getType().showIn(frontend))
					.sorted()
					.collect(Collectors.toList());
			// If the user has no stored quick access, enable the defaults from the product
			if (userQuickAccess.isEmpty()) {
				// Applies only when the user has no stored rows. The enabled flags set here stay
				// on the returned objects and nothing is persisted.
				final List<QuickAccess> defaultQuickAccess = productsAccessor.product().getDefaultQuickAccess();
				for (QuickAccess defaultAccess : defaultQuickAccess) {
					// A default that does not match any resolved item is skipped, so defaults the
					// session cannot use never show up.
					quickAccess.stream()
							.filter(qa -> qa.matches(defaultAccess))
							.forEach(qa -> qa.setEnabled(true));
				}
			}
			// Includes disabled items. save relies on this to find every item, including ones the
			// user has never stored.
			return quickAccess;
		});
	}

	@Override
	public List<QuickAccess> listEnabled() {
		// Works only for the logged user's own session. Unlike list, it does not switch sessions.
		final SessionData sessionData = getSessionData();
		final Frontend frontend = sessionData.isRest() ? Frontend.NEW : Frontend.CLASSIC;
		final BasicUser loggedUser = sessionData.getLoggedBasicUser();
		// Guests and global users have no quick access at all.
		if (loggedUser == null || loggedUser.isGlobal()) {
			return Collections.emptyList();
		}
		// Ordered by the saved order, and the returned list keeps this order.
		final List<UserQuickAccess> userQuickAccess =
				from($).where($.user().eq(loggedUser)).orderBy($.order.asc()).list($);
		// Select the enabled quick access from the user
		List<QuickAccess> enabledQuickAccess = userQuickAccess.stream()
				.filter(UserQuickAccess::isEnabled)
				.map(QuickAccess.class::cast)
				.collect(Collectors.toList());
		// A user who stored rows but disabled all of them gets an empty list, not the product
		// defaults.
		if (!userQuickAccess.isEmpty() && enabledQuickAccess.isEmpty()) {
			return Collections.emptyList();
		}

		// Copied into an ArrayList because removeIf below modifies the list, and the product's
		// list must not change.
		if (userQuickAccess.isEmpty()) {
			// User custom list is not available - get from product's default
			enabledQuickAccess = new ArrayList<>(sessionData.getProducts().product().getDefaultQuickAccess());
		}

		// Collect the types to resolve
		final Set<QuickAccessType> allowedTypes = enabledQuickAccess.stream()
				.map(QuickAccess::getType)
				.filter(type -> type.showIn(frontend))
				.collect(Collectors.toSet());
		// Now get the matching quick access
		final List<UserQuickAccess> matches = mapping.entrySet().stream()
				.filter(entry -> allowedTypes.contains(entry.getKey()) && entry.getKey().showIn(frontend))
				.flatMap(entry -> entry.getValue().resolve(sessionData, userQuickAccess).stream())
				.collect(Collectors.toList());

		// Delete items from the enabled quick access that are not allowed in the matches list
		enabledQuickAccess.removeIf(qa -> !matches.stream().anyMatch(m -> qa.matches(m)));

		// Items that are enabled but no longer resolvable are dropped. For example, a stored
		// enabled PAY_USER whose pay-to-user permissions were revoked disappears, while its row
		// stays in the database.
		return enabledQuickAccess;
	}

	@Override
	public void removeAll(final BasicUser user) {
		// Deletes only the given user's rows: for an operator, the owning user's settings are kept.
		final Set<BasicUser> targets = new HashSet<BasicUser>();
		targets.add(user);
		delete($).where($.user().in(targets)).execute();
	}

	@Override
	public void restoreDefaults(UserLocatorVO locatorVo) throws FrameworkException {
		// Deleting every row makes list and listEnabled fall back to the product's default quick
		// access.
		removeAll(userLocatorHandler.toBasicUserOrCurrent(locatorVo));
	}

	/**
	 * Throws ValidationException when an entity-bearing DTO has no convertible entity. Throws
	 * IllegalActionException when a DTO matches no item the user may currently access.
	 */
	@Override
	public void save(UserLocatorVO locatorVo, @NotNull List<UserQuickAccessDTO> dtos) throws FrameworkException {
		// Load all quick access, including non-enabled items
		final List<UserQuickAccess> userQuickAccess = list(userLocatorHandler.toBasicUserOrCurrent(locatorVo));

		// The DTO's position becomes the stored order, so index 0 is shown first. Items absent
		// from dtos keep their previous order and enabled flag.
		for (int i = 0; i < dtos.size(); i++) {
			final UserQuickAccessDTO dto = dtos.get(i);
			final QuickAccessType type = dto.getType();
			// Entity-less types pass a null entity, which is what matches() and findOrNew expect
			// for them.
			final ConfigurationEntity entity = type.hasEntity()
					? conversionHandler.convert(entityTypeMapping.get(type), dto.getEntity())
					: null;
			// Validate required entity
			if (type.hasEntity() && entity == null) {
				throw new ValidationException("Missing entity for quick access of type " + type);
			}
			// Find and update the user quick access from the full list, by the dto params
			final UserQuickAccess qa = userQuickAccess.stream()
					.filter(_qa -> _qa.matches(type, entity))
					.findFirst()
					.orElseThrow(IllegalActionException::new);

			qa.setOrder(i);
			qa.setEnabled(dto.isEnabled());
		}

		// Only items that findOrNew created in this call are transient and persisted here.
		// Existing rows were changed in place by the loop above.
		userQuickAccess.stream()
				.filter(SimpleEntity::isTransient)
				.collect(Collectors.toList())
				.forEach(qa -> persist(qa));
	}

	@Override
	protected void registerNetworkMappings(final NetworkPathRegistry registry) {
		// Scopes the quick access rows by the network of the user who owns them.
		registry.register($.user().network());
	}

	/**
	 * Rejects a type/entity mismatch: an OPERATION without an entity, or SETTINGS with one,
	 * throws. If several stored rows match, any one of them may be returned.
	 */
	private final UserQuickAccess findOrNew(final BasicUser user, final QuickAccessType type,
			final ConfigurationEntity entity, List<UserQuickAccess> userQuickAccess) {
		if (type.hasEntity() != (entity != null)) {
			throw new IllegalArgumentException("Quick access type " + type + (type.hasEntity() ? " requires " : " doesn't use ") + " an entity");
		}
		// Reuse the stored item matching the type and entity, or create a new one
		return userQuickAccess.stream()
				.filter(qa -> qa.matches(type, entity))
				.findAny()
				.orElseGet(() -> new UserQuickAccess(user, type, entity));
	}

	// Mapping method helpers

	private void mapAlways(final QuickAccessType type) {
		// Still subject to roleMatch, so a guest session gets nothing for these types.
		mapping.put(type, (s, list) -> {
			return roleMatch(s, type) ?
					Collections.singletonList(findOrNew(s.getLoggedBasicUser(), type, null, list)) :
						Collections.emptyList();
		});
	}

	private void mapCustom(final QuickAccessType type, final Predicate<SessionData> predicate) {
		// The item is returned only when both the role check and the type-specific predicate pass.
		mapping.put(type, (s, list) -> {
			if (roleMatch(s, type) && predicate.test(s)) {
				return Collections.singletonList(findOrNew(s.getLoggedBasicUser(), type, null, list));
			}
			return Collections.emptyList();
		});
	}

	private void mapCustomOperations() {
		// Yields one item per custom operation the session may run, with no roleMatch check. With
		// no allowed operations the result is empty.
		mapping.put(QuickAccessType.OPERATION, (s, list) -> {
			return customOperationService.listAllowedToRun().stream()
					.map(op -> findOrNew(s.getLoggedBasicUser(), QuickAccessType.OPERATION, op, list))
					.collect(Collectors.toList());
		});
	}

	private void mapCustomWizards() {
		// Admins get system wizards and other users get the wizards for their own user, with one
		// item per wizard.
		mapping.put(QuickAccessType.WIZARD, (s, list) -> {
			final BasicUser user = s.getLoggedBasicUser();
			return (user.isAdmin() ? customWizardService.listSystemForRun() : customWizardService.listForRun(user.getUser())).stream()
					.map(op -> findOrNew(user, QuickAccessType.WIZARD, op, list))
					.collect(Collectors.toList());
		});
	}

	private void mapPermissions(final QuickAccessType type, final Permission... permissions) {
		// Empty permissions fail construction, so every resolver registered here has at least one
		// permission to check.
		if (CollectionHelper.isEmpty(permissions)) {
			throw new IllegalStateException("Missing permissions for type " + type);
		}
		mapping.put(type, (s, list) -> {
			// All given permissions are passed in one hasPermission call.
			if (roleMatch(s, type) && s.hasPermission(permissions)) {
				return Collections.singletonList(findOrNew(s.getLoggedBasicUser(), type, null, list));
			}
			return Collections.emptyList();
		});
	}

	private void mapRecords() {
		mapping.put(QuickAccessType.RECORD, (s, list) -> {
			// The list of visible record types depends on whether the session is an admin session,
			// with one item per record type.
			final List<? extends RecordType> recordTypes = s.isAdmin() ?
					recordTypeService.listVisibleSystemTypes() : recordTypeService.listVisibleMyTypes();
			final BasicUser user = s.getLoggedBasicUser();
			return recordTypes.stream()
					.map(op -> findOrNew(user, QuickAccessType.RECORD, op, list))
					.collect(Collectors.toList());
		});
	}

	private void mapTokens() {
		mapping.put(QuickAccessType.TOKEN, (s, list) -> {
			final BasicUser user = s.getLoggedBasicUser();
			// One item per token type that is enabled for this user.
			return principalTypeService.listEnabledTokenTypes(user).stream()
					.map(op -> findOrNew(user, QuickAccessType.TOKEN, op, list))
					.collect(Collectors.toList());
		});
	}

	/**
	 * The logged user's main role must be allowed by the type. A broker or operator also matches
	 * any type allowed for members: for example, a broker with a member-only type gets true.
	 */
	private boolean roleMatch(final SessionData s, final QuickAccessType type) {
		final BasicUser loggedUser = s.getLoggedBasicUser();
		if (loggedUser == null) {
			// Logged as a guest - not even an operator of a member
			return false;
		}
		final Role loggedRole = loggedUser.getMainRole();
		if (type.allows(loggedRole)) {
			return true;
		}
		// Not matched directly!
		// The role matches if:
		// - The user role is broker/operator; and
		// - The operation is allowed in a member account
		if (Arrays.asList(Role.BROKER, Role.OPERATOR).contains(loggedRole) && type.allows(Role.MEMBER)) {
			return true;
		}
		return false;
	}

	/**
	 * Executes the given function in the context of the given user. Reuses the current session if it belongs to the
	 * user, otherwise runs as that user
	 */
	private <T> T runInUserSession(final BasicUser user, final Function<SessionData, T> function) {
		final SessionData loggedSession = getSessionData();
		if (user.equals(loggedSession.getLoggedBasicUser())) {
			return function.apply(loggedSession);
		} else {
			// The function reads getSessionData() inside runAs, so it sees the impersonated
			// session and not the caller's.
			return invokerHandler.runAs(
					SessionDataFactory.user(user), () -> function.apply(getSessionData()));
		}
	}

}
