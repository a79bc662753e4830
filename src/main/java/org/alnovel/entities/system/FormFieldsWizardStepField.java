/*
 * Persists one field placed on a form-fields wizard step in table custom_wizard_step_fields, tied
 * to its owning step by the non-null step_id column. What the field shows is described by its type
 * plus one of several targets: a basic profile field, a phone nature, a custom profile field or a
 * wizard field. Equality and hashing use the step together with these descriptive properties,
 * while getIdentity leaves out the step so fields on different steps that point at the same target
 * can be matched.
 */
package org.alnovel.entities.system;

import java.util.Objects;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.model.system.wizardsteps.CustomWizardStepFieldDefinitionType;
import org.alnovel.model.users.phones.PhoneNature;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.utils.ObjectHelper;

@Entity
@Table(name = "custom_wizard_step_fields")
public class FormFieldsWizardStepField extends BaseEntity {

    /**
     * Lazy, so the step is loaded only on first access, as getNetwork does.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "step_id", nullable = false)
    private FormFieldsWizardStep step;

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "type")
    private CustomWizardStepFieldDefinitionType type;

    @Column(name = "order_index")
    private Integer order;

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "basic_profile_field")
    private BasicProfileField basicProfileField;

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "phone_nature")
    private PhoneNature phoneNature;

    /**
     * Both target entities are fetched eagerly, since equals, hashCode and getIdentity read them.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "custom_profile_field_id")
    private UserCustomField customProfileField;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "wizard_field_id")
    private CustomWizardField wizardField;

    /**
     * Nullable flags; the is-getters treat null as false.
     */
    @Basic
    @Column(name = "read_only")
    private Boolean readOnly;

    @Basic
    @Column(name = "require_verification")
    private Boolean requireVerification;

    @Override
    public boolean equals(final Object obj) {
        // Order, readOnly, requireVerification and the id are not compared, so two fields
        // differing only in position or flags are equal.
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (getClass() != obj.getClass()) {
            return false;
        }
        final FormFieldsWizardStepField other = (FormFieldsWizardStepField) obj;
        // Enum properties compare with == because each constant is a single instance; entity
        // references go through Objects.equals to allow nulls.
        return Objects.equals(step, other.step)
                && type == other.type
                && basicProfileField == other.basicProfileField
                && phoneNature == other.phoneNature
                && Objects.equals(customProfileField, other.customProfileField)
                && Objects.equals(wizardField, other.wizardField);
    }

    public BasicProfileField getBasicProfileField() {
        return basicProfileField;
    }

    public UserCustomField getCustomProfileField() {
        return customProfileField;
    }

    /**
     * Returns the identity of this field, so two instances pointing to the same profile field are equals
     */
    public Object getIdentity() {
        // Candidates are passed with phoneNature first and type last, so the specific targets are
        // offered to coalesce before the generic type.
        return ObjectHelper.coalesce(phoneNature, basicProfileField, customProfileField, wizardField, type);
    }

    @Override
    public Network getNetwork() {
        // Relies on step being set; an unattached field with a null step throws here.
        return step.getNetwork();
    }

    public Integer getOrder() {
        return order;
    }

    public PhoneNature getPhoneNature() {
        return phoneNature;
    }

    public FormFieldsWizardStep getStep() {
        return step;
    }

    public CustomWizardStepFieldDefinitionType getType() {
        return type;
    }

    public CustomWizardField getWizardField() {
        return wizardField;
    }

    @Override
    public int hashCode() {
        // Uses exactly the properties that equals compares, keeping the two consistent.
        return Objects.hash(step, type, basicProfileField, phoneNature, customProfileField, wizardField);
    }

    public boolean isReadOnly() {
        return Boolean.TRUE.equals(readOnly);
    }

    public boolean isRequireVerification() {
        return Boolean.TRUE.equals(requireVerification);
    }

    public void setBasicProfileField(final BasicProfileField basicProfileField) {
        this.basicProfileField = basicProfileField;
    }

    public void setCustomProfileField(final UserCustomField customProfileField) {
        this.customProfileField = customProfileField;
    }

    public void setOrder(final Integer order) {
        this.order = order;
    }

    public void setPhoneNature(final PhoneNature nature) {
        this.phoneNature = nature;
    }

    public void setReadOnly(final boolean readOnly) {
        // The primitive is boxed, so once set through here the flag is never null.
        this.readOnly = readOnly;
    }

    public void setRequireVerification(final boolean requireVerification) {
        this.requireVerification = requireVerification;
    }

    public void setStep(final FormFieldsWizardStep step) {
        this.step = step;
    }

    public void setType(final CustomWizardStepFieldDefinitionType type) {
        this.type = type;
    }

    public void setWizardField(final CustomWizardField wizardField) {
        this.wizardField = wizardField;
    }

    static final long serialVersionUID = 1294176013492818411L;

}
