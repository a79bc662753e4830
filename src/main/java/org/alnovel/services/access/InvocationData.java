package org.alnovel.services.access;

import java.io.Serializable;

import org.alnovel.model.IllegalInvocationException;
import org.alnovel.model.access.RequestData;
import org.alnovel.services.Service;

/**
 * The data of a service invocation: the service method, its parameters, the channel and the
 * request. Invoked as is, it runs as system; its subclasses carry the credentials of other
 * callers.
 */
public class InvocationData implements Serializable {

    private static final long serialVersionUID = 1L;

    private Class<? extends Service> serviceInterface;
    private String methodName;
    private Class<?>[] parameterTypes;
    private Object[] parameters;
    private String channel;
    private RequestData requestData;

    /**
     * Checks that the invocation data is complete: the service interface, the method name and the
     * request data are given, and there is one parameter per parameter type.
     */
    public void checkConsistency() throws IllegalInvocationException {
        if (serviceInterface == null) {
            throw new IllegalInvocationException("No service interface given");
        }
        if (methodName == null || methodName.isEmpty()) {
            throw new IllegalInvocationException("No method name given");
        }
        if (requestData == null) {
            throw new IllegalInvocationException("No request data given");
        }
        final int typesCount = parameterTypes == null ? 0 : parameterTypes.length;
        final int parametersCount = parameters == null ? 0 : parameters.length;
        if (typesCount != parametersCount) {
            throw new IllegalInvocationException("Got " + parametersCount + " parameters for " + typesCount + " parameter types");
        }
    }

    public String getChannel() {
        return channel;
    }

    public String getMethodName() {
        return methodName;
    }

    public Object[] getParameters() {
        return parameters;
    }

    public Class<?>[] getParameterTypes() {
        return parameterTypes;
    }

    public RequestData getRequestData() {
        return requestData;
    }

    public Class<? extends Service> getServiceInterface() {
        return serviceInterface;
    }

    public void setChannel(final String channel) {
        this.channel = channel;
    }

    public void setMethodName(final String methodName) {
        this.methodName = methodName;
    }

    public void setParameters(final Object[] parameters) {
        this.parameters = parameters;
    }

    public void setParameterTypes(final Class<?>[] parameterTypes) {
        this.parameterTypes = parameterTypes;
    }

    public void setRequestData(final RequestData requestData) {
        this.requestData = requestData;
    }

    public void setServiceInterface(final Class<? extends Service> serviceInterface) {
        this.serviceInterface = serviceInterface;
    }

}
