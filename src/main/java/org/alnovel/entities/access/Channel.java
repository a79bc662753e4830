/*
 * Persistent, second-level-cacheable channel record in the channels table, indexed on
 * internal_name because every classification check keys on that name. Each single-channel check
 * compares this channel's internal name with one BuiltInChannel constant, and a name that matches
 * no built-in constant makes the channel custom. The broader checks (service, pay, stateful,
 * stateless, allow operations) are only unions of the single checks, so a new built-in channel
 * must be placed in the right unions. The channel belongs to one network through the
 * DefinesNetwork getter and setter, and removing it cascades to its configurations, user links and
 * pins.
 */
package org.alnovel.entities.access;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Cacheable;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.system.ChannelConfiguration;
import org.alnovel.entities.system.CustomOperation;
import org.alnovel.entities.system.DefinesNetwork;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.UserChannel;
import org.alnovel.model.access.channels.BuiltInChannel;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;

/**
 * Represents a channel
 */
@Entity
@Cacheable(true)
@Table(name = "channels", indexes = { @Index(name = "ix_channel_internal_name", columnList = "internal_name") })
public class Channel extends ConfigurationEntity implements DefinesNetwork {

    static final long serialVersionUID = -5586857516564948691L;

    // Owning side of the network link, stored in network_id and fetched lazily.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id")
    private Network network;
    // Only this collection starts as an empty set; users, payment types, custom operations and
    // pins stay null until they are set or loaded.
    @OneToMany(mappedBy = "channel", cascade = CascadeType.REMOVE)
    private Set<ChannelConfiguration> channelConfigurations = new HashSet<ChannelConfiguration>();
    @OneToMany(mappedBy = "channel", cascade = CascadeType.REMOVE)
    private Set<UserChannel> users;
    // Inverse side of many-to-many links owned by the channels collections of PaymentTransferType
    // and CustomOperation, so changes persist only when made on those sides.
    @ManyToMany(mappedBy = "channels")
    private Set<PaymentTransferType> paymentTypes;
    @ManyToMany(mappedBy = "channels")
    private Set<CustomOperation> customOperations;
    @OneToMany(mappedBy = "channel", cascade = CascadeType.REMOVE)
    private Set<Pin> pins;

    @Override
    public DataTranslationType getDataTranslationType() {
        return DataTranslationType.CHANNEL;
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    // Only the main channel and service channels pass; pay, SMS, POS and OIDC channels do not.
    public boolean isAllowOperations() {
        return isMain() || isService();
    }

    public boolean isCustom() {
        return BuiltInChannel.getByInternalName(getInternalName()) == null;
    }

    public boolean isEasyInvoice() {
        return BuiltInChannel.EASY_INVOICE.getInternalName().equals(getInternalName());
    }

    public boolean isMain() {
        return BuiltInChannel.MAIN.getInternalName().equals(getInternalName());
    }

    public boolean isMobile() {
        return BuiltInChannel.MOBILE.getInternalName().equals(getInternalName());
    }

    public boolean isOidc() {
        return BuiltInChannel.OIDC.getInternalName().equals(getInternalName());
    }

    public boolean isPay() {
        return isEasyInvoice() || isTicket();
    }

    public boolean isPos() {
        return BuiltInChannel.POS.getInternalName().equals(getInternalName());
    }

    // A custom channel counts as a service, so a channel with an unrecognised internal name is
    // allowed operations and is both stateful and stateless.
    public boolean isService() {
        return isMobile() || isWebServices() || isCustom();
    }

    public boolean isSms() {
        return BuiltInChannel.SMS.getInternalName().equals(getInternalName());
    }

    public boolean isStateful() {
        return isMain() || isService() || isPay();
    }

    public boolean isStateless() {
        return isSms() || isPos() || isOidc() || isService();
    }

    public boolean isTicket() {
        return BuiltInChannel.TICKET.getInternalName().equals(getInternalName());
    }

    public boolean isWebServices() {
        return BuiltInChannel.WEB_SERVICES.getInternalName().equals(getInternalName());
    }

    @Override
    public void setNetwork(final Network network) {
        this.network = network;
    }

}
