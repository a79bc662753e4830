package org.alnovel.model.system.extensionpoints;

import java.util.List;

import org.alnovel.model.users.groups.GroupVO;

/**
 * Data of extension point with group.
 */
public class ExtensionPointWithGroupData extends ExtensionPointData {

    private static final long serialVersionUID = 1L;

    private List<GroupVO> groups;

    public List<GroupVO> getGroups() {
        return groups;
    }

    public void setGroups(final List<GroupVO> groups) {
        this.groups = groups;
    }
}
