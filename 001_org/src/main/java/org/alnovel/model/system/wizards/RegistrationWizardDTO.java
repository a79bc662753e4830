package org.alnovel.model.system.wizards;

/**
 * Data transfer object for registration wizard.
 */
public class RegistrationWizardDTO extends CustomWizardDTO {

    private static final long serialVersionUID = 1L;

}
