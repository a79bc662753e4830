/*
 * Keeps profiling state for a single host. Storing start parameters replaces the current
 * ClusterHostProfilingResult with a fresh one, or clears it when the parameters are null. The
 * results lookup and the stats lookup each report that one result under this host's id, and the
 * stats lookup converts it first.
 */
package org.alnovel.impl.utils;

import java.util.Map;

import org.alnovel.impl.utils.cluster.ClusterHandler;
import org.alnovel.impl.utils.cluster.ClusterHostProfilingResult;
import org.alnovel.impl.utils.cluster.ClusterHostProfilingStats;
import org.alnovel.impl.utils.conversion.ConversionHandler;
import org.alnovel.model.system.profiling.StartProfilingParams;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;

/**
 * ProfilingManager implementation for no-cluster environments
 */
public class NoClusterProfilingManagerImpl extends BaseProfilingManagerImpl {

    @Autowired
    private ClusterHandler clusterHandler;
    @Autowired
    @Lazy
    private ConversionHandler conversionHandler;
    /**
     * Volatile so that getStartParams, which takes no lock, sees the value most recently stored
     * from any thread.
     */
    private volatile StartProfilingParams startParams;

    @Override
    public StartProfilingParams getStartParams() {
        return startParams;
    }

    @Override
    protected Map<String, ClusterHostProfilingResult> doGetResultsByHost() {
        return Map.of(clusterHandler.getHostId(), profiling);
    }

    @Override
    protected Map<String, ClusterHostProfilingStats> doGetStatsByHost() {
        // The stats are produced by converting the same profiling result that doGetResultsByHost
        // returns, so both views describe one run.
        ClusterHostProfilingStats converted = conversionHandler.convert(ClusterHostProfilingStats.class, profiling);
        return Map.of(clusterHandler.getHostId(), converted);
    }

    @Override
    protected void storeStartParams(StartProfilingParams startParams) {
        this.startParams = startParams;
        // Null start parameters mean profiling stopped, so the result is dropped; non-null ones
        // always start from an empty result rather than adding to the previous run.
        profiling = startParams == null ? null : new ClusterHostProfilingResult();
    }
}
