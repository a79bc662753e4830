package org.alnovel.services.access;

import org.alnovel.model.FrameworkException;

/**
 * Thrown when an OpenID Connect dynamic client registration is refused. It carries the error code
 * and description of the registration error response.
 */
public class OidcRegisterException extends FrameworkException {

    private static final long serialVersionUID = 1L;

    /**
     * Throws an error because a client metadata value is invalid
     */
    public static void throwClient(final String description) throws OidcRegisterException {
        throw new OidcRegisterException("invalid_client_metadata", description);
    }

    /**
     * Throws an error because dynamic client registration is disabled
     */
    public static void throwDisabled() throws OidcRegisterException {
        throw new OidcRegisterException("access_denied", "Dynamic client registration is disabled");
    }

    /**
     * Throws an error because the redirect URIs are missing, invalid or not in the same origin
     */
    public static void throwRedirectUri(final boolean allowUnencrypted) throws OidcRegisterException {
        throw new OidcRegisterException("invalid_redirect_uri", "The redirect_uris parameter is required, and all URIs must be valid "
                + (allowUnencrypted ? "http or https" : "https") + " URIs in the same origin");
    }

    private final String error;
    private final String errorDescription;

    public OidcRegisterException(final String error, final String errorDescription) {
        this.error = error;
        this.errorDescription = errorDescription;
    }

    public String getError() {
        return error;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

}
