package org.alnovel.model.access;

import org.alnovel.model.FrameworkException;

/**
 * Thrown when the remote address is blocked, because of too many failed attempts.
 */
public class RemoteAddressBlockedException extends FrameworkException {

    private static final long serialVersionUID = 1L;

    public RemoteAddressBlockedException() {
    }

}
