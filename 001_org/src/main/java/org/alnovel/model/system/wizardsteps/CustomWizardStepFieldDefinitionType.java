package org.alnovel.model.system.wizardsteps;

/**
 * The possible custom wizard step field definition type values.
 */
public enum CustomWizardStepFieldDefinitionType {
    AGREEMENTS,
    BASIC_PROFILE_FIELD,
    CAPTCHA,
    CONTACT_INFO,
    CUSTOM_PROFILE_FIELD,
    PASSWORDS,
    SECURITY_QUESTION,
    WIZARD_FIELD;

}
