package org.alnovel.impl.system;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.alnovel.entities.system.CustomWizardExecution;
import org.alnovel.entities.system.CustomWizardField;
import org.alnovel.entities.system.FormFieldsWizardStepField;
import org.alnovel.model.system.wizardsteps.CustomWizardStepFieldDefinitionType;
import org.alnovel.model.system.wizardsteps.FormFieldsWizardStepFieldVO;
import org.alnovel.model.users.phones.PhoneNature;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.ProfileField;

/**
 * Metadata of the fields of a form fields wizard step: which of them are actually shown to the
 * user, and which are read-only because they were already filled in a previous step.
 */
public class FormFieldsWizardStepMeta implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<FormFieldsWizardStepField> fields = new ArrayList<>();
    private FormFieldsWizardStepMeta previous;

    /**
     * Adds a field shown in the step
     */
    public FormFieldsWizardStepMeta add(final FormFieldsWizardStepField field) {
        fields.add(field);
        return this;
    }

    /**
     * Adds the fields of another step, returning this metadata
     */
    public FormFieldsWizardStepMeta add(final FormFieldsWizardStepMeta other) {
        if (other != null) {
            fields.addAll(other.fields);
        }
        return this;
    }

    /**
     * Sets the accumulated metadata of the steps before this one in the given execution, returning
     * this metadata. Only fields asked in those steps can be read-only in this one.
     */
    public FormFieldsWizardStepMeta applyPrevious(final CustomWizardExecution execution, final FormFieldsWizardStepMeta previous) {
        this.previous = previous;
        return this;
    }

    /**
     * The natures of the phones asked in this step
     * @param includeReadOnly Whether to include those shown read-only
     */
    public Set<PhoneNature> getPhoneNatures(final boolean includeReadOnly) {
        final Set<PhoneNature> result = new LinkedHashSet<>();
        for (final FormFieldsWizardStepField field : fields) {
            if (field.getPhoneNature() != null && (includeReadOnly || !isReadOnly(field))) {
                result.add(field.getPhoneNature());
            }
        }
        return result;
    }

    /**
     * The basic and custom profile fields asked in this step
     * @param includeReadOnly Whether to include those shown read-only
     */
    public Set<ProfileField> getProfileFields(final boolean includeReadOnly) {
        final Set<ProfileField> result = new LinkedHashSet<>();
        for (final FormFieldsWizardStepField field : fields) {
            if (!includeReadOnly && isReadOnly(field)) {
                continue;
            }
            if (field.getType() == CustomWizardStepFieldDefinitionType.BASIC_PROFILE_FIELD && field.getBasicProfileField() != null) {
                result.add(field.getBasicProfileField());
            } else if (field.getType() == CustomWizardStepFieldDefinitionType.CUSTOM_PROFILE_FIELD && field.getCustomProfileField() != null) {
                result.add(field.getCustomProfileField());
            }
        }
        return result;
    }

    /**
     * The custom fields of the wizard asked in this step
     * @param includeReadOnly Whether to include those shown read-only
     */
    public Set<CustomWizardField> getWizardFields(final boolean includeReadOnly) {
        final Set<CustomWizardField> result = new LinkedHashSet<>();
        for (final FormFieldsWizardStepField field : fields) {
            if (field.getType() == CustomWizardStepFieldDefinitionType.WIZARD_FIELD && field.getWizardField() != null && (includeReadOnly || !isReadOnly(field))) {
                result.add(field.getWizardField());
            }
        }
        return result;
    }

    /**
     * Whether the given basic profile field or phone nature is asked in this step
     */
    public boolean has(final Enum<?> field) {
        for (final FormFieldsWizardStepField f : fields) {
            if (field == f.getBasicProfileField() || field == f.getPhoneNature()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the field described by the given value object is shown in this step
     */
    public boolean has(final FormFieldsWizardStepFieldVO vo) {
        for (final FormFieldsWizardStepField f : fields) {
            if (f.getType() != vo.getType()) {
                continue;
            }
            switch (f.getType()) {
                case BASIC_PROFILE_FIELD:
                    if (f.getBasicProfileField() == vo.getBasicProfileField() && f.getPhoneNature() == vo.getPhoneNature()) {
                        return true;
                    }
                    break;
                case CUSTOM_PROFILE_FIELD:
                    if (f.getCustomProfileField() != null && Objects.equals(f.getCustomProfileField().getInternalName(), vo.getCustomProfileField())) {
                        return true;
                    }
                    break;
                case WIZARD_FIELD:
                    if (f.getWizardField() != null && Objects.equals(f.getWizardField().getInternalName(), vo.getWizardField())) {
                        return true;
                    }
                    break;
                default:
                    return true;
            }
        }
        return false;
    }

    public boolean isAgreements() {
        return hasType(CustomWizardStepFieldDefinitionType.AGREEMENTS);
    }

    public boolean isCaptcha() {
        return hasType(CustomWizardStepFieldDefinitionType.CAPTCHA);
    }

    public boolean isContactInfo() {
        return hasType(CustomWizardStepFieldDefinitionType.CONTACT_INFO);
    }

    /**
     * Whether nothing of the user is asked in this step: no editable profile fields or phones, nor
     * passwords, security question, contact information, captcha or agreements
     */
    public boolean isEmpty() {
        return getProfileFields(false).isEmpty() && getPhoneNatures(false).isEmpty() && !isPasswords() && !isSecurityQuestion() && !isContactInfo()
                && !isCaptcha() && !isAgreements();
    }

    public boolean isPasswords() {
        return hasType(CustomWizardStepFieldDefinitionType.PASSWORDS);
    }

    /**
     * Whether the given profile field is shown read-only in this step
     */
    public boolean isReadOnly(final ProfileField profileField) {
        for (final FormFieldsWizardStepField field : fields) {
            if (profileField.equals(field.getBasicProfileField()) || profileField.equals(field.getCustomProfileField())) {
                return isReadOnly(field);
            }
        }
        return false;
    }

    /**
     * Whether the e-mail asked in this step must be verified
     */
    public boolean isRequireEmailVerification() {
        for (final FormFieldsWizardStepField field : fields) {
            if (field.getBasicProfileField() == BasicProfileField.EMAIL && field.isRequireVerification()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the mobile phone asked in this step must be verified
     */
    public boolean isRequirePhoneVerification() {
        for (final FormFieldsWizardStepField field : fields) {
            if (field.getPhoneNature() == PhoneNature.MOBILE && field.isRequireVerification()) {
                return true;
            }
        }
        return false;
    }

    public boolean isSecurityQuestion() {
        return hasType(CustomWizardStepFieldDefinitionType.SECURITY_QUESTION);
    }

    private boolean hasType(final CustomWizardStepFieldDefinitionType type) {
        return fields.stream().anyMatch(f -> f.getType() == type);
    }

    /**
     * A field is read-only when configured so and it was already asked in a previous step
     */
    private boolean isReadOnly(final FormFieldsWizardStepField field) {
        if (!field.isReadOnly() || !field.getType().supportsReadOnly() || previous == null) {
            return false;
        }
        return previous.fields.stream().anyMatch(f -> Objects.equals(f.getIdentity(), field.getIdentity()));
    }
}
