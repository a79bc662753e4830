/*
 * Runs service calls for clients. Each call goes from invoke to doInvoke, which finds the service
 * method by reflection, picks the @Security bean for its interface and takes the transaction level
 * from @Transaction. A transaction is then opened as the system session, and
 * ServiceInvocationTransactionCallback resolves the caller's real session and runs the call as
 * that session, wrapped by interceptors, profiling and the services log. Afterwards doInvoke
 * writes an error log for failed results, and invoke renews or invalidates a stateful session
 * token. Shared state is the per-interface service bean map, the interceptor cache set in
 * initialize, and the two method whitelists built at class load.
 */
package org.alnovel.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.NullNode;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.commons.lang3.StringUtils;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.access.Session;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.LogConfiguration;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.system.ServiceInterceptor;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.access.ChannelServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.access.SessionHandler;
import org.alnovel.impl.access.StatefulUserSessionData;
import org.alnovel.impl.access.UserSessionData;
import org.alnovel.impl.logging.LogContext;
import org.alnovel.impl.logging.LoggingHandler;
import org.alnovel.impl.logging.ServiceLogParams;
import org.alnovel.impl.messaging.ErrorLogServiceLocal;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.CustomScriptServiceLocal;
import org.alnovel.impl.system.ProfilingEntry;
import org.alnovel.impl.system.ServiceInterceptorCacheKey;
import org.alnovel.impl.system.ServiceInterceptorContext;
import org.alnovel.impl.system.ServiceInterceptorContextImpl;
import org.alnovel.impl.system.ServiceInterceptorServiceLocal;
import org.alnovel.impl.system.SetupServiceLocal;
import org.alnovel.impl.utils.InputOutputProcessingHandler;
import org.alnovel.impl.utils.PermissionHelper;
import org.alnovel.impl.utils.cache.AccessorCacheValue;
import org.alnovel.impl.utils.cache.Cache;
import org.alnovel.impl.utils.cache.CacheHandler;
import org.alnovel.impl.utils.cache.CacheType;
import org.alnovel.impl.utils.conversion.ConversionHandler;
import org.alnovel.model.CredentialsNotSuppliedException;
import org.alnovel.model.AlnovelException;
import org.alnovel.model.IllegalInvocationException;
import org.alnovel.model.RetryException;
import org.alnovel.model.access.InvalidNetworkException;
import org.alnovel.model.access.LoggedOutException;
import org.alnovel.model.access.LoginException;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.access.RequestData;
import org.alnovel.model.access.channels.BuiltInChannel;
import org.alnovel.model.utils.Transaction;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.security.Security;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.server.utils.JsonConverter;
import org.alnovel.services.Service;
import org.alnovel.services.access.AccessClientInvocationData;
import org.alnovel.services.access.GuestInvocationData;
import org.alnovel.services.access.InternalAuthService;
import org.alnovel.services.access.InvocationData;
import org.alnovel.services.access.InvocationResult;
import org.alnovel.services.access.OidcInvocationData;
import org.alnovel.services.access.OidcService;
import org.alnovel.services.access.PasswordService;
import org.alnovel.services.access.StatefulUserInvocationData;
import org.alnovel.services.access.StatelessUserInvocationData;
import org.alnovel.services.banking.AccountService;
import org.alnovel.services.banking.PaymentService;
import org.alnovel.services.banking.RecurringPaymentService;
import org.alnovel.services.banking.ScheduledPaymentService;
import org.alnovel.services.banking.TicketService;
import org.alnovel.services.banking.TransactionService;
import org.alnovel.services.marketplace.AdService;
import org.alnovel.services.marketplace.OrderService;
import org.alnovel.services.users.InternalBasicUserService;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MutableObject;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Pair;
import org.alnovel.utils.SkipServiceLog;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;

/**
 * initialize must run before the first invocation, because resolveInterceptors reads the cache
 * field that initialize assigns.
 */
public class ServiceInvokerHandlerImpl extends BaseGlobalHandlerImpl implements ServiceInvokerHandler {

    /**
     * Holds information about the invocation
     */
    protected class ServiceInvocationResult {

        /**
         * The result of the invocation
         */
        private final InvocationResult invocationResult;
        /**
         * The id of the network
         */
        private final Long networkId;

        /**
         * The configuration identifier
         */
        private final Long configurationId;

        /**
         * The id of the logged user
         */
        private final Long loggedUserId;

        /**
         * The session token
         */
        private final String sessionToken;

        /**
         * The user remote address
         */
        private final String remoteAddress;

        /**
         * The session timeout
         */
        private final TimeInterval sessionExpiration;

        /**
         * The log context
         */
        private final LogContext logContext;

        /**
         * Snapshot taken when a call ends. doInvoke reads the ids for the error log and invoke
         * reads the token, remote address and expiration to renew or invalidate the session; any
         * value that was never captured stays null.
         */
        public ServiceInvocationResult(final InvocationResult invocationResult, final SessionData sessionData, final Long networkId, final Long configurationId, final Long loggedUserId, final String sessionToken, final String remoteAddress, final TimeInterval sessionExpiration, final LogContext logContext) {
            this.invocationResult = invocationResult;
            this.networkId = networkId;
            this.configurationId = configurationId;
            this.loggedUserId = loggedUserId;
            this.sessionToken = sessionToken;
            this.remoteAddress = remoteAddress;
            this.sessionExpiration = sessionExpiration;
            this.logContext = logContext;
        }

        public Long getConfigurationId() {
            return configurationId;
        }

        public InvocationResult getInvocationResult() {
            return invocationResult;
        }

        public LogContext getLogContext() {
            return logContext;
        }

        public Long getLoggedUserId() {
            return loggedUserId;
        }

        public Long getNetworkId() {
            return networkId;
        }

        public String getRemoteAddress() {
            return remoteAddress;
        }

        public TimeInterval getSessionExpiration() {
            return sessionExpiration;
        }

        public String getSessionToken() {
            return sessionToken;
        }
    }

    /**
     * Just call a method and return it's result
     */
    protected class ServiceInvocationTransactionCallback implements TransactionCallback<ServiceInvocationResult> {
        /**
         * The InvocationData to invoke
         */
        private final InvocationData invocationData;

        /**
         * Method resolved on the service interface in doInvoke and invoked reflectively on
         * service.
         */
        private final Method serviceMethod;

        /**
         * Bean returned by resolveService for the interface; the reflective call goes to it.
         */
        private final Service service;

        /**
         * The network id
         */
        private Long networkId;

        /**
         * The configuration id
         */
        private Long configurationId;

        /**
         * The logged user id
         */
        private Long loggedUserId;

        /**
         * The session token
         */
        private String sessionToken;

        /**
         * The new session expiration
         */
        private TimeInterval sessionExpiration;

        /**
         * The log context
         */
        private LogContext logContext;

        /**
         * The mutable fields below are filled while performInvocation runs and are read again by
         * errorResult, so each instance carries the state of one invocation.
         */
        public ServiceInvocationTransactionCallback(final InvocationData invocationData, final Method serviceMethod, final Service service) {
            this.invocationData = invocationData;
            this.serviceMethod = serviceMethod;
            this.service = service;
        }

        @Override
        public ServiceInvocationResult doInTransaction(final TransactionStatus status) {
            // Resolution happens inside the transaction opened by runAsInCurrentOrNewTransaction.
            // Exceptions thrown here, such as CredentialsNotSuppliedException or
            // InvalidNetworkException, leave this callback and become an error result in the outer
            // performInvocation.
            final SessionData sessionData = resolveSessionData(invocationData);
            // The call runs as the resolved session, not as the system session that was used to
            // open the transaction.
            return invokerHandler.runAs(sessionData, () -> performInvocation(status, sessionData));
        }

        /**
         * Returns a ServiceInvocationResult for an error
         */
        public ServiceInvocationResult errorResult(final Throwable throwable, final SessionData sessionData) {
            // Uses whatever ids the callback had captured before the failure. If the failure came
            // before performInvocation set them, they are null, and the remote address is taken
            // from the raw request data.
            return new ServiceInvocationResult(new InvocationResult(throwable),
                    sessionData, networkId, configurationId, loggedUserId, sessionToken,
                    invocationData.getRequestData().getRemoteAddress(),
                    sessionExpiration, logContext);
        }

        public InvocationData getInvocationData() {
            return invocationData;
        }

        public Service getService() {
            return service;
        }

        public Method getServiceMethod() {
            return serviceMethod;
        }

        /**
         * Ordinary failures do not propagate from here. Any Throwable, including one set by an
         * interceptor, is translated, the transaction is marked rollback-only and a failed
         * InvocationResult is returned. The only exception that is rethrown is RetryException, so
         * the caller can repeat the whole call.
         */
        private ServiceInvocationResult performInvocation(final TransactionStatus status, final SessionData sessionData) {
            final Class<? extends Service> serviceInterface = this.invocationData.getServiceInterface();
            Object[] parameters = this.invocationData.getParameters();
            ServiceInterceptorContext context = null;
            ServiceInterceptorsAccessor interceptorsAccessor = null;
            ConfigurationAccessor configurationAccessor = null;
            BasicUser loggedUser = null;
            InvocationResult result;
            // Reset on every call so that the catch block can call setError on a non-null context,
            // even when the failure happens before getLogContext builds the real one.
            logContext = LogContext.empty();
            try {
                try {
                    // If this throws, configurationAccessor and loggedUser stay null. The returned
                    // result then takes the configuration id from the request data and has a null
                    // user id.
                    sessionData.checkConsistency();

                    // These fields are what errorResult reports if a Throwable later escapes this
                    // method.
                    this.networkId = SimpleEntity.id(sessionData.getNetwork());
                    configurationAccessor = sessionData.getConfiguration();
                    this.configurationId = SimpleEntity.id(configurationAccessor.getConfiguration());
                    loggedUser = sessionData.getLoggedBasicUser();
                    this.loggedUserId = SimpleEntity.id(loggedUser);

                    // Only stateful sessions carry a token and a timeout. For every other session
                    // kind both stay null.
                    sessionData.ifWraps(StatefulUserSessionData.class, sessionData1 -> {
                        sessionToken = sessionData1.getSessionToken();
                        sessionExpiration = sessionData1.getSessionTimeout();
                    });

                    // If profiling is active, set the current user
                    final RequestContext requestContext = RequestContext.get();
                    // There may be no request context, or the context may have no profiling entry;
                    // in either case profiling is off for this call.
                    final ProfilingEntry requestEntry = requestContext == null ? null : requestContext.getProfilingEntry();
                    final boolean profiling = requestEntry != null;
                    if (profiling) {
                        if (loggedUser != null) {
                            requestEntry.setUser(loggedUser.getUsername());
                        }
                    }

                    // Is the request going to be logged?
                    final boolean generateLog = willGenerateLog(sessionData);

                    // Parameter logging and result logging each require the services log to apply
                    // to this call and the matching flag in the log configuration.
                    boolean logParameters = false;
                    if (generateLog) {
                        final LogConfiguration logConfiguration = configurationAccessor.getLogConfiguration();
                        logParameters = logConfiguration.isLogServicesParameters();
                    }
                    boolean logResult = false;
                    if (generateLog) {
                        final LogConfiguration logConfiguration = configurationAccessor.getLogConfiguration();
                        logResult = logConfiguration.isLogServicesResults();
                    }
                    // The JSON form of the parameters is built only when something will use it:
                    // the profiling entry or the logged parameters.
                    final boolean processData = profiling || logParameters;

                    // Process the parameters from input
                    final Pair<Object[], JsonNode> processedParameters = inputOutputProcessingHandler.processMethodParameters(serviceMethod, parameters, processData || processData);
                    // The JSON is unwrapped so that a call with one argument logs that value and a
                    // call with none logs null, instead of an array.
                    fixInput(processedParameters);
                    // From here on the service receives the argument array held by the context,
                    // not the raw parameters. The before interceptors can therefore see that
                    // array.
                    context = new ServiceInterceptorContextImpl(processedParameters == null ? null : processedParameters.getFirst());

                    // Set the parameters in the profiling entry
                    if (profiling && processedParameters != null) {
                        requestEntry.setParameters(processedParameters.getSecond());
                        if (!logParameters) {
                            // The JSON was built only for profiling, so it is dropped here to keep
                            // parameters out of the log context when parameter logging is off.
                            processedParameters.setSecond(null);
                        }
                    }

                    // Run the service interceptors
                    interceptorsAccessor = resolveInterceptors(sessionData.getNetwork(), serviceInterface, serviceMethod, context);
                    // After the before interceptors run, the code below reads the error, skip
                    // flag, result and parameters from the context.
                    interceptorsAccessor.before();

                    // Create the log context
                    this.logContext = getLogContext(sessionData, serviceInterface, serviceMethod, processedParameters);
                    if (context.getError() != null) {
                        // An error set by an interceptor follows the same catch path as a service
                        // exception: translation, rollback and an error result.
                        throw context.getError();
                    }

                    Object invocationResult;
                    // When skip is set the service is never called, and whatever result the
                    // context holds is used as the return value.
                    if (context.isSkipInvocation()) {
                        invocationResult = context.getResult();
                    } else {
                        // Exceptions thrown by the service arrive wrapped in
                        // InvocationTargetException; the inner catch unwraps them.
                        invocationResult = serviceMethod.invoke(service, context.getParameters());
                        // Stored in the context so that afterSuccess interceptors can read the
                        // result or replace it.
                        context.setResult(invocationResult);
                    }

                    // Run the post-invocation interceptors
                    interceptorsAccessor.afterSuccess(invocationResult);

                    // If the invocation result was changed there, convert it if necessary
                    if (invocationResult != context.getResult()) {
                        invocationResult = context.getResult();
                        final Class<?> returnType = serviceMethod.getReturnType();
                        // A replacement that is already of the declared return type is kept as is;
                        // anything else goes through conversionHandler. For a primitive return
                        // type such as int, isInstance is false for every boxed value, so an
                        // Integer replacement is always converted.
                        if (!returnType.isInstance(invocationResult)) {
                            invocationResult = conversionHandler.convert(returnType, invocationResult);
                        }
                    }

                    // Force a flush on read-write transactions, unless the tx is marked for rollback
                    final InvocationContext invocationContext = InvocationContext.ensure();
                    // Flushing inside the try makes persistence errors appear here, where they are
                    // translated, rolled back and reported as a failed result rather than failing
                    // later at commit. A transaction already marked rollback-only is not flushed.
                    if (invocationContext.getTransactionLevel() == TransactionLevel.READ_WRITE && !status.isRollbackOnly()) {
                        invocationContext.getEntityManager().flush();
                    }

                    // Process the output from service
                    final Pair<Object, JsonNode> processedResult = inputOutputProcessingHandler.processMethodResult(serviceMethod, invocationResult, profiling || logResult);
                    if (profiling && processedResult != null) {
                        requestEntry.setResult(processedResult.getSecond());
                    }
                    // The log's write flag comes from whether the invocation context recorded a
                    // write during this call.
                    logContext.setResult(processedResult).setWrite(invocationContext.hasWrite());
                    // A null processed pair gives a successful result with a null value.
                    result = new InvocationResult(processedResult == null ? null : processedResult.getFirst());
                } catch (final InvocationTargetException e) {
                    // Rethrows the service's own exception so the outer catch translates the real
                    // cause and not the reflection wrapper.
                    throw e.getTargetException();
                }

            } catch (Throwable e) {
                // The exception will be translated to some Alnovel exceptions
                e = invokerHandler.translateException(e);
                // A retry skips rollback marking, interceptors and logging. The parameters are
                // restored so the repeated call starts from the same input, and the exception
                // leaves the callback toward runAsInCurrentOrNewTransaction.
                if (e instanceof RetryException) {
                    // The invocation will be retried. Restore the parameters and rethrow, without logging.
                    inputOutputProcessingHandler.restore(parameters);
                    throw (RetryException) e;
                }

                // Mark the transaction for rollback
                status.setRollbackOnly();

                // Optional dump of every error to the server log. It is separate from the error
                // log record that doInvoke creates.
                if (alnovelProperties.isDumpAllErrors()) {
                    getLogger().error("Error on service method " + serviceMethod, e);
                }

                // Run the post-exception interceptors
                if (interceptorsAccessor != null) {
                    // A failure inside afterError is only logged, so the original error stays the
                    // one reported.
                    try {
                        interceptorsAccessor.afterError(e);
                    } catch (final Throwable e2) {
                        getLogger().error("Error while running interceptors after error", e2);
                    }
                }

                // If the request failed due to permission denied, store the
                // user's password, login confirmation and agreements state in
                // the exception
                if (e instanceof PermissionDeniedException) {
                    // Lets the client see why access was denied: an expired password, a pending
                    // login confirmation or pending agreements. Only user sessions fill these
                    // values.
                    final PermissionDeniedException exception = (PermissionDeniedException) e;
                    sessionData.ifWraps(UserSessionData.class, userSessionData -> {
                        exception.setHasExpiredPassword(userSessionData.hasExpiredPassword());
                        exception.setLoginConfirmation(userSessionData.getLoginConfirmation());
                        exception.setHasPendingAgreements(userSessionData.hasPendingAgreements());
                    });
                }
                inputOutputProcessingHandler.processToClient(e, false);
                logContext.setError(e);
                // The translated exception is what the client receives and what doInvoke puts in
                // the error log.
                result = new InvocationResult(e);
            }

            // The token and timeout are read again after the call, so the result reflects the
            // session state at the end of the invocation rather than at its start.
            final MutableObject<String> newToken = new MutableObject<>();
            final MutableObject<TimeInterval> newTimeout = new MutableObject<>();
            sessionData.ifWraps(StatefulUserSessionData.class, sessionData1 -> {
                newToken.set(sessionData1.getSessionToken());
                newTimeout.set(sessionData1.getSessionTimeout());
            });
            // Falls back to the configuration id in the request data when the session failed
            // before its configuration was read.
            final Long configId = configurationAccessor == null ? invocationData.getRequestData().getConfigurationId() : SimpleEntity.id(configurationAccessor.getConfiguration());
            // Network and user ids are read again from the session data, so they are filled even
            // when the call failed after checkConsistency.
            return new ServiceInvocationResult(result, sessionData, SimpleEntity.id(sessionData.getNetwork()), configId, SimpleEntity.id(loggedUser), newToken.get(), sessionData.getRemoteAddress(), newTimeout.get(), logContext);
        }

        /**
         * Indicates if this request will generate a log entry
         */
        private boolean willGenerateLog(final SessionData sessionData) {
            // The result only controls whether parameters and results are captured; getLogContext
            // decides separately whether a service log entry exists at all.
            if (serviceMethod.isAnnotationPresent(SkipServiceLog.class)) {
                return false;
            }
            final LogConfiguration logConfiguration = sessionData.getConfiguration().getLogConfiguration();
            // Nothing is captured when the services log is off, or for anonymous callers unless
            // the configuration logs guests.
            if (!logConfiguration.isEnableServicesLog() || (!logConfiguration.isLogServicesForGuests() && !sessionData.isLoggedIn())) {
                return false;
            }
            final InvocationContext invocationContext = InvocationContext.get();
            final boolean hasWrite = invocationContext.getTransactionLevel() == TransactionLevel.READ_WRITE;
            // With writes-only logging, any level other than READ_WRITE captures nothing, e.g. a
            // call annotated as read-only.
            if (logConfiguration.isLogServicesWritesOnly() && !hasWrite) {
                return false;
            }
            return true;
        }

    }

    /**
     * Shared accessor used when there is no network or no interceptor, so performInvocation can
     * call all three hooks unconditionally.
     */
    private static final ServiceInterceptorsAccessor NOOP_ACCESSOR = new ServiceInterceptorsAccessor() {

        @Override
        public void afterError(final Throwable cause) {
        }

        @Override
        public void afterSuccess(final Object invocationResult) {
        }

        @Override
        public void before() {
        }
    };

    /**
     * Thread count of the fixed pool created in initialize.
     */
    private static final int EXECUTORS_SIZE = 10;
    /**
     * Qualified names (interface name, a dot, method name) that a stateless user with an expired
     * password may still call.
     */
    private static final Set<String> PASSWORD_EXPIRED_WHITELIST;
    /**
     * Qualified names that may be called with an OIDC access token; toOidcSessionData rejects
     * every other method.
     */
    private static final Set<String> OIDC_WHITELIST;

    static {
        // Built once at class load. Each entry goes through getQualifiedMethodName, so a listed
        // name that no longer exists on its interface makes class initialization fail.
        PASSWORD_EXPIRED_WHITELIST = Collections.unmodifiableSet(CollectionHelper.asSet(
                getQualifiedMethodName(PasswordService.class, "getPasswordData"),
                getQualifiedMethodName(PasswordService.class, "getChangePasswordData"),
                getQualifiedMethodName(PasswordService.class, "change"),
                getQualifiedMethodName(PasswordService.class, "activate")
        ));

        // Same format as the password whitelist; names are compared as plain strings, so all
        // overloads of a listed method are allowed.
        OIDC_WHITELIST = Collections.unmodifiableSet(CollectionHelper.asSet(
                getQualifiedMethodName(OidcService.class, "userInfo"),
                getQualifiedMethodName(AccountService.class, "getAccountBalanceHistory"),
                getQualifiedMethodName(AccountService.class, "getAccountHistoryData"),
                getQualifiedMethodName(AccountService.class, "getAccountHistoryStatus"),
                getQualifiedMethodName(AccountService.class, "getAccountsSummary"),
                getQualifiedMethodName(AccountService.class, "getAccountStatus"),
                getQualifiedMethodName(AccountService.class, "getAccountWithStatus"),
                getQualifiedMethodName(AccountService.class, "searchAccountHistory"),
                getQualifiedMethodName(AccountService.class, "load"),
                getQualifiedMethodName(TransactionService.class, "getPaymentData"),
                getQualifiedMethodName(TransactionService.class, "getPaymentToOwnerData"),
                getQualifiedMethodName(TransactionService.class, "getPaymentTypeData"),
                getQualifiedMethodName(PaymentService.class, "perform"),
                getQualifiedMethodName(PaymentService.class, "preview"),
                getQualifiedMethodName(PaymentService.class, "validate"),
                getQualifiedMethodName(TicketService.class, "getCreateData"),
                getQualifiedMethodName(TicketService.class, "create"),
                getQualifiedMethodName(TicketService.class, "getTicketPaymentTypeData"),
                getQualifiedMethodName(TicketService.class, "process"),
                getQualifiedMethodName(TicketService.class, "cancel"),
                getQualifiedMethodName(TicketService.class, "barcode"),
                getQualifiedMethodName(ScheduledPaymentService.class, "calculateInstallments"),
                getQualifiedMethodName(ScheduledPaymentService.class, "perform"),
                getQualifiedMethodName(ScheduledPaymentService.class, "preview"),
                getQualifiedMethodName(RecurringPaymentService.class, "perform"),
                getQualifiedMethodName(RecurringPaymentService.class, "preview"),
                getQualifiedMethodName(InternalBasicUserService.class, "getEditData"),
                getQualifiedMethodName(InternalBasicUserService.class, "getEditFullProfileData"),
                getQualifiedMethodName(InternalBasicUserService.class, "getViewProfileData"),
                getQualifiedMethodName(InternalBasicUserService.class, "save"),
                getQualifiedMethodName(InternalBasicUserService.class, "saveFullProfile"),
                getQualifiedMethodName(AdService.class, "exportAd"),
                getQualifiedMethodName(AdService.class, "getAdSearchData"),
                getQualifiedMethodName(AdService.class, "getUserAdsSearchData"),
                getQualifiedMethodName(AdService.class, "getViewData"),
                getQualifiedMethodName(AdService.class, "search"),
                getQualifiedMethodName(AdService.class, "setAsDraft"),
                getQualifiedMethodName(AdService.class, "setHidden"),
                getQualifiedMethodName(AdService.class, "submitForAuthorization"),
                getQualifiedMethodName(OrderService.class, "accept"),
                getQualifiedMethodName(OrderService.class, "addToCart"),
                getQualifiedMethodName(OrderService.class, "adjustAndGetMyCart"),
                getQualifiedMethodName(OrderService.class, "adjustShoppingCartAndGetData"),
                getQualifiedMethodName(OrderService.class, "checkCartStock"),
                getQualifiedMethodName(OrderService.class, "checkout"),
                getQualifiedMethodName(OrderService.class, "countCartItems"),
                getQualifiedMethodName(OrderService.class, "exportOrder"),
                getQualifiedMethodName(OrderService.class, "getCheckoutData"),
                getQualifiedMethodName(OrderService.class, "getMyCart"),
                getQualifiedMethodName(OrderService.class, "getOrderData"),
                getQualifiedMethodName(OrderService.class, "getOrderId"),
                getQualifiedMethodName(OrderService.class, "getSearchData"),
                getQualifiedMethodName(OrderService.class, "modifyQuantityOnCart"),
                getQualifiedMethodName(OrderService.class, "reject"),
                getQualifiedMethodName(OrderService.class, "removeCart"),
                getQualifiedMethodName(OrderService.class, "removeCartById"),
                getQualifiedMethodName(OrderService.class, "removeCartItem"),
                getQualifiedMethodName(OrderService.class, "search"),
                getQualifiedMethodName(OrderService.class, "setDeliveryMethod"),
                getQualifiedMethodName(OrderService.class, "submitToBuyer")
        ));
    }

    /**
     * The name must match a public method of the type, else findFirst().get() throws. Called from
     * the static initializer, so renaming a listed service method makes this class fail to load.
     * Example: PasswordService and "change" give
     * "org.alnovel.services.access.PasswordService.change". Overloads are not told apart.
     */
    private static String getQualifiedMethodName(final Class<? extends Service> type, final String name) {
        // getMethods includes inherited public methods, so a method declared on a parent interface
        // still matches, and it is named with the given type rather than the declaring one.
        return Stream.of(type.getMethods()).filter(method -> method.getName().equals(name))
                .map(method -> type.getName() + "." + method.getName()).findFirst().get();
    }

    @Autowired
    private ErrorLogServiceLocal errorLogService;

    @Autowired
    private LoggingHandler loggingHandler;

    @Autowired
    private AlnovelProperties alnovelProperties;

    @Autowired
    private ConversionHandler conversionHandler;

    @Autowired
    private ChannelServiceLocal channelService;

    @Autowired
    private CacheHandler cacheHandler;

    /**
     * Interceptor lists keyed by network id, service type and method name; assigned in initialize.
     */
    private Cache<ServiceInterceptorCacheKey, AccessorCacheValue> cache;

    @Autowired
    private SetupServiceLocal setupService;

    @Autowired
    private InputOutputProcessingHandler inputOutputProcessingHandler;

    @Autowired
    private ServiceInterceptorServiceLocal serviceInterceptorService;

    @Autowired
    private CustomScriptServiceLocal customScriptService;

    /**
     * Service beans per interface, filled lazily by resolveService. It is a concurrent map, so two
     * threads missing the same key may both search and both put the same bean.
     */
    private Map<Class<?>, Service> cachedServices = new ConcurrentHashMap<>();

    /**
     * Created in initialize and shut down in shutdown.
     */
    private ExecutorService executorService;

    @Autowired
    private SessionHandler sessionHandler;

    @Autowired
    private InvokerHandler invokerHandler;

    @Autowired
    private JsonConverter jsonConverter;

    /**
     * Exceptions that are AlnovelExceptions and opt out with shouldGenerateLog are not recorded.
     * The log is written in its own read-write system transaction, so it is kept even though the
     * failed invocation was rolled back. The parameters supplier is evaluated only there.
     */
    @Override
    public void generateErrorLog(final String remoteAddress, final Long networkId, final Long configurationId, final String channel, final Long loggedUserId, final String method, final Supplier<String> parameters, final Throwable e) {
        // Any Throwable that is not an AlnovelException is always recorded.
        boolean generate = true;
        if (e instanceof AlnovelException) {
            final AlnovelException ce = (AlnovelException) e;
            if (!ce.shouldGenerateLog()) {
                generate = false;
            }
        }
        if (generate) {
            // Create a string for the exception
            final StringWriter stringWriter = new StringWriter();
            final PrintWriter writer = new PrintWriter(stringWriter);
            // The full stack trace text, causes included, is captured before the transaction
            // starts.
            e.printStackTrace(writer);

            // Create a request data
            final RequestData requestData = new RequestData();
            requestData.setNetworkId(networkId);
            requestData.setConfigurationId(configurationId);
            requestData.setProcessedIds(true);
            requestData.setRemoteAddress(remoteAddress);
            // Channel and user are loaded inside this transaction because they are entities. A
            // null channel name or a null user id leaves the matching value null in the log.
            invokerHandler.runAsInTransaction(SessionDataFactory.system(requestData), TransactionLevel.READ_WRITE, status -> {
                // Set the channel
                final Channel loadedChannel = channel == null ? null : channelService.load(channel);

                // Set the user
                final BasicUser loadedLoggedUser = loggedUserId == null ? null : find(BasicUser.class, loggedUserId);

                // Create the log
                errorLogService.create(method, parameters.get(), stringWriter.toString(), loadedChannel, loadedLoggedUser);
                // The callback's return value is not used.
                return null;
            });
        }
    }

    @Override
    public LogContext getLogContext(final SessionData sessionData, final Long customWebserviceId, final String service, final String method, final Pair<?, JsonNode> parameters) {
        final LogContext logContext = new LogContext(loggingHandler, jsonConverter);

        final LogConfiguration logConfiguration = sessionData.getConfiguration().getLogConfiguration();
        final boolean genereateLog = logConfiguration.isEnableServicesLog() && (!sessionData.isGuest() || logConfiguration.isLogServicesForGuests());
        // Parameters are added only when parameter logging is on and a processed pair was given;
        // the JSON string comes from the pair's second element.
        final boolean logParameters = genereateLog && logConfiguration.isLogServicesParameters();
        if (genereateLog) {
            logContext.setLogConfiguration(logConfiguration);
            final ServiceLogParams logParams = new ServiceLogParams();
            logContext.setServiceLogParams(logParams);
            logParams.setCustomWebServiceId(customWebserviceId);
            logParams.setService(service);
            logParams.setMethod(method);
            if (logParameters && parameters != null) {
                logParams.setParameters(parameters.getFirst());
                logParams.setParametersJson(getParametersJson(parameters));
            }
            // Each optional part of the session below adds its id and name only when present.
            logParams.setRemoteAddress(sessionData.getRemoteAddress());
            final Network network = sessionData.getNetwork();
            if (network != null) {
                logParams.setNetworkId(network.getId());
                logParams.setNetwork(network.getInternalName());
            }
            final Channel channel = sessionData.getChannel();
            if (channel != null) {
                logParams.setChannelId(channel.getId());
                logParams.setChannel(channel.getName());
            }
            final Configuration configuration = sessionData.getConfiguration().getConfiguration();
            if (configuration != null) {
                logParams.setConfigurationId(configuration.getId());
                logParams.setConfiguration(configuration.getName());
            }
            final PrincipalType principalType = sessionData.getPrincipalType();
            if (principalType != null) {
                logParams.setPrincipalTypeId(principalType.getId());
                logParams.setPrincipalType(principalType.getName());
                logParams.setPrincipal(sessionData.getPrincipal());
            }
            final Session session = sessionData.getSession();
            if (session != null) {
                logParams.setSessionToken(session.getSessionToken());
            }
            final BasicUser user = sessionData.getLoggedBasicUser();
            if (user != null) {
                logParams.setUserId(user.getId());
                logParams.setUser(user.getName());
            }
            final Group group = sessionData.getGroup();
            if (group != null) {
                logParams.setGroupId(group.getId());
                logParams.setGroup(group.getName());

            }
        }
        return logContext;
    }

    @PostConstruct
    public void initialize() throws IOException {
        // The pool and the interceptor cache are both ready before any request is handled.
        executorService = Executors.newFixedThreadPool(EXECUTORS_SIZE);
        cache = cacheHandler.getCache(CacheType.SERVICE_INTERCEPTORS);
    }

    @Override
    public InvocationResult invoke(final InvocationData data) throws IllegalInvocationException {
        ServiceInvocationResult result = null;
        boolean logout = false;
        try {
            result = doInvoke(data);
            return result.getInvocationResult();
        } catch (final LoginException | LoggedOutException e) {
            logout = true;
            throw e;
        } finally {
            // With a result, its post-call token is used. Without one, only a logout of a stateful
            // call takes the token from the invocation data. In every other case there is no token
            // and no session work.
            final String newToken = result != null ? result.getSessionToken()
                    : logout && data instanceof StatefulUserInvocationData ? ((StatefulUserInvocationData) data).getSessionToken() : null;
            if (newToken != null) {
                if (logout) {
                    // The address comes from the result if there is one; otherwise from the
                    // stateful data's own address, falling back to the request data's address.
                    final String remoteAddress = result != null ? result.getRemoteAddress()
                            : ((StatefulUserInvocationData) data).getRemoteAddress() != null ? ((StatefulUserInvocationData) data).getRemoteAddress()
                            : data.getRequestData().getRemoteAddress();
                    // Invalidation runs in its own read-write system transaction.
                    invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, status -> {
                        sessionHandler.invalidate(remoteAddress, newToken);
                        return null;
                    });
                } else if (result.getSessionExpiration() != null) {
                    // Renewal is skipped only when the client sends Renew-Session-Timeout with a
                    // value other than true. For example "false" or "no" skip it, while "TRUE" or
                    // an absent header renew, because parseBoolean ignores case and returns false
                    // for anything else.
                    final String renewSessionTimeout = data.getRequestData().getRequestInfo().getHeader("Renew-Session-Timeout");
                    if (renewSessionTimeout == null || Boolean.parseBoolean(renewSessionTimeout)) {
                        sessionHandler.updateTimeout(newToken, result.getSessionExpiration());
                    }
                }
            }
        }
    }

    public ServiceInterceptorsAccessor resolveInterceptors(final Network network, final Class<? extends Service> serviceType,
                                                           final Method serviceMethod, final ServiceInterceptorContext context) {
        // Without a network no interceptors run.
        if (network == null) {
            return NOOP_ACCESSOR;
        }
        // The key holds the method name only, so overloads of one method share one interceptor
        // list.
        final ServiceInterceptorCacheKey cacheKey = new ServiceInterceptorCacheKey(network.getId(), serviceType, serviceMethod.getName());
        // Only the interceptor list is cached; the cached value is unwrapped against the
        // application context on each call.
        final List<ServiceInterceptor> interceptors = (List<ServiceInterceptor>) cache.get(cacheKey, () -> AccessorCacheValue.create(serviceInterceptorService.resolveInterceptors(network, serviceType, serviceMethod))).unwrap(getApplicationContext());

        if (CollectionHelper.isEmpty(interceptors)) {
            return NOOP_ACCESSOR;
        } else {
            // Script accessors are built anew for every invocation, in the order of the resolved
            // list, and each is bound to this call's context.
            final Deque accessors = new ArrayDeque<>(interceptors.size());
            for (final ServiceInterceptor interceptor : interceptors) {
                accessors.add(customScriptService.newAccessor(interceptor.getScript(), interceptor.getScriptParameters())
                        .bind("interceptor", interceptor).bind("service", serviceType).bind("operation", serviceMethod).bind("context", context));
            }
            return new ServiceInterceptorsAccessorImpl(accessors);
        }
    }

    @Override
    public SessionData resolveSessionData(final InvocationData data) {
        // Before setup only the main channel is accepted, and it runs as a system session whatever
        // kind of invocation data was sent.
        if (!setupService.isSetupDone()) {
            // No data has been set up. So, only a system session is allowed
            if (BuiltInChannel.MAIN.getInternalName().equals(data.getChannel())) {
                return toSystemSessionData(data);
            } else {
                throw new InvalidNetworkException();
            }
        }
        // Chosen by runtime type; any other InvocationData subtype fails with
        // IllegalArgumentException.
        if (data instanceof GuestInvocationData) {
            return toGuestSessionData((GuestInvocationData) data);
        } else if (data instanceof StatelessUserInvocationData) {
            return toStatelessUserSessionData((StatelessUserInvocationData) data);
        } else if (data instanceof StatefulUserInvocationData) {
            return toStatefulUserSessionData((StatefulUserInvocationData) data);
        } else if (data instanceof OidcInvocationData) {
            return toOidcSessionData((OidcInvocationData) data);
        } else if (data instanceof AccessClientInvocationData) {
            return toAccessClientSessionData((AccessClientInvocationData) data);
        }
        throw new IllegalArgumentException("Invalid InvocationData received: " + data);
    }

    @PreDestroy
    public void shutdown() {
        if (executorService != null) {
            // Stops taking new tasks; tasks already submitted still run.
            executorService.shutdown();
        }
    }

    /**
     * Execute a service creating a transaction of the given level here if none is defined
     */
    protected ServiceInvocationResult performInvocation(final TransactionLevel transactionLevel, final ServiceInvocationTransactionCallback callback) {
        // The transaction is opened as the system session; the real session is resolved later
        // inside the callback.
        final SessionData sessionData = toSystemSessionData(callback.invocationData);
        try {
            return invokerHandler.runAsInCurrentOrNewTransaction(sessionData, transactionLevel, callback);
        } catch (final Throwable e2) {
            // Any Throwable that escapes becomes an error result rather than being thrown, for
            // example a session resolution error or a failure while committing.
            return callback.errorResult(e2, sessionData);
        }
    }

    /**
     * Returns the service bean by the given service type
     */
    protected <T> T resolveService(final Class<T> type) throws IllegalInvocationException {
        // Looked up once per interface and then served from cachedServices.
        Service service = cachedServices.get(type);
        if (service == null) {
            // Ensure there's at least one bean of this type
            final Map<String, ? extends T> beans = getApplicationContext().getBeansOfType(type, false, true);
            if (beans.isEmpty()) {
                throw new IllegalStateException("Could not find any registered bean for " + type);
            }
            // The first @Security-annotated bean implementing the interface is used, so an
            // implementation without that annotation is never called directly. When several match,
            // the map's iteration order decides.
            for (final Object bean : getApplicationContext().getBeansWithAnnotation(Security.class).values()) {
                if (type.isInstance(bean)) {
                    service = (Service) bean;
                    break;
                }
            }
            if (service == null) {
                throw new IllegalInvocationException("No service security found for " + type.getName());
            }
            cachedServices.put(type, service);
            return (T) service;
        }
        return (T) service;
    }

    /**
     * Any failure inside the transaction comes back as a failed result, so exceptions only leave
     * this method from the checks before the call or from logging.
     */
    private ServiceInvocationResult doInvoke(final InvocationData invocationData) {
        // Check the invocation data consistency
        invocationData.checkConsistency();

        // Resolve the service interface and method
        final Class<? extends Service> serviceInterface = invocationData.getServiceInterface();
        final Method serviceMethod;
        try {
            // getMethod needs the exact parameter types. On failure the message lists them as
            // Class.toString values, e.g. a Long parameter appears as "class java.lang.Long".
            serviceMethod = serviceInterface.getMethod(invocationData.getMethodName(), invocationData.getParameterTypes());
        } catch (final Exception e) {
            throw new IllegalInvocationException("Unable to find " + serviceInterface.getSimpleName() + "." + invocationData.getMethodName() + "(" + StringUtils.join(invocationData.getParameterTypes(), ", ") + ")");
        }

        final Service service = resolveService(serviceInterface);

        // Get the transactional level
        final Transaction transactionAnnotation = serviceMethod.getAnnotation(Transaction.class);
        TransactionLevel transactionLevel;
        // A missing annotation falls back to READ_WRITE; the log warning is repeated on every
        // call.
        if (transactionAnnotation == null) {
            getLogger().warn("No @Transaction annotation for " + serviceMethod + ". Assuming read-write.");
            transactionLevel = TransactionLevel.READ_WRITE;
        } else {
            transactionLevel = transactionAnnotation.value();
        }

        final ServiceInvocationTransactionCallback callback = new ServiceInvocationTransactionCallback(invocationData, serviceMethod, service);

        // The measured time covers session resolution, the transaction and the call, but not the
        // error log written below.
        final long startTime = System.currentTimeMillis();
        final ServiceInvocationResult result = performInvocation(transactionLevel, callback);
        final InvocationResult invocationResult = result.getInvocationResult();
        final LogContext logContext = result.getLogContext();
        // The service log entry is written after the transaction has ended, for successful and
        // failed calls alike.
        if (logContext != null) {
            final long timeTaken = System.currentTimeMillis() - startTime;
            logContext.setTimeTaken(timeTaken).logService();
        }

        // Every failed result reaches generateErrorLog, including session resolution errors;
        // AlnovelExceptions that opt out are filtered there.
        boolean generateErrorLog = !invocationResult.isSuccessful();

        if (generateErrorLog) {
            // The parameters are only processed when the error log is created
            final String serviceMethodName = invocationData.getServiceInterface().getSimpleName() + "." + invocationData.getMethodName();
            final Object[] parameters = invocationData.getParameters();
            // Builds the JSON from the raw invocation parameters with sensitive values processed,
            // and unwraps it in the same way as the logged parameters.
            final Supplier<String> parametersSupplier = () -> {
                final JsonNode methodParameters = inputOutputProcessingHandler.processSensitiveMethodParameters(serviceMethod, jsonConverter.toLogNode(parameters, true));
                return getParametersJson(fixInput(methodParameters));
            };

            generateErrorLog(invocationData.getRequestData().getRemoteAddress(),
                            result.getNetworkId(),
                            result.getConfigurationId(),
                            invocationData.getChannel(),
                            result.getLoggedUserId(),
                            serviceMethodName,
                            parametersSupplier,
                            invocationResult.getThrowable());
        }
        return result;
    }

    /**
     * Unwraps a parameters array: an empty array becomes a null node, and an array with a single element becomes that element.
     */
    private JsonNode fixInput(JsonNode parameters) {
        // Worked cases: [] becomes a JSON null, ["a"] becomes "a", and ["a","b"] is kept as an
        // array. Non-array input, including null, is returned unchanged.
        if (parameters instanceof ArrayNode) {
            final int length = parameters.size();
            if (length == 0) {
                parameters = NullNode.getInstance();
            } else if (length == 1) {
                parameters = parameters.get(0);
            }
        }
        return parameters;
    }

    /**
     * Same as {@link #fixInput(JsonNode)}, just sets the second of a pair
     */
    private void fixInput(final Pair<Object[], JsonNode> processedParameters) {
        if (processedParameters != null) {
            // A null pair is left as is.
            processedParameters.setSecond(fixInput(processedParameters.getSecond()));
        }
    }

    private LogContext getLogContext(final SessionData sessionData, final Class<? extends Service> serviceInterface, final Method serviceMethod, final Pair<?, JsonNode> processedParameters) {
        // The cast to Long selects the public overload, with no custom web service id for regular
        // service calls.
        final LogContext logContext = getLogContext(sessionData, (Long) null, serviceInterface.getSimpleName(), serviceMethod.getName(), processedParameters);
        // Marks methods annotated with SkipServiceLog as skip-on-success in the log context.
        logContext.setSkipSuccess(serviceMethod.isAnnotationPresent(SkipServiceLog.class));
        return logContext;
    }

    private String getParametersJson(final JsonNode parametersJson) {
        if (parametersJson == null) {
            return null;
        }
        try {
            // A serialization failure gives null instead of failing the request or the error log.
            return jsonConverter.writeValueAsString(parametersJson);
        } catch (final Exception e) {
            return null;
        }
    }

    private String getParametersJson(final Pair<?, JsonNode> parameters) {
        if (parameters == null) {
            // A null pair means there is no JSON to write.
            return null;
        }
        return getParametersJson(parameters.getSecond());
    }

    /**
     * Indicates if the invocation data is allowed if user has an expired password
     */
    private boolean isAllowedIfPasswordExpired(final InvocationData data) {
        final Class<? extends Service> serviceType = data.getServiceInterface();
        if (serviceType == null) {
            return false;
        }
        // Compared by qualified name, so every overload of a listed method is allowed.
        return PASSWORD_EXPIRED_WHITELIST.contains(serviceType.getName() + "." + data.getMethodName());
    }

    /**
     * Indicates if the invocation data is for a login
     */
    private boolean isForLogin(final InvocationData data) {
        final Class<? extends Service> serviceType = data.getServiceInterface();
        if (serviceType == null) {
            return false;
        }
        // The login name is computed on each call here rather than taken from a prebuilt set.
        return ObjectHelper.isOneOf(serviceType.getName() + "." + data.getMethodName(),
                getQualifiedMethodName(InternalAuthService.class, "login"));
    }

    private SessionData toAccessClientSessionData(final AccessClientInvocationData data) {
        final String accessClient = data.getToken();
        // A null or blank access client token fails before any session data is created.
        if (StringHelper.isBlank(accessClient)) {
            throw new CredentialsNotSuppliedException("Access client token is required");
        } else {
            // A login call with an access client gets a flag, so the factory can treat it
            // differently from other calls.
            return SessionDataFactory.accessClient(isForLogin(data), data.getChannel(), accessClient, data.getRequestData());
        }
    }

    private SessionData toGuestSessionData(final GuestInvocationData data) {
        return SessionDataFactory.guest(data.getRequestData(), data.getChannel());
    }

    private SessionData toOidcSessionData(final OidcInvocationData data) {
        final String accessToken = data.getAccessToken();
        // A blank access token fails before the whitelist check.
        if (StringHelper.isBlank(accessToken)) {
            throw new CredentialsNotSuppliedException("Access token is required");
        }
        final String methodName = data.getServiceInterface().getName() + "." + data.getMethodName();
        // A method outside the OIDC whitelist fails here, before the session is created.
        PermissionHelper.checkContains(OIDC_WHITELIST, methodName);
        return SessionDataFactory.oidc(accessToken, data.getRequestData());
    }

    private SessionData toStatefulUserSessionData(final StatefulUserInvocationData data) {
        final String sessionToken = data.getSessionToken();
        // A null or blank token fails here, so invoke never renews a blank token from this path.
        if (StringHelper.isBlank(sessionToken)) {
            throw new CredentialsNotSuppliedException("Session token is required");
        }

        final RequestData requestData = data.getRequestData();
        String remoteAddress = requestData.getRemoteAddress();
        // An explicit remote address in the invocation data overrides the one in the request data.
        if (data.getRemoteAddress() != null) {
            remoteAddress = data.getRemoteAddress();
        }

        return SessionDataFactory.stateful(sessionToken, remoteAddress, requestData);
    }

    private SessionData toStatelessUserSessionData(final StatelessUserInvocationData data) {
        final String principalType = data.getPrincipalType();
        final String principal = data.getPrincipal();
        final String password = data.getPassword();
        // The principal type may be blank and is passed through as is; only principal and password
        // are required.
        if (StringHelper.isBlank(principal) || StringHelper.isBlank(password)) {
            throw new CredentialsNotSuppliedException("Both principal and password are required");
        }
        // The login and expired-password flags are computed from the service and method name and
        // passed to the factory.
        return SessionDataFactory.stateless(isForLogin(data), isAllowedIfPasswordExpired(data), data.getChannel(), principalType, principal, password, data.getRequestData());
    }

    private SessionData toSystemSessionData(final InvocationData data) {
        // Used for the pre-setup path and for opening the transaction in performInvocation, with
        // the channel from the invocation data.
        return SessionDataFactory.system(data.getRequestData(), data.getChannel());
    }
}
