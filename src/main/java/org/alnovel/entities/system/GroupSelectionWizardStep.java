/*
 * Marks a wizard step that has no fields of its own: rows with discriminator GROUP load as this
 * class, and it reports the GROUP nature.
 */
package org.alnovel.entities.system;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.model.system.wizardsteps.CustomWizardStepNature;

@Entity
@DiscriminatorValue("GROUP")
public class GroupSelectionWizardStep extends CustomWizardStep {

    static final long serialVersionUID = 471374258629733249L;

    @Override
    public CustomWizardStepNature getNature() {
        return CustomWizardStepNature.GROUP;
    }
}
