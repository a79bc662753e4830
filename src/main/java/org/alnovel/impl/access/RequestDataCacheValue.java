/*
 * Serializable bean caching values resolved for a request: base, API, root and configuration root
 * URLs, configuration and network ids, network internal name, consumed path and two flags. Nothing
 * is validated, and the getters return exactly what the setters stored.
 */
package org.alnovel.impl.access;

import java.io.Serializable;

public class RequestDataCacheValue implements Serializable {
    /**
     * Explicit serial version: older serialized instances still load after fields are added, with
     * the new fields left at their defaults.
     */
    private static final long serialVersionUID = 1L;
    private String baseUrl;
    private String apiUrl;
    private Long configurationId;
    private Long networkId;
    private String networkInternalName;
    private String rootUrl;
    /**
     * The primitive flags read false when never set, while the Long ids and strings read null.
     */
    private boolean defaultGlobal;
    private boolean customUrl;
    private String consumedPath;

    /**
     * Stored separately from rootUrl; the two are set independently, and either may be null.
     */
    private String configurationRootUrl;

    public String getApiUrl() {
        return apiUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public Long getConfigurationId() {
        return configurationId;
    }

    public String getConfigurationRootUrl() {
        return configurationRootUrl;
    }

    public String getConsumedPath() {
        return consumedPath;
    }

    public Long getNetworkId() {
        return networkId;
    }

    public String getNetworkInternalName() {
        return networkInternalName;
    }

    public String getRootUrl() {
        return rootUrl;
    }

    public boolean isCustomUrl() {
        return customUrl;
    }

    public boolean isDefaultGlobal() {
        return defaultGlobal;
    }

    public void setApiUrl(final String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public void setBaseUrl(final String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setConfigurationId(final Long configurationId) {
        this.configurationId = configurationId;
    }

    public void setConfigurationRootUrl(final String configurationRootUrl) {
        this.configurationRootUrl = configurationRootUrl;
    }

    public void setConsumedPath(final String consumedPath) {
        this.consumedPath = consumedPath;
    }

    public void setCustomUrl(final boolean customUrl) {
        this.customUrl = customUrl;
    }

    public void setDefaultGlobal(final boolean defaultGlobal) {
        this.defaultGlobal = defaultGlobal;
    }

    public void setNetworkId(final Long networkId) {
        this.networkId = networkId;
    }

    public void setNetworkInternalName(final String networkInternalName) {
        this.networkInternalName = networkInternalName;
    }

    public void setRootUrl(final String rootUrl) {
        this.rootUrl = rootUrl;
    }

}
