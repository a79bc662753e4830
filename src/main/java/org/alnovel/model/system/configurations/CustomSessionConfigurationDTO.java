/*
 * Holds an enabled flag, a CustomScriptVO and a parameter string for a custom session script, each
 * with a Property descriptor and a plain getter and setter.
 */
package org.alnovel.model.system.configurations;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.system.scripts.CustomScriptVO;

/**
 * Data transfer object for custom session configuration.
 */
public class CustomSessionConfigurationDTO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Declared with Boolean.class while the field is a primitive boolean, so the value read is
     * never null and is false when unset.
     */
    public static final Property<Boolean, CustomSessionConfigurationDTO> ENABLED = new Property<>(CustomSessionConfigurationDTO.class, "enabled", Boolean.class);
    public static final Property<CustomScriptVO, CustomSessionConfigurationDTO> SCRIPT = new Property<>(CustomSessionConfigurationDTO.class, "script", CustomScriptVO.class);
    public static final Property<String, CustomSessionConfigurationDTO> SCRIPT_PARAMETERS = new Property<>(CustomSessionConfigurationDTO.class, "scriptParameters", String.class);

    /**
     * Defaults to false, so a new instance counts as disabled until setEnabled(true) runs.
     */
    private boolean enabled;
    private CustomScriptVO script;
    private String scriptParameters;

    public CustomScriptVO getScript() {
        return script;
    }

    public String getScriptParameters() {
        return scriptParameters;
    }

    /**
     * Reads only the flag; it does not check whether a script is set, so true with a null script
     * is possible.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setScript(final CustomScriptVO script) {
        this.script = script;
    }

    /**
     * Stored as one raw string with no parsing, as in CustomScriptConfigurationDTO.
     */
    public void setScriptParameters(final String scriptParameters) {
        this.scriptParameters = scriptParameters;
    }
}
