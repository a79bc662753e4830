/*
 * Adds three things to the entity data of a custom script: a list of library scripts, a list of
 * script functions and a map of string templates. Each is stored by reference and returned as is.
 */
package org.alnovel.model.system.scripts;

import java.util.List;
import java.util.Map;

import org.alnovel.model.EntityData;

/**
 * Data of custom script.
 */
public class CustomScriptData extends EntityData<CustomScriptDTO> {

    private static final long serialVersionUID = 1L;

    private List<CustomScriptVO> libraries;
    /**
     * Typed by the ScriptFunction interface, so it can hold constants from any function enum, for
     * example DefaultScriptFunction.DEFAULT or the two InboundSmsScriptFunction values.
     */
    private List<ScriptFunction> scriptFunctions;
    private Map<String, String> templates;

    public List<CustomScriptVO> getLibraries() {
        return libraries;
    }

    public List<ScriptFunction> getScriptFunctions() {
        return scriptFunctions;
    }

    public Map<String, String> getTemplates() {
        return templates;
    }

    public void setLibraries(final List<CustomScriptVO> libraries) {
        this.libraries = libraries;
    }

    public void setScriptFunctions(final List<ScriptFunction> scriptFunctions) {
        this.scriptFunctions = scriptFunctions;
    }

    public void setTemplates(final Map<String, String> templates) {
        this.templates = templates;
    }
}
