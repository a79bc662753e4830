/*
 * Pairs a CustomScriptVO with a free-text parameter string and exposes both through Property
 * descriptors for generic property access.
 */
package org.alnovel.model.system.configurations;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.system.scripts.CustomScriptVO;

/**
 * Data transfer object for custom script configuration.
 */
public class CustomScriptConfigurationDTO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * The name strings "script" and "scriptParameters" match the fields below and must stay in
     * step with them if either is renamed.
     */
    public static final Property<CustomScriptVO, CustomScriptConfigurationDTO> SCRIPT = new Property<>(CustomScriptConfigurationDTO.class, "script", CustomScriptVO.class);
    public static final Property<String, CustomScriptConfigurationDTO> SCRIPT_PARAMETERS = new Property<>(CustomScriptConfigurationDTO.class, "scriptParameters", String.class);

    private CustomScriptVO script;
    /**
     * Kept as one raw string; nothing in this class parses or validates the parameters.
     */
    private String scriptParameters;

    public CustomScriptVO getScript() {
        return script;
    }

    public String getScriptParameters() {
        return scriptParameters;
    }

    public void setScript(final CustomScriptVO script) {
        this.script = script;
    }

    public void setScriptParameters(final String scriptParameters) {
        this.scriptParameters = scriptParameters;
    }
}
