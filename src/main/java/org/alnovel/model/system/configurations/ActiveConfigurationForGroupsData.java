/*
 * Extends the active configuration data with the group it is shown for and the configurations that
 * group could use. Inherited fields, including usedByGroups, stay separate from basicGroup.
 */
package org.alnovel.model.system.configurations;

import java.util.List;

import org.alnovel.model.users.groups.BasicGroupVO;

/**
 * Data of active configuration for groups.
 */
public class ActiveConfigurationForGroupsData extends ActiveConfigurationData {

    private static final long serialVersionUID = 1L;

    private BasicGroupVO basicGroup;
    /**
     * Nothing checks that the active configuration, the last item of configurationTreePath, is one
     * of these; the list is stored as given.
     */
    private List<ConfigurationVO> possibleConfigurations;

    public BasicGroupVO getBasicGroup() {
        return basicGroup;
    }

    public List<ConfigurationVO> getPossibleConfigurations() {
        return possibleConfigurations;
    }

    public void setBasicGroup(final BasicGroupVO basicGroup) {
        this.basicGroup = basicGroup;
    }

    public void setPossibleConfigurations(final List<ConfigurationVO> possibleConfigurations) {
        this.possibleConfigurations = possibleConfigurations;
    }
}
