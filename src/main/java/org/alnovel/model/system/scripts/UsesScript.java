package org.alnovel.model.system.scripts;

/**
 * Common contract of uses script types.
 */
public interface UsesScript {

    /**
     * Returns the kind of place in which the script is used
     */
    CustomScriptUsedInType getScriptUsedInType();

}
