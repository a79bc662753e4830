/*
 * Closes a transaction. The constructor passes the start event to ProfilingEndEvent.end and writes
 * the commit flag onto that start event, plus the exception's stack trace when there is a failure.
 * Once added to an entry, it sets the duration of every lock event recorded since the transaction
 * started.
 */
package org.alnovel.impl.system;

import java.util.List;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.alnovel.utils.CollectionHelper;

/**
 * End event for a transaction
 * 
 */
public class ProfilingTransactionEndEvent extends ProfilingEndEvent {
    private static final long serialVersionUID = 1L;

    public ProfilingTransactionEndEvent() {
    }

    public ProfilingTransactionEndEvent(final ProfilingTransactionStartEvent startEvent, final Boolean committed, final Throwable exception) {
        super.end(startEvent);
        startEvent.setCommitted(committed);
        if (exception != null) {
            startEvent.setErrorTrace(ExceptionUtils.getStackTrace(exception));
        }
    }

    @Override
    public ProfilingEventType getType() {
        return ProfilingEventType.TRANSACTION_END;
    }

    @Override
    public void onAdded(final ProfilingEntry entry) {
        final List<ProfilingEvent> events = entry.getEvents();
        // Locates the start event by seq. If none matches, findIndex's negative result skips the
        // loop. With the start at index 3, a lock at index 5 gets the current time minus its
        // acquiredAt, and so does any lock from a nested transaction after the start.
        int pos = CollectionHelper.findIndex(events, $ -> getStartEventSeq().equals($.getSeq()));
        if (pos >= 0) {
            for (int i = pos; i < events.size(); i++) {
                ProfilingEvent event = events.get(i);
                if (event instanceof ProfilingLockEvent) {
                    ProfilingLockEvent lockEvent = (ProfilingLockEvent) event;
                    lockEvent.setDuration((int) (System.currentTimeMillis() - lockEvent.getAcquiredAt().getTime()));
                }
            }
        }
    }
}
