package org.alnovel.impl.system;

/**
 * A profiling event of the start of a script execution.
 */
public class ProfilingScriptStartEvent extends ProfilingEvent {

    private static final long serialVersionUID = 1L;

}
