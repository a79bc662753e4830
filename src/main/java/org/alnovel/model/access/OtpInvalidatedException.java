package org.alnovel.model.access;

import org.alnovel.model.FrameworkException;

/**
 * Thrown when a one-time password was invalidated, so a new one has to be requested.
 */
public class OtpInvalidatedException extends FrameworkException {

    private static final long serialVersionUID = 1L;

    public OtpInvalidatedException() {
    }

}
