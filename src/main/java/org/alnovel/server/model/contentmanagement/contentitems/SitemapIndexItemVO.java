/*
 * Describes one entry of a sitemap index by configuration id, configuration path, network internal
 * name and last modification value, all passed through setters and getters unchanged.
 */
package org.alnovel.server.model.contentmanagement.contentitems;

import org.alnovel.model.Bean;

/**
 * Value object for sitemap index item.
 */
public class SitemapIndexItemVO extends Bean {

    private static final long serialVersionUID = 1L;

    private Long configurationId;
    private String configurationPath;
    /**
     * Despite the Millis name this is a String, so no numeric check or conversion happens here;
     * the same holds for the fields of this name in the other sitemap beans.
     */
    private String lastModifiedMillis;
    private String networkInternalName;

    public Long getConfigurationId() {
        return configurationId;
    }

    public String getConfigurationPath() {
        return configurationPath;
    }

    public String getLastModifiedMillis() {
        return lastModifiedMillis;
    }

    public String getNetworkInternalName() {
        return networkInternalName;
    }

    public void setConfigurationId(final Long configurationId) {
        this.configurationId = configurationId;
    }

    public void setConfigurationPath(final String configurationPath) {
        this.configurationPath = configurationPath;
    }

    public void setLastModifiedMillis(final String lastModifiedMillis) {
        this.lastModifiedMillis = lastModifiedMillis;
    }

    public void setNetworkInternalName(final String networkInternalName) {
        this.networkInternalName = networkInternalName;
    }
}
