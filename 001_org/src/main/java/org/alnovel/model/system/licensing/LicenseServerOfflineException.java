package org.alnovel.model.system.licensing;

import org.alnovel.model.FrameworkException;

/**
 * Exception thrown on license server offline failures.
 */
public class LicenseServerOfflineException extends FrameworkException {

    private static final long serialVersionUID = 1L;

    public LicenseServerOfflineException() {
    }

}
