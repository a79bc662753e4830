/*
 * Carries the list of channels attached to a custom operation result. The setter keeps the
 * caller's list itself rather than a copy, and the field is null until it is set.
 */
package org.alnovel.model.system.operations;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.access.channels.ChannelVO;

/**
 * Value object for custom operation result.
 */
public class CustomOperationResultVO extends Bean {

    private static final long serialVersionUID = 1L;

    private List<ChannelVO> channels;

    public List<ChannelVO> getChannels() {
        return channels;
    }

    public void setChannels(final List<ChannelVO> channels) {
        this.channels = channels;
    }
}
