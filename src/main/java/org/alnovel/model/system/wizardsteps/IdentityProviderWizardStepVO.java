/*
 * Value object for an identity provider step: the title inherited from CustomWizardStepDetailedVO
 * plus a list of IdentityProviderVO entries. The list reference is stored as given, so a null or
 * empty list passes through unchanged.
 */
package org.alnovel.model.system.wizardsteps;

import java.util.List;

import org.alnovel.model.access.identityproviders.IdentityProviderVO;

/**
 * Value object for identity provider wizard step.
 */
public class IdentityProviderWizardStepVO extends CustomWizardStepDetailedVO {

    private static final long serialVersionUID = 1L;

    private List<IdentityProviderVO> identityProviders;

    public List<IdentityProviderVO> getIdentityProviders() {
        return identityProviders;
    }

    public void setIdentityProviders(final List<IdentityProviderVO> identityProviders) {
        this.identityProviders = identityProviders;
    }
}
