/*
 * Holds shared logic for a cluster-wide profiling run. Start parameters are kept by a subclass,
 * and their presence is what means profiling is running. While a run is active, this host's
 * collected entries go into a bounded buffer. Stats and results are read per host through subclass
 * hooks, and stop clears the parameters only after the results are gathered.
 */
package org.alnovel.impl.utils;

import java.util.List;
import java.util.Map;

import org.alnovel.impl.system.ProfilingEntry;
import org.alnovel.impl.utils.cluster.ClusterHandler;
import org.alnovel.impl.utils.cluster.ClusterHostProfilingResult;
import org.alnovel.impl.utils.cluster.ClusterHostProfilingStats;
import org.alnovel.impl.utils.cluster.ClusterProfilingStats;
import org.alnovel.impl.utils.cluster.ClusterStopProfilingResult;
import org.alnovel.impl.utils.cluster.ProfilingManager;
import org.alnovel.impl.utils.conversion.ConversionHandler;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.system.profiling.StartProfilingParams;
import org.alnovel.server.utils.AlnovelProperties;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;

public abstract class BaseProfilingManagerImpl implements ProfilingManager {

    @Autowired
    protected ClusterHandler clusterHandler;
    @Lazy
    @Autowired
    protected ConversionHandler conversionHandler;
    @Autowired
    protected AlnovelProperties alnovelProperties;
    /**
     * Null when this host is not collecting. Volatile so collecting threads see a swap without
     * locking the manager.
     */
    protected volatile ClusterHostProfilingResult profiling;

    @Override
    public final void collect(final ProfilingEntry entry) {
        // The field is read once, so the null check and the lock both use the same result object
        // even if the field is swapped meanwhile.
        final ClusterHostProfilingResult target = profiling;
        if (target != null) {
            synchronized (target) {
                List<ProfilingEntry> entries = target.getEntries();
                // The store works as a sliding window. With a limit of 3 and 3 entries stored, the
                // oldest is removed, the discard count rises by one, and the new entry is added,
                // leaving 3.
                if (entries.size() >= alnovelProperties.getProfilingMaxEntries()) {
                    // The store is full. Discard the oldest entry
                    entries.remove(0);
                    target.incrementDiscarded();
                }
                entries.add(entry);
            }
        }
    }

    @Override
    public final ClusterProfilingStats current() {
        StartProfilingParams params = getStartParams();
        // Without stored start parameters there is no run, so no stats are built.
        if (params == null) {
            return null;
        }
        ClusterProfilingStats result = new ClusterProfilingStats();
        result.setParams(params);
        result.setStatsByHost(doGetStatsByHost());
        return result;
    }

    public ClusterHostProfilingResult getProfiling() {
        return profiling;
    }

    @Override
    public final void start(final StartProfilingParams params) {
        // Only one run may be active. Starting a second one fails instead of overwriting its
        // parameters.
        if (getStartParams() != null) {
            throw new IllegalActionException("Profiling is already running");
        }
        storeStartParams(params);
    }

    @Override
    public final ClusterStopProfilingResult stop() {
        StartProfilingParams params = getStartParams();
        if (params == null) {
            throw new IllegalActionException("Profiling not running");
        }
        ClusterStopProfilingResult result = new ClusterStopProfilingResult();
        result.setParams(params);
        // Results are gathered before the parameters are cleared, so the hosts still see an active
        // run while they report.
        result.setResultsByHost(doGetResultsByHost());
        storeStartParams(null);
        return result;
    }

    protected abstract Map<String, ClusterHostProfilingResult> doGetResultsByHost();

    protected abstract Map<String, ClusterHostProfilingStats> doGetStatsByHost();

    protected abstract void storeStartParams(StartProfilingParams params);
}
