/*
 * Specializes CustomFieldData for CustomWizardFieldDTO and adds no fields of its own.
 */
package org.alnovel.model.system.wizardfields;

import org.alnovel.model.system.fields.CustomFieldData;

/**
 * Data of custom wizard field.
 */
public class CustomWizardFieldData extends CustomFieldData<CustomWizardFieldDTO> {

    private static final long serialVersionUID = 1L;

}
