/*
 * Value object for one form field in a wizard step. It has the definition settings of
 * FormFieldsWizardStepFieldDTO, with the custom and wizard fields reduced to strings, plus an
 * Object identity, an internalName and a readOnlyFieldValue of type CustomFieldValueVO. Each
 * setter stores its argument without checks.
 */
package org.alnovel.model.system.wizardsteps;

import org.alnovel.model.EntityVO;
import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldValueVO;
import org.alnovel.model.users.phones.PhoneNature;
import org.alnovel.model.users.users.BasicProfileField;

/**
 * Value object for form fields wizard step field.
 */
public class FormFieldsWizardStepFieldVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    /**
     * Only the two string-typed field references get Property constants; the other nine fields
     * have none.
     */
    public static final Property<String, FormFieldsWizardStepFieldVO> CUSTOM_PROFILE_FIELD = new Property<>(FormFieldsWizardStepFieldVO.class, "customProfileField", String.class);
    public static final Property<String, FormFieldsWizardStepFieldVO> WIZARD_FIELD = new Property<>(FormFieldsWizardStepFieldVO.class, "wizardField", String.class);

    private BasicProfileField basicProfileField;
    private String customProfileField;
    private String display;
    /**
     * identity is typed Object, so any value is accepted and a reader must know its runtime type
     * to use it.
     */
    private Object identity;
    private String internalName;
    private PhoneNature phoneNature;
    private boolean readOnly;
    /**
     * readOnlyFieldValue is independent of readOnly: setting one does not set or clear the other.
     */
    private CustomFieldValueVO readOnlyFieldValue;
    private boolean requireVerification;
    /**
     * On this type, supportsReadOnly() is true only for BASIC_PROFILE_FIELD, CUSTOM_PROFILE_FIELD
     * and WIZARD_FIELD; AGREEMENTS, CAPTCHA, CONTACT_INFO, PASSWORDS and SECURITY_QUESTION return
     * false.
     */
    private CustomWizardStepFieldDefinitionType type;
    /**
     * Unlike the DTO, wizardField and customProfileField are plain strings here, so no
     * CustomFieldVO is carried.
     */
    private String wizardField;

    public BasicProfileField getBasicProfileField() {
        return basicProfileField;
    }

    public String getCustomProfileField() {
        return customProfileField;
    }

    public String getDisplay() {
        return display;
    }

    public Object getIdentity() {
        return identity;
    }

    public String getInternalName() {
        return internalName;
    }

    public PhoneNature getPhoneNature() {
        return phoneNature;
    }

    public CustomFieldValueVO getReadOnlyFieldValue() {
        return readOnlyFieldValue;
    }

    public CustomWizardStepFieldDefinitionType getType() {
        return type;
    }

    public String getWizardField() {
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

    public void setCustomProfileField(final String customProfileField) {
        this.customProfileField = customProfileField;
    }

    public void setDisplay(final String display) {
        this.display = display;
    }

    public void setIdentity(final Object identity) {
        this.identity = identity;
    }

    public void setInternalName(final String internalName) {
        this.internalName = internalName;
    }

    public void setPhoneNature(final PhoneNature phoneNature) {
        this.phoneNature = phoneNature;
    }

    public void setReadOnly(final boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setReadOnlyFieldValue(final CustomFieldValueVO readOnlyFieldValue) {
        this.readOnlyFieldValue = readOnlyFieldValue;
    }

    public void setRequireVerification(final boolean requireVerification) {
        this.requireVerification = requireVerification;
    }

    public void setType(final CustomWizardStepFieldDefinitionType type) {
        this.type = type;
    }

    public void setWizardField(final String wizardField) {
        this.wizardField = wizardField;
    }
}
