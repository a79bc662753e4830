/*
 * Extends EntityData for SmsOperationConfigurationDTO with the owning ConfigurationVO and an
 * editable flag; both are plain fields with no logic.
 */
package org.alnovel.model.system.smsoperationconfigurations;

import org.alnovel.model.EntityData;
import org.alnovel.model.system.configurations.ConfigurationVO;

/**
 * Data of sms operation configuration.
 */
public class SmsOperationConfigurationData extends EntityData<SmsOperationConfigurationDTO> {

    private static final long serialVersionUID = 1L;

    private ConfigurationVO configurationVO;
    /**
     * Primitive, so it reads false unless setEditable(true) has been called.
     */
    private boolean editable;

    public ConfigurationVO getConfigurationVO() {
        return configurationVO;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setConfigurationVO(final ConfigurationVO configurationVO) {
        this.configurationVO = configurationVO;
    }

    public void setEditable(final boolean editable) {
        this.editable = editable;
    }
}
