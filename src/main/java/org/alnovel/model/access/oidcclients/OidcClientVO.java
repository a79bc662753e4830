package org.alnovel.model.access.oidcclients;

import org.alnovel.model.ConfigurationEntityVO;

/**
 * Value object for a client of the OpenID Connect provider.
 */
public class OidcClientVO extends ConfigurationEntityVO {

    private static final long serialVersionUID = 1L;

    public OidcClientVO() {
    }

    public OidcClientVO(final Long id) {
        super(id);
    }

}
