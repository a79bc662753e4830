/*
 * Stores one messaging token for a user in the user_fcm_tokens table, with a creation time and an
 * optional last-update time. The owning user and the creation time are fixed once the row is
 * inserted, because their columns are not updatable. The network is taken from the user rather
 * than stored here.
 */
package org.alnovel.entities.users;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.system.Network;

/**
 * Entity that stores a token from FCM library
 */
@Entity
@Table(name = "user_fcm_tokens")
public class UserFcmToken extends NetworkedEntity {

    static final long serialVersionUID = -5648811168777474758L;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_id", nullable = false, updatable = false)
    private BasicUser user;

    /**
     * Mapped as a large object, so the token length is not capped by a column size; the database
     * rejects a null token.
     */
    @Basic
    @Lob
    @Column(name = "token", nullable = false)
    private String token;

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "creation_date", nullable = false, updatable = false)
    private Date creationDate;

    /**
     * Unlike creationDate, this column accepts null and can be rewritten after insert.
     */
    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "updated_at")
    private Date updatedAt;

    public Date getCreationDate() {
        return creationDate;
    }

    /**
     * Reads through the lazily loaded user, which may load that user from the database; a null
     * user gives a NullPointerException.
     */
    @Override
    public Network getNetwork() {
        return user.getNetwork();
    }

    public String getToken() {
        return token;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public BasicUser getUser() {
        return user;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUser(BasicUser user) {
        this.user = user;
    }
}
