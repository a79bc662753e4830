/*
 * Routes each incoming call (service invocation, custom web service, inbound SMS and the push
 * subscription lifecycle) through runInRequestContext, which ensures a RequestContext and removes
 * it afterwards. Before delegating, the configuration and network ids in the request data are
 * unmasked, and profiling is recorded when profilingService hands out an entry. resolveRequestData
 * turns a raw URI into RequestData. It cuts the URI down to a base key that ends before the first
 * reserved segment. For each base URL and key, it resolves the configuration and network once in a
 * read-only transaction and caches the result with masked ids. Ids stay masked in RequestData
 * until ensureProcessed removes the mask, once per object, as guarded by its processedIds flag.
 */
package org.alnovel.impl.access;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.mutable.MutableObject;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.CustomWebService;
import org.alnovel.entities.system.LogConfiguration;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.system.QConfiguration;
import org.alnovel.entities.system.QNetwork;
import org.alnovel.impl.ApplicationHandler;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.RequestContext;
import org.alnovel.impl.ServiceInvokerHandler;
import org.alnovel.impl.logging.LogContext;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.CustomWebServiceContext;
import org.alnovel.impl.system.CustomWebServiceServiceLocal;
import org.alnovel.impl.system.NetworkServiceLocal;
import org.alnovel.impl.system.ProfilingEntry;
import org.alnovel.impl.system.ProfilingEntryType;
import org.alnovel.impl.system.ProfilingServiceLocal;
import org.alnovel.impl.utils.IdMask;
import org.alnovel.impl.utils.PushNotificationHandlerImplementor;
import org.alnovel.impl.utils.cache.Cache;
import org.alnovel.impl.utils.cache.CacheHandler;
import org.alnovel.impl.utils.cache.CacheType;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.impl.utils.sms.InboundSmsHandler;
import org.alnovel.model.CredentialsNotSuppliedException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalInvocationException;
import org.alnovel.model.Property;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.RequestData;
import org.alnovel.model.access.channels.BuiltInChannel;
import org.alnovel.model.system.configurations.DefaultConfigurationType;
import org.alnovel.model.utils.PushNotificationEvent;
import org.alnovel.model.utils.PushNotificationEventFilter;
import org.alnovel.model.utils.PushNotificationEventType;
import org.alnovel.model.utils.RequestInfo;
import org.alnovel.model.utils.ResponseInfo;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.utils.JsonConverter;
import org.alnovel.server.utils.PropertyHelper;
import org.alnovel.server.utils.ReservedUris;
import org.alnovel.services.access.GuestInvocationData;
import org.alnovel.services.access.InvocationData;
import org.alnovel.services.access.InvocationResult;
import org.alnovel.services.access.ServiceFacade;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Pair;
import org.alnovel.utils.ParameterStorage;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * See {@link ServiceFacade}
 * 
 */
@Component
public class ServiceFacadeImpl implements ServiceFacade {

    private static final Logger LOG = LogManager.getLogger(ServiceFacadeImpl.class);

    @Autowired
    private ApplicationHandler applicationHandler;
    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    private InvokerHandler invokerHandler;
    @Autowired
    private ServiceInvokerHandler serviceInvokerHandler;
    @Autowired
    private PushNotificationHandlerImplementor pushNotificationHandler;
    @Autowired
    private NetworkServiceLocal networkService;
    @Autowired
    private ConfigurationHandler configurationHandler;
    @Autowired
    private InboundSmsHandler inboundSmsHandler;
    @Autowired
    private CustomWebServiceServiceLocal customWebServiceService;
    @Autowired
    private InitializationServiceLocal initializationService;
    @Autowired
    private JsonConverter jsonConverter;
    @Autowired
    private CacheHandler cacheHandler;
    @Autowired
    @Lazy
    private ProfilingServiceLocal profilingService;
    /**
     * Keyed by base URL, a newline, then the base key. Its values hold masked ids. It is assigned
     * in initialize after injection, so resolveRequestData cannot use it before then.
     */
    private Cache<String, RequestDataCacheValue> _requestDataCache;

    @Override
    public void closeSubscription(final String guid) {
        // The lambda returns null only to fit the Function shape that runInRequestContext expects.
        runInRequestContext((ctx) -> {
            pushNotificationHandler.close(guid);
            return null;
        });
    }

    @Override
    public String getResourceCacheKey() {
        // Delegated directly, without a request context, because no request data is involved.
        return initializationService.getResourceCacheKey();
    }

    @Override
    public ResponseInfo handleInboundSms(final RequestData request) {
        return runInRequestContext((ctx) -> {
            // The SMS handler receives the request with unmasked ids.
            ensureProcessed(request);
            return inboundSmsHandler.handleInboundSms(request);
        });
    }

    @Override
    public InvocationResult invoke(final InvocationData invocationData) throws FrameworkException, IllegalInvocationException {
        return runInRequestContext((ctx) -> {
            ensureProcessed(invocationData);
            // Enable profiling, if needed
            final Pair profiling = profilingService.newIfEnabled(ProfilingEntryType.SERVICE, invocationData);
            // Stored on the context even when null, so code running inside the invocation sees the
            // same profiling state.
            ctx.setProfiling(profiling);

            final InvocationResult ir = serviceInvokerHandler.invoke(invocationData);

            // The result's throwable, which may be null, is handed to the entry so it records how
            // the invocation ended.
            if (profiling != null) {
                final ProfilingEntry entry = (ProfilingEntry) profiling.getSecond();
                profilingService.collect(entry, ir.getThrowable());
            }
            return ir;
        });
    }

    @Override
    public RequestData resolveRequestData(final boolean resolveBaseUrlForConfig, final String scheme, final String remoteAddress, final String base, final String uri) throws FrameworkException {
        // Only a trailing slash is removed here. A leading "global" segment is then stripped from
        // both the parts and the URI string, and the flag re-adds it to the cache key and the
        // final path.
        String processedUri = StringHelper.removeEnd(uri, "/");
        List<String> path = StringHelper.split(processedUri, "/");
        boolean global = "global".equals(CollectionHelper.first(path));
        if (global) {
            path.remove(0);
            processedUri = StringUtils.removeStart(processedUri, "/global");
        }

        // Index of the first reserved segment, or -1 when there is none. Segments from a reserved
        // one onward do not affect which configuration is resolved, so many URIs share one cache
        // entry.
        int beforeSpecial = -1;
        for (int i = 0; i < path.size(); i++) {
            String pathPart = path.get(i);
            if (ReservedUris.all().contains(pathPart)) {
                beforeSpecial = i;
                break;
            }
        }
        final String baseKey;
        // If "api" is reserved and the parts are [shop, api, x], the base key is "/shop". Without
        // a reserved segment, the whole processed URI is the key.
        if (beforeSpecial >= 0) {
            baseKey = "/" + StringHelper.join(path.subList(0, beforeSpecial), "/");
        } else {
            baseKey = processedUri;
        }
        final String baseKeyWithGlobal = global ? "/global" + baseKey : baseKey;

        // Find the basic request data using the cache
        final String cacheKey = base + "\n" + baseKeyWithGlobal;
        // On a cache miss, resolution runs in the current transaction if there is one, or else in
        // a new read-only transaction under system session data.
        final RequestDataCacheValue rdcv = _requestDataCache.get(cacheKey, () -> {
            return invokerHandler.runAsInCurrentOrNewTransaction(SessionDataFactory.system(), TransactionLevel.READ_ONLY, status -> {
                // Resolution works with plain entity ids. They are masked just before caching, so
                // RequestData built from the cache carries masked ids until ensureProcessed.
                RequestDataCacheValue rdcv1 = doResolveRequestData(base, baseKeyWithGlobal);
                // Mask the ids stored in the cache
                rdcv1.setConfigurationId(getIdMask().apply(rdcv1.getConfigurationId()));
                rdcv1.setNetworkId(getIdMask().apply(rdcv1.getNetworkId()));
                return rdcv1;
            });
        });

        // Establish the uri
        String resultingBaseUrl;
        // When true, the configuration's full root URL is used. Otherwise the base URL is the
        // request root plus the consumed path.
        if (resolveBaseUrlForConfig) {
            resultingBaseUrl = rdcv.getConfigurationRootUrl();
        } else {
            resultingBaseUrl = rdcv.getBaseUrl();
        }

        // The path is normalised to a single leading slash, with "/global" put back when it was
        // stripped earlier.
        String processedPath = "/" + StringUtils.strip(processedUri, "/");
        if (global) {
            processedPath = "/global" + processedPath;
        }
        
        String consumedPath = rdcv.getConsumedPath();
        // The segments that selected the network or configuration are removed from the path. For
        // example, consumed "/shop" turns "/shop/api/x" into "/api/x", and turns "/shop" into "",
        // which becomes "/".
        if (consumedPath != null && processedPath.startsWith(consumedPath)) {
            processedPath = StringHelper.removeStart(processedPath, consumedPath);
            if (!processedPath.startsWith("/")) {
                processedPath = "/" + processedPath;
            }
        }
        
        // A fresh RequestData is built on each call. It combines the cached values with
        // per-request values: secure is true only for the scheme "https" (case ignored), plus the
        // remote address.
        RequestData result = new RequestData();
        result.setBaseUrl(resultingBaseUrl);
        result.setApiUrl(rdcv.getApiUrl());
        result.setConfigurationId(rdcv.getConfigurationId());
        result.setNetworkId(rdcv.getNetworkId());
        result.setNetworkInternalName(rdcv.getNetworkInternalName());
        result.setDefaultGlobal(rdcv.isDefaultGlobal());
        result.setConsumedPath(consumedPath);
        result.setUri(processedPath);
        result.setCustomUrl(rdcv.isCustomUrl());
        result.setSecure("https".equalsIgnoreCase(scheme));
        result.setRemoteAddress(remoteAddress);
        return result;
    }

    @Override
    public ResponseInfo runCustomWebService(final InvocationData invocationData) {
        return runInRequestContext((ctx) -> {
            final RequestData requestData = invocationData.getRequestData();
            final RequestInfo requestInfo = requestData.getRequestInfo();
            ensureProcessed(requestData);

            // Enable profiling, if needed
            final Pair profiling = profilingService.newIfEnabled(ProfilingEntryType.CUSTOM_WEB_SERVICE, invocationData);
            // Null when profiling is off. The log-data and result-building code below checks it to
            // decide whether to fill the entry.
            final ProfilingEntry entry = profiling == null ? null : (ProfilingEntry) profiling.getSecond();
            ctx.setProfiling(profiling);
            final CustomWebServiceContext data = new CustomWebServiceContext();
            // The transaction lambda publishes its log context through this holder so the catch
            // and finally blocks can read it. Starting from LogContext.empty() gives finally a
            // context to log even if the failure comes before getLogContext runs.
            final MutableObject<LogContext> logContext = new MutableObject<>(LogContext.empty());

            try {
                // The Channel header picks the channel. Without it, the built-in web services
                // channel's internal name is used for the system session data.
                final String channel = requestInfo.getHeader("Channel", BuiltInChannel.WEB_SERVICES.getInternalName());
                final SessionData sessionData = SessionDataFactory.system(requestData, channel);

                // This runs in a read-write transaction. prepareContext must run first because the
                // log context reads the service, runAs configuration, path and logged user that it
                // fills in.
                final ResponseInfo result = invokerHandler.runAsInTransaction(sessionData, TransactionLevel.READ_WRITE, (status) -> {
                    // Fill the data with all needed information
                    customWebServiceService.prepareContext(data, invocationData);

                    // Prepare the log context
                    final LogConfiguration config = data.getRunAs().getConfiguration().getLogConfiguration();
                    logContext.setValue(getLogContext(entry, data, config));
                    // The clock starts after preparation and log setup, so the time taken covers
                    // only the service run.
                    long start = System.currentTimeMillis();
                    final ResponseInfo responseInfo = customWebServiceService.run(data);

                    // Prepare the log result
                    JsonNode logResult = null;
                    // The result map is built when profiling is on or results are logged. Headers
                    // go through toMap, so secret ones become "****", and the body is added only
                    // when it is not blank. The profiling entry always gets the node, but the log
                    // context gets it only when result logging is on.
                    if (entry != null || config.isLogServicesResults()) {
                        final Map<Object, Object> resultMap = new LinkedHashMap<>();
                        resultMap.put("status", responseInfo.getStatus());
                        resultMap.put("headers", toMap(responseInfo.getHeaders()));
                        if (StringHelper.isNotBlank(responseInfo.getStringBody())) {
                            resultMap.put("body", responseInfo.getStringBody());
                        }
                        logResult = jsonConverter.toLogNode(resultMap, false);
                        if (entry != null) {
                            entry.setResult(logResult);
                        }
                    }
                    logContext.getValue().setTimeTaken(System.currentTimeMillis() - start)
                            .setResult(Pair.create(responseInfo, config.isLogServicesResults() ? logResult : null));
                    return responseInfo;
                });

                // Collected after the transaction has completed, with no error.
                if (entry != null) {
                    // Collect profiling if enabled
                    profilingService.collect(entry, null);
                }
                return result;
            } catch (Exception e) {
                // The service name is built from whatever prepareContext managed to fill. It gives
                // "Custom web service: NOT_FOUND" when no service was resolved, or for example
                // "Custom web service: orders (/list)" when both the name and path are known.
                logContext.getValue().setError(e);
                String serviceName = "Custom web service: ";
                if (data.getCustomWebService() == null) {
                    serviceName += "NOT_FOUND";
                } else {
                    serviceName += data.getCustomWebService().getName();
                    if (data.getPath() != null) {
                        serviceName += " (" + data.getPath() + ")";
                    }
                }
                // Parameters are passed as a supplier that serialises the masked request
                // parameters when it is called.
                serviceInvokerHandler.generateErrorLog(requestData.getRemoteAddress(), requestData.getNetworkId(), requestData.getConfigurationId(), invocationData.getChannel(), SimpleEntity.id(data.getLoggedBasicUser()), serviceName, parametersGetter(requestInfo), e);
                LOG.error("Error on " + serviceName, e);
                if (entry != null) {
                    // Collect profiling if enabled
                    profilingService.collect(entry, e);
                }
                // Rethrown after error logging and profiling. The finally block below writes the
                // service log whether the call succeeded or failed.
                throw e;
            } finally {
                logContext.getValue().logService();
            }
        });
    }

    @Override
    public String subscribe(final InvocationData invocationData, final String clientId, final PushNotificationEventFilter filter, final  Consumer<PushNotificationEvent<?>> pushNotificationConsumer) {
        return runInRequestContext((processorContext) -> {
            // The checks below run before ids are unmasked or a transaction starts, so invalid
            // subscriptions fail without touching the database.
            if (invocationData == null) {
                throw new IllegalInvocationException();
            }
            final Set<PushNotificationEventType> eventTypes = filter == null ? null : filter.getTypes();
            // A null filter or a filter with no event types is rejected.
            if (CollectionHelper.isEmpty(eventTypes)) {
                throw new ValidationException("No event types provided for push notitications subscription");
            }
            boolean asGuest = invocationData instanceof GuestInvocationData;
            
            // Validate the filter values
            for (PushNotificationEventType type : PushNotificationEventType.getAll()) {
                boolean isSubscribedEvent = eventTypes.contains(type);
                if (isSubscribedEvent && asGuest && !type.isAllowGuest())  {
                    throw new CredentialsNotSuppliedException();
                }
                Property filterProperty = type.getFilter();
                if (filterProperty != null) {
                    boolean hasFilterProperty = ObjectHelper.isNotEmpty(filter.get(filterProperty));
                    if (asGuest && isSubscribedEvent && !hasFilterProperty) {
                        throw new ValidationException("To be notified as guest for event type " + type + " you must supply a value for " + type.getFilter().getName());
                    }
                    if (hasFilterProperty && !isSubscribedEvent) {
                        if (!PushNotificationEventType.getAll().stream().anyMatch(t -> t != type && t.getFilter() == filterProperty && eventTypes.contains(t))) {
                            throw new ValidationException("Cannot set a value to " + filterProperty.getName() + " when not subscribing to event " + type);
                        }
                    }
                }
            }
            
            // Ids must be already processed for create session data
            ensureProcessed(invocationData);
            // Session data is resolved after unmasking. Its consistency is checked inside the
            // read-only transaction before the subscription is registered.
            final SessionData sessionData = serviceInvokerHandler.resolveSessionData(invocationData);
            return invokerHandler.runAsInTransaction(sessionData, TransactionLevel.READ_ONLY, (status) -> {
                sessionData.checkConsistency();
                return pushNotificationHandler.subscribe(clientId, filter, pushNotificationConsumer);
            });
        });
    }

    @Override
    public void timeoutSubscription(final String guid) {
        runInRequestContext((processorContext) -> {
            // Same request-context wrapping as closeSubscription.
            pushNotificationHandler.timeout(guid);
            return null;
        });
    }

    /**
     * Takes an URL such as "alnovel.example/app" and returns both "http://"
     * and "https://" variants
     */
    private Collection<String> allSchemes(final String url) {
        Collection<String> result = new ArrayList<>();
        int ix = url.indexOf("://");
        if (ix >= 0) {
            String rest = url.substring(ix + "://".length());
            result.add("http://" + rest);
            result.add("https://" + rest);
        } else {
            result.add("http://" + url);
            result.add("https://" + url);
        }
        return result;
    }

    /**
     * Resolves the configuration in up to three stages. First, a custom URL configuration matched
     * on the root URL. Failing that, a network chosen by the first segment ("global", an enabled
     * network's internal name, or the default network). Then a configuration path within that
     * network, or else the default configuration. Each matched segment moves from uriParts to
     * consumedParts.
     */
    private RequestDataCacheValue doResolveRequestData(final String base, final String path) {
        LinkedList<String> uriParts = new LinkedList<>();
        if (StringHelper.isNotBlank(path)) {
            // For example, "/shop/orders/" becomes [shop, orders].
            uriParts.addAll(Arrays.asList(StringUtils.removeEnd(StringUtils.removeStart(path, "/"), "/").split("\\/")));
        }
        // The URI parts which were matched to a configuration or network
        LinkedList<String> consumedParts = new LinkedList<>();

        String root = StringUtils.removeEnd(base, "/");
        String networkToUse = null;
        Network network = null;
        Configuration configuration = null;

        // First try assuming that the URI specifies the custom URL
        // First part of URI
        if (!uriParts.isEmpty()) {
            // The first segment is tentatively consumed as a possible custom URL configuration
            // path.
            networkToUse = uriParts.removeFirst();
            consumedParts.addLast(networkToUse);
        }

        // Load the global root URL
        final QConfiguration configuration$ = QConfiguration.configuration;
        final QNetwork network$ = QNetwork.network;
        // The global root URL is loaded so that configurations sharing it, in either scheme, are
        // excluded from custom URL matching.
        final String globalRoot = rawEntityManagerHandler
                .from(configuration$)
                .where(configuration$.defaultType.eq(DefaultConfigurationType.GLOBAL))
                .singleResult(configuration$.rootUrl);

        // Load the configuration by matching
        configuration = rawEntityManagerHandler
                .from(configuration$)
                .leftJoin(configuration$.network(), network$)
                .where(
                        network$.id.isNull().or(network$.enabled.isTrue()),
                        configuration$.defaultType.isNotNull().or(configuration$.defineRootUrl.isTrue().or(configuration$.path.isNotEmpty())),
                        configuration$.rootUrl.notIn(allSchemes(globalRoot)),
                        configuration$.rootUrl.in(allSchemes(root)),
                        // Match either no path or the first URI part
                        networkToUse == null ? configuration$.path.isNull() : configuration$.path.isNull().or(configuration$.path.eq(networkToUse)))
                .orderBy(configuration$.path.asc().nullsLast(), configuration$.defaultType.asc().nullsLast())
                .singleResult(configuration$);
        // A match needs a root URL equal to the request root in either scheme, an absent or
        // enabled network, and a default type, a defined root URL or a path. Its path must be null
        // or equal the first segment. Sorting with nulls last prefers the configuration whose path
        // equals that segment.
        boolean foundCustomUrl = configuration != null;

        // Push back the first URI part if no custom URL configuration was found, or the configuration has no path
        if (!consumedParts.isEmpty() && (configuration == null || StringHelper.isBlank(configuration.getPath()))) {
            // The segment goes back when no configuration matched, or when the match has no path
            // and so consumed nothing.
            uriParts.addFirst(consumedParts.removeLast());
            networkToUse = null;
        }

        if (configuration == null) {
            // No configuration yet - attempt to find the network

            // Now, search the network path
            boolean foundNetwork = false;
            if (!uriParts.isEmpty()) {
                networkToUse = uriParts.removeFirst();
                // "global" is consumed with network left null, which later selects the global
                // default configuration and sets defaultGlobal to false.
                if ("global".equals(networkToUse)) {
                    // Accessing the global networks page
                    foundNetwork = true;
                } else {
                    // Accessing a specific network by internal name
                    network = rawEntityManagerHandler
                            .from(network$)
                            .where(
                                    network$.enabled.isTrue(),
                                    network$.internalName.eq(networkToUse))
                            .singleResult(network$);
                    foundNetwork = network != null;
                }
            }
            if (foundNetwork) {
                // Found the network
                consumedParts.addFirst(networkToUse);
            } else {
                // Push the network back - it may be the config path
                uriParts.addFirst(networkToUse);
                // An unmatched segment goes back to be tried as a configuration path, and the
                // default network is used instead.
                network = networkService.getDefault();
                foundNetwork = true;
            }

            // Search the configuration path
            String configToUse = uriParts.isEmpty() ? null : uriParts.removeFirst();
            // The lookup is limited to the chosen network, or to configurations without a network
            // when network is null (the "global" case).
            if (configToUse != null) {
                configuration = rawEntityManagerHandler
                        .from(configuration$)
                        .where(
                                network == null ? configuration$.network().isNull() : configuration$.network().eq(network),
                                configuration$.path.eq(configToUse))
                        .singleResult(configuration$);
                if (configuration != null) {
                    // Configuration found
                    consumedParts.add(configToUse);
                } else {
                    // Push back the configuration - not found
                    uriParts.addFirst(configToUse);
                }
            }

            if (configuration == null) {
                // No configuration found yet - pick the default one
                configuration = network == null ? configurationHandler.getGlobalDefault() : network.getDefaultConfiguration();
            }
        }

        // The network always comes from the resolved configuration, which is the only source of
        // the network for custom URL matches.
        network = configuration.getNetwork();

        String consumedPath = consumedParts.isEmpty() ? null : "/" + StringUtils.join(consumedParts, "/");
        String baseUrl = StringUtils.removeEnd(root + StringHelper.trim(consumedPath), "/");
        RequestDataCacheValue rdcv = new RequestDataCacheValue();
        rdcv.setBaseUrl(baseUrl);
        rdcv.setConfigurationId(configuration.getId());
        // True when the configuration has no network and the "global" segment was not what
        // selected it.
        rdcv.setDefaultGlobal(network == null && !"global".equals(networkToUse));
        rdcv.setCustomUrl(foundCustomUrl);
        rdcv.setConsumedPath(consumedPath);
        if (network != null) {
            rdcv.setNetworkId(network.getId());
            rdcv.setNetworkInternalName(network.getInternalName());
        }
        // The accessor supplies the configuration's full URL and API URL for the cache entry.
        ConfigurationAccessor accessor = configurationHandler.getAccessor(configuration);
        rdcv.setConfigurationRootUrl(accessor.getFullUrl());
        rdcv.setApiUrl(accessor.getApiUrl());
        return rdcv;
    }

    private void ensureProcessed(final InvocationData data) {
        // Fails at once with a message, instead of failing later on getRequestData.
        if (data == null) {
            throw new NullPointerException("Null InvocationData received");
        }
        ensureProcessed(data.getRequestData());
    }

    /**
     * Prepares the request data for API methods by removing informed ids mask
     */
    private void ensureProcessed(final RequestData req) {
        // The flag makes this idempotent. Without it, a second call would apply mask removal to
        // ids that are already plain.
        if (!req.isProcessedIds()) {
            req.setConfigurationId(getIdMask().remove(req.getConfigurationId()));
            req.setNetworkId(getIdMask().remove(req.getNetworkId()));
            req.setProcessedIds(true);
        }
    }

    private IdMask getIdMask() {
        return applicationHandler.getIdMask();
    }

    /**
     * Builds the parameter map only when profiling is on or parameter logging applies. The
     * profiling entry receives the JSON either way, while the log context receives the JSON only
     * when logData is true.
     */
    private LogContext getLogContext(final ProfilingEntry entry, final CustomWebServiceContext data, final LogConfiguration config) {
        // Parameters are logged only when services logging and parameter logging are both on. When
        // isLogServicesForGuests is off, calls without a logged basic user are left out.
        boolean logData = config.isEnableServicesLog() && (config.isLogServicesForGuests() || data.getLoggedBasicUser() != null) && config.isLogServicesParameters();

        final Map<Object, Object> logDataMap = new LinkedHashMap<>();
        JsonNode logDataJson = null;

        final RequestInfo requestInfo = data.getRequest();

        if (entry != null || logData) {
            logDataMap.put("method", requestInfo.getMethod());
            logDataMap.put("path", data.getPath());
            if (CollectionHelper.isNotEmpty(data.getPathVariables())) {
                logDataMap.put("pathVariables", data.getPathVariables());
            }
            // Query parameters go through toMap, so secret names are logged as "****".
            Map<String, Object> parameters = toMap(requestInfo.getParameters());
            if (!parameters.isEmpty()) {
                logDataMap.put("queryParameters", parameters);
            }
            logDataJson = jsonConverter.toLogNode(logDataMap, true);
            if (entry != null) {
                entry.setParameters(logDataJson);
            }
        }

        final CustomWebService service = data.getCustomWebService();
        return serviceInvokerHandler.getLogContext(data.getRunAs(), service.getId(), service.getName(), requestInfo.getMethod(), Pair.create(logDataMap, logData ? logDataJson : null));
    }

    @PostConstruct
    private void initialize() {
        // Runs after injection, because cacheHandler is needed to obtain the cache.
        _requestDataCache = cacheHandler.getCache(CacheType.REQUEST_DATA);
    }

    /**
     * Each parameter value is passed through JsonConverter.mask by name. The supplier returns null
     * when JSON writing fails, so the error log still goes ahead.
     */
    private Supplier<String> parametersGetter(final RequestInfo request) {
        return () -> {
            ParameterStorage input = request.getParameters();
            Map<String, Object> map = new LinkedHashMap<>();
            for (String key : CollectionHelper.iterable(input.getNames())) {
                map.put(key, JsonConverter.mask(null, key, CollectionHelper.maybeUnwrap(input.getStringList(key))));
            }
            try {
                return jsonConverter.writeValueAsString(map);
            } catch (final JsonGenerationException e) {
                // Ignore
                return null;
            } catch (final JsonMappingException e) {
                // Ignore
                return null;
            }
        };
    }

    /**
     * RequestContext.ensure yields the context passed to the processor. It is removed in finally
     * on both success and exception, so no context outlives the facade call.
     */
    private <T> T runInRequestContext(final Function<RequestContext, T> processor) {
        try {
            // Ensure a request context
            return processor.apply(RequestContext.ensure());
        } finally {
            RequestContext.remove();
        }
    }

    private Map<String, Object> toMap(ParameterStorage facade) {
        HashMap<String, Object> result = new HashMap<>();
        // Names that PropertyHelper reports as secret map to "****". Other values go through
        // maybeUnwrap on their string list. A HashMap is used, so the key order is not kept.
        facade.getNames().forEachRemaining((key) -> {
            if (PropertyHelper.isSecretProperty(key)) {
                result.put(key, "****");
            } else {
                Object val = CollectionHelper.maybeUnwrap(facade.getStringList(key));
                result.put(key, val);
            }
        });
        return result;
    }
}
