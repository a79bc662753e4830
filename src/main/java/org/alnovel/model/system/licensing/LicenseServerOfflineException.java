package org.alnovel.model.system.licensing;

import org.alnovel.model.FrameworkException;

/**
 * Thrown when the licence server can't be reached.
 */
public class LicenseServerOfflineException extends FrameworkException {

    private static final long serialVersionUID = 1L;

    public LicenseServerOfflineException() {
    }

    public LicenseServerOfflineException(final Throwable cause) {
        super(cause);
    }

}
