/*
 * Identifies a cached product-accessor result by network, product id set, method name and an
 * optional argument, for use as a serializable map or cache key. Equality and hashing cover all
 * four parts. The match methods support evicting entries by network, method or product; there the
 * key's argument is ignored.
 */
package org.alnovel.impl.users;

import java.io.Serializable;
import java.util.Collection;
import java.util.Objects;
import java.util.Set;

import org.alnovel.utils.CollectionHelper;

/**
 * Cache key for a result computed for a set of products, a network (null means global), a
 * method name and the argument the method got, if any. Equality uses all four.
 */
public class ProductsAccessorCacheKey implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A null network means the global scope.
     */
    private final Long networkId;
    private final Set<Long> productIds;
    private final String methodName;
    /**
     * Not final: only the four-argument constructor sets it, so keys from the three-argument
     * constructor keep it null.
     */
    private Object param;

    public ProductsAccessorCacheKey(final Long networkId, final Set<Long> productIds,
            final String methodName) {
        this.networkId = networkId;
        // The product set is passed through CollectionHelper.orEmpty before storage;
        // matchesProduct and equality read the stored value.
        this.productIds = CollectionHelper.orEmpty(productIds);
        this.methodName = methodName;
    }

    /**
     * A key for a method called with the given argument
     */
    public ProductsAccessorCacheKey(final Long networkId, final Set<Long> productIds,
            final String methodName, final Object param) {
        // Goes through the three-argument constructor so the product set handling stays the same.
        this(networkId, productIds, methodName);
        this.param = param;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ProductsAccessorCacheKey other = (ProductsAccessorCacheKey) obj;
        // Product ids compare as sets, so their order does not matter; a null argument equals only
        // another null argument.
        return Objects.equals(methodName, other.methodName)
                && Objects.equals(networkId, other.networkId)
                && Objects.equals(productIds, other.productIds)
                && Objects.equals(param, other.param);
    }

    public String getmethodName() {
        return methodName;
    }

    public Long getNetworkId() {
        return networkId;
    }

    public Set<Long> getProductIds() {
        return productIds;
    }

    @Override
    public int hashCode() {
        // Hashes the same four parts equals compares, keeping equal keys in the same bucket.
        return Objects.hash(methodName, networkId, productIds, param);
    }

    public boolean matchesNetwork(final Long networkId) {
        // A null argument matches every key. A non-null one must equal the key's network. For a
        // key on network 5, null and 5 match but 7 does not; a global key matches only null.
        return networkId == null || networkId.equals(this.networkId);
    }

    public boolean matchesNetworkAndMethod(final Long networkId,
            final Collection<String> methodNames) {
        // A null or empty name collection matches nothing, even when the network matches.
        return matchesNetwork(networkId) && CollectionHelper.isNotEmpty(methodNames)
                && methodNames.contains(methodName);
    }

    public boolean matchesNetworkAndMethod(final Long networkId, final String methodName) {
        return matchesNetwork(networkId) && Objects.equals(this.methodName, methodName);
    }

    public boolean matchesProduct(final Long productId) {
        // True when the id is among the key's product ids.
        return productIds.contains(productId);
    }

    @Override
    public String toString() {
        // The argument is not included, so keys that differ only by argument print the same, and a
        // null network prints as "global".
        return productIds + "." + methodName + "@" + (networkId == null ? "global" : networkId);
    }

}
