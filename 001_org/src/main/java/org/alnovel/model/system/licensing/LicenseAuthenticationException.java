package org.alnovel.model.system.licensing;

import org.alnovel.model.FrameworkException;

/**
 * Exception thrown on license authentication failures.
 */
public class LicenseAuthenticationException extends FrameworkException {

    private static final long serialVersionUID = 1L;

    public LicenseAuthenticationException() {
    }

}
