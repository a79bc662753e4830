package org.alnovel.model.system.scripts;

/**
 * The possible custom wizard script function values.
 */
public enum CustomWizardScriptFunction implements ScriptFunction {
    CALLBACK,
    EXTERNAL_REDIRECT,
    START,
    TRANSITION;

}
