package org.alnovel.impl.system;

/**
 * A profiling event that ends a previous event.
 */
public abstract class ProfilingEndEvent extends ProfilingEvent {

    private static final long serialVersionUID = 1L;

}
