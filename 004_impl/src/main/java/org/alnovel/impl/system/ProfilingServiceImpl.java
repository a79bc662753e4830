/*
 * Profiles service calls, custom web services and scheduled tasks across the cluster and stores
 * each finished run as a profiling session. `start` hands validated parameters to the
 * `ProfilingManager`, and while they are active `newIfEnabled` decides per invocation whether to
 * open a `ProfilingEntry`. `collect` filters and ends finished entries and passes them to that
 * manager. `stop` merges every host's results into one `ProfilingSession` whose data column holds
 * a JSON `ProfilingMeta`. `getCurrent`, `start` and `stop` all take the same profiling lock.
 * `list`, `load`, `readData`, `remove` and `removeAll` only work on stored sessions.
 */
package org.alnovel.impl.system;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.alnovel.AlnovelVersion;
import org.alnovel.entities.system.ProfilingSession;
import org.alnovel.entities.system.QProfilingSession;
import org.alnovel.impl.AbstractNetworkedServerComponent;
import org.alnovel.impl.AbstractServerComponent;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.InvokerHandlerImpl;
import org.alnovel.impl.RequestContext;
import org.alnovel.impl.access.ConfigurationHandlerImpl;
import org.alnovel.impl.locks.LockHandler;
import org.alnovel.impl.locks.LockHandlerImpl;
import org.alnovel.impl.locks.LockKey;
import org.alnovel.impl.locks.LockType;
import org.alnovel.impl.sql.CachingPreparedStatement;
import org.alnovel.impl.sql.ProfilingPreparedStatement;
import org.alnovel.impl.sql.ProfilingStatement;
import org.alnovel.impl.users.ProductsAccessorInvocationHandlerImpl;
import org.alnovel.impl.users.ProductsHandlerImpl;
import org.alnovel.impl.users.productresolvers.ProductsResolver;
import org.alnovel.impl.utils.cache.AbstractCache;
import org.alnovel.impl.utils.cache.Cache;
import org.alnovel.impl.utils.cluster.ClusterHandler;
import org.alnovel.impl.utils.cluster.ClusterHostProfilingResult;
import org.alnovel.impl.utils.cluster.ClusterHostProfilingStats;
import org.alnovel.impl.utils.cluster.ClusterProfilingStats;
import org.alnovel.impl.utils.cluster.ClusterStopProfilingResult;
import org.alnovel.impl.utils.cluster.ProfilingManager;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.transaction.TransactionHandlerImpl;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.RequestData;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.profiling.ProfilingData;
import org.alnovel.model.system.profiling.ProfilingSessionVO;
import org.alnovel.model.system.profiling.StartProfilingParams;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.server.utils.JsonConverter;
import org.alnovel.services.access.InvocationData;
import org.alnovel.services.access.StatefulUserInvocationData;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Pair;
import org.alnovel.utils.SkipServiceLog;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ProfilingServiceImpl extends BaseServiceImpl implements ProfilingServiceLocal {

    //
    // Configure excluded classes from the profiling context
    //
    static {
        // Runs once when the class is loaded, so these framework classes and packages are left out
        // of the call context recorded in each entry before any profiled call can build one.
        ProfilingEntry.excludeClassFromProfilingContext(RequestContext.class.getName());
        ProfilingEntry.excludeClassFromProfilingContext(TransactionHandlerImpl.class.getName());
        ProfilingEntry.excludeClassFromProfilingContext(LockHandlerImpl.class.getName());
        ProfilingEntry.excludeClassFromProfilingContext(InvokerHandlerImpl.class.getName());
        ProfilingEntry.excludeClassFromProfilingContext(CachingPreparedStatement.class.getName());
        ProfilingEntry.excludeClassFromProfilingContext(ProfilingPreparedStatement.class.getName());
        ProfilingEntry.excludeClassFromProfilingContext(ProfilingStatement.class.getName());
        ProfilingEntry.excludeClassFromProfilingContext(ProfilingEntry.class.getName());
        ProfilingEntry.excludeClassFromProfilingContext(AbstractServerComponent.class.getName());
        ProfilingEntry.excludeClassFromProfilingContext(AbstractNetworkedServerComponent.class.getName());
        ProfilingEntry.excludeClassFromProfilingContext(AbstractCache.class.getName());
        ProfilingEntry.excludeClassFromProfilingContext(ConfigurationHandlerImpl.class.getName());
        ProfilingEntry.excludeClassFromProfilingContext(ConfigurationAccessorInvocationHandlerImpl.class.getName());
        ProfilingEntry.excludeClassFromProfilingContext(ProductsHandlerImpl.class.getName());
        ProfilingEntry.excludeClassFromProfilingContext(ProductsAccessorInvocationHandlerImpl.class.getName());
        ProfilingEntry.excludePackageFromProfilingContext(ProductsResolver.class.getName());
        ProfilingEntry.excludePackageFromProfilingContext(DBQuery.class.getName());
        ProfilingEntry.excludePackageFromProfilingContext(Cache.class.getName());
    }

    /**
     * A single key built from a null argument, so `getCurrent`, `start` and `stop` all contend for
     * the same lock and cannot interleave with one another.
     */
    private static final LockKey LOCK_KEY = LockType.PROFILING.key(null);
    /**
     * Query root for the stored sessions, shared by `list`, `remove`, `removeAll` and `count`.
     */
    private static final QProfilingSession $ = QProfilingSession.profilingSession;

    @Autowired
    private ServiceInterceptorServiceLocal serviceInterceptorService;

    @Autowired
    private ClusterHandler clusterHandler;

    @Autowired
    private ProfilingManager profilingManager;

    @Autowired
    private JsonConverter jsonConverter;

    @Autowired
    private AlnovelProperties alnovelProperties;

    @Autowired
    private LockHandler lockHandler;

    @Autowired
    private CustomScriptServiceLocal customScriptService;

    @Override
    public boolean collect(ProfilingEntry entry, Throwable error) {
        // Null start parameters mean no profiling is active, so nothing is collected and the
        // method returns false.
        StartProfilingParams startParams = profilingManager.getStartParams();
        if (startParams == null || entry == null) {
            return false;
        }
        // With the scripts-only option, an entry is kept only if at least one of its events is a
        // script start; `orEmpty` makes a null event list count as having none.
        if (startParams.isWithScriptsOnly() && !CollectionHelper.orEmpty(entry.getEvents()).stream().anyMatch(ProfilingScriptStartEvent.class::isInstance)) {
            return false;
        }
        // An entry with no transaction start events at all is also dropped here, not only one
        // whose transactions are all read-only.
        if (startParams.isSkipReadOnlyTransactions() && !CollectionHelper.orEmpty(entry.getEvents()).stream().anyMatch(ev -> ev instanceof ProfilingTransactionStartEvent
                && ((ProfilingTransactionStartEvent) ev).getLevel() == TransactionLevel.READ_WRITE)) {
            // Don't profile read-only transactions
            return false;
        }
        // Ended only after the filters pass, so rejected entries are neither ended nor given an
        // error trace.
        entry.end();
        if (error != null) {
            entry.setErrorTrace(ExceptionUtils.getStackTrace(error));
        }
        profilingManager.collect(entry);
        return true;
    }

    @Override
    public ProfilingSessionVO getCurrent() throws FrameworkException {
        // Lock while we retrieve the current session info
        lockHandler.lock(LOCK_KEY);

        // Null stats mean no profiling is running, and the caller receives null instead of a
        // session.
        ClusterProfilingStats stats = profilingManager.current();
        if (stats == null) {
            return null;
        }
        StartProfilingParams params = stats.getParams();
        ProfilingSessionVO vo = new ProfilingSessionVO();
        vo.setName(params.getName());
        vo.setComments(params.getComments());
        // The session start is the earliest start among the hosts; with no host stats the optional
        // is empty and the start date is set from null.
        Optional<Date> min = stats.getStatsByHost().values().stream().map(ClusterHostProfilingStats::getStartDate).collect(Collectors.minBy(Comparator.naturalOrder()));
        vo.setStartDate(conversionHandler.toDateTime(min.orElse(null)));
        int profiledCount = 0;
        int discardedCount = 0;
        // Totals are summed over hosts: for example, host A with 10 entries and 2 discarded plus
        // host B with 5 and 0 gives 15 entries and 2 discarded.
        for (ClusterHostProfilingStats stat : stats.getStatsByHost().values()) {
            profiledCount += stat.getEntryCount();
            discardedCount += stat.getDiscardedCount();
        }
        vo.setEntryCount(profiledCount);
        vo.setDiscardedCount(discardedCount);
        return vo;
    }

    @Override
    public ProfilingData getData() throws FrameworkException {
        // Returns one of two shapes: defaults for starting a new session when none is active, or
        // the running session's summary.
        ProfilingData data = new ProfilingData();
        data.setMaxEntries(alnovelProperties.getProfilingMaxEntries());
        ProfilingSessionVO current = getCurrent();
        if (current == null) {
            StartProfilingParams start = new StartProfilingParams();
            // The default name uses the stored session count plus one, so with 3 stored sessions
            // the template receives 4.
            start.setName(message(SystemKeys.Profiling.NAME_TEMPLATE, count() + 1));
            start.setIncludeServices(true);
            start.setIncludeCustomWebServices(true);
            start.setIncludeScheduledTasks(true);
            data.setStart(start);
            data.setServices(serviceInterceptorService.listServices());
        } else {
            data.setCurrentSession(current);
        }
        return data;
    }

    @Override
    public List<ProfilingSessionVO> list() {
        // Newest sessions come first.
        return from($).orderBy($.startDate.desc()).list(ProfilingSessionVO.class, $);
    }

    @Override
    public ProfilingSessionVO load(@NotNull Long id) throws FrameworkException {
        ProfilingSession session = find(ProfilingSession.class, id);
        return conversionHandler.convert(ProfilingSessionVO.class, session);
    }

    @Override
    public Pair<StartProfilingParams, ProfilingEntry> newIfEnabled(ProfilingEntryType type, InvocationData data) {
        // Returns null when profiling is off; otherwise it returns a pair whose entry is null when
        // this invocation is not profiled.
        StartProfilingParams startParams = profilingManager.getStartParams();
        if (startParams == null) {
            return null;
        }
        ProfilingEntry entry = null;
        switch (type) {
            case SERVICE:
                if (startParams.isIncludeServices()) {
                    // For services, `data` is dereferenced here, so service invocations must pass
                    // non-null invocation data.
                    String serviceName = data.getServiceInterface().getSimpleName();
                    String operationName = serviceName + "." + data.getMethodName();
                    // An empty filter list accepts everything: with services {X} and no
                    // operations, every operation of X is accepted, while an operations list also
                    // requires an exact "Service.method" match.
                    boolean accept = (CollectionHelper.isEmpty(startParams.getServices()) || startParams.getServices().contains(serviceName))
                            && (CollectionHelper.isEmpty(startParams.getOperations()) || startParams.getOperations().contains(operationName));
                    if (accept) {
                        SkipServiceLog skipLogAnnotation;
                        // If the method cannot be found or read, it is treated as carrying no
                        // `@SkipServiceLog` annotation.
                        try {
                            // If the method is annotated with @SkipServiceLog, skip it
                            skipLogAnnotation = data.getServiceInterface().getMethod(data.getMethodName(), data.getParameterTypes()).getAnnotation(SkipServiceLog.class);
                        } catch (NoSuchMethodException | SecurityException e) {
                            skipLogAnnotation = null;
                        }
                        // A method annotated with `@SkipServiceLog` is profiled only when skipped
                        // services are explicitly included or when specific operations were
                        // requested.
                        if (skipLogAnnotation == null || startParams.isIncludeServicesSkippedFromLog() || CollectionHelper.isNotEmpty(startParams.getOperations())) {
                            entry = new ProfilingEntry(type, operationName);
                        }
                    }
                }
                break;
            case CUSTOM_WEB_SERVICE:
                if (startParams.isIncludeCustomWebServices()) {
                    entry = new ProfilingEntry(type, null);
                }
                break;
            // Custom tasks only need scheduled tasks included, while built-in tasks below also
            // need the built-in option.
            case CUSTOM_BACKGROUND_TASK:
            case CUSTOM_RECURRING_TASK:
                if (startParams.isIncludeScheduledTasks()) {
                    entry = new ProfilingEntry(type, null);
                }
                break;
            case BUILTIN_BACKGROUND_TASK:
            case BUILTIN_RECURRING_TASK:
                if (startParams.isIncludeScheduledTasks() && startParams.isIncludeBuiltInTasks()) {
                    entry = new ProfilingEntry(type, null);
                }
                break;
            default:
                break;
        }
        // The session token is set only for stateful user invocations, and the network and remote
        // address only when request data exists.
        if (entry != null && data != null) {
            // Set the common data (if this is a scheduled task the data will be null)
            entry.setSessionToken(data instanceof StatefulUserInvocationData ? ((StatefulUserInvocationData) data).getSessionToken() : null);
            entry.setChannel(data.getChannel());
            RequestData requestData = data.getRequestData();
            if (requestData != null) {
                entry.setNetwork(requestData.getNetworkInternalName());
                entry.setRemoteAddress(requestData.getRemoteAddress());
            }
        }
        return Pair.create(startParams, entry);
    }

    @Override
    public String readData(@NotNull Long id) throws FrameworkException {
        // Returns the raw JSON written by `stop`.
        return find(ProfilingSession.class, id).getData();
    }

    @Override
    public void remove(Long id) throws FrameworkException {
        delete($).where($.id.eq(id)).execute();
    }

    @Override
    public int removeAll() throws FrameworkException {
        // The deleted row count is narrowed to int.
        return (int) delete($).execute();
    }

    @Override
    public void start(StartProfilingParams start) throws FrameworkException {
        // Validated before locking, so invalid parameters fail without taking the lock.
        validate(start);

        // Lock while we start the profiling
        lockHandler.lock(LOCK_KEY);

        profilingManager.start(start);
    }

    @Override
    public ProfilingSessionVO stop() throws FrameworkException {
        // Lock while we stop and merge the profiling data
        lockHandler.lock(LOCK_KEY);

        // The manager gathers each host's entries, discarded count and start date together with
        // the parameters the session was started with.
        ClusterStopProfilingResult result = profilingManager.stop();
        StartProfilingParams params = result.getParams();

        Map<String, ClusterHostProfilingResult> resultsByHost = result.getResultsByHost();
        // As in `getCurrent`, the stored start is the earliest start date across hosts.
        Optional<Date> min = resultsByHost.values().stream().map(ClusterHostProfilingResult::getStartDate).collect(Collectors.minBy(Comparator.naturalOrder()));
        // Also used below as the initial capacity of the merged entry list.
        int count = resultsByHost.values().stream().mapToInt(r -> r.getEntries().size()).sum();
        int discarded = resultsByHost.values().stream().mapToInt(ClusterHostProfilingResult::getDiscardedCount).sum();
        ProfilingSession session = new ProfilingSession();
        session.setName(params.getName());
        session.setComments(params.getComments());
        session.setStartDate(min.get());
        session.setEndDate(new Date());
        session.setEntryCount(count);
        session.setDiscardedCount(discarded);
        ProfilingMeta meta = new ProfilingMeta();
        meta.setAlnovelRevision(AlnovelVersion.getCommitId());
        meta.setAlnovelVersion(AlnovelVersion.get());
        meta.setTimestamp(session.getStartDate());
        // Duration in milliseconds, narrowed to int.
        meta.setDuration((int) (session.getEndDate().getTime() - session.getStartDate().getTime()));
        meta.setParameters(params.values());
        meta.setEndedAt(session.getEndDate());
        ArrayList<ProfilingEntry> entries = new ArrayList<ProfilingEntry>(count);
        resultsByHost.entrySet().forEach(e -> {
            ClusterHostProfilingResult entry = e.getValue();
            // The host name is written onto entries only in a cluster, so single-node sessions
            // carry no host.
            if (clusterHandler.isCluster()) {
                // Set the source of the profiling event
                entry.getEntries().forEach(p -> p.setHost(e.getKey()));
            }
            entries.addAll(entry.getEntries());
        });
        // Entries from several hosts arrive grouped by host, so they are sorted by timestamp to
        // interleave them; a single host's list is kept in the order received.
        if (resultsByHost.size() > 1) {
            // We need to sort by timestamp to have sequential entries
            entries.sort(Comparator.comparing(ProfilingElement::getTimestamp));
        }
        HashMap<String, String> scriptCodes = new HashMap<>();
        for (int i = 0; i < entries.size(); i++) {
            ProfilingEntry entry = entries.get(i);
            // Set the sequential number
            entry.setSeq(i + 1);
            if (params.isIncludeScriptCode()) {
                // If profiling code from custom scripts, add the script code to the scriptCodes map
                CollectionHelper.orEmpty(entry.getScripts()).stream().forEach(ref -> {
                    // The key combines the left and right parts of the script reference, and
                    // `computeIfAbsent` resolves each distinct key only once, however many entries
                    // refer to it.
                    scriptCodes.computeIfAbsent(String.format("%s@%s", ref.getLeft(), ref.getRight()), code -> customScriptService.resolveCodeForProfiling(ref.getLeft(), ref.getMiddle(), ref.getRight()));
                });
            }
        }
        // Insert the script codes on the meta, so it will be persisted as JSON
        meta.setScriptCodes(params.isIncludeScriptCode() ? scriptCodes : null);
        meta.setEntries(entries);
        meta.setDiscarded(discarded);
        try {
            // The whole meta, including every entry and any script codes, is stored as one JSON
            // string on the session.
            session.setData(jsonConverter.writeValueAsString(meta));
        } catch (IOException e) {
            throw new IllegalStateException("Error writing the profiling results to JSON", e);
        }
        // The session is persisted only after the JSON has been written, so a serialization
        // failure leaves nothing stored.
        persist(session);
        return conversionHandler.convert(ProfilingSessionVO.class, session);
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
    }

    /**
     * Number of stored sessions, used only to derive the default session name.
     */
    private long count() {
        return from($).fetchCount();
    }

    private void validate(StartProfilingParams params) {
        // At least one entry point must be enabled: for example, enabling only built-in tasks
        // without scheduled tasks fails, because built-in tasks also require the scheduled-task
        // option.
        if (!params.isIncludeServices() && !params.isIncludeCustomWebServices() && !params.isIncludeScheduledTasks()) {
            throw new ValidationException(message(SystemKeys.Profiling.ERROR_NO_ENTRY_POINTS));
        }
    }

}
