package org.alnovel.model.system.scripts;

/**
 * The functions of the scripts of extension points.
 */
public enum ExtensionPointScriptFunction implements ScriptFunction {
    SAVED(false),
    VALIDATED(false);

    private final boolean required;

    ExtensionPointScriptFunction(final boolean required) {
        this.required = required;
    }

    @Override
    public boolean required() {
        return required;
    }
}
