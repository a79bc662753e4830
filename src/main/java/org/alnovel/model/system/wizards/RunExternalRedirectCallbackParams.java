/*
 * Carries a callback that returns from an external redirect during a wizard: a key string and the
 * RequestInfo of the incoming request. Unlike the DTOs in this package, it has no Property
 * constants.
 */
package org.alnovel.model.system.wizards;

import org.alnovel.model.Bean;
import org.alnovel.model.utils.RequestInfo;

/**
 * Parameters for run external redirect callback.
 */
public class RunExternalRedirectCallbackParams extends Bean {

    private static final long serialVersionUID = 1L;

    private String key;
    private RequestInfo request;

    public String getKey() {
        return key;
    }

    public RequestInfo getRequest() {
        return request;
    }

    public void setKey(final String key) {
        this.key = key;
    }

    public void setRequest(final RequestInfo request) {
        this.request = request;
    }
}
