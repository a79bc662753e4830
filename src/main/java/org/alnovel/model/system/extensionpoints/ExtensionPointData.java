/*
 * Wraps an ExtensionPointDTO through EntityData, adding the nature of the extension point and a
 * list of custom scripts.
 */
package org.alnovel.model.system.extensionpoints;

import java.util.List;

import org.alnovel.model.EntityData;
import org.alnovel.model.system.scripts.CustomScriptVO;

/**
 * Data of extension point.
 */
public class ExtensionPointData extends EntityData<ExtensionPointDTO> {

    private static final long serialVersionUID = 1L;

    /**
     * Matches the nature() that the event enums report; for example, both ACCEPT and REJECT report
     * AGREEMENT.
     */
    private ExtensionPointNature nature;
    private List<CustomScriptVO> scripts;

    public ExtensionPointNature getNature() {
        return nature;
    }

    public List<CustomScriptVO> getScripts() {
        return scripts;
    }

    public void setNature(final ExtensionPointNature nature) {
        this.nature = nature;
    }

    public void setScripts(final List<CustomScriptVO> scripts) {
        this.scripts = scripts;
    }
}
