/*
 * Identifies cached extension point lookups by network, event and filter, with value-based
 * equality so that equal combinations hit the same entry. The match methods select whole groups of
 * entries, either by network alone or by network plus event nature.
 */
package org.alnovel.impl.system;

import java.io.Serializable;
import java.util.Objects;

import org.alnovel.model.system.extensionpoints.ExtensionPointEvent;
import org.alnovel.model.system.extensionpoints.ExtensionPointNature;

/**
 * Cache key used to lookup extension points
 */
public class ExtensionPointCacheKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Long networkId;
    private final ExtensionPointEvent event;
    private final ExtensionPointFilter filter;

    public ExtensionPointCacheKey(Long networkId, ExtensionPointEvent event, ExtensionPointFilter filter) {
        this.networkId = networkId;
        this.event = event;
        this.filter = filter;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ExtensionPointCacheKey other = (ExtensionPointCacheKey) obj;
        // All three parts must match; the filter's own equals and hashCode decide for that part,
        // so both classes have to stay consistent with each other.
        return Objects.equals(event, other.event) && Objects.equals(filter, other.filter) && Objects.equals(networkId, other.networkId);
    }

    public ExtensionPointEvent getEvent() {
        return event;
    }

    public ExtensionPointFilter getFilter() {
        return filter;
    }

    public Long getNetworkId() {
        return networkId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(event, filter, networkId);
    }

    /**
     * This is used to clear cache entries on network changes, or on all
     * networks if passing null
     */
    public boolean matchesNetwork(Long networkId) {
        // The parameter shadows the field. A null argument matches every key, while a key with a
        // null network matches only a null argument.
        return networkId == null || networkId.equals(this.networkId);
    }

    public boolean matchesNetworkAndNature(Long networkId, ExtensionPointNature nature) {
        // Keys with no event never match; otherwise the event's nature must equal the one given.
        return matchesNetwork(networkId) && event != null && event.nature().equals(nature);
    }
}
