/*
 * Pairs a UserAlertQuery with a list of BasicGroupVO, the same type that the query's groups set
 * holds; both are stored by reference.
 */
package org.alnovel.model.messaging.alerts;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.users.groups.BasicGroupVO;

/**
 * Data for searching user alert.
 */
public class UserAlertSearchData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * A List here, while UserAlertQuery.groups is a Set.
     */
    private List<BasicGroupVO> groups;
    private UserAlertQuery query;

    public List<BasicGroupVO> getGroups() {
        return groups;
    }

    public UserAlertQuery getQuery() {
        return query;
    }

    public void setGroups(final List<BasicGroupVO> groups) {
        this.groups = groups;
    }

    public void setQuery(final UserAlertQuery query) {
        this.query = query;
    }
}
