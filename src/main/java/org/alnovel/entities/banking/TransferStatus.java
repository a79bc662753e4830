/*
 * Stores one status of a transfer status flow as a cached JPA entity in the transfer_status table.
 * Each status belongs to exactly one flow through the non-null flow_id column, and it gets its
 * network from that flow rather than storing its own. The allowed transitions form a
 * self-referencing many-to-many kept in transfer_status_possible_next, from status_id to next_id.
 */
package org.alnovel.entities.banking;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Cacheable;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.entities.OwnerEntity;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.system.Network;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;

/**
 * The status for a transfer
 * 
 */
@SuppressWarnings("serial")
@Entity
@Table(name = "transfer_status")
@Cacheable(true)
public class TransferStatus extends ConfigurationEntity {

    /**
     * The flow this status belongs to
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "flow_id", nullable = false, updatable = false)
    @OwnerEntity
    @ReadOnlyFromDTO(onInsert = false)
    private TransferStatusFlow flow;

    /**
     * The possible next statuses
     */
    @ManyToMany
    @JoinTable(name = "transfer_status_possible_next", joinColumns = @JoinColumn(name = "status_id"), inverseJoinColumns = @JoinColumn(name = "next_id"))
    private Set<TransferStatus> possibleNext = new HashSet<TransferStatus>();

    /**
     * {@inheritDoc}
     */
    @Override
    public DataTranslationType getDataTranslationType() {
        return DataTranslationType.TRANSFER_STATUSES;
    }

    /**
     * @return the flow
     */
    public TransferStatusFlow getFlow() {
        return flow;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Network getNetwork() {
        // The flow must be set first, or this throws a NullPointerException; because the flow is
        // loaded lazily, this call may query the database.
        return flow.getNetwork();
    }

    /**
     * @return the possibleNext
     */
    public Set<TransferStatus> getPossibleNext() {
        // Returns the field itself, so adding or removing statuses here changes the stored
        // transitions once a managed entity is flushed.
        return possibleNext;
    }

    /**
     * @param flow
     *            the flow to set
     */
    public void setFlow(final TransferStatusFlow flow) {
        // The flow_id column is not updatable, so only the value set before the first insert is
        // written.
        this.flow = flow;
    }

    /**
     * @param possibleNext
     *            the possibleNext to set
     */
    public void setPossibleNext(final Set<TransferStatus> possibleNext) {
        this.possibleNext = possibleNext;
    }

}
