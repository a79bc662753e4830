package org.alnovel.impl.sql;

import java.util.Set;

import org.alnovel.model.access.Role;

/**
 * Parameters to count the connected users by role, optionally restricted to a network, to groups
 * or to the users of a broker
 */
public class CountConnectedUsersParams {

    private Set<Role> roles;
    private boolean global;
    private Long networkId;
    private Set<Long> groupIds;
    private Long brokerId;

    public Long getBrokerId() {
        return brokerId;
    }

    public Set<Long> getGroupIds() {
        return groupIds;
    }

    public Long getNetworkId() {
        return networkId;
    }

    public Set<Role> getRoles() {
        return roles;
    }

    public boolean isGlobal() {
        return global;
    }

    public void setBrokerId(final Long brokerId) {
        this.brokerId = brokerId;
    }

    public void setGlobal(final boolean global) {
        this.global = global;
    }

    public void setGroupIds(final Set<Long> groupIds) {
        this.groupIds = groupIds;
    }

    public void setNetworkId(final Long networkId) {
        this.networkId = networkId;
    }

    public void setRoles(final Set<Role> roles) {
        this.roles = roles;
    }
}
