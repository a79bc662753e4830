/*
 * Configuration of a form fields step: an ordered list of field definitions, a set of groups, and
 * two flags, externalRedirect and fieldVisibility. The flags are primitive booleans that read
 * false when never set, while their Property constants are typed Boolean.
 */
package org.alnovel.model.system.wizardsteps;

import java.util.List;
import java.util.Set;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.users.groups.BasicGroupVO;

/**
 * Data transfer object for form fields wizard step.
 */
public class FormFieldsWizardStepDTO extends CustomWizardStepDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<Boolean, FormFieldsWizardStepDTO> EXTERNAL_REDIRECT = new Property<>(FormFieldsWizardStepDTO.class, "externalRedirect", Boolean.class);
    public static final Property<Boolean, FormFieldsWizardStepDTO> FIELD_VISIBILITY = new Property<>(FormFieldsWizardStepDTO.class, "fieldVisibility", Boolean.class);
    /**
     * FIELDS is a ListProperty, matching the List field, so the configured field order is kept;
     * GROUPS is a SetProperty over BasicGroupVO.
     */
    public static final ListProperty<FormFieldsWizardStepFieldDTO, FormFieldsWizardStepDTO> FIELDS = new ListProperty<>(FormFieldsWizardStepDTO.class, "fields", FormFieldsWizardStepFieldDTO.class);
    public static final SetProperty<BasicGroupVO, FormFieldsWizardStepDTO> GROUPS = new SetProperty<>(FormFieldsWizardStepDTO.class, "groups", BasicGroupVO.class);

    /**
     * Primitive flags default to false, so a fresh DTO has external redirect off and field
     * visibility off.
     */
    private boolean externalRedirect;
    private boolean fieldVisibility;
    /**
     * FormFieldsWizardStepData exposes groups as a List while this DTO keeps a Set, so the two may
     * differ in ordering and duplicates.
     */
    private List<FormFieldsWizardStepFieldDTO> fields;
    private Set<BasicGroupVO> groups;

    public List<FormFieldsWizardStepFieldDTO> getFields() {
        return fields;
    }

    public Set<BasicGroupVO> getGroups() {
        return groups;
    }

    public boolean isExternalRedirect() {
        return externalRedirect;
    }

    public boolean isFieldVisibility() {
        return fieldVisibility;
    }

    public void setExternalRedirect(final boolean externalRedirect) {
        this.externalRedirect = externalRedirect;
    }

    public void setFieldVisibility(final boolean fieldVisibility) {
        this.fieldVisibility = fieldVisibility;
    }

    public void setFields(final List<FormFieldsWizardStepFieldDTO> fields) {
        this.fields = fields;
    }

    public void setGroups(final Set<BasicGroupVO> groups) {
        this.groups = groups;
    }
}
