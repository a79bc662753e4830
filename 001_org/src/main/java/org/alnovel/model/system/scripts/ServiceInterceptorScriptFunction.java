package org.alnovel.model.system.scripts;

/**
 * The possible service interceptor script function values.
 */
public enum ServiceInterceptorScriptFunction implements ScriptFunction {
    AFTER,
    BEFORE;

}
