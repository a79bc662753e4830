/*
 * Records one status change of a transfer as a persisted row: the transfer, the status it took,
 * optionally the user who set it, when it happened and any comments. Its network is not stored in
 * the row but read from the linked transfer, so each log entry reports the same network as its
 * transfer.
 */
package org.alnovel.entities.banking;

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
import org.alnovel.entities.users.BasicUser;

@Entity
@Table(name = "transfer_status_logs")
public class TransferStatusLog extends NetworkedEntity {

    static final long serialVersionUID = 979729135799668088L;

    /**
     * Required join column, fetched lazily, so the transfer is loaded only when it is first
     * accessed.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "transfer_id", nullable = false)
    private Transfer transfer;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "status_id", nullable = false)
    private TransferStatus status;

    /**
     * Nullable join column, so an entry can be saved with no acting user.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "by_user_id")
    private BasicUser by;

    @Basic
    @Column(name = "date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date date;

    @Basic
    @Column(name = "comments")
    private String comments;

    public BasicUser getBy() {
        return by;
    }

    public String getComments() {
        return comments;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Delegates to the transfer, so the transfer must be set before this is called.
     */
    @Override
    public Network getNetwork() {
        return transfer.getNetwork();
    }

    public TransferStatus getStatus() {
        return status;
    }

    public Transfer getTransfer() {
        return transfer;
    }

    public void setBy(final BasicUser by) {
        this.by = by;
    }

    public void setComments(final String comments) {
        this.comments = comments;
    }

    public void setDate(final Date date) {
        this.date = date;
    }

    public void setStatus(final TransferStatus status) {
        this.status = status;
    }

    public void setTransfer(final Transfer transfer) {
        this.transfer = transfer;
    }

}
