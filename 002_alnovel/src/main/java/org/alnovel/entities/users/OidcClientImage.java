/*
 * Maps an image owned by an OIDC client, stored in the shared image table under the discriminator
 * OIDC_CLIENT_IMAGE. The owning client is also its category: both getters return the same field
 * and every setter writes it. The network comes from that client.
 */
package org.alnovel.entities.users;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.access.OidcClient;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.system.OwnedImage;
import org.alnovel.model.system.images.ImageNature;

/**
 * Oidc client image file
 */
@Entity
@DiscriminatorValue(value = "OIDC_CLIENT_IMAGE")
public class OidcClientImage extends OwnedImage {

    static final long serialVersionUID = -5596615630506406049L;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "oidc_client_id")
    private OidcClient oidcClient;

    @Override
    public OidcClient getCategory() {
        return oidcClient;
    }

    @Override
    public ImageNature getNature() {
        return ImageNature.OIDC_CLIENT;
    }

    @Override
    public Network getNetwork() {
        // Uses the lazily loaded client, so it throws NullPointerException if no client is set.
        return oidcClient.getNetwork();
    }

    public OidcClient getOidcClient() {
        return oidcClient;
    }

    public void setCategory(final OidcClient owner) {
        oidcClient = owner;
    }

    public void setOidcClient(OidcClient oidcClient) {
        this.oidcClient = oidcClient;
    }

    @Override
    public void setCategory(BaseEntity entity) {
        // A cast bridges the generic owner setter, so an entity that is not an OidcClient causes a
        // ClassCastException; null is stored as is.
        setCategory((OidcClient) entity);
    }
}
