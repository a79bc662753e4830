/*
 * Names the access client an action applies to, through an AccessClientLocatorVO, on top of what
 * ActionWithConfirmationPassword carries.
 */
package org.alnovel.model.access.clients;

import org.alnovel.model.ActionWithConfirmationPassword;

/**
 * Parameters for an action over an access client.
 */
public class AccessClientActionParams extends ActionWithConfirmationPassword {

    private static final long serialVersionUID = 1L;

    private AccessClientLocatorVO accessClient;

    public AccessClientLocatorVO getAccessClient() {
        return accessClient;
    }

    public void setAccessClient(final AccessClientLocatorVO accessClient) {
        this.accessClient = accessClient;
    }

}
