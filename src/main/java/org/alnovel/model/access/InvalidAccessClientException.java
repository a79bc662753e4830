/*
 * An exception that may carry the AccessClientVO involved. The no-argument constructor leaves that
 * field null, so getAccessClient returns null for exceptions built that way.
 */
package org.alnovel.model.access;

import org.alnovel.model.access.clients.AccessClientVO;

/**
 * Thrown when the access client used to access is invalid.
 */
public class InvalidAccessClientException extends InvalidSessionDataException {

    private static final long serialVersionUID = 1L;

    private AccessClientVO accessClient;

    public InvalidAccessClientException() {
    }

    public InvalidAccessClientException(final AccessClientVO accessClient) {
        this.accessClient = accessClient;
    }

    public AccessClientVO getAccessClient() {
        return accessClient;
    }

}
