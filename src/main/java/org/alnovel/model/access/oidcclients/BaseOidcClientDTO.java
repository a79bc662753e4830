package org.alnovel.model.access.oidcclients;

import org.alnovel.model.ConfigurationEntityDTO;

/**
 * Data transfer object for a client of the OpenID Connect provider.
 */
public class BaseOidcClientDTO extends ConfigurationEntityDTO {

    private static final long serialVersionUID = 1L;

}
