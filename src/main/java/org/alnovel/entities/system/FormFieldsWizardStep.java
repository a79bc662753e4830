/*
 * Persists a wizard step of the form-fields kind as a subtype of CustomWizardStep, told apart by
 * the FORM_FIELDS discriminator value. Its fields are owned by FormFieldsWizardStepField rows that
 * point back through their step property, so a field joins this step by having its step set, not
 * just by being added to this list. Boolean flags are nullable columns that read back as false
 * when unset.
 */
package org.alnovel.entities.system;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Transient;

import org.alnovel.entities.users.BasicGroup;
import org.alnovel.model.system.wizardsteps.CustomWizardStepNature;

@Entity
@DiscriminatorValue("FORM_FIELDS")
public class FormFieldsWizardStep extends CustomWizardStep {

    /**
     * Ordered by the field's order property (column order_index); removing this step also removes
     * its fields, but saving the step does not save them.
     */
    @OneToMany(mappedBy = "step", cascade = CascadeType.REMOVE)
    @OrderBy("order")
    private List<FormFieldsWizardStepField> fields;

    @Basic
    @Column(name = "field_visibility")
    private Boolean fieldVisibility;

    /**
     * Starts as an empty set, so getGroups returns null only after setGroups is passed null.
     */
    @ManyToMany
    @JoinTable(name = "custom_wizard_steps_groups", joinColumns = @JoinColumn(name = "step_id"), inverseJoinColumns = @JoinColumn(name = "group_id"))
    private Set<BasicGroup> groups = new HashSet<BasicGroup>();

    @Basic
    @Column(name = "external_redirect")
    private Boolean externalRedirect;

    /**
     * Held in memory only and never written to the database; it is separate from the persisted
     * fields list.
     */
    @Transient
    private List<FormFieldsWizardStepField> transientFields;

    public List<FormFieldsWizardStepField> getFields() {
        return fields;
    }

    public Set<BasicGroup> getGroups() {
        return groups;
    }

    @Override
    public CustomWizardStepNature getNature() {
        // Matches the discriminator value on this class.
        return CustomWizardStepNature.FORM_FIELDS;
    }

    public List<FormFieldsWizardStepField> getTransientFields() {
        return transientFields;
    }

    public boolean isExternalRedirect() {
        return Boolean.TRUE.equals(externalRedirect);
    }

    public boolean isFieldVisibility() {
        return Boolean.TRUE.equals(fieldVisibility);
    }

    public void setExternalRedirect(final boolean externalRedirect) {
        this.externalRedirect = externalRedirect;
    }

    public void setFields(final List<FormFieldsWizardStepField> fields) {
        this.fields = fields;
    }

    public void setFieldVisibility(final boolean fieldVisibility) {
        this.fieldVisibility = fieldVisibility;
    }

    public void setGroups(final Set<BasicGroup> groups) {
        this.groups = groups;
    }

    public void setTransientFields(final List<FormFieldsWizardStepField> transientFields) {
        this.transientFields = transientFields;
    }

    static final long serialVersionUID = 6567290615590045431L;

}
