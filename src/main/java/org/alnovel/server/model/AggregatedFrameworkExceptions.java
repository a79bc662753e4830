package org.alnovel.server.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.alnovel.model.FrameworkException;

/**
 * Collects the exceptions found while processing several parts of a request, by property, to be
 * thrown together at the end by {@link #throwIfHasExceptions()}.
 */
public class AggregatedFrameworkExceptions extends FrameworkException {

    private static final long serialVersionUID = 1L;

    private final Map<String, List<FrameworkException>> exceptions = new LinkedHashMap<>();

    /**
     * Adds an exception for the property, keeping those already there
     */
    public void add(final String property, final FrameworkException exception) {
        exceptions.computeIfAbsent(property, p -> new ArrayList<>()).add(exception);
    }

    /**
     * Returns the exceptions by property
     */
    public Map<String, List<FrameworkException>> getExceptions() {
        return exceptions;
    }

    @Override
    public String getMessage() {
        final StringBuilder sb = new StringBuilder();
        exceptions.forEach((property, list) -> list.forEach(e -> {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(property).append(": ").append(e.getMessage());
        }));
        return sb.toString();
    }

    /**
     * Whether there is any exception
     */
    public boolean hasExceptions() {
        return !exceptions.isEmpty();
    }

    /**
     * Sets the exception of the property, replacing those already there
     */
    public void set(final String property, final FrameworkException exception) {
        final List<FrameworkException> list = new ArrayList<>();
        list.add(exception);
        exceptions.put(property, list);
    }

    /**
     * Throws this exception when any exception was collected
     */
    public void throwIfHasExceptions() throws AggregatedFrameworkExceptions {
        if (hasExceptions()) {
            throw this;
        }
    }
}
