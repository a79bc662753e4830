package org.alnovel.model.system.scripts;

import org.alnovel.model.ConfigurationEntityVO;

/**
 * Value object for custom script.
 */
public class CustomScriptVO extends ConfigurationEntityVO {

    private static final long serialVersionUID = 1L;

}
