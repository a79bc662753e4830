/*
 * Identifies a cached channel configuration by network id, channel id and the ordered chain of
 * configuration path ids. The path is compared and hashed by its contents, so two keys built from
 * equal lists are equal. The first path id is reported as the configuration id. matches finds keys
 * for a channel whose path contains a given configuration at any position, and toString shows a
 * null network as "global".
 */
package org.alnovel.impl.system;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.ArrayUtils;
import org.alnovel.utils.CollectionHelper;

/**
 * A key faster than a simple String concatenation for channel parameters
 */
public class ChannelConfigurationCacheKey implements Serializable {
    private static final long    serialVersionUID = 1L;
    private final Long           networkId;
    private final Long           channelId;
    private final Long[]         configurationPathIds;

    public ChannelConfigurationCacheKey(final Long networkId, final Long channelId, final List<Long> configurationPathIds) {
        this.networkId = networkId;
        this.channelId = channelId;
        // toArray builds a new array, so later changes to the passed list do not alter the key. A
        // null list throws NullPointerException. Order is kept and counts for equality: paths [5,
        // 3] and [3, 5] give different keys.
        this.configurationPathIds = configurationPathIds.toArray($ -> new Long[$]);
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        ChannelConfigurationCacheKey other = (ChannelConfigurationCacheKey) obj;
        return Objects.equals(channelId, other.channelId) && Arrays.equals(configurationPathIds, other.configurationPathIds) && Objects.equals(networkId, other.networkId);
    }

    public Long getChannelId() {
        return channelId;
    }

    public Long getConfigurationId() {
        return CollectionHelper.first(configurationPathIds);
    }

    public Long[] getConfigurationPathIds() {
        // Returns the key's own array. Writing into it would change this key's hash and equality
        // while it sits in a map.
        return configurationPathIds;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Arrays.hashCode works on element values, matching the Arrays.equals test in equals.
        result = prime * result + Arrays.hashCode(configurationPathIds);
        result = prime * result + Objects.hash(channelId, networkId);
        return result;
    }

    public boolean matches(final Long channelId, final Long configurationId) {
        // The network is not compared. The channel must be equal (two nulls count as equal), and
        // configurationId may sit anywhere in the path: a path [7, 4, 1] matches configurationId
        // 4.
        return Objects.equals(this.channelId, channelId) && ArrayUtils.contains(configurationPathIds, configurationId);
    }

    @Override
    public String toString() {
        return channelId + "," + getConfigurationId() + "@" + (networkId == null ? "global" : networkId);
    }
}
