package org.alnovel.model.system.wizardsteps;

import java.util.List;

import org.alnovel.model.users.groups.GroupVO;

/**
 * Data of form fields wizard step.
 */
public class FormFieldsWizardStepData extends CustomWizardStepData {

    private static final long serialVersionUID = 1L;

    private List<FormFieldsWizardStepFieldDTO> allFields;
    private List<GroupVO> groups;

    public List<FormFieldsWizardStepFieldDTO> getAllFields() {
        return allFields;
    }

    public List<GroupVO> getGroups() {
        return groups;
    }

    public void setAllFields(final List<FormFieldsWizardStepFieldDTO> allFields) {
        this.allFields = allFields;
    }

    public void setGroups(final List<GroupVO> groups) {
        this.groups = groups;
    }
}
