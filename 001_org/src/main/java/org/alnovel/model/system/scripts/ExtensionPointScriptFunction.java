package org.alnovel.model.system.scripts;

/**
 * The possible extension point script function values.
 */
public enum ExtensionPointScriptFunction implements ScriptFunction {
    SAVED,
    VALIDATED;

}
