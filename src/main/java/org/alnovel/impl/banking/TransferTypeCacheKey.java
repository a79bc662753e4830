package org.alnovel.impl.banking;

import java.io.Serializable;
import java.util.Objects;

import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.system.Network;

/**
 * The key under which transfer types are cached: either all the types of a network, or the types
 * of a currency.
 */
public class TransferTypeCacheKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Long networkId;
    private final Long currencyId;

    public TransferTypeCacheKey(final Currency currency) {
        networkId = null;
        currencyId = currency == null ? null : currency.getId();
    }

    public TransferTypeCacheKey(final Network network) {
        networkId = network == null ? null : network.getId();
        currencyId = null;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TransferTypeCacheKey)) {
            return false;
        }
        final TransferTypeCacheKey other = (TransferTypeCacheKey) obj;
        return Objects.equals(networkId, other.networkId) && Objects.equals(currencyId, other.currencyId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(networkId, currencyId);
    }

    /**
     * Whether this key holds types which may involve the given network or currency
     */
    public boolean matches(final Long networkId, final Long currencyId) {
        return this.networkId != null && this.networkId.equals(networkId) || this.currencyId != null && this.currencyId.equals(currencyId);
    }

    @Override
    public String toString() {
        return networkId != null ? "network:" + networkId : "currency:" + currencyId;
    }

}
