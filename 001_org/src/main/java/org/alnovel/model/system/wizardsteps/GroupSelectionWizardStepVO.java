package org.alnovel.model.system.wizardsteps;

import java.util.List;

import org.alnovel.model.users.groups.GroupVO;

/**
 * Value object for group selection wizard step.
 */
public class GroupSelectionWizardStepVO extends CustomWizardStepVO {

    private static final long serialVersionUID = 1L;

    private List<GroupVO> groups;

    public List<GroupVO> getGroups() {
        return groups;
    }

    public void setGroups(final List<GroupVO> groups) {
        this.groups = groups;
    }
}
