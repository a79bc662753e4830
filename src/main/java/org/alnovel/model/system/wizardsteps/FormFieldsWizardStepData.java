/*
 * Edit data for a form fields step: on top of CustomWizardStepData's nature, it adds a list named
 * allFields of FormFieldsWizardStepFieldDTO entries and a list of BasicGroupVO groups.
 */
package org.alnovel.model.system.wizardsteps;

import java.util.List;

import org.alnovel.model.users.groups.BasicGroupVO;

/**
 * Data of form fields wizard step.
 */
public class FormFieldsWizardStepData extends CustomWizardStepData {

    private static final long serialVersionUID = 1L;

    /**
     * It has the same element type as FormFieldsWizardStepDTO.fields, so entries can move between
     * the two without conversion.
     */
    private List<FormFieldsWizardStepFieldDTO> allFields;
    private List<BasicGroupVO> groups;

    public List<FormFieldsWizardStepFieldDTO> getAllFields() {
        return allFields;
    }

    public List<BasicGroupVO> getGroups() {
        return groups;
    }

    public void setAllFields(final List<FormFieldsWizardStepFieldDTO> allFields) {
        this.allFields = allFields;
    }

    public void setGroups(final List<BasicGroupVO> groups) {
        this.groups = groups;
    }
}
