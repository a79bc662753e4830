package org.alnovel.model.system.wizards;

/**
 * Data transfer object for system wizard.
 */
public class SystemWizardDTO extends DirectWizardDTO {

    private static final long serialVersionUID = 1L;

}
