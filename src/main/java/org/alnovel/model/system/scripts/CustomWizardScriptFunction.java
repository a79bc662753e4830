/*
 * Lists the pieces of code a custom wizard script can hold. All four constants pass false for
 * required, so none of them must be present.
 */
package org.alnovel.model.system.scripts;

/**
 * The functions of the scripts of custom wizards.
 */
public enum CustomWizardScriptFunction implements ScriptFunction {
    CALLBACK(false),
    EXTERNAL_REDIRECT(false),
    START(false),
    TRANSITION(false);

    private final boolean required;

    CustomWizardScriptFunction(final boolean required) {
        this.required = required;
    }

    @Override
    public boolean required() {
        return required;
    }
}
