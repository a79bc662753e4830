package org.alnovel.model.marketplace.advertisements;

/**
 * Data used to create or edit advertisement.
 */
public class AdvertisementDTO extends BasicAdDTO {

    private static final long serialVersionUID = 1L;
}
