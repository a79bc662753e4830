/*
 * Tracks live login sessions: it counts connected users by role, lists them under the caller's
 * visibility rules, disconnects sessions, and pushes permission-change notices to open sessions. A
 * search first tries the configured custom session script. When that yields nothing iterable,
 * createQuery joins each session to its user and group, narrows the rows to what the caller may
 * see, applies the query's filters and sorts newest first. Every disconnect path collects session
 * tokens and returns the count from SessionHandler.remove. Most decisions read the current
 * SessionData (system, admin, broker, network), so calls need a session context.
 */
package org.alnovel.impl.users;

import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.QSession;
import org.alnovel.entities.access.Session;
import org.alnovel.entities.system.CustomSessionConfiguration;
import org.alnovel.entities.users.AdminGroup;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.ProductOwner;
import org.alnovel.entities.users.QGroup;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.users.User;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.access.ChannelServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionHandler;
import org.alnovel.impl.sql.CountConnectedUsersParams;
import org.alnovel.impl.sql.NativeQueryHandler;
import org.alnovel.impl.system.CustomScriptServiceLocal;
import org.alnovel.impl.utils.PushNotificationEventContext;
import org.alnovel.impl.utils.PushNotificationHandler;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.Role;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.system.scripts.SessionHandlingScriptFunction;
import org.alnovel.model.users.groups.BasicGroupNature;
import org.alnovel.model.users.users.ConnectedUserQuery;
import org.alnovel.model.users.users.ConnectedUserSearchData;
import org.alnovel.model.users.users.ConnectedUserVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Page;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ConnectedUserServiceImpl extends BaseServiceImpl implements ConnectedUserServiceLocal {

    /**
     * Shared Querydsl roots for the session, user and group joins in createQuery; inside
     * notifySessionsOfPermissionChange the lambda parameter s shadows this field and holds a token
     * string instead.
     */
    private static final QSession s = QSession.session;
    private static final QUser u = QUser.user;
    private static final QGroup g = QGroup.group;

    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    private ChannelServiceLocal channelService;
    @Autowired
    private SessionHandler sessionHandler;
    @Autowired
    private CustomScriptServiceLocal customScriptService;
    @Autowired
    private PushNotificationHandler pushNotificationHandler;
    @Autowired
    private NativeQueryHandler nativeQueryHandler;

    /**
     * Wraps the single role in a set, counts with access restrictions on, and returns that role's
     * entry from the resulting map.
     */
    public int countConnectedUsers(Role role) {
        return countConnectedUsers(Set.of(role), true).get(role);
    }

    @Override
    public Map<Role, Integer> countConnectedUsers(Set<Role> roles, boolean applyAccessRestrictions) {
        CountConnectedUsersParams params = new CountConnectedUsersParams();
        params.setRoles(roles);
        // With restrictions and no network in the session, the count is global. Inside a network,
        // admins are limited to the ids of their accessible groups and brokers to their own broker
        // id. Any other caller gets IllegalActionException. Without restrictions only the roles
        // reach the native query.
        if (applyAccessRestrictions) {
            final SessionData sessionData = getSessionData();
            if (sessionData.getNetwork() == null) {
                params.setGlobal(true);
            } else {
                params.setNetworkId(sessionData.getNetwork().getId());
                if (sessionData.isAdmin()) {
                    params.setGroupIds(SimpleEntity.uniqueIds(groupsHandler.accessibles().groups().items()));
                } else if (sessionData.isBroker()) {
                    params.setBrokerId(sessionData.getLoggedUser().getId());
                } else {
                    throw new IllegalActionException("Not admin or broker");
                }
            }
        }
        return nativeQueryHandler.countConnectedUsers(params);
    }

    /**
     * Matches on basicUser, so only sessions opened by that exact person are removed.
     */
    @Override
    public int disconnect(final UserLocatorVO vo) throws FrameworkException {
        final BasicUser basicUser = userLocatorHandler.locate(vo).getBasicUser();
        final QSession session = QSession.session;
        final List<String> tokens = from(session).where(session.basicUser().eq(basicUser)).list(session.sessionToken);
        return sessionHandler.remove(tokens);
    }

    /**
     * A null or empty set returns 0 before the session is read. Otherwise the caller's own token
     * is removed from the given set in place, so the set must be mutable and the caller keeps its
     * own session.
     */
    public int disconnectBySessionTokens(final Set<String> tokens) throws FrameworkException {
        if (CollectionHelper.isEmpty(tokens)) {
            return 0;
        }
        // Don't remove the current session
        final Session session = getSessionData().getSession();
        if (session != null) {
            tokens.remove(session.getSessionToken());
        }
        return sessionHandler.remove(tokens);
    }

    /**
     * Matches on user rather than basicUser, so this also removes operator sessions, whose user is
     * the owner while their basicUser is the operator.
     */
    public int disconnectUserAndOperators(final User user) {
        final QSession session = QSession.session;
        final List<String> tokens = from(session).where(session.user().eq(user)).list(session.sessionToken);
        return sessionHandler.remove(tokens);
    }

    @Override
    public ConnectedUserSearchData getSearchData() throws FrameworkException {
        final ConnectedUserSearchData data = new ConnectedUserSearchData();
        final SessionData sessionData = getSessionData();
        // Can manage?
        data.setCanManage(sessionData.hasPermission(Permission.MY_OPERATORS_ENABLE)
                || sessionData.hasPermission(Permission.CONNECTED_USERS_MANAGE));

        // Administrators can filter by the stateful channels
        if (sessionData.isAdmin()) {
            // removeIf mutates the returned list and keeps only stateful channels.
            final List<Channel> channels = channelService.listAll();
            channels.removeIf(channel -> !channel.isStateful());
            data.setChannels(conversionHandler.convertList(ChannelVO.class, channels));
        }

        // Administrators and brokers can filter by role
        final Set<Role> roles = new HashSet<>();
        // A global admin gets only ADMIN. Other admins get the roles of their accessible groups,
        // and brokers get MEMBER. Anyone outside global admin who has either operator permission
        // also gets OPERATOR; for example, a broker with USER_OPERATORS_VIEW gets {MEMBER,
        // OPERATOR}.
        if (sessionData.isGlobalAdmin()) {
            roles.add(Role.ADMIN);
        } else {
            if (sessionData.isAdmin()) {
                roles.addAll(groupsHandler.accessibles().groups().items().stream().map(Group::getRole).collect(Collectors.toSet()));
            } else if (sessionData.isBroker()) {
                roles.add(Role.MEMBER);
            }
            if (sessionData.hasPermission(Permission.MY_OPERATORS_ENABLE) || sessionData.hasPermission(Permission.USER_OPERATORS_VIEW)) {
                roles.add(Role.OPERATOR);
            }
        }
        data.setRoles(roles);

        // Prepare a new query
        data.setQuery(QueryHelper.newQuery(ConnectedUserQuery.class));

        return data;
    }

    @Override
    public boolean isOnline(final BasicUser user) {
        // The logged user is online to themselves without any check. Callers lacking
        // CONNECTED_USERS_VIEW get false rather than an error. Others run a count-only search for
        // that user id, which goes through the same visibility rules as any search.
        if (user.equals(getLoggedUser())) {
            return true;
        }
        if (!hasPermission(Permission.CONNECTED_USERS_VIEW)) {
            return false;
        }
        final ConnectedUserQuery query = new ConnectedUserQuery();
        query.setCountOnly();
        query.setUser(new UserVO(user.getId()));
        return search(query).getTotalCount() > 0;
    }

    @Override
    public void notifySessionsOfPermissionChange(ProductOwner owner) {
        // A user owner narrows to sessions whose user is that user. A basic group owner narrows to
        // users in the set groupsHandler.flatten builds from it. Any other owner type adds no
        // filter, so every session is notified. Tokens are processed in batches, with one
        // permissionsChanged event per token.
        final QSession session = QSession.session;
        final DBQuery<?> query = from(session);
        if (owner instanceof User) {
            final User user = (User) owner;
            query.where(session.user().eq(user));
        } else if (owner instanceof BasicGroup) {
            final BasicGroup group = (BasicGroup) owner;
            final Set<Group> set = groupsHandler.flatten(Collections.singleton(group));
            query.where(session.user().group().in(set));
        }
        processBatch(query.iterate(session.sessionToken), s -> pushNotificationHandler.publish(PushNotificationEventContext.permissionsChanged(s), null));
    }

    public Page<ConnectedUserVO> search(final ConnectedUserQuery query) throws FrameworkException {
        final CustomSessionConfiguration customSessionConfiguration = configurationHandler.getDefaultAccessor().getCustomSessionConfiguration();
        // When the custom session configuration is enabled, its script runs SEARCH with the query
        // bound as "query". If the result is null or not Iterable, the database query below is
        // used instead.
        if (customSessionConfiguration != null && customSessionConfiguration.isEnabled()) {
            final var result = customScriptService.newAccessor(customSessionConfiguration.getScript(),
                    customSessionConfiguration.getScriptParameters()).bind("query", query).run(SessionHandlingScriptFunction.SEARCH);
            if (result instanceof Iterable) {
                return conversionHandler.convertPage(ConnectedUserVO.class, (Iterable<Object>) result);
            }
        }
        return createQuery(query).page(ConnectedUserVO.class, query, QSession.session);
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        // Ties sessions to a network through the session's user.
        registry.register(QSession.session.user().network(), true);
    }

    private DBQuery<?> createQuery(final ConnectedUserQuery query) {
        // Inner joins drop any session that lacks a user or whose user lacks a group.
        final DBQuery<?> dbQuery = rawEntityManagerHandler.from(s).innerJoin(s.user(), u).innerJoin(u.group(), g);

        final SessionData sessionData = getSessionData();
        // System context skips restrictions. A multi-network admin in global mode sees users of
        // the networks managed by their AdminGroup. Everyone else is limited by onlySelf
        // visibility.
        if (!sessionData.isSystem()) {
            if (sessionData.isMultiNetworkAdminInGlobalMode()) {
                dbQuery.where(u.network().in(((AdminGroup) getLoggedUser().getGroup()).getManagedNetworks()));
            } else {
                visibility(dbQuery, u).onlySelf();
            }
        }

        final BasicUser user = conversionHandler.convert(BasicUser.class, query.getUser());
        if (user != null) {
            dbQuery.where(s.basicUser().eq(user));
        }
        if (query.isExcludeCurrentSession()) {
            final Session session = sessionData.getSession();
            if (session != null) {
                dbQuery.where(s.ne(session));
            }
        }
        final User operatorsOf = conversionHandler.convert(User.class, query.getOperatorsOf());
        if (operatorsOf != null) {
            // Operator sessions of the given user: the session belongs to that user, but someone
            // else is logged in.
            dbQuery.where(s.user().eq(operatorsOf).and(s.basicUser().ne(operatorsOf)));
        }
        final User broker = conversionHandler.convert(User.class, query.getBroker());
        if (broker != null) {
            dbQuery.where(s.user().brokers.contains(broker));
        }

        final Set<Role> roles = query.getRoles();
        if (CollectionHelper.isNotEmpty(roles)) {
            final Set<BasicGroupNature> natures = EnumSet.noneOf(BasicGroupNature.class);
            boolean hasOperatorRole = false;
            // Admin roles map to ADMIN_GROUP, BROKER to BROKER_GROUP and MEMBER to MEMBER_GROUP.
            // Any operator role only sets a flag, and roles not listed here add nothing.
            for (final Role role : roles) {
                switch (role) {
                    case ADMIN:
                    case GLOBAL_ADMIN:
                    case NETWORK_ADMIN:
                        natures.add(BasicGroupNature.ADMIN_GROUP);
                        break;
                    case BROKER:
                        natures.add(BasicGroupNature.BROKER_GROUP);
                        break;
                    case MEMBER:
                        natures.add(BasicGroupNature.MEMBER_GROUP);
                        break;
                    case ALIAS_OPERATOR:
                    case OPERATOR:
                    case RESTRICTED_OPERATOR:
                        hasOperatorRole = true;
                        break;
                }
            }
            // An owner session (basicUser is the user itself) must have a matching group nature,
            // while operator sessions pass regardless of group. For example, {MEMBER, OPERATOR}
            // returns members' own sessions plus every visible operator session. If no listed role
            // appears, no role filter is added.
            if (!natures.isEmpty() && hasOperatorRole) {
                dbQuery.where(g.nature.in(natures).and(s.basicUser().eq(u._super)).or(s.basicUser().ne(u._super)));
            } else if (hasOperatorRole) {
                dbQuery.where(s.basicUser().ne(u._super));
            } else if (!natures.isEmpty()) {
                dbQuery.where(g.nature.in(natures).and(s.basicUser().eq(u._super)));
            }
        }
        // Channel VOs are converted to entities and filtered by unique id.
        if (QueryHelper.useParameter(query.getChannels())) {
            dbQuery.where(s.channel().id.in(SimpleEntity.uniqueIds(conversionHandler.convertList(Channel.class, query.getChannels()))));
        }

        // Order by creation date desc
        dbQuery.orderBy(s.creationDate.desc());

        return dbQuery;
    }
}
