/*
 * Holds the filters for a search over connected users, on top of whatever QueryParameters adds.
 * The filters cover a single user, the operators of a user, a broker, a set of roles and a list of
 * channels, plus a flag to leave out the current session. Object filters stay null until set and
 * the flag reads false by default. ConnectedUserSearchData holds an instance of this class as its
 * QUERY property, and every setter stores the given reference as it is.
 */
package org.alnovel.model.users.users;

import java.util.List;
import java.util.Set;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.QueryParameters;
import org.alnovel.model.SetProperty;
import org.alnovel.model.access.Role;
import org.alnovel.model.access.channels.ChannelVO;

/**
 * Query parameters for searching connected user.
 */
public class ConnectedUserQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    public static final Property<UserVO, ConnectedUserQuery> USER = new Property<>(ConnectedUserQuery.class, "user", UserVO.class);
    public static final Property<Boolean, ConnectedUserQuery> EXCLUDE_CURRENT_SESSION = new Property<>(ConnectedUserQuery.class, "excludeCurrentSession", Boolean.class);
    public static final Property<UserVO, ConnectedUserQuery> OPERATORS_OF = new Property<>(ConnectedUserQuery.class, "operatorsOf", UserVO.class);
    public static final Property<UserVO, ConnectedUserQuery> BROKER = new Property<>(ConnectedUserQuery.class, "broker", UserVO.class);
    /**
     * Roles are kept as a Set, so a role given twice counts once, while channels are kept as a
     * List, which keeps order and may hold the same channel more than once.
     */
    public static final SetProperty<Role, ConnectedUserQuery> ROLES = new SetProperty<>(ConnectedUserQuery.class, "roles", Role.class);
    public static final ListProperty<ChannelVO, ConnectedUserQuery> CHANNELS = new ListProperty<>(ConnectedUserQuery.class, "channels", ChannelVO.class);

    private UserVO user;
    /**
     * A primitive boolean, so it is false unless setExcludeCurrentSession(true) is called.
     */
    private boolean excludeCurrentSession;
    private UserVO operatorsOf;
    private UserVO broker;
    private Set<Role> roles;
    private List<ChannelVO> channels;

    public UserVO getBroker() {
        return broker;
    }

    public List<ChannelVO> getChannels() {
        return channels;
    }

    public UserVO getOperatorsOf() {
        return operatorsOf;
    }

    public Set<Role> getRoles() {
        return roles;
    }

    public UserVO getUser() {
        return user;
    }

    public boolean isExcludeCurrentSession() {
        return excludeCurrentSession;
    }

    public void setBroker(final UserVO broker) {
        this.broker = broker;
    }

    public void setChannels(final List<ChannelVO> channels) {
        this.channels = channels;
    }

    public void setExcludeCurrentSession(final boolean excludeCurrentSession) {
        this.excludeCurrentSession = excludeCurrentSession;
    }

    public void setOperatorsOf(final UserVO operatorsOf) {
        this.operatorsOf = operatorsOf;
    }

    public void setRoles(final Set<Role> roles) {
        this.roles = roles;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
