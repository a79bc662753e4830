package org.alnovel.model.system.wizards;

/**
 * The kinds of custom wizard: where the wizard is started and what it is for.
 */
public enum CustomWizardNature {
    MENU,
    REGISTRATION,
    SYSTEM,
    USER;

    /**
     * Whether the wizard is started from a menu item
     */
    public boolean isRelatedToMenu() {
        return this == MENU;
    }
}
