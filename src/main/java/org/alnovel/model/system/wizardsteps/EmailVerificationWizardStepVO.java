package org.alnovel.model.system.wizardsteps;

/**
 * Value object for email verification wizard step.
 */
public class EmailVerificationWizardStepVO extends CustomWizardStepDetailedVO {

    private static final long serialVersionUID = 1L;

}
