/*
 * Pairs a starting client query with a flag for whether clients can be managed.
 */
package org.alnovel.model.access.oidcclients;

import org.alnovel.model.Bean;

/**
 * Data for searching clients of the OpenID Connect provider.
 */
public class OidcClientSearchData extends Bean {

    private static final long serialVersionUID = 1L;

    private OidcClientQuery query;
    /**
     * Primitive, so false unless setCanManage(true) is called.
     */
    private boolean canManage;

    public OidcClientQuery getQuery() {
        return query;
    }

    public boolean isCanManage() {
        return canManage;
    }

    public void setCanManage(final boolean canManage) {
        this.canManage = canManage;
    }

    public void setQuery(final OidcClientQuery query) {
        this.query = query;
    }

}
