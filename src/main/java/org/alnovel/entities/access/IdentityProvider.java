/*
 * Abstract JPA entity for external identity providers stored in identity_providers. The subclass
 * discriminator column gives each row's concrete kind, and subclasses supply the protocol. Besides
 * display colors, the enabled flag, the type and the network, it implements ImageOwner by treating
 * the images collection as holding a single image: setImage replaces the whole set and getImage
 * reads its first element. Channel configurations, images and user links are all inverse sides of
 * their associations, so rows are joined through the fields named in mappedBy on the other
 * entities.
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
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.alnovel.entities.ConfigurationOrderableEntity;
import org.alnovel.entities.system.ChannelConfiguration;
import org.alnovel.entities.system.DefinesNetwork;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.system.ImageOwner;
import org.alnovel.entities.system.TempImage;
import org.alnovel.entities.users.IdentityProviderImage;
import org.alnovel.model.access.identityproviders.IdentityProviderProtocol;
import org.alnovel.model.access.identityproviders.IdentityProviderType;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.utils.CollectionHelper;

/**
 * An external identity provider, which users may use to log in or register
 */
@Entity
@Table(name = "identity_providers")
@DiscriminatorColumn(name = "subclass")
public abstract class IdentityProvider extends ConfigurationOrderableEntity implements DefinesNetwork, ImageOwner<IdentityProvider, IdentityProviderImage> {

    private static final long serialVersionUID = 1L;

    /**
     * An image uploaded for the provider, not yet stored as its image
     */
    @Transient
    private TempImage uploadedImage;

    @Basic
    @Column(name = "background_color")
    private String backgroundColor;

    @Basic
    @Column(name = "border_color")
    private String borderColor;

    /**
     * Inverse side of a many-to-many owned by ChannelConfiguration.identityProviders, so changing
     * this set alone does not change the join rows.
     */
    @ManyToMany(mappedBy = "identityProviders")
    private Set<ChannelConfiguration> channelConfigurations = new HashSet<>();

    @Basic
    @Column(name = "enabled")
    private boolean enabled;

    /**
     * Inverse side, because the identityProvider field on IdentityProviderImage holds the foreign
     * key. Replacing this set, as setImage does, does not by itself relink any image row.
     */
    @OneToMany(mappedBy = "identityProvider")
    private Set<IdentityProviderImage> images = new HashSet<>();

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id")
    private Network network;

    @Basic
    @Column(name = "text_color")
    private String textColor;

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "type")
    private IdentityProviderType type;

    /**
     * Inverse side owned by UserIdentityProvider.identityProvider. The set starts empty, not null.
     */
    @OneToMany(mappedBy = "identityProvider")
    private Set<UserIdentityProvider> users = new HashSet<>();

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public Set<ChannelConfiguration> getChannelConfigurations() {
        return channelConfigurations;
    }

    @Override
    public DataTranslationType getDataTranslationType() {
        // Every subclass gets this same constant unless it overrides the method.
        return DataTranslationType.IDENTITY_PROVIDER;
    }

    /**
     * An identity provider has a single image, the first one of the images set
     */
    @Override
    public IdentityProviderImage getImage() {
        // images is a HashSet with no defined order, so if more than one image row points at this
        // provider, which one comes back is not fixed.
        return CollectionHelper.first(images);
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    public String getTextColor() {
        return textColor;
    }

    public IdentityProviderType getType() {
        return type;
    }

    public TempImage getUploadedImage() {
        return uploadedImage;
    }

    public Set<UserIdentityProvider> getUsers() {
        return users;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setBackgroundColor(final String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBorderColor(final String borderColor) {
        this.borderColor = borderColor;
    }

    public void setChannelConfigurations(final Set<ChannelConfiguration> channelConfigurations) {
        this.channelConfigurations = channelConfigurations;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Replaces the images set by one holding the given image only
     */
    @Override
    public void setImage(final IdentityProviderImage image) {
        // A null image yields a new empty set, so this setter never leaves the field null.
        this.images = image == null ? new HashSet<>() : CollectionHelper.asSet(image);
    }

    @Override
    public void setNetwork(final Network network) {
        this.network = network;
    }

    public void setTextColor(final String textColor) {
        this.textColor = textColor;
    }

    public void setType(final IdentityProviderType type) {
        this.type = type;
    }

    public void setUploadedImage(final TempImage uploadedImage) {
        this.uploadedImage = uploadedImage;
    }

    public void setUsers(final Set<UserIdentityProvider> users) {
        this.users = users;
    }

    /**
     * @return The protocol used to communicate with the provider
     */
    public abstract IdentityProviderProtocol getProtocol();

}
