/*
 * Keeps one row per user with the timestamps of that user's first and latest login, keyed by the
 * user itself rather than a separate id. It only holds state through getters and setters.
 */
package org.alnovel.entities.users;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Aggregates some login information about a user.
 */
@Entity
@Table(name = "user_login_stats")
public class UserLoginStats {

    /**
     * The user is the primary key through a one-to-one join on user_id, so each user has at most
     * one stats row and the user must be set before persisting.
     */
    @Id
    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_id", nullable = false)
    private BasicUser user;

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "first_login", nullable = false)
    private Date      firstLogin;

    /**
     * Both timestamp columns are non-null, so firstLogin and lastLogin must both be set before the
     * row is flushed.
     */
    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "last_login", nullable = false)
    private Date      lastLogin;

    public Date getFirstLogin() {
        return firstLogin;
    }

    public Date getLastLogin() {
        return lastLogin;
    }

    public BasicUser getUser() {
        return user;
    }

    public void setFirstLogin(final Date firstLogin) {
        this.firstLogin = firstLogin;
    }

    public void setLastLogin(final Date lastLogin) {
        this.lastLogin = lastLogin;
    }

    public void setUser(final BasicUser user) {
        this.user = user;
    }

}
