package org.alnovel.model.system.scripts;

/**
 * The possible custom operation script function values.
 */
public enum CustomOperationScriptFunction implements ScriptFunction {
    AVAILABILITY,
    CALLBACK,
    DEFAULT,
    PRE_RUN;

}
