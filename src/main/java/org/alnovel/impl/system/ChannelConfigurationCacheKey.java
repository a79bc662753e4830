/*
 * Value key for cached channel configuration, made of network, channel and the ids along a
 * configuration path. Equality and hashing compare the path by content, and matches lets callers
 * find keys that touch a given channel and configuration anywhere in the path.
 */
package org.alnovel.impl.system;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.ArrayUtils;
import org.alnovel.utils.CollectionHelper;

/**
 * A key for the cache used for channel configurations
 */
public class ChannelConfigurationCacheKey implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Long channelId;
    private final Long[] configurationPathIds;
    private final Long networkId;

    public ChannelConfigurationCacheKey(final Long networkId, final Long channelId, final List<Long> configurationPathIds) {
        this.networkId = networkId;
        this.channelId = channelId;
        // The list is copied into a new array, so later changes to the caller's list do not affect
        // this key.
        this.configurationPathIds = configurationPathIds.toArray(Long[]::new);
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
        final ChannelConfigurationCacheKey other = (ChannelConfigurationCacheKey) obj;
        // Arrays.equals compares path contents; plain array equals would compare identity, and
        // separately built keys would never be equal.
        return Objects.equals(channelId, other.channelId) && Arrays.equals(configurationPathIds, other.configurationPathIds)
                && Objects.equals(networkId, other.networkId);
    }

    public Long getChannelId() {
        return channelId;
    }

    /**
     * @return The configuration entity id
     */
    public Long getConfigurationId() {
        return CollectionHelper.first(configurationPathIds);
    }

    public Long[] getConfigurationPathIds() {
        return configurationPathIds;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Arrays.hashCode keeps the hash consistent with the content-based equals.
        result = prime * result + Arrays.hashCode(configurationPathIds);
        result = prime * result + Objects.hash(channelId, networkId);
        return result;
    }

    /**
     * True when the channel is equal and configurationId appears at any position of the path, not
     * only the first.
     */
    public boolean matches(final Long channelId, final Long configurationId) {
        return Objects.equals(this.channelId, channelId)
                && ArrayUtils.contains(configurationPathIds, configurationId);
    }

    @Override
    public String toString() {
        // A null network prints as "global", for example "5,12@global".
        return channelId + "," + getConfigurationId() + "@"
                + (networkId == null ? "global" : networkId);
    }
}
