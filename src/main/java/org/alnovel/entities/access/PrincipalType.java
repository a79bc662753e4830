/*
 * Abstract JPA entity for principal types stored in principal_types, where the subclass
 * discriminator column gives each row's concrete kind. Subclasses decide whether principals of the
 * type can receive external payments. The nature field maps that same discriminator column
 * read-only and exposes it as an enum. Channel configurations and pins are inverse sides, linked
 * through fields on those entities.
 */
package org.alnovel.entities.access;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.alnovel.entities.ConfigurationOrderableEntity;
import org.alnovel.entities.system.ChannelConfiguration;
import org.alnovel.entities.system.DefinesNetwork;
import org.alnovel.entities.system.Network;
import org.alnovel.model.access.principaltypes.PrincipalTypeNature;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;

/**
 * A type of principal (user identification method) which can be used to identify users
 */
@Entity
@Table(name = "principal_types")
@DiscriminatorColumn(name = "subclass")
public abstract class PrincipalType extends ConfigurationOrderableEntity implements DefinesNetwork {

    private static final long serialVersionUID = 1L;

    /**
     * Inverse side owned by ChannelConfiguration.defaultPrincipalType.
     */
    @OneToMany(mappedBy = "defaultPrincipalType")
    private Set<ChannelConfiguration> channelConfigurations = new HashSet<>();

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "subclass", insertable = false, updatable = false)
    private PrincipalTypeNature nature;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id")
    private Network network;

    /**
     * Inverse side owned by Pin.principalType. Changing this set does not change which type a pin
     * points at.
     */
    @OneToMany(mappedBy = "principalType")
    private Set<Pin> pin = new HashSet<>();

    public Set<ChannelConfiguration> getChannelConfigurations() {
        return channelConfigurations;
    }

    @Override
    public DataTranslationType getDataTranslationType() {
        return DataTranslationType.PRINCIPAL_TYPE;
    }

    public PrincipalTypeNature getNature() {
        return nature;
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    public Set<Pin> getPin() {
        return pin;
    }

    public void setChannelConfigurations(final Set<ChannelConfiguration> channelConfigurations) {
        this.channelConfigurations = channelConfigurations;
    }

    @Override
    public void setNetwork(final Network network) {
        this.network = network;
    }

    public void setPin(final Set<Pin> pin) {
        this.pin = pin;
    }

    /**
     * @return Whether principals of this type can receive external payments
     */
    public abstract boolean isUsedExternalPayment();

}
