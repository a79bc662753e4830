/*
 * Gathers, for one user, a list of agreements, the accepted agreements with their versions and
 * dates, a set of pending agreements and a list of AgreementLogVO entries. Every collection is
 * kept by reference exactly as passed to its setter. The bean neither derives pending from
 * accepted nor checks that the two sets agree.
 */
package org.alnovel.model.access.agreements;

import java.util.List;
import java.util.Set;

import org.alnovel.model.Bean;
import org.alnovel.model.access.agreementlogs.AgreementLogVO;
import org.alnovel.model.users.users.UserVO;

/**
 * The agreements of a user: the accepted and pending ones, and the log.
 */
public class UserAgreementsData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * accepted and pending are Sets, while agreements and log are Lists, so only the latter two
     * promise an order by their type.
     */
    private Set<AcceptedAgreementVO> accepted;
    private List<AgreementVO> agreements;
    private List<AgreementLogVO> log;
    private Set<AgreementVO> pending;
    private UserVO user;

    public Set<AcceptedAgreementVO> getAccepted() {
        return accepted;
    }

    public List<AgreementVO> getAgreements() {
        return agreements;
    }

    public List<AgreementLogVO> getLog() {
        return log;
    }

    public Set<AgreementVO> getPending() {
        return pending;
    }

    public UserVO getUser() {
        return user;
    }

    public void setAccepted(final Set<AcceptedAgreementVO> accepted) {
        this.accepted = accepted;
    }

    public void setAgreements(final List<AgreementVO> agreements) {
        this.agreements = agreements;
    }

    public void setLog(final List<AgreementLogVO> log) {
        this.log = log;
    }

    public void setPending(final Set<AgreementVO> pending) {
        this.pending = pending;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }

}
