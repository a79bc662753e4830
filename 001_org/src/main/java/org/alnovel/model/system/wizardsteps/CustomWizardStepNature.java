package org.alnovel.model.system.wizardsteps;

/**
 * The possible custom wizard step nature values.
 */
public enum CustomWizardStepNature {
    EMAIL_VERIFICATION,
    FORM_FIELDS,
    GROUP,
    IDENTITY_PROVIDER,
    PHONE_VERIFICATION;

}
