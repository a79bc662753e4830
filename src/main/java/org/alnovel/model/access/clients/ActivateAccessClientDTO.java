/*
 * Carries the outcome of an activation: the access client, its principal type and a token string,
 * as three independent fields filled by setters.
 */
package org.alnovel.model.access.clients;

import org.alnovel.model.Bean;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;

/**
 * The result of activating an access client: the client and its token.
 */
public class ActivateAccessClientDTO extends Bean {

    private static final long serialVersionUID = 1L;

    private AccessClientVO accessClient;
    /**
     * A plain String returned through getToken. It is linked to accessClient only by sitting in
     * the same object.
     */
    private String token;
    private PrincipalTypeVO type;

    public AccessClientVO getAccessClient() {
        return accessClient;
    }

    public String getToken() {
        return token;
    }

    public PrincipalTypeVO getType() {
        return type;
    }

    public void setAccessClient(final AccessClientVO accessClient) {
        this.accessClient = accessClient;
    }

    public void setToken(final String token) {
        this.token = token;
    }

    public void setType(final PrincipalTypeVO type) {
        this.type = type;
    }

}
