/*
 * Adds one builtIn flag to the EntityData of a ChannelDTO. The flag is a primitive that reads
 * false unless the setter sets it.
 */
package org.alnovel.model.access.channels;

import org.alnovel.model.EntityData;

/**
 * Data for editing a channel.
 */
public class ChannelData extends EntityData<ChannelDTO> {

    private static final long serialVersionUID = 1L;

    private boolean builtIn;

    public boolean isBuiltIn() {
        return builtIn;
    }

    public void setBuiltIn(final boolean builtIn) {
        this.builtIn = builtIn;
    }

}
