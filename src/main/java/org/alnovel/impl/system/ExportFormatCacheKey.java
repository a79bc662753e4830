package org.alnovel.impl.system;

import java.io.Serializable;
import java.util.Objects;

/**
 * Cache key of an export format: its internal name and the network it is looked up in, so the
 * same internal name resolves separately for each network.
 */
public class ExportFormatCacheKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String internalName;
    private final Long networkId;

    public ExportFormatCacheKey(final String internalName, final Long networkId) {
        this.internalName = internalName;
        this.networkId = networkId;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final ExportFormatCacheKey other = (ExportFormatCacheKey) obj;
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
        return Objects.hash(internalName, networkId);
    }

    @Override
    public String toString() {
        return "ExportFormatCacheKey [internalName=" + internalName + ", networkId=" + networkId + "]";
    }
}
