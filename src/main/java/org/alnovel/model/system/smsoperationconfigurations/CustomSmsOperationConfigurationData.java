/*
 * Adds a list of custom script value objects to the shared SMS operation configuration data, next
 * to the single script that the matching DTO holds. The setter stores it by reference.
 */
package org.alnovel.model.system.smsoperationconfigurations;

import java.util.List;

import org.alnovel.model.system.scripts.CustomScriptVO;

/**
 * Data of custom sms operation configuration.
 */
public class CustomSmsOperationConfigurationData extends SmsOperationConfigurationData {

    private static final long serialVersionUID = 1L;

    private List<CustomScriptVO> scripts;

    public List<CustomScriptVO> getScripts() {
        return scripts;
    }

    public void setScripts(final List<CustomScriptVO> scripts) {
        this.scripts = scripts;
    }
}
