/*
 * An image owned by an OIDC client, stored under the OIDC_CLIENT_IMAGE discriminator. The generic
 * category accessors of OwnedImage all read and write the single lazily loaded oidcClient field.
 * The image's network is taken from that client.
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

@Entity
@DiscriminatorValue("OIDC_CLIENT_IMAGE")
public class OidcClientImage extends OwnedImage<OidcClient> {


    static final long serialVersionUID = -5596615630506406049L;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "oidc_client_id")
    private OidcClient oidcClient;

    @Override
    public ImageNature getNature() {
        return ImageNature.OIDC_CLIENT;
    }

    @Override
    public Network getNetwork() {
        // This dereferences oidcClient, so it fails with a NullPointerException if no client is
        // set.
        return oidcClient.getNetwork();
    }


    public OidcClient getOidcClient() {
        return oidcClient;
    }

    @Override
    public void setCategory(BaseEntity category) {
        // The cast throws ClassCastException for any category that is not an OidcClient.
        setCategory((OidcClient)category);
    }

    @Override
    public OidcClient getCategory(){
        return getTypedCategory();
    }

    public OidcClient getTypedCategory() {
        return oidcClient;
    }


    /**
     * This overload and setOidcClient both write the same field, so either one sets the category.
     */
    public void setCategory(OidcClient category) {
        this.oidcClient = category;
    }


    public void setOidcClient(OidcClient oidcClient) {
        this.oidcClient = oidcClient;
    }
}
