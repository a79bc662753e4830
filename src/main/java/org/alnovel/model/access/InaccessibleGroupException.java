package org.alnovel.model.access;

/**
 * Thrown when the user belongs to a group which may not be used.
 */
public class InaccessibleGroupException extends InvalidSessionDataException {

    private static final long serialVersionUID = 1L;

    public InaccessibleGroupException() {
    }

}
