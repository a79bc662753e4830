/*
 * Bundles a starting authorization query with lists of clients and groups, whose element types
 * match the query's client and groups filters.
 */
package org.alnovel.model.access.oidcauthorizations;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.access.oidcclients.OidcClientVO;
import org.alnovel.model.users.groups.BasicGroupVO;

/**
 * Data for searching authorizations of OpenID Connect clients.
 */
public class OidcAuthorizationSearchData extends Bean {

    private static final long serialVersionUID = 1L;

    private List<OidcClientVO> clients;
    /**
     * The query holds groups as a Set while this class holds them as a List, so moving values
     * between them means converting.
     */
    private OidcAuthorizationQuery query;
    private List<BasicGroupVO> groups;

    public List<OidcClientVO> getClients() {
        return clients;
    }

    public List<BasicGroupVO> getGroups() {
        return groups;
    }

    public OidcAuthorizationQuery getQuery() {
        return query;
    }

    public void setClients(final List<OidcClientVO> clients) {
        this.clients = clients;
    }

    public void setGroups(final List<BasicGroupVO> groups) {
        this.groups = groups;
    }

    public void setQuery(final OidcAuthorizationQuery query) {
        this.query = query;
    }

}
