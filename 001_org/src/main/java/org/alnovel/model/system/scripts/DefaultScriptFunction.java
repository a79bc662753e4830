package org.alnovel.model.system.scripts;

/**
 * The possible default script function values.
 */
public enum DefaultScriptFunction implements ScriptFunction {
    DEFAULT;

}
