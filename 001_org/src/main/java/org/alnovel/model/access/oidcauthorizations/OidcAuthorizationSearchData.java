package org.alnovel.model.access.oidcauthorizations;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.access.oidcclients.OidcClientVO;

/**
 * Data for searching authorizations of OpenID Connect clients.
 */
public class OidcAuthorizationSearchData extends Bean {

    private static final long serialVersionUID = 1L;

    private List<OidcClientVO> clients;
    private OidcAuthorizationQuery query;

    public List<OidcClientVO> getClients() {
        return clients;
    }

    public OidcAuthorizationQuery getQuery() {
        return query;
    }

    public void setClients(final List<OidcClientVO> clients) {
        this.clients = clients;
    }

    public void setQuery(final OidcAuthorizationQuery query) {
        this.query = query;
    }

}
