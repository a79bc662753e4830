/*
 * A step reference that also carries its title; the email, phone, form fields, group selection and
 * identity provider step value objects extend it.
 */
package org.alnovel.model.system.wizardsteps;

/**
 * Detailed value object for custom wizard step.
 */
public class CustomWizardStepDetailedVO extends CustomWizardStepVO {

    private static final long serialVersionUID = 1L;

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }
}
