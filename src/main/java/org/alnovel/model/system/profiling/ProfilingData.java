/*
 * Bundles profiling state: the current ProfilingSessionVO, an entry limit, the services with their
 * operations, and a StartProfilingParams value. Each is a plain field with a getter and setter.
 */
package org.alnovel.model.system.profiling;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.system.interceptors.ServiceWithOperationsVO;

/**
 * Data of profiling.
 */
public class ProfilingData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Null when no session has been set.
     */
    private ProfilingSessionVO currentSession;
    /**
     * Primitive int, so it reads 0 until setMaxEntries is called; the setter accepts any value
     * with no check.
     */
    private int maxEntries;
    private List<ServiceWithOperationsVO> services;
    private StartProfilingParams start;

    public ProfilingSessionVO getCurrentSession() {
        return currentSession;
    }

    public int getMaxEntries() {
        return maxEntries;
    }

    public List<ServiceWithOperationsVO> getServices() {
        return services;
    }

    public StartProfilingParams getStart() {
        return start;
    }

    public void setCurrentSession(final ProfilingSessionVO currentSession) {
        this.currentSession = currentSession;
    }

    public void setMaxEntries(final int maxEntries) {
        this.maxEntries = maxEntries;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getServices.
     */
    public void setServices(final List<ServiceWithOperationsVO> services) {
        this.services = services;
    }

    public void setStart(final StartProfilingParams start) {
        this.start = start;
    }
}
