/*
 * Edit data for a wizard step: EntityData typed to CustomWizardStepDTO plus the step's
 * CustomWizardStepNature, whose wizardNatures() limits GROUP and IDENTITY_PROVIDER to REGISTRATION
 * wizards.
 */
package org.alnovel.model.system.wizardsteps;

import org.alnovel.model.EntityData;

/**
 * Data of custom wizard step.
 */
public class CustomWizardStepData extends EntityData<CustomWizardStepDTO> {

    private static final long serialVersionUID = 1L;

    private CustomWizardStepNature nature;

    public CustomWizardStepNature getNature() {
        return nature;
    }

    public void setNature(final CustomWizardStepNature nature) {
        this.nature = nature;
    }
}
