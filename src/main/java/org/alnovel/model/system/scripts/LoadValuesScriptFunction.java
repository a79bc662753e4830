package org.alnovel.model.system.scripts;

/**
 * The functions of the scripts of the scripts that load custom field values.
 */
public enum LoadValuesScriptFunction implements ScriptFunction {
    ENTITY(true),
    FILTER(false);

    private final boolean required;

    LoadValuesScriptFunction(final boolean required) {
        this.required = required;
    }

    @Override
    public boolean required() {
        return required;
    }
}
