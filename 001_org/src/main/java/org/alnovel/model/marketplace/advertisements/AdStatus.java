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

    /**
     * Returns whether an ad with this status is published and can be bought
     */
    public boolean isActive() {
        return this == ACTIVE;
    }
}
