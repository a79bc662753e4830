/*
 * Value object for a group selection step: the inherited title plus a list of InitialGroupVO
 * entries, stored as passed, null included.
 */
package org.alnovel.model.system.wizardsteps;

import java.util.List;

import org.alnovel.model.users.groups.InitialGroupVO;

/**
 * Value object for group selection wizard step.
 */
public class GroupSelectionWizardStepVO extends CustomWizardStepDetailedVO {

    private static final long serialVersionUID = 1L;

    private List<InitialGroupVO> groups;

    public List<InitialGroupVO> getGroups() {
        return groups;
    }

    public void setGroups(final List<InitialGroupVO> groups) {
        this.groups = groups;
    }
}
