/*
 * Holds what is known about one incoming request: the remote address, URI and consumed path, the
 * base and API URLs, whether it is secure or uses a custom URL, the accepted locales, and the
 * network and configuration it maps to, plus a field selection. It implements Serializable
 * directly. All of its state is plain fields behind getter and setter pairs, with no validation.
 */
package org.alnovel.model.access;

import java.io.Serializable;
import java.util.List;

import org.alnovel.model.utils.FieldSelector;
import org.alnovel.model.utils.RequestInfo;

/**
 * The data of a request: the remote address, the URLs, the network and configuration it resolves to.
 */
public class RequestData implements Serializable {

    /**
     * A pinned serialization version; changing it makes instances that were serialized earlier
     * fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String apiUrl;
    private String baseUrl;
    /**
     * Declared as Long rather than long, so a configuration that was never set stays null instead
     * of reading as zero.
     */
    private Long configurationId;
    private String consumedPath;
    private boolean customUrl;
    private boolean defaultGlobal;
    /**
     * The only field with an initializer, so getFields returns a selector on a new instance
     * without any setup; setFields can still replace it, even with null.
     */
    private FieldSelector fields = new FieldSelector();
    private List<String> locales;
    /**
     * Null until it is set, like configurationId, whereas the boolean flags default to false.
     */
    private Long networkId;
    private String networkInternalName;
    private boolean processedIds;
    private String remoteAddress;
    /**
     * This field is not transient, so it is written along with the request data during
     * serialization; its type must therefore be serializable itself, or serialization fails.
     */
    private RequestInfo requestInfo;
    private boolean secure;
    private String uri;

    public String getApiUrl() {
        return apiUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public Long getConfigurationId() {
        return configurationId;
    }

    public String getConsumedPath() {
        return consumedPath;
    }

    public FieldSelector getFields() {
        return fields;
    }

    public List<String> getLocales() {
        return locales;
    }

    public Long getNetworkId() {
        return networkId;
    }

    public String getNetworkInternalName() {
        return networkInternalName;
    }

    public String getRemoteAddress() {
        return remoteAddress;
    }

    public RequestInfo getRequestInfo() {
        return requestInfo;
    }

    public String getUri() {
        return uri;
    }

    public boolean isCustomUrl() {
        return customUrl;
    }

    public boolean isDefaultGlobal() {
        return defaultGlobal;
    }

    public boolean isProcessedIds() {
        return processedIds;
    }

    public boolean isSecure() {
        return secure;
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

    public void setConsumedPath(final String consumedPath) {
        this.consumedPath = consumedPath;
    }

    public void setCustomUrl(final boolean customUrl) {
        this.customUrl = customUrl;
    }

    public void setDefaultGlobal(final boolean defaultGlobal) {
        this.defaultGlobal = defaultGlobal;
    }

    /**
     * Replaces the default selector; passing null makes getFields return null afterwards.
     */
    public void setFields(final FieldSelector fields) {
        this.fields = fields;
    }

    public void setLocales(final List<String> locales) {
        this.locales = locales;
    }

    public void setNetworkId(final Long networkId) {
        this.networkId = networkId;
    }

    public void setNetworkInternalName(final String networkInternalName) {
        this.networkInternalName = networkInternalName;
    }

    public void setProcessedIds(final boolean processedIds) {
        this.processedIds = processedIds;
    }

    public void setRemoteAddress(final String remoteAddress) {
        this.remoteAddress = remoteAddress;
    }

    public void setRequestInfo(final RequestInfo requestInfo) {
        this.requestInfo = requestInfo;
    }

    public void setSecure(final boolean secure) {
        this.secure = secure;
    }

    public void setUri(final String uri) {
        this.uri = uri;
    }

}
