/*
 * JPA entity for the totp_secrets table holding one user's TOTP secret bytes and the time it was
 * activated. The user association is also the primary key, so each user has at most one row.
 */
package org.alnovel.entities.access;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.users.BasicUser;

/**
 * Represents a user's TOTP secret
 * 
 */
@Entity
@Table(name = "totp_secrets")
public class TotpSecret {

    static final long serialVersionUID = 2327333034090987159L;

    /**
     * The getter and setter pass the array reference through, so callers that change the array
     * change the entity's state.
     */
    @Basic
    @Column(name = "secret")
    private byte[] secret;

    /**
     * TIMESTAMP keeps both date and time of day.
     */
    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "activation_date")
    private Date activationDate;

    /**
     * Because the key is the association, the user must be set before the entity is persisted.
     */
    @Id
    @OneToOne
    @JoinColumn(name = "user_id", nullable = false)
    private BasicUser user;

    public Date getActivationDate() {
        return activationDate;
    }

    public byte[] getSecret() {
        return secret;
    }

    public BasicUser getUser() {
        return user;
    }

    public void setActivationDate(final Date activationDate) {
        this.activationDate = activationDate;
    }

    public void setSecret(final byte[] secret) {
        this.secret = secret;
    }

    public void setUser(final BasicUser user) {
        this.user = user;
    }

}
