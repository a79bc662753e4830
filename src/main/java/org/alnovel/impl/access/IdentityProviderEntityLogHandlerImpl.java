/*
 * Describes how identity provider changes are logged: the entity class and log type it covers,
 * which DTO properties are tracked with their label keys, and a permission check before an
 * entity's log can be viewed.
 */
package org.alnovel.impl.access;

import org.alnovel.entities.access.IdentityProvider;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.impl.system.BaseEntityLogHandlerImpl;
import org.alnovel.model.Property;
import org.alnovel.model.access.AccessKeys;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.identityproviders.IdentityProviderDTO;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.springframework.stereotype.Component;

@Component
public class IdentityProviderEntityLogHandlerImpl extends BaseEntityLogHandlerImpl<IdentityProvider, IdentityProviderDTO> {

    @Override
    public Class<IdentityProvider> getEntityClass() {
        return IdentityProvider.class;
    }

    @Override
    public EntityLogType getType() {
        return EntityLogType.IDENTITY_PROVIDER;
    }

    /**
     * Nine properties are tracked, each paired with a key from GeneralKeys or AccessKeys that
     * serves as its label. The last six pass through a raw Property cast, which is why the
     * unchecked warning is suppressed.
     */
    @Override
    public EntityLogDescriptor<IdentityProviderDTO> resolveLogDescriptor(final IdentityProvider identityProvider) {
        //noinspection unchecked
        return new EntityLogDescriptor<>(IdentityProviderDTO.class)
                .property(IdentityProviderDTO.NAME, GeneralKeys.Ui.NAME)
                .property(IdentityProviderDTO.INTERNAL_NAME, GeneralKeys.Ui.INTERNAL_NAME)
                .property(IdentityProviderDTO.DESCRIPTION, GeneralKeys.Ui.DESCRIPTION)
                .property((Property) IdentityProviderDTO.ENABLED, GeneralKeys.Ui.ENABLED)
                .property((Property) IdentityProviderDTO.TYPE, AccessKeys.IdentityProviders.TYPE)
                .property((Property) IdentityProviderDTO.BACKGROUND_COLOR, AccessKeys.IdentityProviders.BACKGROUND_COLOR)
                .property((Property) IdentityProviderDTO.BORDER_COLOR, AccessKeys.IdentityProviders.BORDER_COLOR)
                .property((Property) IdentityProviderDTO.TEXT_COLOR, AccessKeys.IdentityProviders.TEXT_COLOR)
                .property((Property) IdentityProviderDTO.IMAGE, AccessKeys.IdentityProviders.IMAGE);
    }

    /**
     * Returns null instead of loading the entity when the caller lacks SYSTEM_CONFIGURATION_VIEW,
     * so the permission check comes before any lookup by id.
     */
    @Override
    protected IdentityProvider getEntityToViewLog(final long id) {
        return hasPermission(Permission.SYSTEM_CONFIGURATION_VIEW) ? find(IdentityProvider.class, id) : null;
    }
}
