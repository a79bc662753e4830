/*
 * Identifies a product accessor in storage by a network id and an array of product ids, so that
 * equal networks and product lists give equal keys. Equality, hashing and text all use the array's
 * contents rather than its identity. Since equality compares positions, the ids must be put in the
 * same order each time a key is built.
 */
package org.alnovel.impl.users;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

/**
 * Key of a product accessor kept in the cluster local storage: the network id and the sorted ids of
 * the products.
 */
public class ProductAccessorStorageKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Long networkId;
    private final Long[] productIds;

    /**
     * The array is stored as given, so callers must not change it afterwards, or the key's equals
     * and hashCode results would change.
     */
    public ProductAccessorStorageKey(final Long networkId, final Long[] productIds) {
        this.networkId = networkId;
        this.productIds = productIds;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final ProductAccessorStorageKey other = (ProductAccessorStorageKey) obj;
        // Arrays.equals compares position by position, so ids [1, 2] and [2, 1] make unequal keys;
        // two null arrays count as equal.
        return Objects.equals(networkId, other.networkId) && Arrays.equals(productIds, other.productIds);
    }

    public Long getNetworkId() {
        return networkId;
    }

    public Long[] getProductIds() {
        return productIds;
    }

    @Override
    public int hashCode() {
        // For network 5 and a null id array this is 31 * 5 + 0 = 155, because Arrays.hashCode
        // returns 0 for null.
        return 31 * Objects.hashCode(networkId) + Arrays.hashCode(productIds);
    }

    @Override
    public String toString() {
        // Network 5 with ids 1 and 2 prints as "5:[1, 2]"; a null network prints as "null".
        return networkId + ":" + Arrays.toString(productIds);
    }
}
