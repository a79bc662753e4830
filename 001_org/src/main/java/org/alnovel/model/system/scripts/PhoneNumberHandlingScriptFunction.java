package org.alnovel.model.system.scripts;

/**
 * The possible phone number handling script function values.
 */
public enum PhoneNumberHandlingScriptFunction implements ScriptFunction {
    EXAMPLE,
    PARSE;

}
