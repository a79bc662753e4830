/*
 * Base for events recorded inside a ProfilingEntry, each subclass reporting its kind through
 * getType. ProfilingEntry.addEvent sets seq and context on non-end events and calls onAdded just
 * before appending. Subclasses override onAdded to act on the entry's existing events.
 */
package org.alnovel.impl.system;

/**
 * Event of an entry used by profiling
 * 
 */
public abstract class ProfilingEvent extends ProfilingElement {
    private static final long serialVersionUID = 1L;

    private String context;
    private Integer seq;

    public String getContext() {
        return context;
    }

    public Integer getSeq() {
        return seq;
    }

    public abstract ProfilingEventType getType();

    public void onAdded(final ProfilingEntry entry) {
        // Does nothing by default
    }

    public void setContext(final String context) {
        this.context = context;
    }

    public void setSeq(final Integer seq) {
        this.seq = seq;
    }

    @Override
    public String toString() {
        return "ProfilingEvent [context=" + context + ", seq=" + seq + ", getDuration()=" + getDuration() + ", getTimestamp()=" + getTimestamp() + "]";
    }
}
