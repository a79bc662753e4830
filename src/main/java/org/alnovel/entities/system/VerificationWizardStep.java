package org.alnovel.entities.system;

import javax.persistence.Entity;

/**
 * A wizard step which verifies an e-mail address or a phone number
 */
@Entity
public abstract class VerificationWizardStep extends CustomWizardStep {

    private static final long serialVersionUID = 1L;
}
