/*
 * Immutable value key that pairs an internal name with a network id. Equality and hashing cover
 * both fields, so it can key a map or cache.
 */
package org.alnovel.impl.access;

import java.io.Serializable;
import java.util.Objects;

/**
 * Cache key of a principal type: its internal name within a network.
 */
public class PrincipalTypeCacheKey implements Serializable {

    /**
     * Fixed serial version, so serialized keys stay compatible while the field layout is
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    private final String internalName;
    /**
     * May be null; equals and hashCode use Objects helpers, so a null id matches only another null
     * id.
     */
    private final Long networkId;

    public PrincipalTypeCacheKey(final String internalName, final Long networkId) {
        this.internalName = internalName;
        this.networkId = networkId;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // The instanceof test also returns false for null.
        if (!(obj instanceof PrincipalTypeCacheKey)) {
            return false;
        }
        final PrincipalTypeCacheKey other = (PrincipalTypeCacheKey) obj;
        return Objects.equals(internalName, other.internalName) && Objects.equals(networkId, other.networkId);
    }

    public String getInternalName() {
        return internalName;
    }

    public Long getNetworkId() {
        return networkId;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal keys always give equal hashes.
        return Objects.hash(internalName, networkId);
    }

    @Override
    public String toString() {
        // Renders as name@id, for example x@5; a null id prints as null.
        return internalName + "@" + networkId;
    }

}
