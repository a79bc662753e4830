package org.alnovel.impl.system;

/**
 * Gives access to the settings of a channel configuration.
 */
public interface ChannelSettingsAccessor {

}
