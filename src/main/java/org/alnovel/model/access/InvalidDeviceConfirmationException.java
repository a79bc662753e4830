/*
 * Signals a rejected device confirmation and may carry an InvalidDeviceConfirmationResult, which
 * callers read back through getResult to learn why the confirmation failed.
 */
package org.alnovel.model.access;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.devices.InvalidDeviceConfirmationResult;

/**
 * Thrown when a device confirmation is invalid, reporting why.
 */
public class InvalidDeviceConfirmationException extends FrameworkException {

    private static final long serialVersionUID = 1L;

    /**
     * Stays null when the no-argument constructor is used, so code that calls getResult must
     * handle a missing reason.
     */
    private InvalidDeviceConfirmationResult result;

    public InvalidDeviceConfirmationException() {
    }

    public InvalidDeviceConfirmationException(final InvalidDeviceConfirmationResult result) {
        this.result = result;
    }

    public InvalidDeviceConfirmationResult getResult() {
        return result;
    }

}
