/*
 * Adds a set of ChannelVO references to CustomWizardDTO and is the base of DirectWizardDTO and
 * MenuItemWizardDTO, so direct, system, user and menu item wizards all carry channels.
 */
package org.alnovel.model.system.wizards;

import java.util.Set;

import org.alnovel.model.SetProperty;
import org.alnovel.model.access.channels.ChannelVO;

/**
 * Data transfer object for wizard with channels.
 */
public class WizardWithChannelsDTO extends CustomWizardDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Declared as a SetProperty to match the Set-typed field below.
     */
    public static final SetProperty<ChannelVO, WizardWithChannelsDTO> CHANNELS = new SetProperty<>(WizardWithChannelsDTO.class, "channels", ChannelVO.class);

    private Set<ChannelVO> channels;

    public Set<ChannelVO> getChannels() {
        return channels;
    }

    public void setChannels(final Set<ChannelVO> channels) {
        this.channels = channels;
    }
}
