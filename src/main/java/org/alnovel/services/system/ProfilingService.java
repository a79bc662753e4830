/*
 * Declares profiling hooks around invocations. newIfEnabled opens an entry, and collect later
 * receives that entry.
 */
package org.alnovel.services.system;

import org.alnovel.impl.system.ProfilingEntry;
import org.alnovel.impl.system.ProfilingEntryType;
import org.alnovel.model.system.profiling.StartProfilingParams;
import org.alnovel.services.Service;
import org.alnovel.services.access.InvocationData;
import org.alnovel.utils.Pair;

/**
 * Service interface for profiling.
 */
public interface ProfilingService extends Service {

    /**
     * Receives an entry from newIfEnabled together with a Throwable, and returns a boolean.
     */
    boolean collect(ProfilingEntry entry, Throwable e);

    /**
     * Pairs the start parameters with a new ProfilingEntry built for the given type and invocation
     * data.
     */
    Pair<StartProfilingParams, ProfilingEntry> newIfEnabled(ProfilingEntryType type, InvocationData data);

}
