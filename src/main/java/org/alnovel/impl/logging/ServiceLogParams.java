/*
 * Holds one service log entry as a mutable bean: the invoked service and method, where the call
 * came from, who made it, and its parameters, result or error. LogContext.logService fills in the
 * time taken, the error, and then either errorJson with errorStackTrace or resultJson, and passes
 * the object to LoggingHandler.logService. The remaining fields come in through their setters.
 */
package org.alnovel.impl.logging;

/**
 * Parameters of the log entry of a service invocation: what was invoked, by whom, from where, and
 * its parameters, result or error as JSON
 */
public class ServiceLogParams extends BaseLogParams {

    /**
     * Serialization version of this subclass, separate from the one in BaseLogParams.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The only id here without a matching name field.
     */
    private Long customWebServiceId;
    private String service;
    private String method;
    /**
     * Kept as an Object next to parametersJson, so both the raw parameters and their JSON text can
     * be carried.
     */
    private Object parameters;
    private String parametersJson;
    /**
     * LogContext sets this only when there was no error, the log configuration asks for service
     * results and the result JSON node is not null.
     */
    private String resultJson;
    /**
     * On failure, LogContext sets this to the JSON of an object with errorType, the exception
     * class name, and message, its message, which may be null. For example, an
     * IllegalStateException with message x gives errorType java.lang.IllegalStateException and
     * message x.
     */
    private String errorJson;
    /**
     * Full stack trace text from ExceptionUtils.getStackTrace, set together with errorJson.
     */
    private String errorStackTrace;
    private String remoteAddress;
    /**
     * Ids and names come in pairs (network, configuration, channel, principal type, user, group),
     * each with its own setter, so either half can be set without the other.
     */
    private Long networkId;
    private String network;
    private Long configurationId;
    private String configuration;
    private Long channelId;
    private String channel;
    private Long principalTypeId;
    private String principalType;
    /**
     * Principal and sessionToken have no id counterpart.
     */
    private String principal;
    private String sessionToken;
    private Long userId;
    private String user;
    private Long groupId;
    private String group;

    public String getChannel() {
        return channel;
    }

    public Long getChannelId() {
        return channelId;
    }

    public String getConfiguration() {
        return configuration;
    }

    public Long getConfigurationId() {
        return configurationId;
    }

    public Long getCustomWebServiceId() {
        return customWebServiceId;
    }

    public String getErrorJson() {
        return errorJson;
    }

    public String getErrorStackTrace() {
        return errorStackTrace;
    }

    public String getGroup() {
        return group;
    }

    public Long getGroupId() {
        return groupId;
    }

    public String getMethod() {
        return method;
    }

    public String getNetwork() {
        return network;
    }

    public Long getNetworkId() {
        return networkId;
    }

    public Object getParameters() {
        return parameters;
    }

    public String getParametersJson() {
        return parametersJson;
    }

    public String getPrincipal() {
        return principal;
    }

    public String getPrincipalType() {
        return principalType;
    }

    public Long getPrincipalTypeId() {
        return principalTypeId;
    }

    public String getRemoteAddress() {
        return remoteAddress;
    }

    public String getResultJson() {
        return resultJson;
    }

    public String getService() {
        return service;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getUser() {
        return user;
    }

    public Long getUserId() {
        return userId;
    }

    public void setChannel(final String channel) {
        this.channel = channel;
    }

    public void setChannelId(final Long channelId) {
        this.channelId = channelId;
    }

    public void setConfiguration(final String configuration) {
        this.configuration = configuration;
    }

    public void setConfigurationId(final Long configurationId) {
        this.configurationId = configurationId;
    }

    public void setCustomWebServiceId(final Long customWebServiceId) {
        this.customWebServiceId = customWebServiceId;
    }

    public void setErrorJson(final String errorJson) {
        this.errorJson = errorJson;
    }

    public void setErrorStackTrace(final String errorStackTrace) {
        this.errorStackTrace = errorStackTrace;
    }

    public void setGroup(final String group) {
        this.group = group;
    }

    public void setGroupId(final Long groupId) {
        this.groupId = groupId;
    }

    public void setMethod(final String method) {
        this.method = method;
    }

    public void setNetwork(final String network) {
        this.network = network;
    }

    public void setNetworkId(final Long networkId) {
        this.networkId = networkId;
    }

    public void setParameters(final Object parameters) {
        this.parameters = parameters;
    }

    public void setParametersJson(final String parametersJson) {
        this.parametersJson = parametersJson;
    }

    public void setPrincipal(final String principal) {
        this.principal = principal;
    }

    public void setPrincipalType(final String principalType) {
        this.principalType = principalType;
    }

    public void setPrincipalTypeId(final Long principalTypeId) {
        this.principalTypeId = principalTypeId;
    }

    public void setRemoteAddress(final String remoteAddress) {
        this.remoteAddress = remoteAddress;
    }

    /**
     * LogContext never clears this field, so a value set earlier stays even when the invocation
     * fails.
     */
    public void setResultJson(final String resultJson) {
        this.resultJson = resultJson;
    }

    public void setService(final String service) {
        this.service = service;
    }

    public void setSessionToken(final String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setUser(final String user) {
        this.user = user;
    }

    public void setUserId(final Long userId) {
        this.userId = userId;
    }
}
