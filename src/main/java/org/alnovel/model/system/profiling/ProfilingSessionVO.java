/*
 * Entity value object for a profiling session: a name, comments, a start date, an entry count and
 * a discarded count.
 */
package org.alnovel.model.system.profiling;

import org.alnovel.model.EntityVO;
import org.alnovel.utils.DateTime;

/**
 * Value object for profiling session.
 */
public class ProfilingSessionVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    private String comments;
    /**
     * Both counters are primitive ints defaulting to 0, and their setters accept any value,
     * negatives included, with no check.
     */
    private int discardedCount;
    private int entryCount;
    private String name;
    /**
     * DateTime from the project's utils; null until setStartDate is called.
     */
    private DateTime startDate;

    public String getComments() {
        return comments;
    }

    public int getDiscardedCount() {
        return discardedCount;
    }

    public int getEntryCount() {
        return entryCount;
    }

    public String getName() {
        return name;
    }

    public DateTime getStartDate() {
        return startDate;
    }

    public void setComments(final String comments) {
        this.comments = comments;
    }

    public void setDiscardedCount(final int discardedCount) {
        this.discardedCount = discardedCount;
    }

    public void setEntryCount(final int entryCount) {
        this.entryCount = entryCount;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setStartDate(final DateTime startDate) {
        this.startDate = startDate;
    }
}
