/*
 * Ties a geolocated address to the advertisement that owns it, under the discriminator value AD.
 * The address holds no network of its own and reads it through that advertisement.
 */
package org.alnovel.entities.marketplace;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.GeoLocatedAddress;
import org.alnovel.model.users.addresses.AddressNature;

/**
 * An address of an advertisement
 */
@Entity
@DiscriminatorValue("AD")
public class AdAddress extends GeoLocatedAddress {

    private static final long serialVersionUID = 1L;

    /**
     * Maps the owning side of BasicAd.adAddresses, so the ad_id column written from this field is
     * what links the two.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ad_id")
    private BasicAd ad;

    public BasicAd getAd() {
        return ad;
    }

    public void setAd(final BasicAd ad) {
        this.ad = ad;
    }

    @Override
    public AddressNature getNature() {
        return AddressNature.AD;
    }

    @Override
    public Network getNetwork() {
        // Needs ad to be set: a null ad throws NullPointerException here. The lazy ad is loaded by
        // this call.
        return ad.getNetwork();
    }

}
