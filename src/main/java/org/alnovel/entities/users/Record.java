/*
 * Defines the common persistent state of every record: its type, the users and timestamps of
 * creation and last change, and a set of custom field values. All subclasses are stored in the
 * records table, told apart by the subclass column, and each subclass supplies getNature. Generic
 * custom field code uses the two class getters to learn which field and value entities a record
 * works with. The network of a record is read through its type, so the type must be set before
 * getNetwork is called.
 */
package org.alnovel.entities.users;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.system.EntityWithCustomValues;
import org.alnovel.entities.system.Network;
import org.alnovel.model.users.recordtypes.RecordTypeNature;

/**
 * A record of a custom record type
 */
@Entity
@Table(name = "records")
@DiscriminatorColumn(name = "subclass")
public abstract class Record extends BaseEntity implements EntityWithCustomValues<RecordCustomField, RecordCustomFieldPossibleValueCategory, RecordCustomFieldPossibleValue, RecordCustomFieldValue> {

    /**
     * Serialization version for the entity.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Loaded lazily; only the created_by_id column is fetched with the record until the user is
     * accessed.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "created_by_id")
    private User createdBy;

    /**
     * Stored as a full timestamp, not only the date part.
     */
    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "creation_date")
    private Date creationDate;

    /**
     * Inverse side of the relation, owned by the owner property of each value; cascade ALL makes
     * persist, merge and remove of the record apply to its values as well.
     */
    @OneToMany(mappedBy = "owner", cascade = CascadeType.ALL)
    private Set<RecordCustomFieldValue> customValues = new HashSet<>();

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "last_modify_date")
    private Date lastModifiedDate;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "modified_by_id")
    private User modifiedBy;

    /**
     * Record type, lazily loaded through type_id; getNetwork reads through it.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "type_id")
    private RecordType type;

    public User getCreatedBy() {
        return createdBy;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    @Override
    public Class<RecordCustomField> getCustomFieldClass() {
        // Class token that EntityWithCustomValues callers use for field handling.
        return RecordCustomField.class;
    }

    @Override
    public Class<RecordCustomFieldValue> getCustomFieldValueClass() {
        // Class token for the value entity stored in customValues.
        return RecordCustomFieldValue.class;
    }

    public Set<RecordCustomFieldValue> getCustomValues() {
        // Returns the live set, so changes made to it are seen by the persistence context.
        return customValues;
    }

    public Date getLastModifiedDate() {
        return lastModifiedDate;
    }

    public User getModifiedBy() {
        return modifiedBy;
    }

    @Override
    public Network getNetwork() {
        // Delegates to the record type; if type is null this throws a NullPointerException.
        return type.getNetwork();
    }

    public RecordType getType() {
        return type;
    }

    public void setCreatedBy(final User createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreationDate(final Date creationDate) {
        this.creationDate = creationDate;
    }

    public void setCustomValues(final Set<RecordCustomFieldValue> customValues) {
        // Replaces the set reference instead of copying its contents.
        this.customValues = customValues;
    }

    public void setLastModifiedDate(final Date lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public void setModifiedBy(final User modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public void setType(final RecordType type) {
        // Changing the type also changes what getNetwork returns.
        this.type = type;
    }

    /**
     * @return Whether this is a user or a system record
     */
    public abstract RecordTypeNature getNature();

}
