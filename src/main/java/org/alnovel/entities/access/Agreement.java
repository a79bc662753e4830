/*
 * Maps an agreement whose text may have to be accepted, cached as a configuration entity in the
 * agreements table. Each agreement belongs to exactly one non-null network and holds mandatory LOB
 * content, plus a required flag that defaults to true. Its ordering puts required agreements
 * before optional ones and leaves all other cases to the inherited comparison.
 */
package org.alnovel.entities.access;

import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.entities.NamedEntity;
import org.alnovel.entities.system.DefinesNetwork;
import org.alnovel.entities.system.Network;

/**
 * An agreement which may be required to be accepted
 */
@Entity
@Cacheable(true)
@Table(name = "agreements")
public class Agreement extends ConfigurationEntity implements DefinesNetwork {

    /**
     * Whether this agreement is required. Required agreements are sorted first.
     */
    @Basic
    @Column(name = "required", nullable = false)
    private boolean required = true;

    /**
     * The content of this agreement
     */
    @Basic
    @Lob
    @Column(name = "content", nullable = false)
    private String content;

    /**
     * Network in which this Agreement is valid
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id", nullable = false)
    private Network network;

    /**
     * The required flag is compared first: a required agreement against an optional one gives -1,
     * and the reverse gives 1. If both have the same flag, or the other entity is not an
     * Agreement, the superclass comparison decides, so two required agreements fall back to it.
     */
    @Override
    public int compareTo(final NamedEntity other) {
        if (other instanceof Agreement) {
            final Agreement otherAgreement = (Agreement) other;
            if (isRequired() && !otherAgreement.isRequired()) {
                return -1;
            } else if (otherAgreement.isRequired() && !isRequired()) {
                return 1;
            }
        }
        return super.compareTo(other);
    }

    public String getContent() {
        return content;
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    public boolean isRequired() {
        return required;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    @Override
    public void setNetwork(final Network network) {
        this.network = network;
    }

    public void setRequired(final boolean required) {
        this.required = required;
    }

}
