/*
 * SMS-specific channel configuration. It extends ChannelConfigurationDTO, so it can appear
 * wherever that type is expected, such as the entity of ChannelConfigurationData or its inherited
 * field. It adds string settings for the mobile number source, the message source, a username and
 * a password, a passwordSet flag, and a custom script with its parameters. Each has a static
 * property constant whose name matches the bean property.
 */
package org.alnovel.model.system.channelconfigurations;

import org.alnovel.model.Property;
import org.alnovel.model.system.scripts.CustomScriptVO;

/**
 * Data transfer object for sms channel configuration.
 */
public class SmsChannelConfigurationDTO extends ChannelConfigurationDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<String, SmsChannelConfigurationDTO> MOBILE_NUMBER_SOURCE = new Property<>(SmsChannelConfigurationDTO.class, "mobileNumberSource", String.class);
    /**
     * password and passwordSet are separate fields: setPassword does not touch passwordSet and
     * setPasswordSet does not clear password, so the producer keeps them consistent.
     */
    public static final Property<String, SmsChannelConfigurationDTO> PASSWORD = new Property<>(SmsChannelConfigurationDTO.class, "password", String.class);
    public static final Property<Boolean, SmsChannelConfigurationDTO> PASSWORD_SET = new Property<>(SmsChannelConfigurationDTO.class, "passwordSet", Boolean.class);
    /**
     * The script is a CustomScriptVO reference; the same type fills the scripts list of
     * SmsChannelConfigurationData.
     */
    public static final Property<CustomScriptVO, SmsChannelConfigurationDTO> SCRIPT = new Property<>(SmsChannelConfigurationDTO.class, "script", CustomScriptVO.class);
    /**
     * Script parameters are one String stored as given; this class does not parse or check them
     * against the script.
     */
    public static final Property<String, SmsChannelConfigurationDTO> SCRIPT_PARAMETERS = new Property<>(SmsChannelConfigurationDTO.class, "scriptParameters", String.class);
    public static final Property<String, SmsChannelConfigurationDTO> SMS_MESSAGE_SOURCE = new Property<>(SmsChannelConfigurationDTO.class, "smsMessageSource", String.class);
    public static final Property<String, SmsChannelConfigurationDTO> USERNAME = new Property<>(SmsChannelConfigurationDTO.class, "username", String.class);

    private String mobileNumberSource;
    private String password;
    /**
     * A primitive flag, so it is false on a new instance even while password is null.
     */
    private boolean passwordSet;
    private CustomScriptVO script;
    private String scriptParameters;
    private String smsMessageSource;
    private String username;

    public String getMobileNumberSource() {
        return mobileNumberSource;
    }

    public String getPassword() {
        return password;
    }

    public CustomScriptVO getScript() {
        return script;
    }

    public String getScriptParameters() {
        return scriptParameters;
    }

    public String getSmsMessageSource() {
        return smsMessageSource;
    }

    public String getUsername() {
        return username;
    }

    public boolean isPasswordSet() {
        return passwordSet;
    }

    public void setMobileNumberSource(final String mobileNumberSource) {
        this.mobileNumberSource = mobileNumberSource;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public void setPasswordSet(final boolean passwordSet) {
        this.passwordSet = passwordSet;
    }

    public void setScript(final CustomScriptVO script) {
        this.script = script;
    }

    public void setScriptParameters(final String scriptParameters) {
        this.scriptParameters = scriptParameters;
    }

    public void setSmsMessageSource(final String smsMessageSource) {
        this.smsMessageSource = smsMessageSource;
    }

    public void setUsername(final String username) {
        this.username = username;
    }
}
