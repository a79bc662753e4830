/*
 * Holds the editable settings of a custom web service: description, HTTP method, a RunAs value,
 * the script with its parameters, URL mappings, an optional IP whitelist, and a username and
 * password. Every field is a plain property with a getter and setter, and each is paired with a
 * static Property constant that records the field name and value type. No setter validates or
 * links fields, so keeping related flags and values consistent is left to the code that fills and
 * reads the object.
 */
package org.alnovel.model.system.webservices;

import org.alnovel.model.ConfigurationEntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.system.scripts.CustomScriptVO;

/**
 * Data transfer object for custom web service.
 */
public class CustomWebServiceDTO extends ConfigurationEntityDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<String, CustomWebServiceDTO> DESCRIPTION = new Property<>(CustomWebServiceDTO.class, "description", String.class);
    /**
     * ipWhitelist is a single String and useIpWhitelist is a separate flag; setting one does not
     * change the other.
     */
    public static final Property<String, CustomWebServiceDTO> IP_WHITELIST = new Property<>(CustomWebServiceDTO.class, "ipWhitelist", String.class);
    /**
     * METHOD takes one HttpMethod value, which offers BOTH besides GET and POST.
     */
    public static final Property<HttpMethod, CustomWebServiceDTO> METHOD = new Property<>(CustomWebServiceDTO.class, "method", HttpMethod.class);
    /**
     * password and passwordSet are independent fields. setPassword leaves passwordSet untouched,
     * and a passwordSet of true says nothing about whether password holds a value in this object.
     */
    public static final Property<String, CustomWebServiceDTO> PASSWORD = new Property<>(CustomWebServiceDTO.class, "password", String.class);
    public static final Property<Boolean, CustomWebServiceDTO> PASSWORD_SET = new Property<>(CustomWebServiceDTO.class, "passwordSet", Boolean.class);
    /**
     * RUN_AS takes a RunAs value: GUEST, GUEST_WITH_AUTHORIZATION or USER.
     */
    public static final Property<RunAs, CustomWebServiceDTO> RUN_AS = new Property<>(CustomWebServiceDTO.class, "runAs", RunAs.class);
    public static final Property<CustomScriptVO, CustomWebServiceDTO> SCRIPT = new Property<>(CustomWebServiceDTO.class, "script", CustomScriptVO.class);
    /**
     * Script parameters and URL mappings are each held as one String, and this class does not
     * parse them.
     */
    public static final Property<String, CustomWebServiceDTO> SCRIPT_PARAMETERS = new Property<>(CustomWebServiceDTO.class, "scriptParameters", String.class);
    public static final Property<String, CustomWebServiceDTO> URL_MAPPINGS = new Property<>(CustomWebServiceDTO.class, "urlMappings", String.class);
    public static final Property<Boolean, CustomWebServiceDTO> USE_IP_WHITELIST = new Property<>(CustomWebServiceDTO.class, "useIpWhitelist", Boolean.class);
    public static final Property<String, CustomWebServiceDTO> USERNAME = new Property<>(CustomWebServiceDTO.class, "username", String.class);

    private String description;
    private String ipWhitelist;
    private HttpMethod method;
    private String password;
    /**
     * Primitive booleans default to false, so a fresh DTO reports no password set and no whitelist
     * in use until the setters run.
     */
    private boolean passwordSet;
    private RunAs runAs;
    private CustomScriptVO script;
    private String scriptParameters;
    private String urlMappings;
    private boolean useIpWhitelist;
    private String username;

    public String getDescription() {
        return description;
    }

    public String getIpWhitelist() {
        return ipWhitelist;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public String getPassword() {
        return password;
    }

    public RunAs getRunAs() {
        return runAs;
    }

    public CustomScriptVO getScript() {
        return script;
    }

    public String getScriptParameters() {
        return scriptParameters;
    }

    public String getUrlMappings() {
        return urlMappings;
    }

    public String getUsername() {
        return username;
    }

    public boolean isPasswordSet() {
        return passwordSet;
    }

    public boolean isUseIpWhitelist() {
        return useIpWhitelist;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setIpWhitelist(final String ipWhitelist) {
        this.ipWhitelist = ipWhitelist;
    }

    public void setMethod(final HttpMethod method) {
        this.method = method;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public void setPasswordSet(final boolean passwordSet) {
        this.passwordSet = passwordSet;
    }

    public void setRunAs(final RunAs runAs) {
        this.runAs = runAs;
    }

    public void setScript(final CustomScriptVO script) {
        this.script = script;
    }

    public void setScriptParameters(final String scriptParameters) {
        this.scriptParameters = scriptParameters;
    }

    public void setUrlMappings(final String urlMappings) {
        this.urlMappings = urlMappings;
    }

    public void setUseIpWhitelist(final boolean useIpWhitelist) {
        this.useIpWhitelist = useIpWhitelist;
    }

    public void setUsername(final String username) {
        this.username = username;
    }
}
