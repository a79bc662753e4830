package org.alnovel.impl.system;

import java.io.Serializable;

/**
 * Metadata of the fields of a form fields wizard step.
 */
public class FormFieldsWizardStepMeta implements Serializable {

    private static final long serialVersionUID = 1L;

}
