package org.alnovel.impl.utils.tasks;

import org.apache.commons.lang3.StringUtils;
import org.alnovel.impl.system.ProfilingEntry;

/**
 * Background task which works on a range of ids. The background task given
 * context is expected to be formatted as minId,maxId[,payload]
 * 
 */
public abstract class IdRangeBackgroundTask extends AbstractBackgroundTask {

    @Override
    protected final long doExecute(final String context, final ProfilingEntry profilingEntry) {
        // The limit of 3 lets the payload hold commas: "5,90,a,b" gives minId 5, maxId 90 and
        // payload "a,b". Non-numeric ids throw NumberFormatException.
        final String[] contexts = StringUtils.split(context, ",", 3);
        if (contexts.length < 2) {
            throw new IllegalArgumentException("Invalid context: " + context + ". It must be of the form: minId,maxId[,payload]");
        }
        final String payload = contexts.length == 3 ? contexts[2] : null;
        return execute(Long.parseLong(contexts[0]), Long.parseLong(contexts[1]), payload);
    }

    protected abstract long execute(long minId, long maxId, String payload);

}
