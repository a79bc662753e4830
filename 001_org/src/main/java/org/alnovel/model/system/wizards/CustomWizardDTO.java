package org.alnovel.model.system.wizards;

import org.alnovel.model.ConfigurationEntityDTO;

/**
 * Data transfer object for custom wizard.
 */
public class CustomWizardDTO extends ConfigurationEntityDTO {

    private static final long serialVersionUID = 1L;

}
