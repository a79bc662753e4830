/*
 * Joins OidcClientService with CRUD typed on BaseOidcClient, so one CRUD service covers the client
 * base type. It adds a lookup by client id, an accessor for a client and a listing of static
 * enabled clients, returned as OidcClient. It also registers dynamic clients from a
 * RegisterRequest, returning a DynamicOidcClient.
 */
package org.alnovel.impl.access;

import java.util.List;

import org.alnovel.entities.access.BaseOidcClient;
import org.alnovel.entities.access.DynamicOidcClient;
import org.alnovel.entities.access.OidcClient;
import org.alnovel.entities.access.OidcClientAccessor;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.access.oidcclients.BaseOidcClientDTO;
import org.alnovel.model.access.oidcclients.OidcClientData;
import org.alnovel.server.model.access.oidc.RegisterRequest;
import org.alnovel.services.access.OidcClientService;

/**
 * Local interface of the OpenID Connect clients service.
 */
public interface OidcClientServiceLocal extends OidcClientService, CRUDServiceLocal<BaseOidcClient, BaseOidcClientDTO, OidcClientData, Void> {

    OidcClientAccessor getAccessor(BaseOidcClient client);

    BaseOidcClient getByClientId(String clientId);

    List<OidcClient> listStaticEnabled();

    DynamicOidcClient registerDynamic(RegisterRequest request);

}
