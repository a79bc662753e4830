package org.alnovel.entities.system;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.alnovel.entities.BaseEntity;

/**
 * A custom image, referenced by its name in rich texts
 */
@Entity
public abstract class CustomImage<C extends BaseEntity> extends Image implements ICategorizedImage<C>, DefinesNetwork {

    private static final long serialVersionUID = 1L;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id")
    private Network network;

    @Override
    public abstract C getCategory();

    @Override
    public Network getNetwork() {
        return network;
    }

    /**
     * Sets the category from any entity, which must be of the category type
     */
    @SuppressWarnings("unchecked")
    public void setCategory(final BaseEntity category) {
        setCategory((C) category);
    }

    @Override
    public void setNetwork(final Network network) {
        this.network = network;
    }

}
