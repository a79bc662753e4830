/*
 * Manages the single image owned by an identity provider through the shared single-owned-image
 * base, which is set up with the identity provider image nature, the entity classes and the
 * QueryDSL paths to the image and its owner.
 */
package org.alnovel.impl.access;

import com.querydsl.core.types.EntityPath;
import com.querydsl.core.types.dsl.EntityPathBase;

import org.alnovel.entities.access.IdentityProvider;
import org.alnovel.entities.system.TempImage;
import org.alnovel.entities.users.IdentityProviderImage;
import org.alnovel.entities.users.QIdentityProviderImage;
import org.alnovel.impl.system.BaseSingleOwnedImageServiceImpl;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.model.access.identityproviders.IdentityProviderVO;
import org.alnovel.model.system.images.ImageNature;
import org.alnovel.model.system.images.TempImageTarget;
import org.springframework.stereotype.Service;

@Service
public class IdentityProviderImageServiceImpl extends BaseSingleOwnedImageServiceImpl<IdentityProvider, IdentityProviderImage, QIdentityProviderImage, IdentityProviderVO> implements IdentityProviderImageServiceLocal {

    public IdentityProviderImageServiceImpl() {
        // The raw EntityPath and EntityPathBase casts pass the generated QueryDSL paths to the
        // base constructor: first the image itself, then the image's identityProvider link.
        super(ImageNature.IDENTITY_PROVIDER, IdentityProvider.class, IdentityProviderImage.class,
                (EntityPath) QIdentityProviderImage.identityProviderImage,
                (EntityPathBase) QIdentityProviderImage.identityProviderImage.identityProvider());
    }

    @Override
    protected boolean isTempValid(final IdentityProvider owner, final TempImage temp) {
        // A temporary image is accepted only when its target is IDENTITY_PROVIDER; the owner is
        // not consulted.
        return temp.getTarget() == TempImageTarget.IDENTITY_PROVIDER;
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        // Registers the path from the image through its identity provider to that provider's
        // network.
        registry.register($.identityProvider().network());
    }
}
