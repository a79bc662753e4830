/*
 * Holds the mutable state of one intercepted service call: the argument array, the result, any
 * error, a skip flag and a map of named attributes that is created on first use. Interceptors read
 * and change these through the setters, and skipInvocation(result) sets the skip flag and the
 * result together. The two propertyMissing methods follow the Groovy convention for unknown
 * properties, so a dynamic read or write such as ctx.foo = 1 goes to the attribute named "foo".
 */
package org.alnovel.impl.system;

import java.util.HashMap;
import java.util.Map;

import org.alnovel.utils.CollectionHelper;

/**
 * Implementation of {@link ServiceInterceptorContext}
 * 
 * 
 */
public class ServiceInterceptorContextImpl implements ServiceInterceptorContext {
    private Object[] parameters;
    private Object result;
    private Throwable error;
    private boolean skipInvocation;
    private Map<String, Object> attributes;

    public ServiceInterceptorContextImpl(final Object[] parameters) {
        this.parameters = parameters;
    }

    /**
     * Returns null both for an absent name and when no attribute was ever set, and does not create
     * the map.
     */
    public Object getAttribute(final String name) {
        return attributes == null ? null : attributes.get(name);
    }

    /**
     * Creates the map on first call, so callers can put into the returned map directly;
     * setAttribute depends on this.
     */
    public Map<String, Object> getAttributes() {
        if (attributes == null) {
            attributes = new HashMap<String, Object>();
        }
        return attributes;
    }

    @Override
    public Throwable getError() {
        return error;
    }

    @Override
    public Object[] getParameters() {
        return parameters;
    }

    @Override
    public Object getResult() {
        return result;
    }

    @Override
    public boolean isSkipInvocation() {
        return skipInvocation;
    }

    /**
     * Success only means that no error was recorded, so a call with a null result still counts as
     * successful.
     */
    public boolean isSuccess() {
        return error == null;
    }

    public Object propertyMissing(final String name) {
        return getAttribute(name);
    }

    public void propertyMissing(final String name, final Object value) {
        setAttribute(name, value);
    }

    public void setAttribute(final String name, final Object value) {
        getAttributes().put(name, value);
    }

    public void setAttributes(final Map<String, Object> attributes) {
        this.attributes = attributes;
    }

    public void setError(final Throwable error) {
        this.error = error;
    }

    /**
     * Replaces one argument in place in the current array. For a two-parameter operation, index 0
     * or 1 is accepted and index 2 throws; an operation with no parameters rejects every index.
     */
    public void setParameter(final int index, final Object value) {
        if (CollectionHelper.isEmpty(this.parameters)) {
            throw new IllegalArgumentException("This service operation has no parameters");
        }
        if (index < 0 || index >= this.parameters.length) {
            throw new IllegalArgumentException("Invalid parameter index for this service operation: " + index);
        }
        this.parameters[index] = value;
    }

    /**
     * Swaps in a whole new array but requires the same length as the current one, so passing 3
     * values to a 2-parameter operation throws.
     */
    public void setParameters(final Object[] parameters) {
        if (CollectionHelper.isEmpty(this.parameters)) {
            throw new IllegalArgumentException("This service operation has no parameters");
        }
        if (this.parameters.length != parameters.length) {
            throw new IllegalArgumentException("This service invocation requires " + this.parameters.length + " parameters, but " + parameters.length
                    + " parameters were passed in");
        }
        this.parameters = parameters;
    }

    @Override
    public void setResult(final Object result) {
        this.result = result;
    }

    public void setSkipInvocation(final boolean skipInvocation) {
        this.skipInvocation = skipInvocation;
    }

    public void skipInvocation() {
        skipInvocation = true;
    }

    /**
     * Marks the call as skipped and supplies the result that is returned in its place.
     */
    public void skipInvocation(final Object result) {
        skipInvocation();
        setResult(result);
    }
}
