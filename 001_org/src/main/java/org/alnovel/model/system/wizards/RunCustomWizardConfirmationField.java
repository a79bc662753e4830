package org.alnovel.model.system.wizards;

/**
 * The possible run custom wizard confirmation field values.
 */
public enum RunCustomWizardConfirmationField {
    WIZARD;

}
