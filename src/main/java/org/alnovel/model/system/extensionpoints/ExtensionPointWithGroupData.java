/*
 * Adds a list of groups to the extension point data for the group-based kinds; the matching DTO
 * holds its groups as a Set instead.
 */
package org.alnovel.model.system.extensionpoints;

import java.util.List;

import org.alnovel.model.users.groups.BasicGroupVO;

/**
 * Data of extension point with group.
 */
public class ExtensionPointWithGroupData extends ExtensionPointData {

    private static final long serialVersionUID = 1L;

    private List<BasicGroupVO> groups;

    public List<BasicGroupVO> getGroups() {
        return groups;
    }

    public void setGroups(final List<BasicGroupVO> groups) {
        this.groups = groups;
    }
}
