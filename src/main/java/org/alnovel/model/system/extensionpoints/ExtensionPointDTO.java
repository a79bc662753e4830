/*
 * Base definition shared by the group, transfer type and import variants: an enabled flag, the
 * custom script to run and its parameter string, each named by a Property constant. Subclasses add
 * their own scopes and nature-specific event sets on top of these three fields.
 */
package org.alnovel.model.system.extensionpoints;

import org.alnovel.model.ConfigurationEntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.system.scripts.CustomScriptVO;

/**
 * Data transfer object for extension point.
 */
public class ExtensionPointDTO extends ConfigurationEntityDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<Boolean, ExtensionPointDTO> ENABLED = new Property<>(ExtensionPointDTO.class, "enabled", Boolean.class);
    public static final Property<CustomScriptVO, ExtensionPointDTO> SCRIPT = new Property<>(ExtensionPointDTO.class, "script", CustomScriptVO.class);
    public static final Property<String, ExtensionPointDTO> SCRIPT_PARAMETERS = new Property<>(ExtensionPointDTO.class, "scriptParameters", String.class);

    /**
     * Primitive, so a new extension point starts disabled until setEnabled(true) is called.
     */
    private boolean enabled;
    private CustomScriptVO script;
    /**
     * Stored as given; nothing here parses or validates it.
     */
    private String scriptParameters;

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

    public void setScript(final CustomScriptVO script) {
        this.script = script;
    }

    public void setScriptParameters(final String scriptParameters) {
        this.scriptParameters = scriptParameters;
    }
}
