package org.alnovel.server.model.access.oidc;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.alnovel.model.access.oidcclients.ResponseMode;
import org.alnovel.utils.StringHelper;

/**
 * The response to an OpenID Connect authorization request: a redirect to a URL, carrying
 * parameters in the query, in the fragment, or as a form posted to the URL, according to the
 * response mode.
 */
public class AuthorizeResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String redirectUrl;
    private final ResponseMode responseMode;
    private final Map<String, String> params;

    /**
     * A plain redirect to the given URL, without parameters
     */
    public AuthorizeResponse(final String redirectUrl) {
        this(redirectUrl, ResponseMode.QUERY, null);
    }

    /**
     * A redirect to the given URL, carrying the given parameters as the response mode says. A
     * null mode sends them in the query.
     */
    public AuthorizeResponse(final String redirectUrl, final ResponseMode responseMode, final Map<String, String> params) {
        this.redirectUrl = redirectUrl;
        this.responseMode = responseMode == null ? ResponseMode.QUERY : responseMode;
        this.params = params == null ? Collections.emptyMap() : Collections.unmodifiableMap(new LinkedHashMap<>(params));
    }

    /**
     * The parameters sent to the client
     */
    public Map<String, String> getParams() {
        return params;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public ResponseMode getResponseMode() {
        return responseMode;
    }

    /**
     * The URL to redirect to: for the query and fragment modes, the redirect URL with the encoded
     * parameters; for the form post mode, the redirect URL itself, to which the parameters are
     * posted
     */
    public String getUrl() {
        if (params.isEmpty() || responseMode == ResponseMode.FORM_POST) {
            return redirectUrl;
        }
        final String encoded = params.entrySet().stream()
                .map(e -> StringHelper.encodeURIComponent(e.getKey()) + "=" + StringHelper.encodeURIComponent(e.getValue() == null ? "" : e.getValue()))
                .collect(Collectors.joining("&"));
        if (responseMode == ResponseMode.FRAGMENT) {
            return redirectUrl + "#" + encoded;
        }
        return redirectUrl + (redirectUrl.contains("?") ? "&" : "?") + encoded;
    }

}
