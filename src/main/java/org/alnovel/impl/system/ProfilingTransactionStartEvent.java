/*
 * Marks the start of a transaction at a given level with an optional retry count. The committed
 * flag and error trace are filled in later by ProfilingTransactionEndEvent. A READ_ONLY start
 * followed directly by a transaction end is removed by ProfilingEntry.addEvent.
 */
package org.alnovel.impl.system;

import org.alnovel.model.utils.TransactionLevel;

/**
 * Start event for a transaction
 * 
 */
public class ProfilingTransactionStartEvent extends ProfilingEvent {
    private static final long serialVersionUID = 1L;
    private Integer retry;
    private TransactionLevel level;
    private Boolean committed;
    private String errorTrace;

    public ProfilingTransactionStartEvent() {
    }

    public ProfilingTransactionStartEvent(final TransactionLevel level, final Integer retry) {
        this.level = level;
        // Only positive retry counts are kept. Null, 0 or a negative count leave retry null, so a
        // first attempt passed as 0 shows no retry value.
        if (retry != null && retry > 0) {
            this.retry = retry;
        }
    }

    public Boolean getCommitted() {
        return committed;
    }

    public String getErrorTrace() {
        return errorTrace;
    }

    public TransactionLevel getLevel() {
        return level;
    }

    public Integer getRetry() {
        return retry;
    }

    @Override
    public ProfilingEventType getType() {
        return ProfilingEventType.TRANSACTION_START;
    }

    public void setCommitted(Boolean committed) {
        this.committed = committed;
    }

    public void setErrorTrace(String errorTrace) {
        this.errorTrace = errorTrace;
    }

    public void setLevel(TransactionLevel level) {
        this.level = level;
    }

    public void setRetry(Integer retry) {
        this.retry = retry;
    }
}
