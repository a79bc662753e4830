/*
 * Holds the settings shared by SMS operation configurations: a set of alias strings, the SMS
 * channel configuration it belongs to, a description, an enabled flag, a help message and a nature
 * value. Each field has a plain getter and setter with no checks. A matching public static
 * constant records each field's name and value type, so code can refer to a field by that
 * descriptor instead of by its accessor. Subclasses in this package add their own fields and
 * constants in the same pattern.
 */
package org.alnovel.model.system.smsoperationconfigurations;

import java.util.Set;

import org.alnovel.model.ConfigurationEntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.system.channelconfigurations.SmsChannelConfigurationDTO;

/**
 * Data transfer object for sms operation configuration.
 */
public class SmsOperationConfigurationDTO extends ConfigurationEntityDTO {

    private static final long serialVersionUID = 1L;

    /**
     * ALIASES is a SetProperty, unlike the other constants, because aliases is a Set; it records
     * the element type String rather than the collection type.
     */
    public static final SetProperty<String, SmsOperationConfigurationDTO> ALIASES = new SetProperty<>(SmsOperationConfigurationDTO.class, "aliases", String.class);
    public static final Property<SmsChannelConfigurationDTO, SmsOperationConfigurationDTO> CHANNEL_CONFIGURATION = new Property<>(SmsOperationConfigurationDTO.class, "channelConfiguration", SmsChannelConfigurationDTO.class);
    public static final Property<String, SmsOperationConfigurationDTO> DESCRIPTION = new Property<>(SmsOperationConfigurationDTO.class, "description", String.class);
    /**
     * Declared with Boolean.class although the field is a primitive boolean, so its accessor is
     * isEnabled rather than getEnabled and the stored value can never be null.
     */
    public static final Property<Boolean, SmsOperationConfigurationDTO> ENABLED = new Property<>(SmsOperationConfigurationDTO.class, "enabled", Boolean.class);
    public static final Property<String, SmsOperationConfigurationDTO> HELP_MESSAGE = new Property<>(SmsOperationConfigurationDTO.class, "helpMessage", String.class);
    public static final Property<SmsOperationConfigurationNature, SmsOperationConfigurationDTO> NATURE = new Property<>(SmsOperationConfigurationDTO.class, "nature", SmsOperationConfigurationNature.class);

    private Set<String> aliases;
    private SmsChannelConfigurationDTO channelConfiguration;
    private String description;
    /**
     * Defaults to false, so a new configuration reads as disabled until setEnabled(true) is
     * called.
     */
    private boolean enabled;
    private String helpMessage;
    private SmsOperationConfigurationNature nature;

    public Set<String> getAliases() {
        return aliases;
    }

    public SmsChannelConfigurationDTO getChannelConfiguration() {
        return channelConfiguration;
    }

    public String getDescription() {
        return description;
    }

    public String getHelpMessage() {
        return helpMessage;
    }

    public SmsOperationConfigurationNature getNature() {
        return nature;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setAliases(final Set<String> aliases) {
        this.aliases = aliases;
    }

    public void setChannelConfiguration(final SmsChannelConfigurationDTO channelConfiguration) {
        this.channelConfiguration = channelConfiguration;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setHelpMessage(final String helpMessage) {
        this.helpMessage = helpMessage;
    }

    public void setNature(final SmsOperationConfigurationNature nature) {
        this.nature = nature;
    }
}
