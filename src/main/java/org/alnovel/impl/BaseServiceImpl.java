package org.alnovel.impl;

import javax.annotation.PostConstruct;

import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Base class for the service implementations. On initialization each service registers, in the
 * {@link NetworkPathRegistry}, the paths from its entities to their network, which the entity
 * manager handler uses to restrict queries to the current network.
 */
public abstract class BaseServiceImpl extends AbstractNetworkedServerComponent {

    @Autowired
    private NetworkPathRegistry networkPathRegistry;

    /**
     * Registers the network mappings of this service
     */
    @PostConstruct
    public void initializeNetworkMappings() {
        registerNetworkMappings(networkPathRegistry);
    }

    /**
     * Registers, for each networked entity this service handles, the path to its network. Does
     * nothing by default.
     */
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
    }
}
