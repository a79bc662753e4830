package org.alnovel.model.access;

/**
 * Thrown when the session was ended, as when the access client or token used to access is no longer active.
 */
public class LoggedOutException extends InvalidSessionDataException {

    private static final long serialVersionUID = 1L;

    public LoggedOutException() {
    }

}
