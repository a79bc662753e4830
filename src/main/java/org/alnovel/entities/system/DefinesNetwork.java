package org.alnovel.entities.system;

import org.alnovel.entities.HasNetwork;

/**
 * Entities that hold their own reference to a {@link Network}, which is assigned from the current
 * network when they are created
 */
public interface DefinesNetwork extends HasNetwork {

    void setNetwork(Network network);
}
