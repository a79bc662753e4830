package org.alnovel.model.system.extensionpoints;

import org.alnovel.model.ConfigurationEntityDTO;

/**
 * Data transfer object for extension point.
 */
public class ExtensionPointDTO extends ConfigurationEntityDTO {

    private static final long serialVersionUID = 1L;

}
