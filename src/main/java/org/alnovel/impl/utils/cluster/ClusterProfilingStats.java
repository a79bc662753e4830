package org.alnovel.impl.utils.cluster;

import java.io.Serializable;
import java.util.Map;

import org.alnovel.model.system.profiling.StartProfilingParams;

/**
 * The state of a running profiling over the cluster: its parameters and the counts of each host, keyed by host id
 */
public class ClusterProfilingStats implements Serializable {

    private static final long serialVersionUID = 1L;

    private StartProfilingParams params;
    private Map<String, ClusterHostProfilingStats> statsByHost;

    public StartProfilingParams getParams() {
        return params;
    }

    public Map<String, ClusterHostProfilingStats> getStatsByHost() {
        return statsByHost;
    }

    public void setParams(final StartProfilingParams params) {
        this.params = params;
    }

    public void setStatsByHost(final Map<String, ClusterHostProfilingStats> statsByHost) {
        this.statsByHost = statsByHost;
    }

}
