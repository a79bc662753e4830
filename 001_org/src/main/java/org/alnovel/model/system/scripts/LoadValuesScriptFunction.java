package org.alnovel.model.system.scripts;

/**
 * The possible load values script function values.
 */
public enum LoadValuesScriptFunction implements ScriptFunction {
    ENTITY,
    FILTER;

}
