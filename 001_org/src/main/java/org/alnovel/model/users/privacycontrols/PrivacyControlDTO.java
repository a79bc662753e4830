package org.alnovel.model.users.privacycontrols;

import org.alnovel.model.ConfigurationEntityDTO;

/**
 * Data transfer object of a privacy control.
 */
public class PrivacyControlDTO extends ConfigurationEntityDTO {

    private static final long serialVersionUID = 1L;
}
