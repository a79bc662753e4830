package org.alnovel.model.system.scripts;

/**
 * The functions of the scripts of service interceptors.
 */
public enum ServiceInterceptorScriptFunction implements ScriptFunction {
    AFTER(false),
    BEFORE(false);

    private final boolean required;

    ServiceInterceptorScriptFunction(final boolean required) {
        this.required = required;
    }

    @Override
    public boolean required() {
        return required;
    }
}
