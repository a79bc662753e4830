/*
 * Handles the single image owned by an OIDC client, relying on the base owned-image service,
 * configured here with the image nature, the entity classes, the query root and the path from
 * image to client.
 */
package org.alnovel.impl.access;

import org.alnovel.entities.access.OidcClient;
import org.alnovel.entities.system.TempImage;
import org.alnovel.entities.users.OidcClientImage;
import org.alnovel.entities.users.QOidcClientImage;
import org.alnovel.impl.system.BaseSingleOwnedImageServiceImpl;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.model.access.oidcclients.OidcClientVO;
import org.alnovel.model.system.images.ImageNature;
import org.alnovel.model.system.images.TempImageTarget;
import org.springframework.stereotype.Service;

@Service
public class OidcClientImageServiceImpl extends BaseSingleOwnedImageServiceImpl<OidcClient, OidcClientImage, QOidcClientImage, OidcClientVO> implements OidcClientImageServiceLocal {
    public OidcClientImageServiceImpl() {
        // Passes the path from the image to its owning client, which the base service uses to
        // relate images to owners.
        super(ImageNature.OIDC_CLIENT, OidcClient.class, OidcClientImage.class, QOidcClientImage.oidcClientImage, QOidcClientImage.oidcClientImage.oidcClient());
    }

    @Override
    protected boolean isTempValid(OidcClient owner, TempImage orig) {
        return orig.getTarget() == TempImageTarget.OIDC_CLIENT;
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
        registry.register(QOidcClientImage.oidcClientImage.oidcClient().network());
    }
}
