/*
 * Search parameters for configurations that add a group list, a name and a URL on top of
 * QueryParameters; each field is null until set.
 */
package org.alnovel.model.system.configurations;

import java.util.List;

import org.alnovel.model.QueryParameters;
import org.alnovel.model.users.groups.GroupVO;

/**
 * Query parameters for configuration.
 */
public class ConfigurationQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    /**
     * GroupVO here, while ConfigurationSearchData holds BasicGroupVO for its own groups, so the
     * two lists are not interchangeable.
     */
    private List<GroupVO> groups;
    private String name;
    private String url;

    public List<GroupVO> getGroups() {
        return groups;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setGroups(final List<GroupVO> groups) {
        this.groups = groups;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setUrl(final String url) {
        this.url = url;
    }
}
