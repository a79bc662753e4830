/*
 * Pairs one wizard step with its list of transitions; CustomWizardExecutionStorage keeps a list of
 * these under its "steps" key.
 */
package org.alnovel.impl.system;

import java.util.List;

import org.alnovel.entities.system.CustomWizardStep;

public class CustomWizardStepWithTransitions {

    private CustomWizardStep step;
    private List<CustomWizardTransition> transitions;

    /**
     * The no-argument constructor plus the setters allow the object to be filled one property at a
     * time.
     */
    public CustomWizardStepWithTransitions() {
    }

    public CustomWizardStepWithTransitions(CustomWizardStep step, List<CustomWizardTransition> transitions) {
        this.step = step;
        this.transitions = transitions;
    }

    public CustomWizardStep getStep() {
        return step;
    }

    public List<CustomWizardTransition> getTransitions() {
        return transitions;
    }

    public void setStep(CustomWizardStep step) {
        this.step = step;
    }

    public void setTransitions(List<CustomWizardTransition> transitions) {
        this.transitions = transitions;
    }

}
