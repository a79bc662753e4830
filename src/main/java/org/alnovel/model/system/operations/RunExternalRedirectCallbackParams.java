/*
 * Carries what arrives with a callback after an external redirect: an id, a token and the request
 * information. TOKEN describes the token property by owner class, name and String type. id and
 * request have no such constant.
 */
package org.alnovel.model.system.operations;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.utils.RequestInfo;

/**
 * Parameters for run external redirect callback.
 */
public class RunExternalRedirectCallbackParams extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<String, RunExternalRedirectCallbackParams> TOKEN = new Property<>(RunExternalRedirectCallbackParams.class, "token", String.class);

    /**
     * A boxed Long, null until setId is called. Nothing here links it to the token.
     */
    private Long id;
    /**
     * A RequestInfo reference, kept as passed in and null until set.
     */
    private RequestInfo request;
    private String token;

    public Long getId() {
        return id;
    }

    public RequestInfo getRequest() {
        return request;
    }

    public String getToken() {
        return token;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setRequest(final RequestInfo request) {
        this.request = request;
    }

    public void setToken(final String token) {
        this.token = token;
    }
}
