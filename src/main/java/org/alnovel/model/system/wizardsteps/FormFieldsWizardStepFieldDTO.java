/*
 * Definition of one field in a form fields step: its type; references to a basic profile field, a
 * custom profile field and a wizard field; and display, phone nature, read-only and verification
 * settings. It has no Property constants, and its custom and wizard fields are CustomFieldVO
 * references where FormFieldsWizardStepFieldVO uses strings.
 */
package org.alnovel.model.system.wizardsteps;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.users.phones.PhoneNature;
import org.alnovel.model.users.users.BasicProfileField;

/**
 * Data transfer object for form fields wizard step field.
 */
public class FormFieldsWizardStepFieldDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;

    private BasicProfileField basicProfileField;
    private CustomFieldVO customProfileField;
    private String display;
    private PhoneNature phoneNature;
    /**
     * readOnly is stored as given. CustomWizardStepFieldDefinitionType.supportsReadOnly() is true
     * only for BASIC_PROFILE_FIELD, CUSTOM_PROFILE_FIELD and WIZARD_FIELD, and nothing here checks
     * the flag against type.
     */
    private boolean readOnly;
    /**
     * Like readOnly, this is a primitive, so it defaults to false.
     */
    private boolean requireVerification;
    private CustomWizardStepFieldDefinitionType type;
    /**
     * wizardField and customProfileField share the CustomFieldVO type, so only the field a value
     * is set on tells a wizard field from a profile field.
     */
    private CustomFieldVO wizardField;

    public BasicProfileField getBasicProfileField() {
        return basicProfileField;
    }

    public CustomFieldVO getCustomProfileField() {
        return customProfileField;
    }

    public String getDisplay() {
        return display;
    }

    public PhoneNature getPhoneNature() {
        return phoneNature;
    }

    public CustomWizardStepFieldDefinitionType getType() {
        return type;
    }

    public CustomFieldVO getWizardField() {
        return wizardField;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public boolean isRequireVerification() {
        return requireVerification;
    }

    public void setBasicProfileField(final BasicProfileField basicProfileField) {
        this.basicProfileField = basicProfileField;
    }

    public void setCustomProfileField(final CustomFieldVO customProfileField) {
        this.customProfileField = customProfileField;
    }

    public void setDisplay(final String display) {
        this.display = display;
    }

    public void setPhoneNature(final PhoneNature phoneNature) {
        this.phoneNature = phoneNature;
    }

    public void setReadOnly(final boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setRequireVerification(final boolean requireVerification) {
        this.requireVerification = requireVerification;
    }

    public void setType(final CustomWizardStepFieldDefinitionType type) {
        this.type = type;
    }

    public void setWizardField(final CustomFieldVO wizardField) {
        this.wizardField = wizardField;
    }
}
