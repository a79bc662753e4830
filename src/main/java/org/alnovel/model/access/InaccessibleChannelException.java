/*
 * An exception carrying one flag, userAccess, that is read through isUserAccess. The no-argument
 * constructor leaves the flag false, so only the boolean constructor can set it to true.
 */
package org.alnovel.model.access;

/**
 * Thrown when the user cannot access the channel.
 */
public class InaccessibleChannelException extends InvalidSessionDataException {

    private static final long serialVersionUID = 1L;

    private boolean userAccess;

    public InaccessibleChannelException() {
    }

    public InaccessibleChannelException(final boolean userAccess) {
        this.userAccess = userAccess;
    }

    public boolean isUserAccess() {
        return userAccess;
    }

}
