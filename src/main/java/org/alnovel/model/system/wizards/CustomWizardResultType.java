package org.alnovel.model.system.wizards;

/**
 * The possible custom wizard result type values.
 */
public enum CustomWizardResultType {
    PLAIN_TEXT,
    REGISTRATION,
    RICH_TEXT;

}
