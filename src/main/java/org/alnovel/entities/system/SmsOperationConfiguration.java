/*
 * Abstract JPA root for SMS operation configurations, stored in sms_operation_configurations with
 * the concrete kind held in the subclass column. It keeps aliases in a side table, plus an enabled
 * flag, a help message and a lazily loaded channel configuration. The network is not stored here:
 * it is read through that channel configuration. Each subclass supplies getNature to name its
 * kind.
 */
package org.alnovel.entities.system;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.model.system.smsoperationconfigurations.SmsOperationConfigurationNature;

/**
 * Configuration of an operation which can be performed by SMS
 */
@Entity
@Table(name = "sms_operation_configurations")
@DiscriminatorColumn(name = "subclass")
public abstract class SmsOperationConfiguration extends ConfigurationEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Each alias is one row of the collection table, linked by owner_id with the text in value; a
     * new instance starts with an empty list, not null.
     */
    @ElementCollection
    @CollectionTable(name = "sms_operation_configurations_aliases", joinColumns = @JoinColumn(name = "owner_id"))
    @Column(name = "value")
    private List<String> aliases = new ArrayList<>();

    /**
     * Loaded lazily, so the first access may run a query and needs an open persistence context.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "channel_configuration_id")
    private SmsChannelConfiguration channelConfiguration;

    @Basic
    @Column(name = "enabled")
    private boolean enabled;

    @Basic
    @Column(name = "help_message")
    private String helpMessage;

    public List<String> getAliases() {
        return aliases;
    }

    public SmsChannelConfiguration getChannelConfiguration() {
        return channelConfiguration;
    }

    public String getHelpMessage() {
        return helpMessage;
    }

    /**
     * Delegates to the channel configuration, so it requires channelConfiguration to be set; with
     * null it throws NullPointerException.
     */
    @Override
    public Network getNetwork() {
        return channelConfiguration.getNetwork();
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Stores the given list reference as is, so the caller and the entity share the same list
     * afterwards.
     */
    public void setAliases(final List<String> aliases) {
        this.aliases = aliases;
    }

    public void setChannelConfiguration(final SmsChannelConfiguration channelConfiguration) {
        this.channelConfiguration = channelConfiguration;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setHelpMessage(final String helpMessage) {
        this.helpMessage = helpMessage;
    }

    /**
     * @return The kind of SMS operation, matching the discriminator of each subclass
     */
    public abstract SmsOperationConfigurationNature getNature();

}
