package org.alnovel.model.system.scripts;

/**
 * The functions of the scripts of the scripts that handle inbound SMS.
 */
public enum InboundSmsScriptFunction implements ScriptFunction {
    GENERATE_RESPONSE(true),
    RESOLVE_SMS_DATA(true);

    private final boolean required;

    InboundSmsScriptFunction(final boolean required) {
        this.required = required;
    }

    @Override
    public boolean required() {
        return required;
    }
}
