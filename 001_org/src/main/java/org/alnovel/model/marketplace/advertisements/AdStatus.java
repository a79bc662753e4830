package org.alnovel.model.marketplace.advertisements;

/**
 * The possible ad status values.
 */
public enum AdStatus {

    ACTIVE,
    DISABLED,
    DRAFT,
    EXPIRED,
    HIDDEN,
    PENDING,
    SCHEDULED;
}
