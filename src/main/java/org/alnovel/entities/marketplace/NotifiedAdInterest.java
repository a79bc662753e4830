/*
 * Records that a stored interest in an ad was notified, linking each row to one BasicAd.
 */
package org.alnovel.entities.marketplace;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.alnovel.entities.SimpleEntity;

/**
 * A notified stored interest for an ad.
 */
@SuppressWarnings("serial")
@Table(name = "notified_ad_interests")
@Entity
public class NotifiedAdInterest extends SimpleEntity {

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ad_id")
    private BasicAd ad;

    public NotifiedAdInterest() {
    }

    /**
     * Goes through setAd so the ad's collection is updated as well.
     */
    public NotifiedAdInterest(final BasicAd ad) {
        setAd(ad);
    }

    public BasicAd getAd() {
        return ad;
    }

    /**
     * Also adds this to the ad's notifiedAdInterests, keeping both in-memory sides of the relation
     * in step.
     */
    public void setAd(final BasicAd ad) {
        this.ad = ad;
        if (ad != null) {
            ad.getNotifiedAdInterests().add(this);
        }
    }

}
