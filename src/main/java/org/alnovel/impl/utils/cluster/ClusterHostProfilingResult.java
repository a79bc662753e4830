package org.alnovel.impl.utils.cluster;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.alnovel.impl.system.ProfilingEntry;

/**
 * The profiling entries collected by a cluster host since the profiling started
 */
public class ClusterHostProfilingResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private Date startDate = new Date();
    private List<ProfilingEntry> entries = new ArrayList<>();
    private int discardedCount;

    public int getDiscardedCount() {
        return discardedCount;
    }

    public List<ProfilingEntry> getEntries() {
        return entries;
    }

    /**
     * The number of entries currently held
     */
    public int getEntryCount() {
        return entries.size();
    }

    public Date getStartDate() {
        return startDate;
    }

    /**
     * Counts one more entry discarded because the maximum number of entries was reached
     */
    public void incrementDiscarded() {
        discardedCount++;
    }

    public void setDiscardedCount(final int discardedCount) {
        this.discardedCount = discardedCount;
    }

    public void setEntries(final List<ProfilingEntry> entries) {
        this.entries = entries;
    }

    public void setStartDate(final Date startDate) {
        this.startDate = startDate;
    }

}
