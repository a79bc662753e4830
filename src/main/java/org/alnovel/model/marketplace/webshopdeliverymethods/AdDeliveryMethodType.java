package org.alnovel.model.marketplace.webshopdeliverymethods;

/**
 * The possible ad delivery method type values.
 */
public enum AdDeliveryMethodType {

    DELIVER,
    PICKUP;
}
