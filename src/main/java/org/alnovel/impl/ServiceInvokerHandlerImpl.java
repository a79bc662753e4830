/*
 * Runs one service call described by an InvocationData. It finds the interface method by
 * reflection, picks the bean annotated with @Security that implements the interface, and runs the
 * method in a transaction at the level its @Transaction annotation gives. The transaction starts
 * as the system session; the callback then resolves the real session from the kind of credentials
 * supplied and runs as it. Inside, parameters are processed, per-network scripted interceptors run
 * before and after the method, writes are flushed, and the result is processed into a LogContext.
 * Errors become a failed InvocationResult, and the transaction is set roll-back-only, except for a
 * RetryException, which is rethrown. Afterwards the call is logged, a failure also gets an error
 * log, and a stateful session is invalidated or its timeout renewed.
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

public class ServiceInvokerHandlerImpl extends BaseGlobalHandlerImpl implements ServiceInvokerHandler {

    /**
     * Carries the outcome of one call and the ids read inside the transaction, so doInvoke and
     * invoke can still use them for logging and session upkeep once the transaction is over.
     */
    protected class ServiceInvocationResult {
        private final InvocationResult invocationResult;
        private final Long networkId;
        private final Long configurationId;
        private final Long loggedUserId;
        private final String sessionToken;
        private final String remoteAddress;
        private final TimeInterval sessionExpiration;
        private final LogContext logContext;

        public ServiceInvocationResult(final InvocationResult invocationResult, final SessionData sessionData,
                final Long networkId, final Long configurationId, final Long loggedUserId, final String sessionToken,
                final String remoteAddress, final TimeInterval sessionExpiration, final LogContext logContext) {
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

        /**
         * The token of the stateful session, or null when there is no stateful
         * session
         */
        public String getSessionToken() {
            return sessionToken;
        }
    }

    /**
     * Passed to invokerHandler.runAsInCurrentOrNewTransaction by the outer performInvocation. It
     * holds the method and the secured service bean that doInvoke resolved, and does all per-call
     * work inside the transaction.
     */
    protected class ServiceInvocationTransactionCallback implements TransactionCallback<ServiceInvocationResult> {

        private final InvocationData invocationData;
        private final Method serviceMethod;
        private final Service service;

        public ServiceInvocationTransactionCallback(final InvocationData invocationData, final Method serviceMethod, final Service service) {
            this.invocationData = invocationData;
            this.serviceMethod = serviceMethod;
            this.service = service;
        }

        @Override
        public ServiceInvocationResult doInTransaction(final TransactionStatus status) {
            // The real session is resolved here, inside a transaction opened under system session
            // data. Exceptions from this step, such as CredentialsNotSuppliedException or
            // InvalidNetworkException, happen outside the try block of performInvocation, so they
            // propagate instead of becoming a failed result.
            final SessionData sessionData = resolveSessionData(invocationData);
            return invokerHandler.runAs(sessionData, () -> performInvocation(status, sessionData));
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
         * Every Throwable raised in the main block is caught. A RetryException is rethrown; any
         * other error is returned as a failed InvocationResult, with the transaction marked
         * roll-back-only. The session token, expiration and ids are gathered in both cases.
         */
        private ServiceInvocationResult performInvocation(final TransactionStatus status, final SessionData sessionData) {

            final Class serviceInterface = invocationData.getServiceInterface();

            final Object[] parameters = invocationData.getParameters();
            // These are declared outside the try so the error path and the final result can use
            // whatever was reached before a failure. For example, if checkConsistency throws,
            // configuration stays null and the configuration id falls back to the one in the
            // request data.
            ServiceInterceptorContext context = null;
            ServiceInterceptorsAccessor accessor = null;
            ConfigurationAccessor configuration = null;
            BasicUser loggedUser = null;
            LogContext logContext = LogContext.empty();
            InvocationResult invocationResult;
            try {
                try {
                    // Runs first, so a session that fails its consistency check is handled like
                    // any service error: translated, rolled back and returned as a failed result.
                    sessionData.checkConsistency();
                    configuration = sessionData.getConfiguration();
                    loggedUser = sessionData.getLoggedBasicUser();

                    // Get the profiling entry if defined
                    final RequestContext requestContext = RequestContext.get();
                    // With no current request context there is no profiling entry, and every
                    // profiling step below is skipped.
                    final ProfilingEntry profilingEntry = requestContext == null ? null : requestContext.getProfilingEntry();
                    final boolean profiling = profilingEntry != null;
                    if (profiling && loggedUser != null) {
                        profilingEntry.setUser(loggedUser.getUsername());
                    }

                    // Check if this operation will generate an operation log
                    final boolean generateLog = willGenerateLog(sessionData);

                    // Process the parameters preserving references
                    final boolean logParameters = generateLog && configuration.getLogConfiguration().isLogServicesParameters();
                    final boolean logResults = generateLog && configuration.getLogConfiguration().isLogServicesResults();
                    // JSON for the parameters is requested only when profiling or parameter
                    // logging needs it. The pair may be null, so each later use checks for that.
                    final Pair<Object[], JsonNode> inputResult = inputOutputProcessingHandler.processMethodParameters(serviceMethod, parameters, profiling || logParameters);
                    // Unwraps the JSON of a one-parameter call, so logs and profiling show the
                    // parameter itself: a JSON array holding one object {"id":5} becomes {"id":5}.
                    fixInput(inputResult);

                    // Create the context used for interceptors
                    context = new ServiceInterceptorContextImpl(inputResult == null ? null : inputResult.getFirst());
                    // Process the parameters to include them in the profiling entry
                    if (profiling && inputResult != null) {
                        profilingEntry.setParameters(inputResult.getSecond());
                        // If parameters logging is disabled, the processed
                        // parameters were only needed for profiling, so remove them
                        if (!logParameters) {
                            // Clearing the JSON here leaves the log context below without
                            // parameter JSON, while the profiling entry keeps it.
                            inputResult.setSecond(null);
                        }
                    }
                    // Returns the no-op accessor when the session has no network or none of the
                    // network's interceptors match, so the before and after calls below are always
                    // safe to make.
                    accessor = resolveInterceptors(sessionData.getNetwork(), serviceInterface, serviceMethod, context);

                    // If before() throws, logContext is still the empty context it was declared
                    // with, and the error goes through the normal error path.
                    accessor.before();

                    logContext = getLogContext(sessionData, serviceInterface, serviceMethod, inputResult);

                    Object outputValue;
                    // An error set by an interceptor is thrown, so it takes the same translation,
                    // roll-back and logging path as an error raised by the service itself.
                    if (context.getError() != null) {
                        // An error was set by one of the interceptors
                        throw context.getError();
                    } else if (context.isSkipInvocation()) {
                        // The method should be skipped
                        outputValue = context.getResult();
                    } else {

                        // Actually run the target service
                        outputValue = serviceMethod.invoke(service, context.getParameters());
                        // Storing the result lets afterSuccess interceptors see it, and lets the
                        // identity check below detect whether one of them replaced it.
                        context.setResult(outputValue);
                    }

                    // Interceptors run after the service call but before the flush, so a flush
                    // error still reaches afterError.
                    accessor.afterSuccess(outputValue);

                    // In case a wrapper was set to the result, or even a
                    // different object
                    if (outputValue != context.getResult()) {
                        // A replaced result is converted only when it is not already an instance
                        // of the declared return type. For a primitive return type such as long,
                        // isInstance is always false, so a replaced result is always passed
                        // through conversionHandler.
                        outputValue = context.getResult();
                        final Class<?> destinationType = serviceMethod.getReturnType();
                        if (!destinationType.isInstance(outputValue)) {
                            outputValue = conversionHandler.convert(destinationType, outputValue);
                        }
                    }

                    // If we are inside a read-write transaction which wasn't
                    // set as roll-back-only, flush the results, so any errors on
                    // flush are generated inside this try-catch block
                    final InvocationContext invocationContext = InvocationContext.ensure();
                    // Flushing here makes constraint or write errors surface inside this try
                    // block, where they are translated and returned, rather than at commit after
                    // this method has returned. A read-only level, or a transaction already marked
                    // roll-back-only, skips the flush.
                    if (invocationContext.getTransactionLevel() == TransactionLevel.READ_WRITE && !status.isRollbackOnly()) {
                        invocationContext.getEntityManager().flush();
                    }

                    // Process the result
                    final Pair<?, JsonNode> outputResult = inputOutputProcessingHandler.processMethodResult(serviceMethod, outputValue, profiling || logResults);
                    if (profiling && outputResult != null) {
                        profilingEntry.setResult(outputResult.getSecond());
                    }

                    // The write flag comes from the invocation context, so the log records whether
                    // this call actually wrote, not just its transaction level.
                    logContext.setResult(outputResult).setWrite(invocationContext.hasWrite());

                    invocationResult = new InvocationResult(outputResult == null ? null : outputResult.getFirst());
                } catch (final InvocationTargetException e) {
                    // Unwraps the reflective wrapper so the outer catch translates and reports the
                    // service's own exception.
                    throw e.getTargetException();
                }
            } catch (final Throwable e) {
                // Every error goes through translation first, and all later checks use the
                // translated exception.
                final Throwable translated = invokerHandler.translateException(e);
                // On retry the original parameter references are restored so the next attempt
                // starts from the same input. This path neither marks the transaction
                // roll-back-only nor notifies interceptors.
                if (translated instanceof RetryException) {
                    // Keep the original parameters references to retry
                    inputOutputProcessingHandler.restore(parameters);
                    // Simply propagate the retry exception
                    throw (RetryException) translated;
                }
                // Set as roll-back-only
                status.setRollbackOnly();

                // When dumping all errors, log now
                if (alnovelProperties.isDumpAllErrors()) {
                    // Logs only when the dump-all-errors property is on; the failed result and its
                    // error log are produced either way.
                    getLogger().error("Error on service method " + serviceMethod, translated);
                }

                // Notify the interceptors about the error
                if (accessor != null) {
                    // An error thrown by afterError is only logged, so the caller still receives
                    // the original translated error.
                    try {
                        accessor.afterError(translated);
                    } catch (final Throwable interceptorError) {
                        getLogger().error("Error while running interceptors after error", interceptorError);
                    }
                }

                // If that's a permission denied error, add some properties to
                // notify the client
                if (translated instanceof PermissionDeniedException) {
                    // For a user session, adds the expired-password, login-confirmation and
                    // pending-agreements state to the exception, so the client can see why access
                    // was denied.
                    final PermissionDeniedException permissionDenied = (PermissionDeniedException) translated;
                    sessionData.ifWraps(UserSessionData.class, data -> {
                        permissionDenied.setHasExpiredPassword(data.hasExpiredPassword());
                        permissionDenied.setLoginConfirmation(data.getLoginConfirmation());
                        permissionDenied.setHasPendingAgreements(data.hasPendingAgreements());
                    });
                }

                // The error is processed for the client before it is stored in the log context and
                // in the failed result.
                inputOutputProcessingHandler.processToClient(translated, false);
                logContext.setError(translated);
                // A result built from a throwable is reported as unsuccessful, which makes
                // doInvoke generate the error log.
                invocationResult = new InvocationResult(translated);
            }
            // MutableObject holders are used because the lambda below cannot assign local
            // variables.
            final MutableObject<String> sessionToken = new MutableObject<String>();
            final MutableObject<TimeInterval> sessionExpiration = new MutableObject<TimeInterval>();
            // Only stateful user sessions fill these; for any other session both stay null, and
            // invoke then skips timeout renewal.
            sessionData.ifWraps(StatefulUserSessionData.class, data -> {
                sessionToken.set(data.getSessionToken());
                sessionExpiration.set(data.getSessionTimeout());
            });

            // Falls back to the request's configuration id when the configuration was never read,
            // for example when checkConsistency failed.
            final Long configurationId = configuration == null ? invocationData.getRequestData().getConfigurationId() : SimpleEntity.id(configuration.getConfiguration());
            return new ServiceInvocationResult(invocationResult, sessionData, SimpleEntity.id(sessionData.getNetwork()), configurationId, SimpleEntity.id(loggedUser), sessionToken.get(), sessionData.getRemoteAddress(), sessionExpiration.get(), logContext);
        }

        /**
         * Decides whether a service log is wanted, which controls whether parameter and result
         * JSON is built at all.
         */
        private boolean willGenerateLog(final SessionData sessionData) {
            if (serviceMethod.isAnnotationPresent(SkipServiceLog.class)) {
                return false;
            }
            final LogConfiguration logConfiguration = sessionData.getConfiguration().getLogConfiguration();
            // Since && binds tighter than ||, this returns false when the services log is
            // disabled, or when guest logging is off and nobody is logged in.
            if (!logConfiguration.isEnableServicesLog() || !logConfiguration.isLogServicesForGuests() && !sessionData.isLoggedIn()) {
                return false;
            }
            final boolean write = InvocationContext.get().getTransactionLevel() == TransactionLevel.READ_WRITE;
            // With "writes only" on, a call at a read-only level returns false and a read-write
            // call returns true; with it off, every call that reaches here returns true.
            return !(logConfiguration.isLogServicesWritesOnly() && !write);
        }
    }

    /**
     * Shared accessor whose hooks do nothing, returned when there is no network or no interceptor
     * applies.
     */
    private static final ServiceInterceptorsAccessor NOOP_ACCESSOR = new ServiceInterceptorsAccessor() {

        @Override
        public void afterError(final Throwable error) {
        }

        @Override
        public void afterSuccess(final Object outputValue) {
        }

        @Override
        public void before() {
        }
    };

    /**
     * Size of the fixed thread pool created in initialize.
     */
    private static final int EXECUTORS_SIZE = 10;

    /**
     * Entries take the form "interface name.method name". isAllowedIfPasswordExpired checks calls
     * against them, and the result is passed to SessionDataFactory.stateless.
     */
    private static final Set<String> PASSWORD_EXPIRED_WHITELIST = Collections.unmodifiableSet(CollectionHelper.asSet(getQualifiedMethodName(PasswordService.class, "getPasswordData"),
            getQualifiedMethodName(PasswordService.class, "getChangePasswordData"),
            getQualifiedMethodName(PasswordService.class, "change"),
            getQualifiedMethodName(PasswordService.class, "activate")));

    /**
     * Operations reachable with an OIDC access token; toOidcSessionData checks each call with
     * PermissionHelper.checkContains before creating its session data. Building the set resolves
     * every name through reflection when the class loads.
     */
    private static final Set<String> OIDC_WHITELIST = Collections.unmodifiableSet(CollectionHelper.asSet(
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
            getQualifiedMethodName(OrderService.class, "submitToBuyer")));

    /**
     * Resolved when the class loads, so a whitelisted method that gets renamed or removed makes
     * findFirst().get() throw and the class fails to initialize. Overloads collapse to one name,
     * for example PasswordService.class and "change" give
     * "org.alnovel.services.access.PasswordService.change".
     */
    private static String getQualifiedMethodName(final Class<? extends Service> service, final String methodName) {
        // getMethods includes public methods that an interface inherits from its super-interfaces,
        // yet the prefix is always the given interface's name, which matches how calls are checked
        // against these sets.
        return Stream.of(service.getMethods()).filter(m -> m.getName().equals(methodName)).map(m -> service.getName() + "." + m.getName()).findFirst().get();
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
     * Obtained in initialize; the key is network id, service class and method name, so overloads
     * of one method share an entry.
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
     * Maps a service interface to its secured bean. If two threads miss at the same moment, both
     * resolve it and the later put wins.
     */
    private Map<Class<?>, Service> cachedServices = new ConcurrentHashMap<Class<?>, Service>();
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
     * An AlnovelException can opt out through shouldGenerateLog; any other throwable is always
     * logged. The stack trace is captured as text, and the log is written in a read-write
     * transaction run as the system, using request data built from the given ids.
     */
    @Override
    public void generateErrorLog(final String remoteAddress,
                                 final Long networkId, final Long configurationId, final String channel,
                                 final Long userId, final String operation,
                                 final Supplier<String> parameters, final Throwable e) {
        boolean generateLog = true;
        if (e instanceof AlnovelException) {
            generateLog = ((AlnovelException) e).shouldGenerateLog();
        }

        if (generateLog) {
            final StringWriter stringWriter = new StringWriter();
            final PrintWriter writer = new PrintWriter(stringWriter);
            e.printStackTrace(writer);
            final RequestData requestData = new RequestData();
            requestData.setNetworkId(networkId);
            requestData.setConfigurationId(configurationId);
            requestData.setProcessedIds(true);
            requestData.setRemoteAddress(remoteAddress);
            final SessionData sessionData = SessionDataFactory.system(requestData);
            invokerHandler.runAsInTransaction(sessionData, TransactionLevel.READ_WRITE, status -> {
                // The channel and user are loaded inside the transaction; a null channel name or
                // user id leaves that field of the log null.
                final Channel channelEntity = channel == null ? null : channelService.load(channel);
                final BasicUser user = userId == null ? null : find(BasicUser.class, userId);
                // The parameters supplier is evaluated only here, so parameter JSON is built only
                // when a log is actually written.
                errorLogService.create(operation, parameters.get(), stringWriter.toString(), channelEntity, user);
                return null;
            });
        }
    }

    /**
     * Returns request data for the given network, with its ids already processed, as those of the
     * error logs above
     */
    @Override
    public RequestData getRequestDataWithNetwork(final Network network) {
        final RequestData requestData = new RequestData();
        requestData.setNetworkId(SimpleEntity.id(network));
        // A null network gives a null internal name.
        requestData.setNetworkInternalName(network == null ? null : network.getInternalName());
        requestData.setProcessedIds(true);
        return requestData;
    }

    /**
     * Without services logging, or for a guest when guest logging is off, the returned context has
     * no ServiceLogParams. Parameters are attached only when parameter logging is on and input
     * JSON exists.
     */
    @Override
    public LogContext getLogContext(final SessionData sessionData, final Long customWebServiceId, final String service, final String method, final Pair<?, JsonNode> inputResult) {
        final LogContext logContext = new LogContext(loggingHandler, jsonConverter);
        final LogConfiguration logConfiguration = sessionData.getConfiguration().getLogConfiguration();
        final boolean logService = logConfiguration.isEnableServicesLog() && (!sessionData.isGuest() || logConfiguration.isLogServicesForGuests());
        final boolean logParameters = logService && logConfiguration.isLogServicesParameters();
        if (logService) {
            logContext.setLogConfiguration(logConfiguration);
            final ServiceLogParams logParams = new ServiceLogParams();
            logContext.setServiceLogParams(logParams);
            logParams.setCustomWebServiceId(customWebServiceId);
            logParams.setService(service);
            logParams.setMethod(method);
            if (logParameters && inputResult != null) {
                // Both the processed parameter objects and their JSON text are stored; JSON that
                // fails to serialize is stored as null.
                logParams.setParameters(inputResult.getFirst());
                logParams.setParametersJson(getParametersJson(inputResult));
            }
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
            // This is the configuration entity behind the accessor, which may be null; then only
            // its id and name are left out.
            final Configuration configuration = sessionData.getConfiguration().getConfiguration();
            if (configuration != null) {
                logParams.setConfigurationId(configuration.getId());
                logParams.setConfiguration(configuration.getName());
            }
            // The principal is logged only when a principal type is present.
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
            final BasicUser loggedUser = sessionData.getLoggedBasicUser();
            if (loggedUser != null) {
                logParams.setUserId(loggedUser.getId());
                logParams.setUser(loggedUser.getName());
            }
            final Group group = sessionData.getGroup();
            if (group != null) {
                logParams.setGroupId(group.getId());
                logParams.setGroup(group.getName());
            }
        }

        return logContext;
    }

    /**
     * Runs once after injection; creates the thread pool and the interceptor cache that
     * resolveInterceptors uses.
     */
    @PostConstruct
    public void initialize() throws IOException {
        executorService = Executors.newFixedThreadPool(EXECUTORS_SIZE);
        cache = cacheHandler.getCache(CacheType.SERVICE_INTERCEPTORS);
    }

    /**
     * Wraps doInvoke with session upkeep. A login or logout error invalidates the stateful session
     * and is rethrown; a successful or failed result from a stateful session may renew its
     * timeout.
     */
    @Override
    public InvocationResult invoke(final InvocationData invocationData) throws IllegalInvocationException {
        boolean needsToInvalidate = false;
        ServiceInvocationResult result = null;
        try {
            result = doInvoke(invocationData);
            return result.getInvocationResult();
        } catch (LoginException | LoggedOutException e) {
            needsToInvalidate = true;
            throw e;
        } finally {
            // In case we should invalidate the session, do it now outside the
            // try-catch, in a dedicated transaction. Otherwise, try to update
            // the session timeout if necessary.
            final String sessionToken = result != null ? result.sessionToken
                    : needsToInvalidate && invocationData instanceof StatefulUserInvocationData ? ((StatefulUserInvocationData) invocationData).getSessionToken() : null;
            // When doInvoke returned, the token comes from the result and is null for non-stateful
            // sessions, so nothing is done. When it threw a login or logout error, the token is
            // taken from the stateful invocation data.
            if (sessionToken != null) {
                if (needsToInvalidate) {
                    // The address used for invalidation is the result's if present, then the
                    // explicit address on the invocation data, then the request's address.
                    final String remoteAddress = result != null ? result.getRemoteAddress()
                            : ((StatefulUserInvocationData) invocationData).getRemoteAddress() != null ? ((StatefulUserInvocationData) invocationData).getRemoteAddress()
                            : invocationData.getRequestData().getRemoteAddress();
                    // Invalidation runs as the system in its own read-write transaction, because
                    // the session being invalidated cannot serve as the caller.
                    invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, status -> {
                        sessionHandler.invalidate(remoteAddress, sessionToken);
                        return null;
                    });
                } else if (result.getSessionExpiration() != null) {
                    final String renewStr = invocationData.getRequestData().getRequestInfo().getHeader("Renew-Session-Timeout");
                    // A missing header renews the timeout. Otherwise Boolean.parseBoolean decides:
                    // "true" in any case renews, while "false", "yes" or any other text does not.
                    final boolean renew = renewStr == null || Boolean.parseBoolean(renewStr);
                    if (renew) {
                        sessionHandler.updateTimeout(sessionToken, result.getSessionExpiration());
                    }
                }
            }
        }
    }


    /**
     * Interceptors are cached per network id, service class and method name. Each one gets a new
     * script accessor bound to the interceptor, service, operation and shared context, and the
     * accessors are kept in the order of the list.
     */
    public ServiceInterceptorsAccessor resolveInterceptors(final Network network, final Class<? extends Service> serviceClass, final Method operation,
                                                           final ServiceInterceptorContext context) {
        if (network == null) {
            return NOOP_ACCESSOR;
        }
        final ServiceInterceptorCacheKey key = new ServiceInterceptorCacheKey(network.getId(), serviceClass, operation.getName());
        // On a cache miss the interceptors are resolved for the network, service and method, and
        // the cached value is unwrapped against the application context below.
        final AccessorCacheValue cached = cache.get(key, () -> {
            return AccessorCacheValue.create(serviceInterceptorService.resolveInterceptors(network, serviceClass, operation));
        });

        @SuppressWarnings("unchecked")
        final List<ServiceInterceptor> interceptors = cached.unwrap(getApplicationContext());
        // An empty list returns the shared no-op accessor without building any script accessors.
        if (CollectionHelper.isEmpty(interceptors)) {
            return NOOP_ACCESSOR;
        }
        final Deque accessors = new ArrayDeque<>(interceptors.size());
        for (final ServiceInterceptor interceptor : interceptors) {
            accessors.add(customScriptService.newAccessor(interceptor.getScript(), interceptor.getScriptParameters())
                    .bind("interceptor", interceptor)
                    .bind("service", serviceClass)
                    .bind("operation", operation)
                    .bind("context", context));
        }

        return new ServiceInterceptorsAccessorImpl(accessors);
    }

    /**
     * Before setup is done, only the built-in main channel is accepted, and it runs as the system;
     * any other channel gets InvalidNetworkException. After setup, the concrete InvocationData
     * type picks the kind of session, and an unknown type is rejected.
     */
    @Override
    public SessionData resolveSessionData(final InvocationData invocationData) {
        if (!setupService.isSetupDone()) {
            if (BuiltInChannel.MAIN.getInternalName().equals(invocationData.getChannel())) {
                return toSystemSessionData(invocationData);
            }
            throw new InvalidNetworkException();
        } else if (invocationData instanceof GuestInvocationData) {
            return toGuestSessionData((GuestInvocationData) invocationData);
        } else if (invocationData instanceof StatelessUserInvocationData) {
            return toStatelessUserSessionData((StatelessUserInvocationData) invocationData);
        } else if (invocationData instanceof StatefulUserInvocationData) {
            return toStatefulUserSessionData((StatefulUserInvocationData) invocationData);
        } else if (invocationData instanceof OidcInvocationData) {
            return toOidcSessionData((OidcInvocationData) invocationData);
        } else if (invocationData instanceof AccessClientInvocationData) {
            return toAccessClientSessionData((AccessClientInvocationData) invocationData);
        } else {
            throw new IllegalArgumentException("Invalid InvocationData received: " + invocationData);
        }
    }

    /**
     * Runs when the bean is destroyed; the check covers an initialize that never completed.
     */
    @PreDestroy
    public void shutdown() {
        if (executorService != null) {
            executorService.shutdown();
        }
    }

    /**
     * Opens or joins a transaction at the given level as the system session for the call's request
     * and channel; the callback then switches to the caller's own session.
     */
    protected ServiceInvocationResult performInvocation(final TransactionLevel transactionLevel, final ServiceInvocationTransactionCallback callback) {
        final SessionData sessionData = toSystemSessionData(callback.invocationData);
        return invokerHandler.runAsInCurrentOrNewTransaction(sessionData, transactionLevel, callback);
    }

    protected <T> T resolveService(final Class<T> serviceClass) throws IllegalInvocationException {
        Service service = cachedServices.get(serviceClass);
        if (service == null) {
            final Map<String, ?> beans = getApplicationContext().getBeansOfType(serviceClass, false, true);
            if (beans.isEmpty()) {
                throw new IllegalStateException("Could not find any registered bean for " + serviceClass);
            }

            final Map<String, Object> securityBeans = getApplicationContext().getBeansWithAnnotation(Security.class);
            for (final Object securityService : securityBeans.values()) {
                if (serviceClass.isInstance(securityService)) {
                    service = (Service) securityService;
                    break;
                }
            }
            if (service == null) {
                throw new IllegalInvocationException("No service security found for " + serviceClass.getName());
            }
            cachedServices.put(serviceClass, service);
            return (T) service;
        }
        return (T) service;
    }

    /**
     * Actually perform the invocation of the data using the right
     * TransactionLevel
     */
    private ServiceInvocationResult doInvoke(final InvocationData invocationData) {
        // The invocation data is checked before any reflection or lookup.
        invocationData.checkConsistency();
        final Class serviceInterface = invocationData.getServiceInterface();
        Method serviceMethod;
        try {
            // getMethod finds only public methods with the exact parameter types. Any failure
            // becomes IllegalInvocationException; Class.toString makes a Long parameter appear as
            // "class java.lang.Long" in the message.
            serviceMethod = serviceInterface.getMethod(invocationData.getMethodName(), invocationData.getParameterTypes());
        } catch (final Exception e) {
            throw new IllegalInvocationException("Unable to find " + serviceInterface.getSimpleName() + "." + invocationData.getMethodName() + "("
                    + StringUtils.join(invocationData.getParameterTypes(), ", ") + ")");
        }
        final Service service = (Service) resolveService(serviceInterface);
        final Transaction transactionAnnotation = serviceMethod.getAnnotation(Transaction.class);
        TransactionLevel transactionLevel;
        // A method without @Transaction is logged as a warning and run read-write.
        if (transactionAnnotation == null) {
            getLogger().warn("No @Transaction annotation for " + serviceMethod + ". Assuming read-write.");
            transactionLevel = TransactionLevel.READ_WRITE;
        } else {
            transactionLevel = transactionAnnotation.value();
        }
        final ServiceInvocationTransactionCallback callback = new ServiceInvocationTransactionCallback(invocationData, serviceMethod, service);

        // The measured time covers opening the transaction, resolving the session and the whole
        // invocation.
        final long start = System.currentTimeMillis();
        final ServiceInvocationResult result = performInvocation(transactionLevel, callback);
        final InvocationResult invocationResult = result.getInvocationResult();
        // The service log is written after performInvocation returns, with the elapsed
        // milliseconds.
        result.getLogContext()
                .setTimeTaken(System.currentTimeMillis() - start)
                .logService();

        // In case of error, generate the error log
        if (!invocationResult.isSuccessful()) {
            // The operation is named with the interface's simple name, for example
            // "PasswordService.change". The supplier rebuilds the parameter JSON from the
            // invocation's own array, processes sensitive parameters and unwraps it like the
            // service log input; it runs only if the error log is written.
            final String operation = invocationData.getServiceInterface().getSimpleName() + "." + invocationData.getMethodName();
            final Object[] parameters = invocationData.getParameters();
            final Supplier<String> parametersString = () -> {
                final JsonNode processed = inputOutputProcessingHandler.processSensitiveMethodParameters(serviceMethod, jsonConverter.toLogNode(parameters, true));
                return getParametersJson(fixInput(processed));
            };
            // The remote address comes from the request data, not from any explicit address on a
            // stateful invocation.
            generateErrorLog(invocationData.getRequestData().getRemoteAddress(), result.getNetworkId(), result.getConfigurationId(), invocationData.getChannel(), result.getLoggedUserId(), operation, parametersString, invocationResult.getThrowable());
        }
        return result;
    }

    /**
     * Unwraps array nodes: an empty array becomes a null node and a single
     * element array becomes its element
     */
    private JsonNode fixInput(final JsonNode input) {
        // An empty array becomes a null node, ["a"] becomes "a", and ["a","b"] is returned
        // unchanged, as is a non-array or a null input.
        if (input instanceof ArrayNode) {
            final int size = input.size();
            if (size == 0) {
                return NullNode.getInstance();
            } else if (size == 1) {
                return input.get(0);
            }
        }
        return input;
    }

    /**
     * Replaces the JSON in the pair itself, leaving the processed parameter array untouched; a
     * null pair is ignored.
     */
    private void fixInput(final Pair<Object[], JsonNode> input) {
        if (input != null) {
            input.setSecond(fixInput(input.getSecond()));
        }
    }

    private LogContext getLogContext(final SessionData sessionData, final Class<? extends Service> service, final Method method, final Pair<?, JsonNode> inputResult) {
        final LogContext logContext = getLogContext(sessionData, null, service.getSimpleName(), method.getName(), inputResult);
        logContext.setSkipSuccess(method.isAnnotationPresent(SkipServiceLog.class));
        return logContext;
    }

    /**
     * Return the given JSON node as a string, or null if it is null or cannot
     * be written
     */
    private String getParametersJson(final JsonNode json) {
        // Any serialization error is swallowed, so a log entry is still written, just without
        // parameter JSON.
        if (json == null) {
            return null;
        }
        try {
            return jsonConverter.writeValueAsString(json);
        } catch (final Exception e) {
            return null;
        }
    }

    /**
     * Return the JSON part of the given pair as a string
     */
    private String getParametersJson(final Pair<?, JsonNode> inputResult) {
        if (inputResult == null) {
            return null;
        }
        return getParametersJson(inputResult.getSecond());
    }

    /**
     * Returns if this operation is allowed if the password of the logged user
     * has expired
     */
    private boolean isAllowedIfPasswordExpired(final InvocationData invocationData) {
        // Compares the fully qualified interface name, matching the whitelist format, for example
        // "org.alnovel.services.access.PasswordService.getPasswordData".
        final Class serviceInterface = invocationData.getServiceInterface();
        if (serviceInterface == null) {
            return false;
        } else {
            return PASSWORD_EXPIRED_WHITELIST.contains(serviceInterface.getName() + "." + invocationData.getMethodName());
        }
    }

    /**
     * Returns if this operation is for login
     */
    private boolean isForLogin(final InvocationData invocationData) {
        final Class serviceInterface = invocationData.getServiceInterface();
        if (serviceInterface == null) {
            return false;
        } else {
            // Only InternalAuthService.login counts; its qualified name is found again through
            // reflection on every call.
            final String name = serviceInterface.getName() + "." + invocationData.getMethodName();
            return ObjectHelper.isOneOf(name, getQualifiedMethodName(InternalAuthService.class, "login"));
        }
    }

    private SessionData toAccessClientSessionData(final AccessClientInvocationData invocationData) {
        // A blank token is rejected before any session data is created.
        final String token = invocationData.getToken();
        if (StringHelper.isBlank(token)) {
            throw new CredentialsNotSuppliedException("Access client token is required");
        }
        return SessionDataFactory.accessClient(isForLogin(invocationData), invocationData.getChannel(), token, invocationData.getRequestData());
    }

    private SessionData toGuestSessionData(final GuestInvocationData invocationData) {
        return SessionDataFactory.guest(invocationData.getRequestData(), invocationData.getChannel());
    }

    private SessionData toOidcSessionData(final OidcInvocationData invocationData) {
        final String accessToken = invocationData.getAccessToken();
        // The access token is checked before the operation whitelist, so a call with no token
        // fails with CredentialsNotSuppliedException even for an operation outside the list.
        if (StringHelper.isBlank(accessToken)) {
            throw new CredentialsNotSuppliedException("Access token is required");
        }

        final String operation = invocationData.getServiceInterface().getName() + "." + invocationData.getMethodName();
        PermissionHelper.checkContains(OIDC_WHITELIST, operation);

        return SessionDataFactory.oidc(accessToken, invocationData.getRequestData());
    }

    private SessionData toStatefulUserSessionData(final StatefulUserInvocationData invocationData) {
        final String token = invocationData.getSessionToken();
        if (StringHelper.isBlank(token)) {
            throw new CredentialsNotSuppliedException("Session token is required");
        }

        // Get the remote address. If an actual remote address was provided, use
        // that one
        final RequestData requestData = invocationData.getRequestData();
        // An explicit remote address on the invocation data takes precedence over the request's
        // address.
        String remoteAddress = requestData.getRemoteAddress();
        if (invocationData.getRemoteAddress() != null) {
            remoteAddress = invocationData.getRemoteAddress();
        }

        return SessionDataFactory.stateful(token, remoteAddress, requestData);
    }

    private SessionData toStatelessUserSessionData(final StatelessUserInvocationData invocationData) {
        final String type = invocationData.getPrincipalType();
        final String principal = invocationData.getPrincipal();
        final String password = invocationData.getPassword();
        // Only the principal and password are required; a blank principal type is passed on as is.
        if (StringHelper.isBlank(principal) || StringHelper.isBlank(password)) {
            throw new CredentialsNotSuppliedException("Both principal and password are required");
        }
        return SessionDataFactory.stateless(isForLogin(invocationData), isAllowedIfPasswordExpired(invocationData), invocationData.getChannel(), type, principal, password, invocationData.getRequestData());
    }

    /**
     * Creates a session data for the system
     */
    private SessionData toSystemSessionData(final InvocationData invocationData) {
        // Keeps the invocation's request data and channel while running with system privileges.
        return SessionDataFactory.system(invocationData.getRequestData(), invocationData.getChannel());
    }
}
