package org.alnovel.model.system.wizards;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.access.channels.ChannelVO;

/**
 * Value object for custom wizard result.
 */
public class CustomWizardResultVO extends Bean {

    private static final long serialVersionUID = 1L;

    private List<ChannelVO> channels;

    public List<ChannelVO> getChannels() {
        return channels;
    }

    public void setChannels(final List<ChannelVO> channels) {
        this.channels = channels;
    }
}
