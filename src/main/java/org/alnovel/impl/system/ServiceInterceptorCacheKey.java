/*
 * Immutable key made of a network id, a service interface and an operation name. All three fields
 * take part in equals and hashCode, so two keys are the same only when every part matches. A null
 * network id marks a global entry, as toString shows.
 */
package org.alnovel.impl.system;

import java.io.Serializable;
import java.util.Objects;

import org.alnovel.services.Service;

/**
 * Key that identifies a cached interceptor info
 * 
 * 
 */
public class ServiceInterceptorCacheKey implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null means global. The field can be null, which is why equals and hashCode use Objects
     * helpers.
     */
    private final Long networkId;
    private final Class<? extends Service> serviceInterface;

    private final String operation;

    public ServiceInterceptorCacheKey(final Long networkId, final Class<? extends Service> serviceInterface, final String operation) {
        this.networkId = networkId;
        this.serviceInterface = serviceInterface;
        this.operation = operation;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires the exact same runtime class, so an instance of a subclass never equals a base
        // key.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ServiceInterceptorCacheKey other = (ServiceInterceptorCacheKey) obj;
        return Objects.equals(networkId, other.networkId)
                && Objects.equals(operation, other.operation)
                && Objects.equals(serviceInterface, other.serviceInterface);
    }

    public Long getNetworkId() {
        return networkId;
    }

    public String getOperation() {
        return operation;
    }

    public Class<? extends Service> getServiceInterface() {
        return serviceInterface;
    }

    @Override
    public int hashCode() {
        return Objects.hash(networkId, operation, serviceInterface);
    }

    /**
     * Otherwise the ids must be equal: a key for network 5 matches 5 and null but not 6, and a
     * global key matches only a null argument.
     */
    public boolean matchesNetwork(final Long networkId) {
        // A null network id matches any key
        return networkId == null || networkId.equals(this.networkId);
    }

    @Override
    public String toString() {
        // Renders as interface, dot, operation and "@" followed by the network id or "global".
        return serviceInterface + "." + operation + "@" + (networkId == null ? "global" : networkId);
    }
}
