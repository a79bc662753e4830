package org.alnovel.model.system.scripts;

/**
 * The functions of the scripts of the scripts that handle phone numbers.
 */
public enum PhoneNumberHandlingScriptFunction implements ScriptFunction {
    EXAMPLE(false),
    PARSE(true);

    private final boolean required;

    PhoneNumberHandlingScriptFunction(final boolean required) {
        this.required = required;
    }

    @Override
    public boolean required() {
        return required;
    }
}
