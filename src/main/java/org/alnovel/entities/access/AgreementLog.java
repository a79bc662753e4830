/*
 * Records one decision by a user on a specific agreement text version: whether it was accepted,
 * when, from which remote address, and optionally who performed it. The agreement, its text and
 * the network are not stored here but reached through the linked AgreementContent, so those
 * getters need agreementContent to be set.
 */
package org.alnovel.entities.access;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.User;

@Entity
@Table(name = "agreement_logs")
public class AgreementLog extends NetworkedEntity {

    static final long serialVersionUID = 8501998071430241097L;

    /**
     * Points at the exact text version decided on, not just the agreement, so the record
     * identifies which version's wording applied.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "agreement_content_id", nullable = false)
    private AgreementContent agreementContent;
    @Basic
    @Column(name = "accepted", nullable = false)
    private boolean accepted;
    /**
     * Optional, unlike user: the join column allows null, so a log may have no separate acting
     * user.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "by_id")
    private BasicUser by;
    @Basic
    @Column(name = "date", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date date;
    /**
     * Nullable, and kept as given with no format check here.
     */
    @Basic
    @Column(name = "remote_address")
    private String remoteAddress;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_id", nullable = false)
    private User user;

    public Agreement getAgreement() {
        // Two hops, from log to content to agreement; throws NullPointerException if
        // agreementContent is unset.
        return agreementContent.getAgreement();
    }

    public AgreementContent getAgreementContent() {
        return agreementContent;
    }

    public BasicUser getBy() {
        return by;
    }

    public String getContent() {
        return agreementContent.getContent();
    }

    public Date getDate() {
        return date;
    }

    @Override
    public Network getNetwork() {
        // The network resolves through the content and then its agreement, so both links must be
        // set.
        return agreementContent.getNetwork();
    }

    public String getRemoteAddress() {
        return remoteAddress;
    }

    public User getUser() {
        return user;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public void setAccepted(final boolean accepted) {
        this.accepted = accepted;
    }

    public void setAgreementContent(final AgreementContent agreementContent) {
        this.agreementContent = agreementContent;
    }

    public void setBy(final BasicUser by) {
        this.by = by;
    }

    public void setDate(final Date date) {
        this.date = date;
    }

    public void setRemoteAddress(final String remoteAddres) {
        remoteAddress = remoteAddres;
    }

    public void setUser(final User user) {
        this.user = user;
    }

}
