package org.alnovel.model.system.networks;

import org.alnovel.model.ConfigurationEntityVO;

/**
 * Value object for network. Networks are sorted by name, ignoring case, then by id.
 */
public class NetworkVO extends ConfigurationEntityVO {

    private static final long serialVersionUID = 1L;

    public NetworkVO() {
    }

    public NetworkVO(final Long id) {
        super(id);
    }
}
