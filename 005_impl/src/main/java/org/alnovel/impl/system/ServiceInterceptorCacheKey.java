/*
 * Identifies a cached interceptor lookup by network id, service interface and operation name.
 * Equality and hashing use all three, so the key works in hash maps. matchesNetwork treats a null
 * argument as a wildcard, which lets a caller select every key or only the keys of one network.
 */
package org.alnovel.impl.system;

import java.io.Serializable;
import java.util.Objects;

import org.alnovel.services.Service;

public class ServiceInterceptorCacheKey implements Serializable {
    private static final long                   serialVersionUID = 1L;
    private final Long                          networkId;
    private final Class<? extends Service>      serviceInterface;
    private final String                        operation;

    public ServiceInterceptorCacheKey(final Long networkId, final Class<? extends Service> serviceInterface, final String operation) {
        this.networkId = networkId;
        this.serviceInterface = serviceInterface;
        this.operation = operation;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        ServiceInterceptorCacheKey other = (ServiceInterceptorCacheKey) obj;
        return Objects.equals(networkId, other.networkId) && Objects.equals(operation, other.operation) && Objects.equals(serviceInterface, other.serviceInterface);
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
        // Hashes the same three fields that equals compares, so equal keys land in the same
        // bucket.
        return Objects.hash(networkId, operation, serviceInterface);
    }

    public boolean matchesNetwork(final Long networkId) {
        // A null argument matches every key. Otherwise only keys with that exact network id match,
        // so a global key (own networkId null) is picked only by the null wildcard:
        // matchesNetwork(3L) on a global key returns false.
        return networkId == null || networkId.equals(this.networkId);
    }

    @Override
    public String toString() {
        // E.g. "interface org.alnovel.services.FooService.save@global", since Class.toString adds
        // the "interface " prefix.
        return serviceInterface + "." + operation + "@" + (networkId == null ? "global" : networkId);
    }
}
