package org.alnovel.model.access.channels;

import org.alnovel.model.ConfigurationEntityVO;

/**
 * Value object for a channel through which the system is accessed.
 */
public class ChannelVO extends ConfigurationEntityVO {

    private static final long serialVersionUID = 1L;

    public ChannelVO() {
    }

    public ChannelVO(final Long id) {
        super(id);
    }

}
