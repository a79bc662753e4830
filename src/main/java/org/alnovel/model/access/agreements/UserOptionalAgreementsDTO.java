/*
 * Carries one Set of AgreementVO, stored by reference as given to the setter, so null and an empty
 * set stay distinct.
 */
package org.alnovel.model.access.agreements;

import java.util.Set;

import org.alnovel.model.Bean;

/**
 * The optional agreements a user accepts.
 */
public class UserOptionalAgreementsDTO extends Bean {

    private static final long serialVersionUID = 1L;

    private Set<AgreementVO> agreements;

    public Set<AgreementVO> getAgreements() {
        return agreements;
    }

    public void setAgreements(final Set<AgreementVO> agreements) {
        this.agreements = agreements;
    }

}
