/*
 * Stores an image owned by an identity provider. The provider is exposed both as the generic
 * owned-image category and under its own name, and the image takes its network from that provider.
 */
package org.alnovel.entities.users;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.access.IdentityProvider;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.system.OwnedImage;
import org.alnovel.model.system.images.ImageNature;

@Entity
@DiscriminatorValue("IDENTITY_PROVIDER_IMAGE")
public class IdentityProviderImage extends OwnedImage<IdentityProvider> {
    static final long serialVersionUID = 1721135761117811502L;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "identity_provider_id")
    private IdentityProvider identityProvider;

    /**
     * The category accessors and the identity provider accessors read and write the same field, so
     * callers may use either pair.
     */
    public IdentityProvider getCategory() {
        return identityProvider;
    }

    public IdentityProvider getIdentityProvider() {
        return identityProvider;
    }

    @Override
    public ImageNature getNature() {
        return ImageNature.IDENTITY_PROVIDER;
    }

    @Override
    public Network getNetwork() {
        // With no identity provider set, this call fails with a NullPointerException.
        return getCategory().getNetwork();
    }

    public void setCategory(final IdentityProvider identityProvider) {
        this.identityProvider = identityProvider;
    }

    public void setIdentityProvider(final IdentityProvider identityProvider) {
        this.identityProvider = identityProvider;
    }

    /**
     * Any entity that is not an identity provider fails here with a ClassCastException, while null
     * passes through and clears the field.
     */
    @Override
    public void setCategory(final BaseEntity entity) {
        setCategory((IdentityProvider) entity);
    }

}
