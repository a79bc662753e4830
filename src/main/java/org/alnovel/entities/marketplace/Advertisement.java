package org.alnovel.entities.marketplace;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.model.marketplace.advertisements.AdType;

/**
 * A simple advertisement, which is not sold in a web shop
 */
@Entity
@DiscriminatorValue("ADVERTISEMENT")
public class Advertisement extends BasicAd {

    private static final long serialVersionUID = 1L;

    @Override
    public AdType getAdType() {
        return AdType.ADVERTISEMENT;
    }

    /**
     * Simple advertisements have no stock control, so they are always available
     */
    @Override
    public boolean isInStock() {
        return true;
    }

}
