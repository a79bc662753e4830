/*
 * Lists the pieces of code a custom operation script can hold. Only DEFAULT passes true for
 * required, so AVAILABILITY, CALLBACK and PRE_RUN are optional.
 */
package org.alnovel.model.system.scripts;

/**
 * The functions of the scripts of custom operations.
 */
public enum CustomOperationScriptFunction implements ScriptFunction {
    AVAILABILITY(false),
    CALLBACK(false),
    DEFAULT(true),
    PRE_RUN(false);

    private final boolean required;

    CustomOperationScriptFunction(final boolean required) {
        this.required = required;
    }

    @Override
    public boolean required() {
        return required;
    }
}
