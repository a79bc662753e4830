/*
 * Wizard step variant with no fields of its own: rows with discriminator IDENTITY_PROVIDER load as
 * this class, and its getNature returns the matching constant.
 */
package org.alnovel.entities.system;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.model.system.wizardsteps.CustomWizardStepNature;

@Entity
@DiscriminatorValue("IDENTITY_PROVIDER")
public class IdentityProviderWizardStep extends CustomWizardStep {

    static final long serialVersionUID = -1286104000953706496L;

    @Override
    public CustomWizardStepNature getNature() {
        return CustomWizardStepNature.IDENTITY_PROVIDER;
    }
}
