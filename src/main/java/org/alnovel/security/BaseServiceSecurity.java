package org.alnovel.security;

import java.util.Collection;
import java.util.Set;

import javax.annotation.PostConstruct;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.access.OidcAccessToken;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.impl.AbstractNetworkedServerComponent;
import org.alnovel.impl.access.EntityCheck;
import org.alnovel.impl.access.EntityCheckRegistry;
import org.alnovel.model.EntityVO;
import org.alnovel.model.IInternalNamedEntity;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.access.oidcclients.Scope;
import org.alnovel.model.users.users.IUser;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.utils.CollectionHelper;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Contains common methods for service security implementations
 */
public abstract class BaseServiceSecurity extends AbstractNetworkedServerComponent {

	@Autowired
	private EntityCheckRegistry entityCheckRegistry;

	/**
	 * Final, so subclasses cannot skip the registration. They add setup in doInitialize, which
	 * always runs after registration.
	 */
	@PostConstruct
	public final void initialize() {
		final EntityCheck<?> entityCheck = resolveEntityCheck();
		// A null entity check means nothing is registered for this service.
		if (entityCheck != null) {
			entityCheckRegistry.register(entityCheck);
		}
		doInitialize();
	}

	/**
	 * Returns whether the logged user manages the given user
	 */
	protected boolean canManage(final BasicUser user) {
		return getSessionData().manages(user);
	}

	/**
	 * Checks if the user is a guest. If not, throws a PermissionDeniedException
	 */
	protected void checkGuest() {
		if (!isGuest()) {
			throw new PermissionDeniedException();
		}
	}

	/**
	 * Checks if the logged user has any of the given permissions. If not, throws a PermissionDeniedException
	 */
	protected void checkPermission(final Permission... permissions) {
		if (!hasPermission(permissions)) {
			throw new PermissionDeniedException();
		}
	}

	/**
	 * Checks if the given id actually exists
	 * @throws EntityNotFoundException if the ID was not found
	 */
	protected void checkId(final Class<? extends SimpleEntity> entityType, final Long id) {
		// A null id passes. Only a non-null id has to exist.
		if (id != null) {
			find(entityType, id);
		}
	}

	/**
	 * Checks if the given ids verify {@link #checkId(Class, Long)}
	 */
	protected void checkIds(final Class<? extends SimpleEntity> entityType, final Collection<Long> ids) {
		// A null collection passes. Every element, including null ones, is handed to find.
		if (ids != null) {
			for (final Long id : ids) {
				find(entityType, id);
			}
		}
	}

	/**
	 * Checks if the given internal name actually exists
	 * @throws EntityNotFoundException if the internal name was not found
	 */
	protected void checkInternalName(final Class<? extends SimpleEntity> entityType, final String internalName) {
		// Entity types without internal names are never checked, even when a name is given. A null
		// name is skipped too.
		if (IInternalNamedEntity.class.isAssignableFrom(entityType) && internalName != null) {
			entityManagerHandler.find(entityType.asSubclass(IInternalNamedEntity.class), internalName);
		}
	}

	/**
	 * Checks if the user is logged in. If not, throws a PermissionDeniedException
	 */
	protected void checkLoggedIn() {
		if (!isLoggedIn()) {
			throw new PermissionDeniedException();
		}
	}

	/**
	 * Checks if the logged user manages the given user, returning it
	 * @throws PermissionDeniedException if the user is null or not managed by the logged user
	 */
	protected BasicUser checkManagesUser(final BasicUser user) {
		if (user == null || !getSessionData().manages(user)) {
			throw new PermissionDeniedException();
		}
		return user;
	}

	/**
	 * Check if the logged user manages the given user
	 */
	protected BasicUser checkManagesUser(final IUser user) {
		// Resolves the reference to a BasicUser first, then delegates to the overload taking a
		// BasicUser.
		return checkManagesUser(getUser(user));
	}

	/**
	 * Checks if the logged user relates to the given user, returning it
	 * @throws PermissionDeniedException if the user is null or not related to the logged user
	 */
	protected BasicUser checkRelatesToUser(final BasicUser user) {
		if (user == null || !getSessionData().relatesTo(user)) {
			throw new PermissionDeniedException();
		}
		return user;
	}

	/**
	 * Checks if the logged user relates to the given user
	 */
	protected BasicUser checkRelatesToUser(final IUser user) {
		return checkRelatesToUser(getUser(user));
	}

	/**
	 * Checks the scopes against the current {@link SessionData#getAccessToken()}, if any. If there is an access token defined for the session,
	 * at least one of the given scopes must be granted
	 * @param scopes The scopes to be checked. Any one of them being granted is good enough
	 * @return The current access token, or null if there is none
	 */
	protected OidcAccessToken checkScope(Scope... scopes) {
		final OidcAccessToken accessToken = getSessionData().getAccessToken();
		// Without an access token, no scope restriction applies and null is returned.
		if (accessToken != null) {
			final Set<Scope> granted = accessToken.getAuthorization().getScopes();
			// Requesting no scopes is denied. Otherwise, one of the requested should be among the granted
			if (CollectionHelper.isEmpty(scopes) || !CollectionHelper.containsAny(granted, scopes)) {
				throw new PermissionDeniedException();
			}
		}
		return accessToken;
	}

	/**
	 * Checks if the given VO points to an existing entity
	 * @throws EntityNotFoundException if the ID was not found
	 */
	protected void checkVO(final Class<? extends SimpleEntity> entityType, final EntityVO vo) {
		final Long id = EntityVO.getId(vo);
		// The id takes precedence. The internal name is consulted only when there is no id and the
		// VO exposes one. A VO with neither passes unchecked.
		if (id != null) {
			checkId(entityType, id);
		} else if (vo instanceof IInternalNamedEntity) {
			final String internalName = ((IInternalNamedEntity) vo).getInternalName();
			checkInternalName(entityType, internalName);
		}
	}

	/**
	 * Checks if all given VOs have valid IDs
	 * @see #checkVO(Class, EntityVO)
	 */
	protected void checkVOs(final Class<? extends SimpleEntity> entityType, final Collection<? extends EntityVO> vos) {
		if (vos != null) {
			for (final EntityVO vo : vos) {
				checkVO(entityType, vo);
			}
		}
	}

	/**
	 * Called after dependency injection, once the entity check is registered. By default, does nothing.
	 */
	protected void doInitialize() {
	}

	/**
	 * Returns the entity check registry
	 */
	protected EntityCheckRegistry getEntityCheckRegistry() {
		return entityCheckRegistry;
	}

	/**
	 * Given an {@link IUser}, returns a {@link BasicUser}
	 */
	protected BasicUser getUser(final IUser user) {
		if (user == null) {
			return null;
		} else if (user instanceof BasicUser) {
			return (BasicUser) user;
		} else {
			// Any other IUser is converted to a locator and resolved through the user locator
			// handler.
			final UserLocatorVO locator = conversionHandler.convert(UserLocatorVO.class, user);
			return userLocatorHandler.locate(locator).getBasicUser();
		}
	}

	/**
	 * Returns whether the logged user relates to the given user
	 */
	protected boolean isRelatedToUser(final BasicUser user) {
		return getSessionData().relatesTo(user);
	}

	/**
	 * Returns whether the logged user is a manager (administrator or broker) of the given user
	 */
	protected boolean isUserManagerOf(final BasicUser user) {
		return isManagerOf(user);
	}

	/**
	 * Resolves the entity check to be registered
	 */
	protected abstract EntityCheck<?> resolveEntityCheck();
}
