/*
 * Abstract wizard entity that links to a set of channels through a join table.
 */
package org.alnovel.entities.system;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;

import org.alnovel.entities.access.Channel;

/**
 * A wizard which is available on some channels
 */
@Entity
public abstract class WizardWithChannels extends CustomWizard {

    private static final long serialVersionUID = 1L;

    /**
     * Each link is one row of custom_wizards_channels holding wizard_with_channels_id and
     * channel_id; as a set, a channel is linked at most once.
     */
    @ManyToMany
    @JoinTable(name = "custom_wizards_channels", joinColumns = @JoinColumn(name = "wizard_with_channels_id"), inverseJoinColumns = @JoinColumn(name = "channel_id"))
    private Set<Channel> channels = new HashSet<>();

    public Set<Channel> getChannels() {
        return channels;
    }

    /**
     * Replaces the set reference, and with it the links saved on the next flush.
     */
    public void setChannels(final Set<Channel> channels) {
        this.channels = channels;
    }

}
