/*
 * Value key for cached results of a configuration accessor method, combining network,
 * configuration path ids and method name. Equality and hashing treat the path by content. The
 * matches methods let callers select keys by configuration, by network, by method, or by a
 * combination of these.
 */
package org.alnovel.impl.system;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.ArrayUtils;
import org.alnovel.utils.CollectionHelper;

/**
 * Key for configuration accessor cache.
 */
public class ConfigurationAccessorCacheKey implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Long[] configurationPathIds;
    private final String methodName;
    private final Long networkId;

    public ConfigurationAccessorCacheKey(final Long networkId, final List<Long> configurationPathIds, final String methodName) {
        this.networkId = networkId;
        // Copied into a new array so the key does not follow later changes to the list.
        this.configurationPathIds = configurationPathIds.toArray(Long[]::new);
        this.methodName = methodName;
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
        final ConfigurationAccessorCacheKey other = (ConfigurationAccessorCacheKey) obj;
        return Arrays.equals(configurationPathIds, other.configurationPathIds) && Objects.equals(methodName, other.methodName)
                && Objects.equals(networkId, other.networkId);
    }

    /**
     * @return The configuration entity id
     */
    public Long getConfigurationId() {
        // The first path id; the other ids take part only in equality, hashing and
        // matchesConfiguration.
        return CollectionHelper.first(configurationPathIds);
    }

    public Long[] getConfigurationPathIds() {
        return configurationPathIds;
    }

    public String getMethodName() {
        return methodName;
    }

    public Long getNetworkId() {
        return networkId;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + Arrays.hashCode(configurationPathIds);
        result = prime * result + Objects.hash(methodName, networkId);
        return result;
    }

    /**
     * Matches when configurationId is at any position in the path, so path [7, 3] matches both 7
     * and 3.
     */
    public boolean matchesConfiguration(final Long configurationId) {
        return ArrayUtils.contains(configurationPathIds, configurationId);
    }

    public boolean matchesConfigurationAndMethod(final Long configurationId, final String methodName) {
        return matchesConfiguration(configurationId) && Objects.equals(this.methodName, methodName);
    }

    /**
     * A null networkId acts as a wildcard that matches every key. Otherwise it must equal this
     * key's network, so a global key (null network) matches only a null argument.
     */
    public boolean matchesNetwork(final Long networkId) {
        return networkId == null ? true : networkId.equals(this.networkId);
    }

    /**
     * A null or empty collection of names never matches, even when the network does.
     */
    public boolean matchesNetworkAndMethod(final Long networkId, final Collection<String> methodNames) {
        return matchesNetwork(networkId) && CollectionHelper.isNotEmpty(methodNames)
                && methodNames.contains(methodName);
    }

    public boolean matchesNetworkAndMethod(final Long networkId, final String methodName) {
        // Compares the single method name exactly with equals, so case matters.
        return matchesNetwork(networkId) && this.methodName.equals(methodName);
    }

    @Override
    public String toString() {
        // Renders as configurationId.method@network, with "global" for a null network.
        return getConfigurationId() + "." + methodName + "@"
                + (networkId == null ? "global" : networkId);
    }
}
