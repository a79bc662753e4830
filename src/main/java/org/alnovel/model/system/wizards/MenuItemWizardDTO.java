package org.alnovel.model.system.wizards;

/**
 * Data transfer object for menu item wizard.
 */
public class MenuItemWizardDTO extends WizardWithChannelsDTO {

    private static final long serialVersionUID = 1L;

}
