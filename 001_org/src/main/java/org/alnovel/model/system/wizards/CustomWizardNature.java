package org.alnovel.model.system.wizards;

/**
 * The possible custom wizard nature values.
 */
public enum CustomWizardNature {
    MENU,
    REGISTRATION,
    SYSTEM,
    USER;

}
