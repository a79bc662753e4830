package org.alnovel.model.system.wizards;

/**
 * Data transfer object for user wizard.
 */
public class UserWizardDTO extends DirectWizardDTO {

    private static final long serialVersionUID = 1L;

}
