package org.alnovel.impl.system;

/**
 * The context of a service invocation passed to service interceptors.
 */
public interface ServiceInterceptorContext {

    Throwable getError();

    Object[] getParameters();

    Object getResult();

    boolean isSkipInvocation();

    void setResult(Object result);

}
