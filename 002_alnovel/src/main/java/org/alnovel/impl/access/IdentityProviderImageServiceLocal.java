package org.alnovel.impl.access;

import org.alnovel.entities.access.IdentityProvider;
import org.alnovel.entities.users.IdentityProviderImage;
import org.alnovel.impl.system.BaseOwnedImageServiceLocal;
import org.alnovel.model.access.identityproviders.IdentityProviderVO;

/**
 * Local interface for IdentityProviderImage.
 */
public interface IdentityProviderImageServiceLocal extends BaseOwnedImageServiceLocal<IdentityProvider, IdentityProviderImage, IdentityProviderVO> {
}
