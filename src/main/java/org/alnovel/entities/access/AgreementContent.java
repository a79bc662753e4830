/*
 * Stores one version of an agreement's text as a persisted entity, tied to its owning agreement
 * and a version number. Its network is taken from that agreement rather than kept in a column of
 * its own.
 */
package org.alnovel.entities.access;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.system.Network;

@Entity
@Table(name = "agreement_contents")
public class AgreementContent extends NetworkedEntity {

    static final long serialVersionUID = 6217260451799540834L;

    /**
     * Required owning agreement, loaded only when first accessed; getNetwork reads through it.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "agreement_id", nullable = false)
    private Agreement agreement;
    @Basic
    @Column(name = "agreement_version", nullable = false)
    private Integer agreementVersion;
    /**
     * Mapped to a large object column, which suits long agreement text.
     */
    @Basic
    @Lob
    @Column(name = "content", nullable = false)
    private String content;

    public Agreement getAgreement() {
        return agreement;
    }

    public Integer getAgreementVersion() {
        return agreementVersion;
    }

    public String getContent() {
        return content;
    }

    @Override
    public Network getNetwork() {
        // There is no network of its own here, so an unset agreement makes this throw
        // NullPointerException.
        return agreement.getNetwork();
    }

    public void setAgreement(final Agreement agreement) {
        this.agreement = agreement;
    }

    public void setAgreementVersion(final Integer agreementVersion) {
        this.agreementVersion = agreementVersion;
    }

    public void setContent(final String content) {
        this.content = content;
    }
}
