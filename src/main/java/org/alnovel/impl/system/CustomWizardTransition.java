/*
 * Describes a wizard transition by an id, a display label and a step, any of which may stay null
 * depending on the constructor used.
 */
package org.alnovel.impl.system;

import org.alnovel.entities.system.CustomWizardStep;

public class CustomWizardTransition {

    private String id;
    private String label;
    private CustomWizardStep step;

    public CustomWizardTransition() {
    }

    /**
     * Derives both id and label from the step: the id is its internal name and the label its name,
     * so the step must not be null.
     */
    public CustomWizardTransition(CustomWizardStep step) {
        this.id = step.getInternalName();
        this.label = step.getName();
        this.step = step;
    }

    public CustomWizardTransition(String id, CustomWizardStep step) {
        this.id = id;
        this.step = step;
    }

    public CustomWizardTransition(String id, String label) {
        this.id = id;
        this.label = label;
    }

    public CustomWizardTransition(String id, String label, CustomWizardStep step) {
        this.id = id;
        this.label = label;
        this.step = step;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public CustomWizardStep getStep() {
        return step;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setStep(CustomWizardStep step) {
        this.step = step;
    }
}
