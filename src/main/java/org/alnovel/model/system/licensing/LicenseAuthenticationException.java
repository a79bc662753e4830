package org.alnovel.model.system.licensing;

import org.alnovel.model.FrameworkException;

/**
 * Thrown when the licence server refuses the credentials given to activate a licence.
 */
public class LicenseAuthenticationException extends FrameworkException {

    private static final long serialVersionUID = 1L;

    public LicenseAuthenticationException() {
    }

}
