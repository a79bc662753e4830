/*
 * Identifies a cached channel configuration by network, channel and an ordered path of
 * configuration ids, which are copied into an array at construction. Equality and hashing use all
 * three values, and matches lets callers find the keys that involve a given channel and
 * configuration.
 */
package org.alnovel.impl.system;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.ArrayUtils;
import org.alnovel.utils.CollectionHelper;

/**
 * Key for a long-term cached value for the channel configurations
 */
public class ChannelConfigurationCacheKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Long networkId;
    private final Long channelId;
    /**
     * Held as an array so that equality compares elements in order: paths [5, 3] and [3, 5] make
     * different keys.
     */
    private final Long[] configurationPathIds;

    public ChannelConfigurationCacheKey(Long networkId, Long channelId, List<Long> configurationIds) {
        super();
        this.networkId = networkId;
        this.channelId = channelId;
        this.configurationPathIds = configurationIds.toArray(size -> new Long[size]);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || getClass() != obj.getClass()) {
            return false;
        } else {
            ChannelConfigurationCacheKey other = (ChannelConfigurationCacheKey) obj;
            return Objects.equals(channelId, other.channelId)
                    && Arrays.equals(configurationPathIds, other.configurationPathIds)
                    && Objects.equals(networkId, other.networkId);
        }
    }

    /**
     * Returns the channelId
     */
    public Long getChannelId() {
        return channelId;
    }

    /**
     * Returns the configuration id, which is the first element of the configurationPathIds array
     */
    public Long getConfigurationId() {
        return (Long) CollectionHelper.first(configurationPathIds);
    }

    /**
     * Returns the configurationPathIds
     */
    public Long[] getConfigurationPathIds() {
        return configurationPathIds;
    }

    @Override
    public int hashCode() {
        // Combines the element-wise array hash with the hash of the two ids, so keys that are
        // equal under equals always share a hash.
        return 31 * (31 * 1 + Arrays.hashCode(configurationPathIds)) + Objects.hash(channelId, networkId);
    }

    public boolean matches(Long targetChannelId, Long targetConfigurationId) {
        // True when the channel is equal and the target appears anywhere in the path, not only
        // first: path [5, 3, 1] matches configuration 3.
        return Objects.equals(channelId, targetChannelId) && ArrayUtils.contains(configurationPathIds, targetConfigurationId);
    }

    @Override
    public String toString() {
        // A null network prints as "global", so channel 7 with path [5, 3] prints "7,5@global".
        return channelId + "," + getConfigurationId() + "@" + (networkId == null ? "global" : networkId);
    }
}
