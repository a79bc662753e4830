/*
 * Bundles a list of administrator groups with the NetworkQuery to run; the group entries share the
 * AdminGroupVO type of NetworkQuery.managedByGroup, and both fields stay null until set.
 */
package org.alnovel.model.system.networks;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.users.groups.AdminGroupVO;

/**
 * Data for searching network.
 */
public class NetworkSearchData extends Bean {

    private static final long serialVersionUID = 1L;

    private List<AdminGroupVO> groups;
    private NetworkQuery query;

    public List<AdminGroupVO> getGroups() {
        return groups;
    }

    public NetworkQuery getQuery() {
        return query;
    }

    public void setGroups(final List<AdminGroupVO> groups) {
        this.groups = groups;
    }

    public void setQuery(final NetworkQuery query) {
        this.query = query;
    }
}
