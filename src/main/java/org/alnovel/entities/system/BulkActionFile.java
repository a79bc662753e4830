/*
 * JPA entity for a raw file belonging to a bulk action, marked among RawFile rows by the
 * BULK_ACTION_FILE discriminator value. It links lazily to its bulk action and network through
 * join columns and stores its position in the order_index column.
 */
package org.alnovel.entities.system;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.alnovel.entities.users.BulkAction;
import org.alnovel.entities.utils.RawFile;
import org.alnovel.model.utils.RawFileNature;

/**
 * Represents a file stored for a {@link BulkAction}
 */
@Entity
@DiscriminatorValue("BULK_ACTION_FILE")
public class BulkActionFile extends RawFile implements IBulkActionStoredFile, DefinesNetwork {

    /**
     * Lazily fetched, so the bulk action is loaded only on first access and needs an open
     * persistence session then.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "bulk_action_id")
    private BulkAction bulkAction;

    /**
     * Boxed Integer, so the position is null until set.
     */
    @Basic
    @Column(name = "order_index")
    private Integer order;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id")
    private Network network;

    public BulkAction getBulkAction() {
        return bulkAction;
    }

    @Override
    public RawFileNature getNature() {
        return RawFileNature.BULK_ACTION;
    }

    public Network getNetwork() {
        return network;
    }

    public Integer getOrder() {
        return order;
    }

    public void setBulkAction(final BulkAction bulkAction) {
        this.bulkAction = bulkAction;
    }

    public void setNetwork(final Network network) {
        this.network = network;
    }

    public void setOrder(final Integer order) {
        this.order = order;
    }

}
