/*
 * Pairs a ConnectedUserQuery with a set of roles, a list of channels and a canManage flag. The
 * roles and channels use the same element types, Role and ChannelVO, as the query's own ROLES and
 * CHANNELS filters. The three reference fields start null and canManage starts false.
 */
package org.alnovel.model.users.users;

import java.util.List;
import java.util.Set;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.access.Role;
import org.alnovel.model.access.channels.ChannelVO;

/**
 * Data for searching connected user.
 */
public class ConnectedUserSearchData extends Bean {

    private static final long serialVersionUID = 1L;

    public static final SetProperty<Role, ConnectedUserSearchData> ROLES = new SetProperty<>(ConnectedUserSearchData.class, "roles", Role.class);
    public static final Property<Boolean, ConnectedUserSearchData> CAN_MANAGE = new Property<>(ConnectedUserSearchData.class, "canManage", Boolean.class);
    public static final ListProperty<ChannelVO, ConnectedUserSearchData> CHANNELS = new ListProperty<>(ConnectedUserSearchData.class, "channels", ChannelVO.class);
    /**
     * The query is held by reference, so changes made through getQuery after setQuery alter the
     * same object the caller passed in.
     */
    public static final Property<ConnectedUserQuery, ConnectedUserSearchData> QUERY = new Property<>(ConnectedUserSearchData.class, "query", ConnectedUserQuery.class);

    private Set<Role> roles;
    /**
     * A primitive boolean, so it stays false until setCanManage(true) is called.
     */
    private boolean canManage;
    private List<ChannelVO> channels;
    private ConnectedUserQuery query;

    public List<ChannelVO> getChannels() {
        return channels;
    }

    public ConnectedUserQuery getQuery() {
        return query;
    }

    public Set<Role> getRoles() {
        return roles;
    }

    public boolean isCanManage() {
        return canManage;
    }

    public void setCanManage(final boolean canManage) {
        this.canManage = canManage;
    }

    public void setChannels(final List<ChannelVO> channels) {
        this.channels = channels;
    }

    public void setQuery(final ConnectedUserQuery query) {
        this.query = query;
    }

    public void setRoles(final Set<Role> roles) {
        this.roles = roles;
    }
}
