/*
 * Marks a verification wizard step as the phone kind: rows with discriminator PHONE_VERIFICATION
 * load as this class, and getNature reports the matching nature constant.
 */
package org.alnovel.entities.system;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.model.system.wizardsteps.CustomWizardStepNature;

@Entity
@DiscriminatorValue("PHONE_VERIFICATION")
public class PhoneVerificationWizardStep extends VerificationWizardStep {

	static final long serialVersionUID = -702849151907530659L;

	@Override
	public CustomWizardStepNature getNature() {
		return CustomWizardStepNature.PHONE_VERIFICATION;
	}

}
