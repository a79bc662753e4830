/*
 * Settings for account numbers: an enabled flag, a mask string, and a custom script with a
 * parameters string. Each field has a static property constant whose name matches the bean
 * property.
 */
package org.alnovel.model.system.configurations;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.system.scripts.CustomScriptVO;

/**
 * Data transfer object for account number configuration.
 */
public class AccountNumberConfigurationDTO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * The Property type is Boolean while the field is a primitive boolean; an unset flag reads as
     * false, so account numbers start out disabled.
     */
    public static final Property<Boolean, AccountNumberConfigurationDTO> ENABLED = new Property<>(AccountNumberConfigurationDTO.class, "enabled", Boolean.class);
    public static final Property<String, AccountNumberConfigurationDTO> MASK = new Property<>(AccountNumberConfigurationDTO.class, "mask", String.class);
    public static final Property<CustomScriptVO, AccountNumberConfigurationDTO> SCRIPT = new Property<>(AccountNumberConfigurationDTO.class, "script", CustomScriptVO.class);
    public static final Property<String, AccountNumberConfigurationDTO> SCRIPT_PARAMETERS = new Property<>(AccountNumberConfigurationDTO.class, "scriptParameters", String.class);

    /**
     * Nothing requires a mask or script when enabled is true, nor clears them when it is false;
     * all four fields are set independently.
     */
    private boolean enabled;
    private String mask;
    private CustomScriptVO script;
    /**
     * Stored as a single unparsed String; its format is left to whatever runs the script.
     */
    private String scriptParameters;

    public String getMask() {
        return mask;
    }

    public CustomScriptVO getScript() {
        return script;
    }

    public String getScriptParameters() {
        return scriptParameters;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setMask(final String mask) {
        this.mask = mask;
    }

    public void setScript(final CustomScriptVO script) {
        this.script = script;
    }

    public void setScriptParameters(final String scriptParameters) {
        this.scriptParameters = scriptParameters;
    }
}
