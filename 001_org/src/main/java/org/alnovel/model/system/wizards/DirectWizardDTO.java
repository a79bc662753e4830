package org.alnovel.model.system.wizards;

/**
 * Data transfer object for direct wizard.
 */
public class DirectWizardDTO extends WizardWithChannelsDTO {

    private static final long serialVersionUID = 1L;

}
