package org.alnovel.model.system.wizards;

/**
 * Data transfer object for wizard with channels.
 */
public class WizardWithChannelsDTO extends CustomWizardDTO {

    private static final long serialVersionUID = 1L;

}
