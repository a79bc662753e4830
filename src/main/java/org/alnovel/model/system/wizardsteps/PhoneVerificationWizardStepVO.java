package org.alnovel.model.system.wizardsteps;

/**
 * Value object for phone verification wizard step.
 */
public class PhoneVerificationWizardStepVO extends CustomWizardStepDetailedVO {

    private static final long serialVersionUID = 1L;

}
