package org.alnovel.impl.system;

import java.io.Serializable;
import java.util.Date;

/**
 * Base class of the elements of a profiling session: each starts when it is created, and knows how
 * long it took once it ends.
 */
public abstract class ProfilingElement implements Serializable {

    private static final long serialVersionUID = 1L;

    private Date timestamp = new Date();
    private Integer duration;

    /**
     * Marks this element as ended now, setting its duration in milliseconds
     */
    public void end() {
        duration = (int) (System.currentTimeMillis() - timestamp.getTime());
    }

    /**
     * The duration in milliseconds, or null while the element hasn't ended
     */
    public Integer getDuration() {
        return duration;
    }

    /**
     * When the element started
     */
    public Date getTimestamp() {
        return timestamp;
    }

    public void setDuration(final Integer duration) {
        this.duration = duration;
    }

    public void setTimestamp(final Date timestamp) {
        this.timestamp = timestamp;
    }
}
