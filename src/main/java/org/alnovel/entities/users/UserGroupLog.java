/*
 * Records a link between a user and a group in user_group_logs. Each row holds a start time, an
 * optional end time, an optional acting user in by, a flag for a failed user move, and an optional
 * comment. Every association is lazily loaded. The network is derived from the subject user, not
 * stored. All setters assign fields without checks, so the column limits below are enforced only
 * by the database.
 */
package org.alnovel.entities.users;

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

@Entity
@Table(name = "user_group_logs")
public class UserGroupLog extends NetworkedEntity {

    static final long serialVersionUID = -6069161783203711202L;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_id", nullable = false)
    private User user;

    /**
     * Optional actor; this join column allows null, unlike the user and group links.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "by_id")
    private User by;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "group_id", nullable = false)
    private Group group;

    /**
     * Primitive boolean, so an unset flag persists as false, never null, matching the non-null
     * column.
     */
    @Basic
    @Column(name = "moved_user_failed", nullable = false)
    private boolean movedUserFailed;

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "start_date", nullable = false)
    private Date startDate;

    /**
     * May be null, unlike startDate, which the database requires.
     */
    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "end_date")
    private Date endDate;

    /**
     * Column length 400 bounds the comment at the schema level; setComment does not check it.
     */
    @Basic
    @Column(name = "comment", length = 400)
    private String comment;

    public User getBy() {
        return by;
    }

    public String getComment() {
        return comment;
    }

    public Date getEndDate() {
        return endDate;
    }

    public Group getGroup() {
        return group;
    }

    /**
     * The network comes from the subject user, not from by or group, and a null user gives a
     * NullPointerException.
     */
    @Override
    public Network getNetwork() {
        return user.getNetwork();
    }

    public Date getStartDate() {
        return startDate;
    }

    public User getUser() {
        return user;
    }

    public boolean isMovedUserFailed() {
        return movedUserFailed;
    }

    public void setBy(final User by) {
        this.by = by;
    }

    public void setComment(final String comment) {
        this.comment = comment;
    }

    public void setEndDate(final Date endDate) {
        this.endDate = endDate;
    }

    public void setGroup(final Group group) {
        this.group = group;
    }

    public void setMovedUserFailed(final boolean movedUserFailed) {
        this.movedUserFailed = movedUserFailed;
    }

    public void setStartDate(final Date startDate) {
        this.startDate = startDate;
    }

    public void setUser(final User user) {
        this.user = user;
    }
}
