/*
 * JPA entity for an image belonging to a bulk action, marked among Image rows by the
 * BULK_ACTION_IMAGE discriminator value. Like the file variant, it links lazily to its bulk action
 * and network and keeps a nullable position in order_index.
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
import org.alnovel.model.system.images.ImageNature;

/**
 * Represents an image stored for a {@link BulkAction}
 */
@Entity
@DiscriminatorValue("BULK_ACTION_IMAGE")
public class BulkActionImage extends Image implements IBulkActionStoredFile, DefinesNetwork {

    /**
     * Loaded only on first access, so reading it after the session closes can fail.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "bulk_action_id")
    private BulkAction bulkAction;

    /**
     * The column avoids the reserved SQL word order.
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
    public ImageNature getNature() {
        return ImageNature.BULK_ACTION;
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
