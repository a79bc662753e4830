/*
 * Declares what a service invoker offers: running a service call from invocation data, resolving
 * its session data and its interceptors, building request data for a network and a log context,
 * and writing an error log for a failed call.
 */
package org.alnovel.impl;

import com.fasterxml.jackson.databind.JsonNode;

import java.lang.reflect.Method;
import java.util.function.Supplier;

import org.alnovel.entities.system.Network;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.logging.LogContext;
import org.alnovel.impl.system.ServiceInterceptorContext;
import org.alnovel.model.IllegalInvocationException;
import org.alnovel.model.access.RequestData;
import org.alnovel.services.Service;
import org.alnovel.services.access.InvocationData;
import org.alnovel.services.access.InvocationResult;
import org.alnovel.utils.Pair;

public interface ServiceInvokerHandler {
    /**
     * Parameters come as a Supplier rather than a finished string, so building their text is left
     * to the implementation.
     */
    void generateErrorLog(String remoteAddress, Long networkId, Long sessionDataId, String channelName, Long loggedOperatorId, String interfaceMethod, Supplier<String> parametersSupplier, Throwable e);

    /**
     * The parameters pair carries the call's JSON as its second element.
     */
    LogContext getLogContext(SessionData sessionData, Long networkId, String channelName, String interfaceMethod, Pair<?, JsonNode> paramsPair);

    RequestData getRequestDataWithNetwork(org.alnovel.entities.system.Network network);

    InvocationResult invoke(final InvocationData invocationData) throws IllegalInvocationException;

    ServiceInterceptorsAccessor resolveInterceptors(Network network, Class<? extends Service> serviceInterfaceClass, Method interfaceMethod, ServiceInterceptorContext serviceInterceptorContext);

    SessionData resolveSessionData(InvocationData invocationData);
}
