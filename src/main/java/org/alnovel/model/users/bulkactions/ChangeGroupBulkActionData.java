/*
 * Extends BulkActionData with a list of BasicGroupVO, unlike the single GroupVO held by
 * ChangeGroupBulkActionDTO; GROUPS names the list for property-based access.
 */
package org.alnovel.model.users.bulkactions;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.users.groups.BasicGroupVO;

/**
 * Data for a change group bulk action.
 */
public class ChangeGroupBulkActionData extends BulkActionData {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<BasicGroupVO, ChangeGroupBulkActionData> GROUPS = new ListProperty<>(ChangeGroupBulkActionData.class, "groups", BasicGroupVO.class);

    /**
     * Stored by reference and null until set.
     */
    private List<BasicGroupVO> groups;

    public List<BasicGroupVO> getGroups() {
        return groups;
    }

    public void setGroups(final List<BasicGroupVO> groups) {
        this.groups = groups;
    }
}
