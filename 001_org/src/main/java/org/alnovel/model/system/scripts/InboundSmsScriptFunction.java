package org.alnovel.model.system.scripts;

/**
 * The possible inbound sms script function values.
 */
public enum InboundSmsScriptFunction implements ScriptFunction {
    GENERATE_RESPONSE,
    RESOLVE_SMS_DATA;

}
