package org.alnovel.model.access.channels;

import org.alnovel.model.ConfigurationEntityDTO;

/**
 * Data transfer object for a channel.
 */
public class ChannelDTO extends ConfigurationEntityDTO {

    private static final long serialVersionUID = 1L;

}
