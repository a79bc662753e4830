package org.alnovel.model.system.wizardfields;

import org.alnovel.model.system.fields.CustomFieldDTO;

/**
 * Data transfer object for custom wizard field.
 */
public class CustomWizardFieldDTO extends CustomFieldDTO {

    private static final long serialVersionUID = 1L;

}
