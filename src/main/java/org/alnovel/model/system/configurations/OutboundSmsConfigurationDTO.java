/*
 * Holds the settings for sending SMS through a gateway as a bean of fourteen fields, with one
 * Property descriptor for each. The getters and setters only store and return values. No field is
 * checked, trimmed or derived from another, so rules such as which fields must be filled together
 * are left to the code that reads the bean.
 */
package org.alnovel.model.system.configurations;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.system.scripts.CustomScriptVO;

/**
 * Data transfer object for outbound sms configuration.
 */
public class OutboundSmsConfigurationDTO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Each descriptor's name string is spelled as its field and its type argument is the field's
     * boxed type; keep both in step when a field is renamed or retyped.
     */
    public static final Property<Boolean, OutboundSmsConfigurationDTO> ASCII_ONLY = new Property<>(OutboundSmsConfigurationDTO.class, "asciiOnly", Boolean.class);
    public static final Property<Boolean, OutboundSmsConfigurationDTO> ENABLED = new Property<>(OutboundSmsConfigurationDTO.class, "enabled", Boolean.class);
    public static final Property<String, OutboundSmsConfigurationDTO> ENCODING = new Property<>(OutboundSmsConfigurationDTO.class, "encoding", String.class);
    public static final Property<String, OutboundSmsConfigurationDTO> GATEWAY_URL = new Property<>(OutboundSmsConfigurationDTO.class, "gatewayUrl", String.class);
    public static final Property<String, OutboundSmsConfigurationDTO> HEADERS = new Property<>(OutboundSmsConfigurationDTO.class, "headers", String.class);
    /**
     * The two message limits are Integer rather than int, so either can be null, which is distinct
     * from a limit of 0.
     */
    public static final Property<Integer, OutboundSmsConfigurationDTO> MAX_MESSAGES_PER_MONTH = new Property<>(OutboundSmsConfigurationDTO.class, "maxMessagesPerMonth", Integer.class);
    public static final Property<Integer, OutboundSmsConfigurationDTO> MAX_MESSAGES_TO_UNREGISTERED = new Property<>(OutboundSmsConfigurationDTO.class, "maxMessagesToUnregistered", Integer.class);
    public static final Property<String, OutboundSmsConfigurationDTO> PASSWORD = new Property<>(OutboundSmsConfigurationDTO.class, "password", String.class);
    public static final Property<Boolean, OutboundSmsConfigurationDTO> PASSWORD_SET = new Property<>(OutboundSmsConfigurationDTO.class, "passwordSet", Boolean.class);
    public static final Property<String, OutboundSmsConfigurationDTO> POST_BODY = new Property<>(OutboundSmsConfigurationDTO.class, "postBody", String.class);
    /**
     * SmsRequestType's only constant is POST, so this field holds either POST or null.
     */
    public static final Property<SmsRequestType, OutboundSmsConfigurationDTO> REQUEST_TYPE = new Property<>(OutboundSmsConfigurationDTO.class, "requestType", SmsRequestType.class);
    public static final Property<CustomScriptVO, OutboundSmsConfigurationDTO> SCRIPT = new Property<>(OutboundSmsConfigurationDTO.class, "script", CustomScriptVO.class);
    public static final Property<String, OutboundSmsConfigurationDTO> SCRIPT_PARAMETERS = new Property<>(OutboundSmsConfigurationDTO.class, "scriptParameters", String.class);
    public static final Property<String, OutboundSmsConfigurationDTO> USERNAME = new Property<>(OutboundSmsConfigurationDTO.class, "username", String.class);

    /**
     * asciiOnly, enabled and passwordSet are primitive booleans, so a new bean has all three false
     * and none can be null.
     */
    private boolean asciiOnly;
    private boolean enabled;
    private String encoding;
    private String gatewayUrl;
    /**
     * headers and postBody are plain Strings kept exactly as given, with no parsing here.
     */
    private String headers;
    private Integer maxMessagesPerMonth;
    private Integer maxMessagesToUnregistered;
    /**
     * password and passwordSet are stored separately. Setting or clearing the password does not
     * change passwordSet, since each setter writes only its own field.
     */
    private String password;
    private boolean passwordSet;
    private String postBody;
    private SmsRequestType requestType;
    /**
     * Nothing here ties script to scriptParameters, so either may be set without the other.
     */
    private CustomScriptVO script;
    private String scriptParameters;
    private String username;

    public String getEncoding() {
        return encoding;
    }

    public String getGatewayUrl() {
        return gatewayUrl;
    }

    public String getHeaders() {
        return headers;
    }

    /**
     * Returns null, not 0, when no limit has been set.
     */
    public Integer getMaxMessagesPerMonth() {
        return maxMessagesPerMonth;
    }

    public Integer getMaxMessagesToUnregistered() {
        return maxMessagesToUnregistered;
    }

    public String getPassword() {
        return password;
    }

    public String getPostBody() {
        return postBody;
    }

    public SmsRequestType getRequestType() {
        return requestType;
    }

    public CustomScriptVO getScript() {
        return script;
    }

    public String getScriptParameters() {
        return scriptParameters;
    }

    public String getUsername() {
        return username;
    }

    public boolean isAsciiOnly() {
        return asciiOnly;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isPasswordSet() {
        return passwordSet;
    }

    public void setAsciiOnly(final boolean asciiOnly) {
        this.asciiOnly = asciiOnly;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setEncoding(final String encoding) {
        this.encoding = encoding;
    }

    public void setGatewayUrl(final String gatewayUrl) {
        this.gatewayUrl = gatewayUrl;
    }

    public void setHeaders(final String headers) {
        this.headers = headers;
    }

    public void setMaxMessagesPerMonth(final Integer maxMessagesPerMonth) {
        this.maxMessagesPerMonth = maxMessagesPerMonth;
    }

    public void setMaxMessagesToUnregistered(final Integer maxMessagesToUnregistered) {
        this.maxMessagesToUnregistered = maxMessagesToUnregistered;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public void setPasswordSet(final boolean passwordSet) {
        this.passwordSet = passwordSet;
    }

    public void setPostBody(final String postBody) {
        this.postBody = postBody;
    }

    /**
     * Accepts null, which leaves no request type chosen.
     */
    public void setRequestType(final SmsRequestType requestType) {
        this.requestType = requestType;
    }

    public void setScript(final CustomScriptVO script) {
        this.script = script;
    }

    public void setScriptParameters(final String scriptParameters) {
        this.scriptParameters = scriptParameters;
    }

    public void setUsername(final String username) {
        this.username = username;
    }
}
