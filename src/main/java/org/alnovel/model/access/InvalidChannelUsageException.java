package org.alnovel.model.access;

/**
 * Thrown when a channel is used in a way it doesn't allow.
 */
public class InvalidChannelUsageException extends InvalidSessionDataException {

    private static final long serialVersionUID = 1L;

    public InvalidChannelUsageException() {
    }

}
