package org.alnovel.impl;

/**
 * Runs the service interceptor scripts around a service invocation
 */
public interface ServiceInterceptorsAccessor {

    void afterError(Throwable err);

    void afterSuccess(Object result);

    void before();
}
