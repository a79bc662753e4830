/*
 * Bundles a list of SMS operation configuration value objects with the configuration they belong
 * to and an editable flag, so SMS texts can be handed around as one unit.
 */
package org.alnovel.model.system.smsoperationconfigurations;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.system.configurations.ConfigurationVO;

/**
 * Data of sms texts list.
 */
public class SmsTextsListData extends Bean {

    private static final long serialVersionUID = 1L;

    private ConfigurationVO configuration;
    private boolean editable;
    /**
     * Stored as given and null until setSmsTexts is called; the getter hands back the same list
     * object.
     */
    private List<SmsOperationConfigurationVO> smsTexts;

    public ConfigurationVO getConfiguration() {
        return configuration;
    }

    public List<SmsOperationConfigurationVO> getSmsTexts() {
        return smsTexts;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setConfiguration(final ConfigurationVO configuration) {
        this.configuration = configuration;
    }

    public void setEditable(final boolean editable) {
        this.editable = editable;
    }

    public void setSmsTexts(final List<SmsOperationConfigurationVO> smsTexts) {
        this.smsTexts = smsTexts;
    }
}
