package org.alnovel.model.system.wizardsteps;

/**
 * Data transfer object for phone verification wizard step.
 */
public class PhoneVerificationWizardStepDTO extends CustomWizardStepDTO {

    private static final long serialVersionUID = 1L;

}
