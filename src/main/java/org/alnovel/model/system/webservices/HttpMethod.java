package org.alnovel.model.system.webservices;

/**
 * The possible http method values.
 */
public enum HttpMethod {
    BOTH,
    GET,
    POST;

}
