package org.alnovel.services.access;

import java.util.function.Consumer;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalInvocationException;
import org.alnovel.model.access.RequestData;
import org.alnovel.model.utils.PushNotificationEvent;
import org.alnovel.model.utils.PushNotificationEventFilter;
import org.alnovel.model.utils.ResponseInfo;

/**
 * The entry point of the server for its clients: resolves request data, invokes services, runs
 * custom web services, handles inbound SMS and manages push notification subscriptions.
 */
public interface ServiceFacade {

    void closeSubscription(String guid);

    String getResourceCacheKey();

    ResponseInfo handleInboundSms(RequestData request);

    InvocationResult invoke(InvocationData invocationData) throws FrameworkException, IllegalInvocationException;

    RequestData resolveRequestData(boolean resolveBaseUrlForConfig, String scheme, String remoteAddress, String base, String uri) throws FrameworkException;

    ResponseInfo runCustomWebService(InvocationData invocationData);

    String subscribe(InvocationData invocationData, String clientId, PushNotificationEventFilter filter, Consumer<PushNotificationEvent<?>> pushNotificationConsumer);

    void timeoutSubscription(String guid);

}
