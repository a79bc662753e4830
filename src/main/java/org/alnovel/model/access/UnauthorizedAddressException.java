package org.alnovel.model.access;

/**
 * Thrown when the remote address is not in the whitelist of the channel.
 */
public class UnauthorizedAddressException extends InvalidSessionDataException {

    private static final long serialVersionUID = 1L;

    public UnauthorizedAddressException() {
    }

}
