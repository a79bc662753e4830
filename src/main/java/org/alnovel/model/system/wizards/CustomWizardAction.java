package org.alnovel.model.system.wizards;

/**
 * The possible custom wizard action values.
 */
public enum CustomWizardAction {
    ALREADY_EXECUTED,
    EXTERNAL_REDIRECT,
    FINISH,
    STEP;

}
