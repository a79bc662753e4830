package org.alnovel.model.system.channelconfigurations;

/**
 * The possible user channel access values.
 */
public enum UserChannelAccess {
    DEFAULT_DISABLED,
    DEFAULT_ENABLED,
    ENFORCED_ENABLED;

}
