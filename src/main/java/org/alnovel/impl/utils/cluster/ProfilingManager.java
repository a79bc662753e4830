package org.alnovel.impl.utils.cluster;

import org.alnovel.impl.system.ProfilingEntry;
import org.alnovel.model.system.profiling.StartProfilingParams;

/**
 * Starts and stops the profiling of the invocations, collecting its entries in every cluster member
 */
public interface ProfilingManager {

    void collect(ProfilingEntry entry);

    ClusterProfilingStats current();

    /**
     * The parameters of the running profiling, or null when profiling is not running
     */
    StartProfilingParams getStartParams();

    void start(StartProfilingParams params);

    ClusterStopProfilingResult stop();
}
