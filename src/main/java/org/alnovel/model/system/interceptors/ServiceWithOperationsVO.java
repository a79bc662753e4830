/*
 * Pairs a service name with the names of its operations, all plain strings, as used in the
 * services list of ServiceInterceptorData.
 */
package org.alnovel.model.system.interceptors;

import java.util.List;

import org.alnovel.model.Bean;

/**
 * Value object for service with operations.
 */
public class ServiceWithOperationsVO extends Bean {

    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * Holds the list given to the setter as it is, null included; no copy is made, so later
     * changes to it show here.
     */
    private List<String> operations;

    public String getName() {
        return name;
    }

    public List<String> getOperations() {
        return operations;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setOperations(final List<String> operations) {
        this.operations = operations;
    }
}
