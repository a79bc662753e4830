/*
 * Maps a bulk operation over many users to the bulk_actions table, with the concrete kind kept in
 * the subclass column. It records who started it, its network, the query text, the creation and
 * finish dates, a status, an archived flag and per-outcome user counters. It also links to
 * per-user rows, files and images, each of which points back to it through its bulkAction
 * property. The counters are boxed and may be null, and getTotalUsers folds them together through
 * the private sum helper.
 */
package org.alnovel.entities.users;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.system.BulkActionFile;
import org.alnovel.entities.system.BulkActionImage;
import org.alnovel.entities.system.DefinesNetwork;
import org.alnovel.entities.system.Network;
import org.alnovel.model.users.bulkactions.BulkActionNature;
import org.alnovel.model.users.bulkactions.BulkActionStatus;

/**
 * An action applied to many users at once
 */
@Entity
@Table(name = "bulk_actions")
@DiscriminatorColumn(name = "subclass")
public abstract class BulkAction extends BaseEntity implements DefinesNetwork {

    private static final long serialVersionUID = 1L;

    @Basic
    @Column(name = "archived")
    private boolean archived;

    /**
     * Loaded lazily, so the starting user is fetched through by_id only when first accessed.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "by_id")
    private BasicUser by;

    /**
     * The five outcome counters (pending, success, error, skipped, canceled) are nullable, and
     * getTotalUsers treats a null one as absent rather than as zero.
     */
    @Basic
    @Column(name = "canceled_users")
    private Integer canceledUsers;

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "creation_date")
    private Date creationDate;

    @Basic
    @Column(name = "error_users")
    private Integer errorUsers;

    /**
     * Inverse side of the relation: the join column belongs to BulkActionFile, so adding to this
     * list alone does not store the link.
     */
    @OneToMany(mappedBy = "bulkAction")
    protected List<BulkActionFile> files = new ArrayList<>();

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "finish_date")
    private Date finishDate;

    @OneToMany(mappedBy = "bulkAction")
    protected List<BulkActionImage> images = new ArrayList<>();

    /**
     * Mirrors the subclass discriminator column and is neither inserted nor updated from here. It
     * has no setter, so its value comes only from the column written for the concrete subclass.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "subclass", insertable = false, updatable = false)
    private BulkActionNature nature;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id")
    private Network network;

    @Basic
    @Column(name = "pending_users")
    private Integer pendingUsers;

    /**
     * Stored as a large object, so the query text is not held to an ordinary column length.
     */
    @Basic
    @Lob
    @Column(name = "query")
    private String query;

    @Basic
    @Column(name = "skipped_users")
    private Integer skippedUsers;

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "status")
    private BulkActionStatus status;

    @Basic
    @Column(name = "success_users")
    private Integer successUsers;

    /**
     * Inverse side owned by BulkActionUser. Being a HashSet, it merges entries that are equal by
     * their equals method.
     */
    @OneToMany(mappedBy = "bulkAction")
    private Set<BulkActionUser> users = new HashSet<>();

    public BasicUser getBy() {
        return by;
    }

    public Integer getCanceledUsers() {
        return canceledUsers;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public Integer getErrorUsers() {
        return errorUsers;
    }

    public List<BulkActionFile> getFiles() {
        return files;
    }

    public Date getFinishDate() {
        return finishDate;
    }

    public List<BulkActionImage> getImages() {
        return images;
    }

    public BulkActionNature getNature() {
        return nature;
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    public Integer getPendingUsers() {
        return pendingUsers;
    }

    public String getQuery() {
        return query;
    }

    public Integer getSkippedUsers() {
        return skippedUsers;
    }

    public BulkActionStatus getStatus() {
        return status;
    }

    public Integer getSuccessUsers() {
        return successUsers;
    }

    /**
     * @return The number of users the action applies to, in any state, or null while no counter is stored
     */
    public Integer getTotalUsers() {
        // Adds only the counters that are set. For example, pending 3, success null, error 2,
        // skipped 0 and canceled null give 5. When all five are null the result stays null, not 0.
        return sum(pendingUsers, successUsers, errorUsers, skippedUsers, canceledUsers);
    }

    public Set<BulkActionUser> getUsers() {
        return users;
    }

    public boolean isArchived() {
        return archived;
    }

    public void setArchived(final boolean archived) {
        this.archived = archived;
    }

    public void setBy(final BasicUser by) {
        this.by = by;
    }

    public void setCanceledUsers(final Integer canceledUsers) {
        this.canceledUsers = canceledUsers;
    }

    public void setCreationDate(final Date creationDate) {
        this.creationDate = creationDate;
    }

    public void setErrorUsers(final Integer errorUsers) {
        this.errorUsers = errorUsers;
    }

    public void setFiles(final List<BulkActionFile> files) {
        this.files = files;
    }

    public void setFinishDate(final Date finishDate) {
        this.finishDate = finishDate;
    }

    public void setImages(final List<BulkActionImage> images) {
        this.images = images;
    }

    @Override
    public void setNetwork(final Network network) {
        this.network = network;
    }

    public void setPendingUsers(final Integer pendingUsers) {
        this.pendingUsers = pendingUsers;
    }

    public void setQuery(final String query) {
        this.query = query;
    }

    public void setSkippedUsers(final Integer skippedUsers) {
        this.skippedUsers = skippedUsers;
    }

    public void setStatus(final BulkActionStatus status) {
        this.status = status;
    }

    public void setSuccessUsers(final Integer successUsers) {
        this.successUsers = successUsers;
    }

    public void setUsers(final Set<BulkActionUser> users) {
        this.users = users;
    }

    private static Integer sum(final Integer... counts) {
        // Starts as null, so input that is all null stays distinct from a real total of zero. The
        // first non-null count turns null into 0 before it is added.
        Integer total = null;
        for (final Integer count : counts) {
            if (count != null) {
                total = (total == null ? 0 : total) + count;
            }
        }
        return total;
    }

}
