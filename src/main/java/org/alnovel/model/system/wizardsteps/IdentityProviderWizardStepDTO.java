package org.alnovel.model.system.wizardsteps;

/**
 * Data transfer object for identity provider wizard step.
 */
public class IdentityProviderWizardStepDTO extends CustomWizardStepDTO {

    private static final long serialVersionUID = 1L;

}
