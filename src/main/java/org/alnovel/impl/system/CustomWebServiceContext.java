/*
 * Holds the data of one custom web service execution: the service, the requested path and its path
 * variables, the request information, the logged user and the session data to run as. It is a
 * plain serializable bean with no validation. Each field stays null until its setter is called,
 * and getters return whatever was last set.
 */
package org.alnovel.impl.system;

import java.io.Serializable;
import java.util.Map;

import org.alnovel.entities.system.CustomWebService;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.impl.access.SessionData;
import org.alnovel.model.utils.RequestInfo;

/**
 * The context of a custom web service execution.
 */
public class CustomWebServiceContext implements Serializable {

    /**
     * Changing this value makes instances serialized earlier unreadable.
     */
    private static final long serialVersionUID = 1L;

    private SessionData runAs;
    private CustomWebService customWebService;
    private String path;
    private BasicUser loggedBasicUser;
    private RequestInfo request;
    private Map<String, String> pathVariables;

    public CustomWebService getCustomWebService() {
        return customWebService;
    }

    public BasicUser getLoggedBasicUser() {
        return loggedBasicUser;
    }

    public String getPath() {
        return path;
    }

    public Map<String, String> getPathVariables() {
        return pathVariables;
    }

    public RequestInfo getRequest() {
        return request;
    }

    public SessionData getRunAs() {
        return runAs;
    }

    public void setCustomWebService(final CustomWebService customWebService) {
        this.customWebService = customWebService;
    }

    public void setLoggedBasicUser(final BasicUser loggedBasicUser) {
        this.loggedBasicUser = loggedBasicUser;
    }

    public void setPath(final String path) {
        this.path = path;
    }

    /**
     * The map is stored as given, not copied, so later changes by the caller show through
     * getPathVariables.
     */
    public void setPathVariables(final Map<String, String> pathVariables) {
        this.pathVariables = pathVariables;
    }

    public void setRequest(final RequestInfo request) {
        this.request = request;
    }

    public void setRunAs(final SessionData runAs) {
        this.runAs = runAs;
    }
}
