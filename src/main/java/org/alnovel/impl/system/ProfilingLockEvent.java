/*
 * Records a lock of a given type on a key, along with the time it was acquired. Its duration is
 * not set here: ProfilingTransactionEndEvent.onAdded sets it to the current time minus acquiredAt
 * when the enclosing transaction ends.
 */
package org.alnovel.impl.system;

import java.util.Date;

public class ProfilingLockEvent extends ProfilingEvent {
    private static final long serialVersionUID = 1L;
    private String lockType;
    private String key;
    /**
     * Must be set before the enclosing transaction's end event is added. That onAdded calls
     * getAcquiredAt().getTime(), which throws NullPointerException on null.
     */
    private Date acquiredAt;

    public ProfilingLockEvent() {
        super();
    }

    public ProfilingLockEvent(final String lockType, final String key) {
        this.lockType = lockType;
        this.key = key;
    }

    public Date getAcquiredAt() {
        return acquiredAt;
    }

    public String getKey() {
        return key;
    }

    public String getLockType() {
        return lockType;
    }

    @Override
    public ProfilingEventType getType() {
        return ProfilingEventType.LOCK;
    }

    public void setAcquiredAt(final Date acquiredAt) {
        this.acquiredAt = acquiredAt;
    }

    public void setKey(final String key) {
        this.key = key;
    }

    public void setLockType(final String lockType) {
        this.lockType = lockType;
    }
}
