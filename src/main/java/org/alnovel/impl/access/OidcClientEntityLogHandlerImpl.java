/*
 * Describes how OIDC client changes are written to the entity log. It ties the `OidcClient` entity
 * to its log type and lists which DTO properties are tracked, each with the message key used as
 * its label. It also controls who may see the log of a given client.
 */
package org.alnovel.impl.access;

import org.alnovel.entities.access.OidcClient;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.impl.system.BaseEntityLogHandlerImpl;
import org.alnovel.model.access.AccessKeys;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.oidcclients.OidcClientDTO;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.springframework.stereotype.Component;

@Component
public class OidcClientEntityLogHandlerImpl extends BaseEntityLogHandlerImpl<OidcClient, OidcClientDTO> {
    @Override
    public Class<OidcClient> getEntityClass() {
        return OidcClient.class;
    }

    @Override
    public EntityLogType getType() {
        return EntityLogType.OIDC_CLIENT;
    }

    @Override
    public EntityLogDescriptor<OidcClientDTO> resolveLogDescriptor(OidcClient entity) {
        return new EntityLogDescriptor<>(OidcClientDTO.class)
                .property(OidcClientDTO.NAME, GeneralKeys.Ui.NAME)
                .property(OidcClientDTO.INTERNAL_NAME, AccessKeys.OidcClients.CLIENT_ID)
                .property(OidcClientDTO.SECRET, AccessKeys.OidcClients.SECRET)
                .property(OidcClientDTO.ENABLED, GeneralKeys.Ui.ENABLED)
                .property(OidcClientDTO.SCOPES, AccessKeys.OidcClients.SCOPES)
                .property(OidcClientDTO.ACCOUNTS, AccessKeys.OidcClients.ACCOUNTS)
                .property(OidcClientDTO.PAYMENTS, AccessKeys.OidcClients.PAYMENTS)
                .property(OidcClientDTO.TICKETS, AccessKeys.OidcClients.TICKETS)
                .property(OidcClientDTO.SINGLE_PAYMENT_PER_CONSENT, AccessKeys.OidcClients.SINGLE_PAYMENT_PER_CONSENT)
                .property(OidcClientDTO.DESCRIPTION, GeneralKeys.Ui.DESCRIPTION)
                .property(OidcClientDTO.REDIRECT_URIS, AccessKeys.OidcClients.REDIRECT_URIS)
                .property(OidcClientDTO.IMAGE, AccessKeys.OidcClients.IMAGE)
                .property(OidcClientDTO.WEBSITE, AccessKeys.OidcClients.WEBSITE)
                .property(OidcClientDTO.PRIVACY_POLICY_URL, AccessKeys.OidcClients.PRIVACY_POLICY_URL)
                .property(OidcClientDTO.TERMS_OF_SERVICE_URL, AccessKeys.OidcClients.TERMS_OF_SERVICE_URL)
                .property(OidcClientDTO.ACCESS_TOKEN_EXPIRATION, AccessKeys.OidcClients.ACCESS_TOKEN_EXPIRATION)
                .ignore(OidcClientDTO.CREATION_DATE)
                .ignore(OidcClientDTO.CLIENT_ID);
    }

    @Override
    protected OidcClient getEntityToViewLog(long entityId) {
        return hasPermission(Permission.OIDC_CLIENTS_VIEW)
                ? find(OidcClient.class, entityId)
                : null;
    }
}
