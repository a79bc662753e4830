/*
 * Pairs an agreement with a version number and a date. It is a plain bean with no id of its own,
 * and its fields start null until the setters fill them.
 */
package org.alnovel.model.access.agreements;

import org.alnovel.model.Bean;
import org.alnovel.utils.DateTime;

/**
 * An agreement a user has accepted, with the accepted version.
 */
public class AcceptedAgreementVO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Integer rather than int, so null can mean that no version was set.
     */
    private Integer acceptedVersion;
    private AgreementVO agreement;
    private DateTime date;

    public Integer getAcceptedVersion() {
        return acceptedVersion;
    }

    public AgreementVO getAgreement() {
        return agreement;
    }

    public DateTime getDate() {
        return date;
    }

    public void setAcceptedVersion(final Integer acceptedVersion) {
        this.acceptedVersion = acceptedVersion;
    }

    public void setAgreement(final AgreementVO agreement) {
        this.agreement = agreement;
    }

    public void setDate(final DateTime date) {
        this.date = date;
    }

}
