/*
 * Stores one status entry for a user in the `user_status_logs` table: the status, its start time,
 * an optional end time and an optional comment. The entry also records who set the status, which
 * may be no one. The entry has no network column of its own, so its network is always read through
 * the user it belongs to.
 */
package org.alnovel.entities.users;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.system.Network;
import org.alnovel.model.users.users.UserStatus;

@Entity
@Table(name = "user_status_logs")
public class UserStatusLog extends NetworkedEntity {

    static final long serialVersionUID = 3792001511789012221L;

    /**
     * Required owner of the entry, since the join column is non-nullable. It is lazily fetched, so
     * reading it outside an open persistence context may fail.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_id", nullable = false)
    private BasicUser user;

    // user can be null if set by system
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "by_id")
    private BasicUser by;

    /**
     * Stored by the constant's name rather than its ordinal, so reordering `UserStatus` constants
     * leaves rows intact, but renaming a constant breaks rows that hold the old name.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "status", nullable = false)
    private UserStatus status;

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "start_date", nullable = false)
    private Date startDate;

    /**
     * Nullable, unlike `startDate`, so an entry may have no end time.
     */
    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "end_date")
    private Date endDate;

    /**
     * Optional free text, mapped as a large object so its length is not bound by an ordinary
     * column size.
     */
    @Basic
    @Lob
    @Column(name = "comment")
    private String comment;

    public BasicUser getBy() {
        return by;
    }

    public String getComment() {
        return comment;
    }

    public Date getEndDate() {
        return endDate;
    }

    /**
     * Reads the network from the owning user on every call, so the entry always reports the same
     * network as that user. It throws `NullPointerException` if `user` was never set, and may
     * trigger a lazy load of the user.
     */
    @Override
    public Network getNetwork() {
        return user.getNetwork();
    }

    public Date getStartDate() {
        return startDate;
    }

    public UserStatus getStatus() {
        return status;
    }

    public BasicUser getUser() {
        return user;
    }

    public void setBy(final BasicUser by) {
        this.by = by;
    }

    public void setComment(final String comment) {
        this.comment = comment;
    }

    public void setEndDate(final Date endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(final Date startDate) {
        this.startDate = startDate;
    }

    public void setStatus(final UserStatus status) {
        this.status = status;
    }

    public void setUser(final BasicUser user) {
        this.user = user;
    }
}
