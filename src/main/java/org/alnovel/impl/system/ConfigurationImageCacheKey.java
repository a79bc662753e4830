/*
 * Value object that pairs a configuration id with an image type, so keys built from the same pair
 * are equal and hash alike.
 */
package org.alnovel.impl.system;

import java.io.Serializable;
import java.util.Objects;

import org.alnovel.model.system.configurations.ConfigurationImageType;

/**
 * Cache key of a configuration image: the configuration and the image type.
 */
public class ConfigurationImageCacheKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Long configurationId;
    private final ConfigurationImageType type;

    public ConfigurationImageCacheKey(final Long configurationId, final ConfigurationImageType type) {
        this.configurationId = configurationId;
        this.type = type;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // getClass is used rather than instanceof, so an instance of a subclass never equals a
        // plain key and equals stays symmetric.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final ConfigurationImageCacheKey other = (ConfigurationImageCacheKey) obj;
        // Objects.equals lets a null configuration id match another null id, while the type is
        // compared by reference.
        return Objects.equals(configurationId, other.configurationId) && type == other.type;
    }

    public Long getConfigurationId() {
        return configurationId;
    }

    public ConfigurationImageType getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the two fields that equals compares, so equal keys get equal hash codes,
        // as hash-based caches need.
        return Objects.hash(configurationId, type);
    }

    @Override
    public String toString() {
        return "ConfigurationImageCacheKey [configurationId=" + configurationId + ", type=" + type + "]";
    }
}
