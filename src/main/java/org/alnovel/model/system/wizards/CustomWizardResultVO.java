/*
 * Pairs a list of ChannelVO entries with a CustomWizardNature, whose isRelatedToMenu returns true
 * only for MENU. Both are plain fields, and the list is kept as the same object passed to
 * setChannels.
 */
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
    private CustomWizardNature nature;

    public List<ChannelVO> getChannels() {
        return channels;
    }

    public CustomWizardNature getNature() {
        return nature;
    }

    public void setChannels(final List<ChannelVO> channels) {
        this.channels = channels;
    }

    public void setNature(final CustomWizardNature nature) {
        this.nature = nature;
    }
}
