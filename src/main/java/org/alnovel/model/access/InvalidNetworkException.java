package org.alnovel.model.access;

/**
 * Thrown when the network is disabled, or the user cannot access it.
 */
public class InvalidNetworkException extends InvalidSessionDataException {

    private static final long serialVersionUID = 1L;

    public InvalidNetworkException() {
    }

}
