package org.alnovel.impl.system.scriptbindings;

/**
 * Registry of the bindings available to scripts.
 */
public class ScriptBindingsRegistry {

}
