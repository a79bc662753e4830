/*
 * Immutable serializable cache key built from a language id and a network id, compared by value.
 */
package org.alnovel.impl.marketplace;

import java.io.Serializable;
import java.util.Objects;

/**
 * The key of the cached ad categories: those of a network, translated to a language.
 */
public class AdCategoryCacheKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Long languageId;
    private final Long networkId;

    public AdCategoryCacheKey(final Long languageId, final Long networkId) {
        this.languageId = languageId;
        this.networkId = networkId;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AdCategoryCacheKey)) {
            return false;
        }
        final AdCategoryCacheKey other = (AdCategoryCacheKey) obj;
        // Uses Objects.equals on both ids, so nulls are allowed: the keys (null, 5) and (null, 5)
        // are equal, while (null, 5) and (1, 5) are not.
        return Objects.equals(languageId, other.languageId) && Objects.equals(networkId, other.networkId);
    }

    public Long getLanguageId() {
        return languageId;
    }

    public Long getNetworkId() {
        return networkId;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal keys share a hash.
        return Objects.hash(languageId, networkId);
    }
}
