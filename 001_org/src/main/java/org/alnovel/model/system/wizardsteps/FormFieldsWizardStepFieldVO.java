package org.alnovel.model.system.wizardsteps;

import org.alnovel.model.EntityVO;
import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldValueVO;
import org.alnovel.model.system.wizardfields.CustomWizardFieldDTO;
import org.alnovel.model.users.fields.UserCustomFieldVO;

/**
 * Value object for form fields wizard step field.
 */
public class FormFieldsWizardStepFieldVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public static final Property<UserCustomFieldVO, FormFieldsWizardStepFieldVO> CUSTOM_PROFILE_FIELD = new Property<>(FormFieldsWizardStepFieldVO.class, "customProfileField", UserCustomFieldVO.class);
    public static final Property<CustomWizardFieldDTO, FormFieldsWizardStepFieldVO> WIZARD_FIELD = new Property<>(FormFieldsWizardStepFieldVO.class, "wizardField", CustomWizardFieldDTO.class);

    private Object basicProfileField;
    private UserCustomFieldVO customProfileField;
    private Object identity;
    private String internalName;
    private Object phoneNature;
    private boolean readOnly;
    private CustomFieldValueVO readOnlyFieldValue;
    private Object type;
    private CustomWizardFieldDTO wizardField;

    public Object getBasicProfileField() {
        return basicProfileField;
    }

    public UserCustomFieldVO getCustomProfileField() {
        return customProfileField;
    }

    public Object getIdentity() {
        return identity;
    }

    public String getInternalName() {
        return internalName;
    }

    public Object getPhoneNature() {
        return phoneNature;
    }

    public CustomFieldValueVO getReadOnlyFieldValue() {
        return readOnlyFieldValue;
    }

    public Object getType() {
        return type;
    }

    public CustomWizardFieldDTO getWizardField() {
        return wizardField;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setBasicProfileField(final Object basicProfileField) {
        this.basicProfileField = basicProfileField;
    }

    public void setCustomProfileField(final UserCustomFieldVO customProfileField) {
        this.customProfileField = customProfileField;
    }

    public void setIdentity(final Object identity) {
        this.identity = identity;
    }

    public void setInternalName(final String internalName) {
        this.internalName = internalName;
    }

    public void setPhoneNature(final Object phoneNature) {
        this.phoneNature = phoneNature;
    }

    public void setReadOnly(final boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setReadOnlyFieldValue(final CustomFieldValueVO readOnlyFieldValue) {
        this.readOnlyFieldValue = readOnlyFieldValue;
    }

    public void setType(final Object type) {
        this.type = type;
    }

    public void setWizardField(final CustomWizardFieldDTO wizardField) {
        this.wizardField = wizardField;
    }
}
