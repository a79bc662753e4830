package org.alnovel.entities.marketplace;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.alnovel.model.marketplace.advertisements.AdType;

/**
 * A simple advertisement, which is not sold in a web shop
 */
@Entity
@DiscriminatorValue("ADVERTISEMENT")
public class Advertisement extends BasicAd {

    private static final long serialVersionUID = 1L;

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "ad_type")
    private AdType adType;

    @Basic
    @Column(name = "in_stock")
    private boolean inStock;

    public AdType getAdType() {
        return adType;
    }

    public boolean isInStock() {
        return inStock;
    }

    public void setAdType(final AdType adType) {
        this.adType = adType;
    }

    public void setInStock(final boolean inStock) {
        this.inStock = inStock;
    }

}
