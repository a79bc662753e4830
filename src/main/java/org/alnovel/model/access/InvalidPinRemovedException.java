package org.alnovel.model.access;

/**
 * Thrown when a PIN is wrong and was removed for reaching the maximum number of attempts.
 */
public class InvalidPinRemovedException extends InvalidPasswordException {

    private static final long serialVersionUID = 1L;

    public InvalidPinRemovedException() {
    }

}
