/*
 * Filters for searching OpenID Connect clients on top of the inherited query parameters: enabled
 * state, keywords, nature and user.
 */
package org.alnovel.model.access.oidcclients;

import org.alnovel.model.QueryParameters;
import org.alnovel.model.users.users.BasicUserVO;

/**
 * Query parameters for searching clients of the OpenID Connect provider.
 */
public class OidcClientQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed Boolean, so it can be null as well as true or false, unlike a primitive flag.
     */
    private Boolean enabled;
    private String keywords;
    /**
     * DYNAMIC or STATIC, or null when never set.
     */
    private OidcClientNature nature;
    private BasicUserVO user;

    public Boolean getEnabled() {
        return enabled;
    }

    public String getKeywords() {
        return keywords;
    }

    public OidcClientNature getNature() {
        return nature;
    }

    public BasicUserVO getUser() {
        return user;
    }

    public void setEnabled(final Boolean enabled) {
        this.enabled = enabled;
    }

    public void setKeywords(final String keywords) {
        this.keywords = keywords;
    }

    public void setNature(final OidcClientNature nature) {
        this.nature = nature;
    }

    public void setUser(final BasicUserVO user) {
        this.user = user;
    }

}
