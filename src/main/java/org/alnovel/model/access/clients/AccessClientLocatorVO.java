package org.alnovel.model.access.clients;

import org.alnovel.model.EntityVO;

/**
 * Locates an access client either by id or by token.
 */
public class AccessClientLocatorVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    private String token;

    public AccessClientLocatorVO() {
    }

    public AccessClientLocatorVO(final Long id) {
        super(id);
    }

    public String getToken() {
        return token;
    }

    public void setToken(final String token) {
        this.token = token;
    }

}
