package org.alnovel.model.system.scripts;

/**
 * The functions of the scripts of the script types that have a single function.
 */
public enum DefaultScriptFunction implements ScriptFunction {
    DEFAULT(true);

    private final boolean required;

    DefaultScriptFunction(final boolean required) {
        this.required = required;
    }

    @Override
    public boolean required() {
        return required;
    }
}
