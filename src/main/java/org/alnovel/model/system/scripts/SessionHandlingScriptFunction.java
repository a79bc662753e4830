package org.alnovel.model.system.scripts;

/**
 * The functions of the scripts of the scripts that handle sessions.
 */
public enum SessionHandlingScriptFunction implements ScriptFunction {
    LOGIN(false),
    LOGOUT(false),
    RESOLVE(true),
    SEARCH(false),
    SET_PROPERTIES(false);

    private final boolean required;

    SessionHandlingScriptFunction(final boolean required) {
        this.required = required;
    }

    @Override
    public boolean required() {
        return required;
    }
}
