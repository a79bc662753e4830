/*
 * Extends the customizable SMS operation configuration with a single custom script reference. A
 * SCRIPT property constant names the field "script", so the field and that string must be renamed
 * together.
 */
package org.alnovel.model.system.smsoperationconfigurations;

import org.alnovel.model.Property;
import org.alnovel.model.system.scripts.CustomScriptVO;

/**
 * Data transfer object for custom sms operation configuration.
 */
public class CustomSmsOperationConfigurationDTO extends CustomizableSmsOperationConfigurationDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<CustomScriptVO, CustomSmsOperationConfigurationDTO> SCRIPT = new Property<>(CustomSmsOperationConfigurationDTO.class, "script", CustomScriptVO.class);

    private CustomScriptVO script;

    public CustomScriptVO getScript() {
        return script;
    }

    public void setScript(final CustomScriptVO script) {
        this.script = script;
    }
}
