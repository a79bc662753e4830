package org.alnovel.model.marketplace.advertisements;

import org.alnovel.utils.EnumMessageKeyResolver;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.Module;
import org.alnovel.utils.StringHelper;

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
     * Returns the resolver of the keys which display the statuses in reports
     */
    public static EnumMessageKeyResolver resolverForReport() {
        return value -> MessageKey.of(Module.MARKETPLACE, "advertisements.status." + StringHelper.camelize(((AdStatus) value).name()));
    }

    /**
     * Returns whether an ad with this status is published and can be bought
     */
    public boolean isActive() {
        return this == ACTIVE;
    }
}
