/*
 * Asks for step data by wizard and step nature; its nature field has the same type as the one
 * CustomWizardStepData carries.
 */
package org.alnovel.model.system.wizardsteps;

import org.alnovel.model.Bean;
import org.alnovel.model.system.wizards.CustomWizardVO;

/**
 * Parameters to obtain the data of custom wizard step.
 */
public class CustomWizardStepDataParams extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * CustomWizardStepNature pairs GROUP and IDENTITY_PROVIDER only with REGISTRATION wizards, but
     * this bean stores any combination.
     */
    private CustomWizardStepNature nature;
    private CustomWizardVO wizard;

    public CustomWizardStepNature getNature() {
        return nature;
    }

    public CustomWizardVO getWizard() {
        return wizard;
    }

    public void setNature(final CustomWizardStepNature nature) {
        this.nature = nature;
    }

    public void setWizard(final CustomWizardVO wizard) {
        this.wizard = wizard;
    }
}
