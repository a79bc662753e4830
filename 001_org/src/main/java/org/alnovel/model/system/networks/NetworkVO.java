package org.alnovel.model.system.networks;

import org.alnovel.model.ConfigurationEntityVO;

/**
 * Value object for network.
 */
public class NetworkVO extends ConfigurationEntityVO {

    private static final long serialVersionUID = 1L;

}
