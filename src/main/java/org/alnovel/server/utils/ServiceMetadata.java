package org.alnovel.server.utils;

import java.util.List;

/**
 * The metadata of a service interface: the interface and the names of its operations.
 */
public class ServiceMetadata {

    private final Class<?> serviceInterface;
    private final List<String> operations;

    public ServiceMetadata(final Class<?> serviceInterface, final List<String> operations) {
        this.serviceInterface = serviceInterface;
        this.operations = operations;
    }

    /**
     * The names of the operations, sorted
     */
    public List<String> getOperations() {
        return operations;
    }

    public Class<?> getServiceInterface() {
        return serviceInterface;
    }
}
