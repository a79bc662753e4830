/*
 * Wraps an ExportFormatDTO through EntityData, adding whether the format is built in and a list of
 * custom scripts.
 */
package org.alnovel.model.system.exportformats;

import java.util.List;

import org.alnovel.model.EntityData;
import org.alnovel.model.system.scripts.CustomScriptVO;

/**
 * Data of export format.
 */
public class ExportFormatData extends EntityData<ExportFormatDTO> {

    private static final long serialVersionUID = 1L;

    /**
     * Primitive, so it reads false unless setBuiltIn(true) is called.
     */
    private boolean builtIn;
    private List<CustomScriptVO> scripts;

    public List<CustomScriptVO> getScripts() {
        return scripts;
    }

    public boolean isBuiltIn() {
        return builtIn;
    }

    public void setBuiltIn(final boolean builtIn) {
        this.builtIn = builtIn;
    }

    public void setScripts(final List<CustomScriptVO> scripts) {
        this.scripts = scripts;
    }
}
