/*
 * Pairs a mailing list query with the groups available to choose from; the setters store the given
 * query and list references directly.
 */
package org.alnovel.model.messaging.mailinglists;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.users.groups.BasicGroupVO;

/**
 * Data for searching mailing list.
 */
public class MailingListSearchData extends Bean {

    private static final long serialVersionUID = 1L;

    private MailingListQuery query;
    /**
     * Stays null until setVisibleGroups is called; there is no empty default.
     */
    private List<BasicGroupVO> visibleGroups;

    public MailingListQuery getQuery() {
        return query;
    }

    public List<BasicGroupVO> getVisibleGroups() {
        return visibleGroups;
    }

    public void setQuery(final MailingListQuery query) {
        this.query = query;
    }

    public void setVisibleGroups(final List<BasicGroupVO> visibleGroups) {
        this.visibleGroups = visibleGroups;
    }
}
