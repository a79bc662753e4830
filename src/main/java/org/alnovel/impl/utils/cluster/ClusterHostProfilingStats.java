/*
 * Holds one host's profiling start date and its counts of held and discarded entries, filled
 * through setters; ClusterProfilingStats gathers these by host id.
 */
package org.alnovel.impl.utils.cluster;

import java.io.Serializable;
import java.util.Date;

/**
 * The counts of a running profiling in a cluster host, without the entries themselves
 */
public class ClusterHostProfilingStats implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * This stays null until set, unlike ClusterHostProfilingResult, which fills in the date on
     * creation.
     */
    private Date startDate;
    private int entryCount;
    private int discardedCount;

    public int getDiscardedCount() {
        return discardedCount;
    }

    public int getEntryCount() {
        return entryCount;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setDiscardedCount(final int discardedCount) {
        this.discardedCount = discardedCount;
    }

    public void setEntryCount(final int entryCount) {
        this.entryCount = entryCount;
    }

    public void setStartDate(final Date startDate) {
        this.startDate = startDate;
    }

}
