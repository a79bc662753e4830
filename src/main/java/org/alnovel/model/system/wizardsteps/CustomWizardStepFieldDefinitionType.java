package org.alnovel.model.system.wizardsteps;

import org.alnovel.utils.HasMessageKey;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.Module;
import org.alnovel.utils.StringHelper;

/**
 * The kinds of field shown in a form fields step of a custom wizard.
 */
public enum CustomWizardStepFieldDefinitionType implements HasMessageKey {
    AGREEMENTS,
    BASIC_PROFILE_FIELD,
    CAPTCHA,
    CONTACT_INFO,
    CUSTOM_PROFILE_FIELD,
    PASSWORDS,
    SECURITY_QUESTION,
    WIZARD_FIELD;

    @Override
    public MessageKey getMessageKey() {
        return MessageKey.of(Module.SYSTEM, "wizardSteps.fieldType." + StringHelper.camelize(name()));
    }

    /**
     * Whether a field of this kind can be shown read-only, with a value filled in a previous step
     */
    public boolean supportsReadOnly() {
        return this == BASIC_PROFILE_FIELD || this == CUSTOM_PROFILE_FIELD || this == WIZARD_FIELD;
    }
}
