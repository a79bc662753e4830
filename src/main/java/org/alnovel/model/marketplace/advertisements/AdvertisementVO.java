/*
 * Value object for a plain ad; it adds no fields to the basic ad, only its two constructors.
 */
package org.alnovel.model.marketplace.advertisements;

/**
 * Value object for advertisement.
 */
public class AdvertisementVO extends BasicAdVO {

    private static final long serialVersionUID = 1L;

    public AdvertisementVO() {
    }

    public AdvertisementVO(final Long id) {
        setId(id);
    }
}
