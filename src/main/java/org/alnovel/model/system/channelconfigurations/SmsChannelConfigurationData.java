/*
 * Extends ChannelConfigurationData with values for editing an SMS channel: an inbound SMS URL, a
 * mobile-uniqueness flag, the configuration's own SMS operations, the operations it inherits, and
 * the custom scripts available to choose from. The SMS DTO fields are not repeated here.
 */
package org.alnovel.model.system.channelconfigurations;

import java.util.List;

import org.alnovel.model.system.scripts.CustomScriptVO;
import org.alnovel.model.system.smsoperationconfigurations.SmsOperationConfigurationVO;

/**
 * Data of sms channel configuration.
 */
public class SmsChannelConfigurationData extends ChannelConfigurationData {

    private static final long serialVersionUID = 1L;

    private String inboundSmsUrl;
    /**
     * Kept apart from operations so the two lists stay separate; no method merges them or removes
     * duplicates between them.
     */
    private List<SmsOperationConfigurationVO> inheritedOperations;
    private boolean mobileUnique;
    private List<SmsOperationConfigurationVO> operations;
    /**
     * Candidate CustomScriptVO values; nothing checks that a chosen SmsChannelConfigurationDTO
     * script is in this list.
     */
    private List<CustomScriptVO> scripts;

    public String getInboundSmsUrl() {
        return inboundSmsUrl;
    }

    public List<SmsOperationConfigurationVO> getInheritedOperations() {
        return inheritedOperations;
    }

    public List<SmsOperationConfigurationVO> getOperations() {
        return operations;
    }

    public List<CustomScriptVO> getScripts() {
        return scripts;
    }

    public boolean isMobileUnique() {
        return mobileUnique;
    }

    public void setInboundSmsUrl(final String inboundSmsUrl) {
        this.inboundSmsUrl = inboundSmsUrl;
    }

    public void setInheritedOperations(final List<SmsOperationConfigurationVO> inheritedOperations) {
        this.inheritedOperations = inheritedOperations;
    }

    public void setMobileUnique(final boolean mobileUnique) {
        this.mobileUnique = mobileUnique;
    }

    public void setOperations(final List<SmsOperationConfigurationVO> operations) {
        this.operations = operations;
    }

    public void setScripts(final List<CustomScriptVO> scripts) {
        this.scripts = scripts;
    }
}
