package org.alnovel.model.system.wizardsteps;

/**
 * Data transfer object for email verification wizard step.
 */
public class EmailVerificationWizardStepDTO extends CustomWizardStepDTO {

    private static final long serialVersionUID = 1L;

}
