/*
 * Maps session ids to expiration timestamps, set one at a time or in bulk, with lookup per id, a
 * query for expired ids and bulk removal.
 */
package org.alnovel.impl.access;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the expiration time of each session.
 */
public interface SessionTimeoutHandler {

    Long getExpiration(String sessionId);

    Set<String> getExpired();

    void remove(Collection<String> sessionIds);

    void set(String sessionId, long timeoutTs);

    void setAll(Map<String, Long> timeoutsBySession);

}
