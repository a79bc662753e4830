package org.alnovel.model.access.agreements;

import org.alnovel.model.Bean;

/**
 * An agreement a user has accepted, with the accepted version.
 */
public class AcceptedAgreementVO extends Bean {

    private static final long serialVersionUID = 1L;

    private Integer acceptedVersion;
    private AgreementVO agreement;

    public Integer getAcceptedVersion() {
        return acceptedVersion;
    }

    public AgreementVO getAgreement() {
        return agreement;
    }

    public void setAcceptedVersion(final Integer acceptedVersion) {
        this.acceptedVersion = acceptedVersion;
    }

    public void setAgreement(final AgreementVO agreement) {
        this.agreement = agreement;
    }

}
