/*
 * Carries the two inputs for obtaining SMS operation configuration data, a channel configuration
 * id and a nature value, with no checks on either.
 */
package org.alnovel.model.system.smsoperationconfigurations;

import org.alnovel.model.Bean;

/**
 * Parameters to obtain the data of sms operation configuration.
 */
public class SmsOperationConfigurationDataParams extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * A Long rather than a long, so it stays null when no channel configuration id has been set.
     */
    private Long channelConfigurationId;
    private SmsOperationConfigurationNature nature;

    public Long getChannelConfigurationId() {
        return channelConfigurationId;
    }

    public SmsOperationConfigurationNature getNature() {
        return nature;
    }

    public void setChannelConfigurationId(final Long channelConfigurationId) {
        this.channelConfigurationId = channelConfigurationId;
    }

    public void setNature(final SmsOperationConfigurationNature nature) {
        this.nature = nature;
    }
}
