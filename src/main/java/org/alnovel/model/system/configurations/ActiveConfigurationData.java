/*
 * Describes the configuration in effect: the path of configurations in the tree, per-channel
 * entries, country, guest profile fields, document directory, outbound SMS and SMTP settings,
 * which profile fields appear in accounts, and which groups use the configuration. Only
 * mapServerApiKey has a static Property constant. The key is paired with a separate
 * mapServerApiKeySet flag. ActiveConfigurationForGroupsData extends this class with a group and
 * the configurations it could choose.
 */
package org.alnovel.model.system.configurations;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.users.ProfileField;

/**
 * Data of active configuration.
 */
public class ActiveConfigurationData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * The only property constant in this class; its name string must match the mapServerApiKey
     * bean property.
     */
    public static final Property<String, ActiveConfigurationData> MAP_SERVER_API_KEY = new Property<>(ActiveConfigurationData.class, "mapServerApiKey", String.class);

    /**
     * Each element carries just a channel; the list is stored and returned as the same reference.
     */
    private List<ActiveChannelConfigurationData> channelConfigurations;
    /**
     * A list of ConfigurationVO whose order is kept exactly as the producer supplies it, since a
     * List keeps insertion order; nothing here sorts it.
     */
    private List<ConfigurationVO> configurationTreePath;
    private String country;
    private boolean forGuests;
    /**
     * forGuests and guestProfileFields are independent: the list can be filled while forGuests is
     * false.
     */
    private List<ConfigurationGuestProfileFieldDTO> guestProfileFields;
    private String individualDocumentDirectory;
    private String mapServerApiKey;
    /**
     * Tracks separately whether a key is set; setMapServerApiKey does not update this flag, so the
     * producer keeps the two in step.
     */
    private boolean mapServerApiKeySet;
    private OutboundSmsConfigurationDTO outboundSmsConfiguration;
    private List<ProfileField> privacyControlledProfileFields;
    /**
     * A single ProfileField for the account title, held apart from the profileFieldsInAccount
     * list; nothing checks that it is in that list.
     */
    private ProfileField profileFieldInAccountTitle;
    private List<ProfileField> profileFieldsInAccount;
    private SmtpConfigurationDTO smtpConfiguration;
    private boolean supportStorageDirectories;
    /**
     * Groups that use this configuration, as BasicGroupVO; null until set and not copied.
     */
    private List<BasicGroupVO> usedByGroups;

    public List<ActiveChannelConfigurationData> getChannelConfigurations() {
        return channelConfigurations;
    }

    public List<ConfigurationVO> getConfigurationTreePath() {
        return configurationTreePath;
    }

    public String getCountry() {
        return country;
    }

    public List<ConfigurationGuestProfileFieldDTO> getGuestProfileFields() {
        return guestProfileFields;
    }

    public String getIndividualDocumentDirectory() {
        return individualDocumentDirectory;
    }

    public String getMapServerApiKey() {
        return mapServerApiKey;
    }

    public OutboundSmsConfigurationDTO getOutboundSmsConfiguration() {
        return outboundSmsConfiguration;
    }

    public List<ProfileField> getPrivacyControlledProfileFields() {
        return privacyControlledProfileFields;
    }

    public ProfileField getProfileFieldInAccountTitle() {
        return profileFieldInAccountTitle;
    }

    public List<ProfileField> getProfileFieldsInAccount() {
        return profileFieldsInAccount;
    }

    public SmtpConfigurationDTO getSmtpConfiguration() {
        return smtpConfiguration;
    }

    public List<BasicGroupVO> getUsedByGroups() {
        return usedByGroups;
    }

    public boolean isForGuests() {
        return forGuests;
    }

    public boolean isMapServerApiKeySet() {
        return mapServerApiKeySet;
    }

    public boolean isSupportStorageDirectories() {
        return supportStorageDirectories;
    }

    public void setChannelConfigurations(final List<ActiveChannelConfigurationData> channelConfigurations) {
        this.channelConfigurations = channelConfigurations;
    }

    public void setConfigurationTreePath(final List<ConfigurationVO> configurationTreePath) {
        this.configurationTreePath = configurationTreePath;
    }

    public void setCountry(final String country) {
        this.country = country;
    }

    public void setForGuests(final boolean forGuests) {
        this.forGuests = forGuests;
    }

    public void setGuestProfileFields(final List<ConfigurationGuestProfileFieldDTO> guestProfileFields) {
        this.guestProfileFields = guestProfileFields;
    }

    public void setIndividualDocumentDirectory(final String individualDocumentDirectory) {
        this.individualDocumentDirectory = individualDocumentDirectory;
    }

    public void setMapServerApiKey(final String mapServerApiKey) {
        this.mapServerApiKey = mapServerApiKey;
    }

    public void setMapServerApiKeySet(final boolean mapServerApiKeySet) {
        this.mapServerApiKeySet = mapServerApiKeySet;
    }

    public void setOutboundSmsConfiguration(final OutboundSmsConfigurationDTO outboundSmsConfiguration) {
        this.outboundSmsConfiguration = outboundSmsConfiguration;
    }

    public void setPrivacyControlledProfileFields(final List<ProfileField> privacyControlledProfileFields) {
        this.privacyControlledProfileFields = privacyControlledProfileFields;
    }

    public void setProfileFieldInAccountTitle(final ProfileField profileFieldInAccountTitle) {
        this.profileFieldInAccountTitle = profileFieldInAccountTitle;
    }

    public void setProfileFieldsInAccount(final List<ProfileField> profileFieldsInAccount) {
        this.profileFieldsInAccount = profileFieldsInAccount;
    }

    public void setSmtpConfiguration(final SmtpConfigurationDTO smtpConfiguration) {
        this.smtpConfiguration = smtpConfiguration;
    }

    public void setSupportStorageDirectories(final boolean supportStorageDirectories) {
        this.supportStorageDirectories = supportStorageDirectories;
    }

    public void setUsedByGroups(final List<BasicGroupVO> usedByGroups) {
        this.usedByGroups = usedByGroups;
    }
}
