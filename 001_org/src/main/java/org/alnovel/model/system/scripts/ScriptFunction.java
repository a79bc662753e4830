package org.alnovel.model.system.scripts;

/**
 * Common contract of script function types.
 */
public interface ScriptFunction {

}
