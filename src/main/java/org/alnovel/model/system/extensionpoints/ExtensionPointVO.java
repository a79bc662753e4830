package org.alnovel.model.system.extensionpoints;

import org.alnovel.model.ConfigurationEntityVO;

/**
 * Value object for extension point.
 */
public class ExtensionPointVO extends ConfigurationEntityVO {

    private static final long serialVersionUID = 1L;

}
