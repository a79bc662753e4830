package org.alnovel.model.marketplace.webshopdeliverymethods;

/**
 * The possible ad delivery method charge type values.
 */
public enum AdDeliveryMethodChargeType {

    FIXED,
    NEGOTIATED;
}
