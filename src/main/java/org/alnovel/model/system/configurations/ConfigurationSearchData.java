/*
 * Bundles a ConfigurationQuery with a separate list of BasicGroupVO entries, both plain stored
 * references.
 */
package org.alnovel.model.system.configurations;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.users.groups.BasicGroupVO;

/**
 * Data for searching configuration.
 */
public class ConfigurationSearchData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Held apart from query.groups; setting one list never updates the other.
     */
    private List<BasicGroupVO> groups;
    private ConfigurationQuery query;

    public List<BasicGroupVO> getGroups() {
        return groups;
    }

    public ConfigurationQuery getQuery() {
        return query;
    }

    public void setGroups(final List<BasicGroupVO> groups) {
        this.groups = groups;
    }

    public void setQuery(final ConfigurationQuery query) {
        this.query = query;
    }
}
