/*
 * Stores one password that a user holds for a given password type, with its stored value, a
 * status, a timestamp and an optional block expiry. UpdatePasswordStatusListener is registered for
 * the entity's JPA lifecycle callbacks, so persisting or loading these rows also runs that
 * listener. The network is not stored here but is read through the owning user.
 */
package org.alnovel.entities.access;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.model.access.passwords.PasswordStatus;

@Entity
@Table(name = "passwords")
@EntityListeners({ UpdatePasswordStatusListener.class })
@SuppressWarnings("serial")
public class Password extends BaseEntity {
    // Both required associations are fetched lazily and are loaded only when first accessed.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "password_type_id", nullable = false)
    private PasswordType type;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_id", nullable = false)
    private BasicUser user;

    @Column(name = "value", length = 600)
    private String value;

    // New instances start as NEVER_CREATED, so the non-null column has a value even before any
    // password value is set.
    @Column(name = "status", nullable = false)
    @Enumerated(EnumType.STRING)
    private PasswordStatus status = PasswordStatus.NEVER_CREATED;

    @Column(name = "date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date date;

    @Column(name = "blocked_until")
    @Temporal(TemporalType.TIMESTAMP)
    private Date blockedUntil;

    public Date getBlockedUntil() {
        return blockedUntil;
    }

    public Date getDate() {
        return date;
    }

    // Requires user to be set, and with a lazy user this call may trigger loading it.
    @Override
    public Network getNetwork() {
        return getUser().getNetwork();
    }

    public PasswordStatus getStatus() {
        return status;
    }

    public PasswordType getType() {
        return type;
    }

    public BasicUser getUser() {
        return user;
    }

    public String getValue() {
        return value;
    }

    public void setBlockedUntil(final Date blockedUntil) {
        this.blockedUntil = blockedUntil;
    }

    public void setDate(final Date date) {
        this.date = date;
    }

    public void setStatus(final PasswordStatus status) {
        this.status = status;
    }

    public void setType(final PasswordType type) {
        this.type = type;
    }

    public void setUser(final BasicUser user) {
        this.user = user;
    }

    public void setValue(final String value) {
        this.value = value;
    }

}
