package org.alnovel.impl.access;

import java.util.Set;
import java.util.function.Consumer;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.IdentityProvider;
import org.alnovel.entities.access.OidcAccessToken;
import org.alnovel.entities.access.Pin;
import org.alnovel.entities.access.Session;
import org.alnovel.entities.system.ChannelAccessAccessor;
import org.alnovel.entities.system.ChannelSettingsAccessor;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.DelegatingUserPrincipal;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.RoleContainer;
import org.alnovel.entities.users.User;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.users.ProductsAccessor;
import org.alnovel.model.access.InvalidSessionDataException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.RequestData;
import org.alnovel.model.access.login.UserAuthVO;
import org.alnovel.utils.CollectionHelper;

/**
 * Interface for retrieving session information.
 */
public interface SessionData extends RoleContainer, DelegatingUserPrincipal {

	/**
	 * Checks whether the current session data is consistent - such as group, operator, permissions, etc
	 */
	void checkConsistency() throws InvalidSessionDataException;

	/**
	 * Returns the {@link Channel} through which the user is accessing.
	 */
	Channel getAccessChannel();

	/**
	 * Returns the name of the channel through which the user is accessing.
	 */
	String getAccessChannelName();

	Set<BasicGroup> getAccessibleBasicGroups();

	/**
	 * Returns the token of the OpenID Connect identity provider, if any.
	 */
	OidcAccessToken getAccessToken();

	/**
	 * Returns the simplified form of the authenticated user
	 */
	UserAuthVO getAuthenticatedUser();

	/**
	 * The {@link Channel} where this session is being processed.
	 */
	Channel getChannel();

	/**
	 * Returns an object to access channel access permissions
	 */
	ChannelAccessAccessor getChannelAccessAccessor();

	/**
	 * Returns the internal name of the current channel
	 * @see Channel#getInternalName()
	 */
	String getChannelName();

	/**
	 * Returns an object to access configurations, per channel
	 */
	ChannelSettingsAccessor getChannelSettingsAccessor();

	/**
	 * Returns an object to access network-specific configurations
	 */
	ConfigurationAccessor getConfiguration();

	Group getGroup();

	IdentityProvider getIdentityProvider();

	/**
	 * The logged user, that is either a member or operator. Returns null in case of non-logged access.
	 */
	BasicUser getLoggedBasicUser();

	/**
	 * If the logged user is an operator, returns it, otherwise returns null
	 */
	Operator getLoggedOperator();

	/**
	 * The logged user, that is a member. Returns null in case of non-logged access.
	 */
	User getLoggedUser();

	Network getNetwork();

	Pin getPin();

	ProductsAccessor getProducts();

	/**
	 * The remote address for the current transaction
	 */
	String getRemoteAddress();

	/**
	 * The request data. May be null on tasks
	 */
	RequestData getRequestData();

	Session getSession();

	SessionDataSubjectId getSubjectId();

	/**
	 * @return true if the given permission exists in the current role
	 */
	boolean hasPermission(Permission permission);

	/**
	 * @return true if any of the given permission exists in the current role
	 */
	default boolean hasPermission(Permission... permissions) {
		// Returns false when no permission is given, since anyMatch on an empty stream is false,
		// and stops at the first one granted.
		return CollectionHelper.asStream(permissions).anyMatch(this::hasPermission);
	}

	/**
	 * Runs the given consumer with the session data this one wraps, when it is of the given type
	 */
	default <T extends SessionData> void ifWraps(final Class<T> type, final Consumer<T> consumer) {
		final SessionData unwrapped = unwrap();
		if (type.isInstance(unwrapped)) {
			consumer.accept(type.cast(unwrapped));
		}
	}

	/**
	 * @return hasPermission(permission) && getRequiredValue(permission) == value
	 */
	boolean hasRequiredValue(Permission permission, Object value);

	boolean isAdminOf(BasicUser element);

	boolean isBrokerOf(BasicUser element);

	/**
	 * Check whether we're in global mode and have global admin rights in the network.
	 */
	boolean isGlobalAdminInNetwork();

	boolean isGuest();

	boolean isLoggedIn();

	boolean isManagerOf(BasicUser element);

	/**
	 * Returns true if the current user is only a normal member.
	 */
	boolean isMemberOnly();

	/**
	 * Returns true if we're in global mode and we have admin rights in more than one network
	 */
	boolean isMultiNetworkAdminInGlobalMode();

	boolean isOwnerOf(BasicUser element);

	/**
	 * @return true if the request comes from a REST call
	 */
	default boolean isRest() {
		// Request data may be null on tasks, so such calls are never seen as REST.
		RequestData requestData = getRequestData();
		String uri = requestData == null ? null : requestData.getUri();
		// Only a URI starting with "/api/" counts; a null URI, or "/api" without the trailing
		// slash, yields false.
		return uri != null && uri.startsWith("/api/");
	}

	boolean isScript();

	/**
	 * Returns whether the given user is the logged user, or the owner of the logged operator
	 */
	default boolean isSelf(final BasicUser user) {
		final User loggedUser = getLoggedUser();
		return loggedUser != null && user != null && loggedUser.equals(user.getUser());
	}

	boolean isSystem();

	/**
	 * Returns true if the request comes from a trusted channel
	 */
	boolean isTrusted();

	/**
	 * Returns whether the principal can see the given entity (with the given privacy check)
	 */
	boolean isVisible(EntityCheck<SimpleEntity> check, SimpleEntity entity);

	boolean manages(BasicUser element);

	/**
	 * Returns the session data this one wraps, or itself when it wraps none.
	 */
	default SessionData unwrap() {
		return this;
	}

	boolean relatesTo(BasicUser element);

}
