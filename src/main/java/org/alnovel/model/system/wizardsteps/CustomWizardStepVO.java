package org.alnovel.model.system.wizardsteps;

import org.alnovel.model.ConfigurationEntityVO;

/**
 * Value object for custom wizard step.
 */
public class CustomWizardStepVO extends ConfigurationEntityVO {

    private static final long serialVersionUID = 1L;

}
