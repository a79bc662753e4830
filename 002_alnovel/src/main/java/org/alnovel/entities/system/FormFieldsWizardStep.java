/*
 * Persists the settings of a form-fields wizard step: which profile fields to use, a phone mode,
 * yes/no flags named for email and SMS validation, password, security question, captcha,
 * agreement, privacy and external redirect, plus linked groups and extra wizard fields. Profile
 * fields come in as one mixed set and are split on write into enum values stored by name in one
 * collection table and custom-field entities linked through another. On read they are merged back
 * into one set.
 */
package org.alnovel.entities.system;

import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.Basic;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;

import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.model.system.wizardsteps.CustomWizardStepNature;
import org.alnovel.model.system.wizardsteps.RegistrationPhone;
import org.alnovel.model.system.wizardsteps.RegistrationProfileFieldsType;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.utils.CollectionHelper;

/**
 * Rows whose discriminator is FORM_FIELDS load as this class, which matches the nature returned by
 * getNature.
 */
@Entity
@DiscriminatorValue("FORM_FIELDS")
public class FormFieldsWizardStep extends CustomWizardStep {

    static final long serialVersionUID = 522328725032826599L;

    /**
     * Stored as the enum constant's name, so renaming a RegistrationProfileFieldsType constant
     * stops it matching existing rows, while reordering constants is harmless.
     */
    @Basic
    @Column(name = "profile_fields_type")
    @Enumerated(EnumType.STRING)
    private RegistrationProfileFieldsType profileFieldsType;
    /**
     * Built-in profile fields, held one row per value in custom_wizard_steps_basic_fields keyed by
     * step_id. Kept apart from customProfileFields and reached only through the merged
     * getProfileFields and setProfileFields.
     */
    @ElementCollection
    @CollectionTable(name = "custom_wizard_steps_basic_fields", joinColumns = @JoinColumn(name = "step_id"))
    @Column(name = "field")
    @Enumerated(EnumType.STRING)
    private Set<BasicProfileField> basicProfileFields = new HashSet<BasicProfileField>();
    /**
     * Custom profile field entities linked through a join table; they make up the other half of
     * the set returned by getProfileFields.
     */
    @ManyToMany
    @JoinTable(
            name = "custom_wizard_steps_custom_fields",
            joinColumns = @JoinColumn(name = "step_id"),
            inverseJoinColumns = @JoinColumn(name = "field_id"))
    private Set<UserCustomField> customProfileFields = new HashSet<UserCustomField>();
    /**
     * The Boolean flags in this class are nullable columns. Their is-getters read null as false,
     * and their setters take primitive booleans, so a flag holds null only if it was loaded as
     * null or never set.
     */
    @Basic
    @Column(name = "validate_email")
    private Boolean validateEmail;
    @Basic
    @Column(name = "phone")
    @Enumerated(EnumType.STRING)
    private RegistrationPhone phone;
    @Basic
    @Column(name = "validate_sms")
    private Boolean validateSms;
    @Basic
    @Column(name = "privacy")
    private Boolean privacy;
    @ManyToMany
    @JoinTable(
            name = "custom_wizard_steps_groups",
            joinColumns = @JoinColumn(name = "step_id"),
            inverseJoinColumns = @JoinColumn(name = "group_id"))
    private Set<BasicGroup> groups = new HashSet<BasicGroup>();
    @ManyToMany
    @JoinTable(
            name = "custom_wizard_steps_fields",
            joinColumns = @JoinColumn(name = "step_id"),
            inverseJoinColumns = @JoinColumn(name = "field_id"))
    private Set<CustomWizardField> customFields = new HashSet<CustomWizardField>();
    /**
     * Mapped to the show_password column, although the field and its accessors are named password.
     */
    @Basic
    @Column(name = "show_password")
    private Boolean password;
    @Basic
    @Column(name = "security_question")
    private Boolean securityQuestion;
    @Basic
    @Column(name = "captcha")
    private Boolean captcha;
    @Basic
    @Column(name = "agreement")
    private Boolean agreement;
    @Basic
    @Column(name = "external_redirect")
    private Boolean externalRedirect;

    /**
     * Returns the field's own set, not a copy, so adding or removing entries changes this step's
     * links.
     */
    public Set<CustomWizardField> getCustomFields() {
        return customFields;
    }

    public Set<BasicGroup> getGroups() {
        return groups;
    }

    @Override
    public CustomWizardStepNature getNature() {
        return CustomWizardStepNature.FORM_FIELDS;
    }

    public RegistrationPhone getPhone() {
        return phone;
    }

    /**
     * Builds a new set from both stored collections on each call; for example, basic {A} and
     * custom {X} give {A, X}. Changes to the result don't reach the entity, so updates must go
     * through setProfileFields.
     */
    public Set<ProfileField> getProfileFields() {
        final Set<ProfileField> profileFields = new HashSet<ProfileField>();
        profileFields.addAll(basicProfileFields);
        profileFields.addAll(customProfileFields);
        return profileFields;
    }

    public RegistrationProfileFieldsType getProfileFieldsType() {
        return profileFieldsType;
    }

    public boolean isAgreement() {
        // Boolean.TRUE.equals gives false for both null and FALSE, so an unset column reads as
        // off; the other is-getters work the same way.
        return Boolean.TRUE.equals(agreement);
    }

    public boolean isCaptcha() {
        return Boolean.TRUE.equals(captcha);
    }

    public boolean isExternalRedirect() {
        return Boolean.TRUE.equals(externalRedirect);
    }

    public boolean isPassword() {
        return Boolean.TRUE.equals(password);
    }

    public boolean isPrivacy() {
        return Boolean.TRUE.equals(privacy);
    }

    public boolean isSecurityQuestion() {
        return Boolean.TRUE.equals(securityQuestion);
    }

    public boolean isValidateEmail() {
        return Boolean.TRUE.equals(validateEmail);
    }

    public boolean isValidateSms() {
        return Boolean.TRUE.equals(validateSms);
    }

    public void setAgreement(final boolean agreement) {
        this.agreement = agreement;
    }

    public void setCaptcha(final boolean captcha) {
        this.captcha = captcha;
    }

    public void setCustomFields(final Set<CustomWizardField> customFields) {
        this.customFields = customFields;
    }

    public void setExternalRedirect(final boolean externalRedirect) {
        this.externalRedirect = externalRedirect;
    }

    /**
     * Replaces the whole set reference rather than merging into the current one.
     */
    public void setGroups(final Set<BasicGroup> groupIds) {
        groups = groupIds;
    }

    public void setPassword(final boolean password) {
        this.password = password;
    }

    public void setPhone(final RegistrationPhone phone) {
        this.phone = phone;
    }

    public void setPrivacy(final boolean privacy) {
        this.privacy = privacy;
    }

    /**
     * Splits the mixed set by runtime type into the two stored collections and replaces both. An
     * element that is neither a BasicProfileField nor a UserCustomField is dropped; for example,
     * {A, X, other} stores basic {A} and custom {X}.
     */
    public void setProfileFields(Set<ProfileField> profileFields) {
        profileFields = CollectionHelper.orEmpty(profileFields);
        basicProfileFields = profileFields.stream().filter(f -> f instanceof BasicProfileField)
                .map(f -> (BasicProfileField) f).collect(Collectors.toSet());
        customProfileFields = profileFields.stream().filter(f -> f instanceof UserCustomField)
                .map(f -> (UserCustomField) f).collect(Collectors.toSet());
    }

    public void setProfileFieldsType(final RegistrationProfileFieldsType profileFieldsType) {
        this.profileFieldsType = profileFieldsType;
    }

    public void setSecurityQuestion(final boolean securityQuestion) {
        this.securityQuestion = securityQuestion;
    }

    public void setValidateEmail(final boolean validateEmail) {
        this.validateEmail = validateEmail;
    }

    public void setValidateSms(final boolean validateSms) {
        this.validateSms = validateSms;
    }
}
