/*
 * Stores session expiration timestamps (epoch milliseconds) in cluster shared storage keyed by
 * session id, so reads, expiry scans and removals go through that storage. The storage comes from
 * the constructor argument or from initialize.
 */
package org.alnovel.impl.access;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.alnovel.impl.BaseGlobalHandlerImpl;
import org.alnovel.impl.utils.SerializableBiPredicate;
import org.alnovel.impl.utils.SharedStorage;
import org.alnovel.impl.utils.cluster.ClusterHandler;
import org.alnovel.impl.utils.cluster.SharedStorageType;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SessionTimeoutHandlerImpl extends BaseGlobalHandlerImpl implements SessionTimeoutHandler {

    @Autowired
    private ClusterHandler clusterHandler;
    private SharedStorage<String, Long> timeouts;

    /**
     * Used by Spring. The storage is assigned later by initialize.
     */
    public SessionTimeoutHandlerImpl() {
    }

    /**
     * Takes the storage directly. initialize only runs when the instance is autowired by Spring,
     * where it replaces the storage with the cluster one.
     */
    public SessionTimeoutHandlerImpl(final SharedStorage<String, Long> timeouts) {
        this.timeouts = timeouts;
    }

    @Override
    public Long getExpiration(final String sessionId) {
        return timeouts.get(sessionId);
    }

    @Override
    public Set<String> getExpired() {
        final long now = System.currentTimeMillis();
        // A session counts as expired when its timestamp is less than or equal to now. The
        // intersection cast makes the predicate serializable for the shared storage call.
        return timeouts.keys((SerializableBiPredicate<String, Long> & Serializable) (k, ts) -> ts <= now);
    }

    @Autowired
    public void initialize() {
        timeouts = clusterHandler.getSharedStorage(SharedStorageType.SESSION_TIMEOUTS);
    }

    @Override
    public void remove(final Collection<String> sessionIds) {
        timeouts.removeAll(sessionIds);
    }

    @Override
    public void set(final String sessionId, long timeoutTs) {
        timeouts.set(sessionId, timeoutTs);
    }

    @Override
    public void setAll(final Map<String, Long> timeoutsBySession) {
        // Stores each entry through set, one call per session.
        timeoutsBySession.forEach(this::set);
    }

}
