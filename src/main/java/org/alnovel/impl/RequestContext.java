package org.alnovel.impl;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Function;

import org.alnovel.impl.system.ProfilingEntry;
import org.alnovel.impl.system.ProfilingEvent;
import org.alnovel.impl.utils.cluster.ProfilingManager;
import org.alnovel.model.system.profiling.StartProfilingParams;
import org.alnovel.utils.Pair;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds transient data of the current request. Currently used for registering files that must be removed at the end of the request.
 */
public class RequestContext {

    /**
     * One context per thread. ensure() creates it lazily and remove() both clears it and deletes
     * the files it registered.
     */
    private static final ThreadLocal<RequestContext> CURRENT = new ThreadLocal<RequestContext>();
    private static final Logger LOG = LogManager.getLogger(RequestContext.class);

    /**
     * Adds an event to the profiling of the current request, if it is being profiled. The factory receives the
     * parameters of the running profiling, and may return null to add nothing.
     * @return The added event, or null when the request is not being profiled
     */
    public static <E extends ProfilingEvent> E addProfilingEvent(final Function<StartProfilingParams, E> factory) {
        final RequestContext current = CURRENT.get();
        final ProfilingEntry entry = current == null ? null : current.getProfilingEntry();
        if (entry == null) {
            return null;
        }
        final E event = factory.apply(current.getProfilingParams());
        if (event != null) {
            entry.addEvent(event);
        }
        return event;
    }

    /**
     * Registers a value which, when used as a query parameter in this request, is hidden in the profiling
     */
    public static void addSensitiveQueryParamValue(final String value) {
        if (value != null) {
            final RequestContext current = ensure();
            if (current.sensitiveQueryParamValues == null) {
                current.sensitiveQueryParamValues = new HashSet<String>();
            }
            current.sensitiveQueryParamValues.add(value);
        }
    }

    public static RequestContext ensure() {
        RequestContext current = CURRENT.get();
        if (current == null) {
            current = new RequestContext();
            CURRENT.set(current);
        }
        return current;
    }

    /**
     * Returns the context of the current request, or null when there is none
     */
    public static RequestContext get() {
        return CURRENT.get();
    }

    public static void remove() {
        RequestContext current = CURRENT.get();
        // The thread is detached before files are deleted, so a following ensure() always gets a
        // fresh context with no files.
        CURRENT.remove();
        if (current != null) {
            current.removeRegisteredFiles();
        }
    }

    private Set<File> registerdFiles = null;
    private Set<String> sensitiveQueryParamValues = null;
    private StartProfilingParams profilingParams;
    private ProfilingEntry profilingEntry;

    private RequestContext() {
    }

    /**
     * The profiling entry of this request, or null when it is not being profiled
     */
    public ProfilingEntry getProfilingEntry() {
        return profilingEntry;
    }

    /**
     * The parameters of the running profiling, or null when this request is not being profiled
     */
    public StartProfilingParams getProfilingParams() {
        if (profilingParams == null && profilingEntry != null) {
            profilingParams = InvocationContext.bean(ProfilingManager.class).getStartParams();
        }
        return profilingParams;
    }

    /**
     * Returns whether the given query parameter value was registered as sensitive in this request
     */
    public boolean isSensitiveQueryParamValue(final Object value) {
        return value != null && sensitiveQueryParamValues != null && sensitiveQueryParamValues.contains(value.toString());
    }

    /**
     * Mark a file to be removed at the end of this request
     */
    public void registerFile(final File file) {
        if (registerdFiles == null) {
            // The set is created on first use, and registering the same file twice deletes it only
            // once.
            registerdFiles = new HashSet<File>();
        }
        registerdFiles.add(file);
    }

    /**
     * Sets the profiling of this request: the pair of the profiling parameters (or any other first element) and the
     * entry which collects the events. A null pair or entry means the request is not profiled.
     */
    public void setProfiling(final Pair<?, ProfilingEntry> profiling) {
        profilingEntry = profiling == null ? null : profiling.getSecond();
        final Object first = profiling == null ? null : profiling.getFirst();
        profilingParams = first instanceof StartProfilingParams ? (StartProfilingParams) first : null;
    }

    private void removeRegisteredFiles() {
        if (registerdFiles != null) {
            for (File file : registerdFiles) {
                try {
                    Files.deleteIfExists(file.toPath());
                } catch (Exception e) {
                    // A failed delete is logged and the loop goes on with the remaining files.
                    LOG.error("Error removing file: " + file.getPath());
                }
            }
            registerdFiles = null;
        }
    }
}
