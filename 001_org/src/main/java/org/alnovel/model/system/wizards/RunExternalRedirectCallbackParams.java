package org.alnovel.model.system.wizards;

import org.alnovel.model.Bean;

/**
 * Parameters for run external redirect callback.
 */
public class RunExternalRedirectCallbackParams extends Bean {

    private static final long serialVersionUID = 1L;

    private String key;
    private Object request;

    public String getKey() {
        return key;
    }

    public Object getRequest() {
        return request;
    }

    public void setKey(final String key) {
        this.key = key;
    }

    public void setRequest(final Object request) {
        this.request = request;
    }
}
