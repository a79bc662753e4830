/*
 * Closes a script started by a ProfilingScriptStartEvent by passing that start event to
 * ProfilingEndEvent.end. As an end event it gets no new seq or context from addEvent.
 */
package org.alnovel.impl.system;

/**
 * End event for a script
 * 
 */
public class ProfilingScriptEndEvent extends ProfilingEndEvent {
    private static final long serialVersionUID = 1L;

    public ProfilingScriptEndEvent() {
    }

    public ProfilingScriptEndEvent(final ProfilingScriptStartEvent startEvent) {
        super.end(startEvent);
    }

    @Override
    public ProfilingEventType getType() {
        return ProfilingEventType.SCRIPT_END;
    }

}
