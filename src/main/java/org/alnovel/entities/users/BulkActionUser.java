/*
 * Records the outcome of applying one bulk action to one user, as a row in bulk_actions_users.
 * Both the bulk action and the user are required foreign keys. The row also holds a status, an
 * optional processing timestamp, and free-text message and stack trace. The owning network is not
 * stored here but read from the bulk action, so the bulk action must be set before getNetwork is
 * called.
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
import org.alnovel.model.users.bulkactions.BulkActionUserStatus;
import org.alnovel.utils.StringHelper;

@Entity
@Table(name = "bulk_actions_users")
public class BulkActionUser extends NetworkedEntity {

    static final long serialVersionUID = -4778251325695356445L;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "bulk_action_id", nullable = false)
    private BulkAction bulkAction;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_id", nullable = false)
    private User user;
    /**
     * Stored as the enum constant's name, so renaming a BulkActionUserStatus constant would stop
     * existing rows from mapping back to it.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "status", nullable = false)
    private BulkActionUserStatus status;
    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "process_date")
    private Date processDate;
    /**
     * Both text fields are large-object columns, so a long message or a full stack trace is kept
     * as large text rather than in a bounded string column.
     */
    @Basic
    @Lob
    @Column(name = "message")
    private String message;
    @Basic
    @Lob
    @Column(name = "error_stack_trace")
    private String errorStackTrace;

    public BulkAction getBulkAction() {
        return bulkAction;
    }

    public String getErrorStackTrace() {
        return errorStackTrace;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Reads through the lazily fetched bulk action, which may trigger its loading; with no bulk
     * action set this throws NullPointerException.
     */
    @Override
    public Network getNetwork() {
        return bulkAction.getNetwork();
    }

    public Date getProcessDate() {
        return processDate;
    }

    public BulkActionUserStatus getStatus() {
        return status;
    }

    public User getUser() {
        return user;
    }

    /**
     * Derived, not stored: setting errorStackTrace changes this result, and there is no separate
     * flag to keep in step.
     */
    public boolean isHasErrorStackTrace() {
        return StringHelper.isNotBlank(errorStackTrace);
    }

    public void setBulkAction(final BulkAction bulkAction) {
        this.bulkAction = bulkAction;
    }

    public void setErrorStackTrace(final String errorStackTrace) {
        this.errorStackTrace = errorStackTrace;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public void setProcessDate(final Date processDate) {
        this.processDate = processDate;
    }

    public void setStatus(final BulkActionUserStatus status) {
        this.status = status;
    }

    public void setUser(final User user) {
        this.user = user;
    }
}
