package org.alnovel.impl.system;

/**
 * A profiling event that ends a previous event, which gets its duration. The end event keeps the
 * sequence number of the event it ends.
 */
public abstract class ProfilingEndEvent extends ProfilingEvent {

    private static final long serialVersionUID = 1L;

    private Integer startEventSeq;

    /**
     * The sequence number of the event this one ends
     */
    public Integer getStartEventSeq() {
        return startEventSeq;
    }

    public void setStartEventSeq(final Integer startEventSeq) {
        this.startEventSeq = startEventSeq;
    }

    /**
     * Ends the given start event, and links this event to it
     */
    protected void end(final ProfilingEvent startEvent) {
        startEvent.end();
        startEventSeq = startEvent.getSeq();
        setSeq(startEvent.getSeq());
    }
}
