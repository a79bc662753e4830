/*
 * Persists one entry for each action taken on a user's password of a given type. It links the
 * affected user, the password type, an optional acting user, a timestamp and the action. The
 * network is not stored here; it is read through the user, so a log reports its user's network.
 */
package org.alnovel.entities.access;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.model.access.passwords.PasswordAction;

/**
 * Records an action performed on a user's password of a given type
 */
@Entity
@Table(name = "password_logs")
public class PasswordLog extends NetworkedEntity {

    static final long serialVersionUID = -8907279922236352339L;

    /**
     * Set once at insert: the column is required and excluded from updates, so changing the user
     * on a managed entity later is not written back.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_id", nullable = false, updatable = false)
    private BasicUser user;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "password_type_id", nullable = false, updatable = false)
    private PasswordType passwordType;

    @Basic
    @Column(name = "date", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date date;

    /**
     * Stored as the enum constant name, so renaming a PasswordAction constant leaves existing rows
     * with values that no longer map to it.
     */
    @Column(name = "action", nullable = false)
    @Enumerated(EnumType.STRING)
    private PasswordAction action;

    /**
     * Optional acting user: the column allows null, and like user it is only written on insert.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "by_id", updatable = false)
    private BasicUser by;

    public PasswordAction getAction() {
        return action;
    }

    public BasicUser getBy() {
        return by;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Follows the lazy user association, so it may load the user, and it throws
     * NullPointerException if no user has been set.
     */
    @Override
    public Network getNetwork() {
        return getUser().getNetwork();
    }

    public PasswordType getPasswordType() {
        return passwordType;
    }

    public BasicUser getUser() {
        return user;
    }

    public void setAction(final PasswordAction action) {
        this.action = action;
    }

    public void setBy(final BasicUser by) {
        this.by = by;
    }

    public void setDate(final Date date) {
        this.date = date;
    }

    public void setPasswordType(final PasswordType passwordType) {
        this.passwordType = passwordType;
    }

    public void setUser(final BasicUser user) {
        this.user = user;
    }
}
