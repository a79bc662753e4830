package org.alnovel.model.system.scripts;

/**
 * The possible session handling script function values.
 */
public enum SessionHandlingScriptFunction implements ScriptFunction {
    LOGIN,
    LOGOUT,
    RESOLVE,
    SEARCH,
    SET_PROPERTIES;

}
