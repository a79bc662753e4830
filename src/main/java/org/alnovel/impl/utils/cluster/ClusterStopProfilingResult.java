package org.alnovel.impl.utils.cluster;

import java.io.Serializable;
import java.util.Map;

import org.alnovel.model.system.profiling.StartProfilingParams;

/**
 * The result of stopping a profiling: its parameters and the entries collected by each host, keyed by host id
 */
public class ClusterStopProfilingResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private StartProfilingParams params;
    private Map<String, ClusterHostProfilingResult> resultsByHost;

    public StartProfilingParams getParams() {
        return params;
    }

    public Map<String, ClusterHostProfilingResult> getResultsByHost() {
        return resultsByHost;
    }

    public void setParams(final StartProfilingParams params) {
        this.params = params;
    }

    public void setResultsByHost(final Map<String, ClusterHostProfilingResult> resultsByHost) {
        this.resultsByHost = resultsByHost;
    }

}
