package org.alnovel.model.access.oidcclients;

/**
 * How the parameters of an OpenID Connect authorization response are sent to the client.
 */
public enum ResponseMode {

    /**
     * As a form posted to the redirect URI
     */
    FORM_POST("form_post"),

    /**
     * In the fragment of the redirect URI
     */
    FRAGMENT("fragment"),

    /**
     * In the query string of the redirect URI
     */
    QUERY("query");

    /**
     * Returns the response mode with the given value, as used in the response_mode parameter
     */
    public static ResponseMode of(final String value) {
        for (final ResponseMode mode : values()) {
            if (mode.value.equals(value)) {
                return mode;
            }
        }
        throw new IllegalArgumentException("Invalid response mode: " + value);
    }

    private final String value;

    ResponseMode(final String value) {
        this.value = value;
    }

    /**
     * Returns the value, as used in the response_mode parameter
     */
    @Override
    public String toString() {
        return value;
    }

}
