package org.alnovel.services.access;

import java.io.Serializable;

/**
 * The result of a service invocation: either the value returned by the service method or the
 * error it has thrown.
 */
public class InvocationResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Object result;
    private final Throwable throwable;

    /**
     * Creates a successful result with the returned value
     */
    public InvocationResult(final Object result) {
        this.result = result;
        throwable = null;
    }

    /**
     * Creates a failed result with the thrown error
     */
    public InvocationResult(final Throwable throwable) {
        result = null;
        this.throwable = throwable;
    }

    public Object getResult() {
        return result;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public boolean isSuccessful() {
        return throwable == null;
    }

}
