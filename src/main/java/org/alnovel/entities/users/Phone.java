/*
 * Persists a phone number of a user in the phones table, with the concrete kind kept in the
 * subclass column. It keeps both the number as entered and a normalized form, a hidden flag and
 * the owning user. The network is not stored but read through that user.
 */
package org.alnovel.entities.users;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.alnovel.entities.NamedEntity;
import org.alnovel.entities.OwnerEntity;
import org.alnovel.entities.system.Network;
import org.alnovel.model.users.phones.PhoneNature;

/**
 * A phone number of a user
 */
@Entity
@Table(name = "phones")
@DiscriminatorColumn(name = "subclass")
public abstract class Phone extends NamedEntity {

    private static final long serialVersionUID = 1L;

    @Basic
    @Column(name = "hidden")
    private boolean hidden;

    /**
     * Mirrors the subclass discriminator column and is neither inserted nor updated from here. It
     * has no setter, so its value comes only from the column written for the concrete subclass.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "subclass", insertable = false, updatable = false)
    private PhoneNature nature;

    /**
     * Kept alongside rawNumber and set independently, because neither setter derives one value
     * from the other.
     */
    @Basic
    @Column(name = "normalized_number")
    private String normalizedNumber;

    @Basic
    @Column(name = "raw_number")
    private String rawNumber;

    /**
     * Loaded lazily through user_id. getNetwork reads through this reference, so it must be set
     * before the network is asked for.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_id")
    @OwnerEntity
    private BasicUser user;

    public PhoneNature getNature() {
        return nature;
    }

    @Override
    public Network getNetwork() {
        // Derived from the owning user on each call rather than stored. With no user set this
        // throws a NullPointerException.
        return user.getNetwork();
    }

    public String getNormalizedNumber() {
        return normalizedNumber;
    }

    public String getRawNumber() {
        return rawNumber;
    }

    public BasicUser getUser() {
        return user;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(final boolean hidden) {
        this.hidden = hidden;
    }

    public void setNormalizedNumber(final String normalizedNumber) {
        this.normalizedNumber = normalizedNumber;
    }

    public void setRawNumber(final String rawNumber) {
        this.rawNumber = rawNumber;
    }

    public void setUser(final BasicUser user) {
        this.user = user;
    }

}
