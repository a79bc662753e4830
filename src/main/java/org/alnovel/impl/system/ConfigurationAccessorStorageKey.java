/*
 * Key made of network, configuration path ids, allowed language ids and locales, compared by the
 * contents of all four. No defensive copies are made, so the collections passed in are held as
 * given.
 */
package org.alnovel.impl.system;

import java.util.List;
import java.util.Objects;
import java.util.Set;

public class ConfigurationAccessorStorageKey {
    private Long networkId;
    private List<Long> configurationPathIds;
    private Set<Long> allowedLanguageIds;
    private List<String> locales;

    public ConfigurationAccessorStorageKey(final Long networkId, final List<Long> configurationPathIds, final Set<Long> allowedLanguageIds, final List<String> locales) {
        this.networkId = networkId;
        this.configurationPathIds = configurationPathIds;
        this.allowedLanguageIds = allowedLanguageIds;
        this.locales = locales;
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
        final ConfigurationAccessorStorageKey other = (ConfigurationAccessorStorageKey) obj;
        // Collection equality follows List and Set rules: locales and path ids must match in
        // order, while allowed language ids match regardless of order.
        return Objects.equals(allowedLanguageIds, other.allowedLanguageIds) && Objects.equals(configurationPathIds,
                other.configurationPathIds) && Objects.equals(locales, other.locales) && Objects.equals(networkId, other.networkId);
    }

    @Override
    public int hashCode() {
        // Built from the same four fields as equals, so equal keys always produce the same hash.
        return Objects.hash(allowedLanguageIds, configurationPathIds, locales, networkId);
    }

    @Override
    public String toString() {
        return "ConfigurationAccessorStorageKey [networkId=" + networkId + ", configurationPathIds=" + configurationPathIds + ", allowedLanguageIds=" + allowedLanguageIds + ", locales=" + locales + "]";
    }
}
