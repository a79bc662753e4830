package org.alnovel.model.access.oidcclients;

/**
 * Data transfer object for a client registered dynamically.
 */
public class DynamicOidcClientDTO extends BaseOidcClientDTO {

    private static final long serialVersionUID = 1L;

}
