package org.alnovel.model.system.extensionpoints;

import java.util.Set;

import org.alnovel.model.SetProperty;
import org.alnovel.model.users.groups.BasicGroupVO;

/**
 * Data transfer object for an extension point which applies to the users or operators of some groups.
 */
public class ExtensionPointWithGroupDTO extends ExtensionPointDTO {

    private static final long serialVersionUID = 1L;

    public static final SetProperty<BasicGroupVO, ExtensionPointWithGroupDTO> GROUPS = new SetProperty<>(ExtensionPointWithGroupDTO.class, "groups", BasicGroupVO.class);

    private Set<BasicGroupVO> groups;

    public Set<BasicGroupVO> getGroups() {
        return groups;
    }

    public void setGroups(final Set<BasicGroupVO> groups) {
        this.groups = groups;
    }
}
