package org.alnovel.entities;

import org.alnovel.entities.system.Network;

/**
 * Defines the property related to {@link Network}
 *
 */
public interface HasNetwork {

    Network getNetwork();

    /**
     * An entity without a network counts as global.
     */
    default boolean isGlobal() {
        return getNetwork() == null;
    }
}
