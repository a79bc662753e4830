package org.alnovel.model.system.wizardsteps;

/**
 * Data transfer object for group selection wizard step.
 */
public class GroupSelectionWizardStepDTO extends CustomWizardStepDTO {

    private static final long serialVersionUID = 1L;

}
