/*
 * Adds to ImportedFileData a list of groups, typed as BasicGroupVO while the DTO's group is a
 * UserGroupVO.
 */
package org.alnovel.model.system.imports;

import java.util.List;

import org.alnovel.model.users.groups.BasicGroupVO;

/**
 * Data of user imported file.
 */
public class UserImportedFileData extends ImportedFileData {

    private static final long serialVersionUID = 1L;

    private List<BasicGroupVO> groups;

    public List<BasicGroupVO> getGroups() {
        return groups;
    }

    public void setGroups(final List<BasicGroupVO> groups) {
        this.groups = groups;
    }
}
