package org.alnovel.model.system.extensionpoints;

import org.alnovel.model.ConfigurationEntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.system.scripts.CustomScriptVO;

/**
 * Data transfer object for extension point.
 */
public class ExtensionPointDTO extends ConfigurationEntityDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<CustomScriptVO, ExtensionPointDTO> SCRIPT = new Property<>(ExtensionPointDTO.class, "script", CustomScriptVO.class);

    private CustomScriptVO script;

    public CustomScriptVO getScript() {
        return script;
    }

    public void setScript(final CustomScriptVO script) {
        this.script = script;
    }
}
