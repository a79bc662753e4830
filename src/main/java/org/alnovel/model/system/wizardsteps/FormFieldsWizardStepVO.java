/*
 * Value object for a form fields step: the title from CustomWizardStepDetailedVO plus the field
 * list, detailed custom field definitions, public registration data and verification state.
 * verificationCodeSeconds is a nullable Integer, and verifiedEmail and verifiedSms are strings,
 * all stored as given.
 */
package org.alnovel.model.system.wizardsteps;

import java.util.List;

import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.users.users.PublicRegistrationData;

/**
 * Value object for form fields wizard step.
 */
public class FormFieldsWizardStepVO extends CustomWizardStepDetailedVO {

    private static final long serialVersionUID = 1L;

    /**
     * customFields and fields are separate lists, and nothing here links a
     * FormFieldsWizardStepFieldVO to its CustomFieldDetailedVO entry.
     */
    private List<CustomFieldDetailedVO> customFields;
    private List<FormFieldsWizardStepFieldVO> fields;
    private PublicRegistrationData registrationData;
    /**
     * It is an Integer rather than an int, so null is possible and is distinct from zero.
     */
    private Integer verificationCodeSeconds;
    /**
     * verifiedEmail and verifiedSms are independent strings, and either can be set without the
     * other.
     */
    private String verifiedEmail;
    private String verifiedSms;

    public List<CustomFieldDetailedVO> getCustomFields() {
        return customFields;
    }

    public List<FormFieldsWizardStepFieldVO> getFields() {
        return fields;
    }

    public PublicRegistrationData getRegistrationData() {
        return registrationData;
    }

    public Integer getVerificationCodeSeconds() {
        return verificationCodeSeconds;
    }

    public String getVerifiedEmail() {
        return verifiedEmail;
    }

    public String getVerifiedSms() {
        return verifiedSms;
    }

    public void setCustomFields(final List<CustomFieldDetailedVO> customFields) {
        this.customFields = customFields;
    }

    public void setFields(final List<FormFieldsWizardStepFieldVO> fields) {
        this.fields = fields;
    }

    public void setRegistrationData(final PublicRegistrationData registrationData) {
        this.registrationData = registrationData;
    }

    public void setVerificationCodeSeconds(final Integer verificationCodeSeconds) {
        this.verificationCodeSeconds = verificationCodeSeconds;
    }

    public void setVerifiedEmail(final String verifiedEmail) {
        this.verifiedEmail = verifiedEmail;
    }

    public void setVerifiedSms(final String verifiedSms) {
        this.verifiedSms = verifiedSms;
    }
}
