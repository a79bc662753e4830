/*
 * Runs profiling sessions across the cluster through ProfilingManager and stores the finished ones
 * as ProfilingSession rows. Each invocation calls newIfEnabled when it starts, which decides from
 * the active start parameters whether to create a ProfilingEntry. When the invocation finishes,
 * collect filters that entry and hands it to the manager. start, stop and getCurrent each take the
 * profiling lock before they talk to the manager. stop merges every host's entries into one JSON
 * document and persists it. The remaining methods list, load, read and delete stored sessions with
 * query-DSL calls on the same entity root.
 */
package org.alnovel.impl.system;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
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

    /**
     * Passes a null name, so there is one profiling lock key rather than one per session. start,
     * stop and getCurrent all contend for it.
     */
    private static final LockKey LOCK_KEY = LockType.PROFILING.key((String) null);
    /**
     * Query root for ProfilingSession, used by list, count, remove and removeAll.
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

    static {
        // Runs once when the class loads, so these exclusions are registered before any entry is
        // created. The calls up to ProductsAccessorInvocationHandlerImpl exclude single classes.
        // The last three pass a class name to the package-level exclusion instead.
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
     * Returns true only when the entry is ended and handed to the manager. A null entry, or no
     * running session, gives false without touching anything. Entries dropped by the filters are
     * never ended.
     */
    @Override
    public boolean collect(ProfilingEntry entry, Throwable e) {
        StartProfilingParams startParams = profilingManager.getStartParams();
        if (startParams == null || entry == null) {
            return false;
        }
        // Under scripts-only, an entry is kept only if it holds at least one
        // ProfilingScriptStartEvent. orEmpty makes a null event list count as having no scripts.
        if (startParams.isWithScriptsOnly() && !CollectionHelper.orEmpty(entry.getEvents())
                .stream().anyMatch(evt -> evt instanceof ProfilingScriptStartEvent)) {
            // Scripts only, but no scripts in this transaction
            return false;
        }
        // An entry is kept only if at least one transaction-start event has READ_WRITE level. An
        // entry with no transaction events at all is therefore also dropped.
        if (startParams.isSkipReadOnlyTransactions()
                && !CollectionHelper.orEmpty(entry.getEvents())
                        .stream().anyMatch(evt -> evt instanceof ProfilingTransactionStartEvent
                                && ((ProfilingTransactionStartEvent) evt).getLevel() == TransactionLevel.READ_WRITE)) {
            // Skip read-only, but all transaction are
            return false;
        }

        // Store the profiling entry for saving in the end
        entry.end();
        // The stack trace is stored as a single string on the entry, so the failure survives
        // serialization with the rest of the session.
        if (e != null) {
            entry.setErrorTrace(ExceptionUtils.getStackTrace(e));
        }
        profilingManager.collect(entry);
        return true;
    }

    /**
     * Returns null when no session is running. Otherwise it merges the per-host stats: the start
     * date is the earliest host start, and the entry and discarded counts are summed. For example,
     * hosts reporting 3 and 4 entries give an entryCount of 7.
     */
    public ProfilingSessionVO getCurrent() throws FrameworkException {
        lockHandler.lock(LOCK_KEY);
        ClusterProfilingStats stats = profilingManager.current();
        if (stats == null) {
            return null;
        }
        StartProfilingParams params = stats.getParams();
        ProfilingSessionVO vo = new ProfilingSessionVO();
        vo.setName(params.getName());
        vo.setComments(params.getComments());
        // orElse(null) covers an empty host map, in which case a null date goes to the converter.
        Optional<Date> min = stats.getStatsByHost().values().stream()
                .map(ClusterHostProfilingStats::getStartDate)
                .collect(Collectors.minBy(Comparator.naturalOrder()));
        vo.setStartDate(conversionHandler.toDateTime(min.orElse(null)));
        int entryCount = 0;
        int discardedCount = 0;
        for (ClusterHostProfilingStats st : stats.getStatsByHost().values()) {
            entryCount += st.getEntryCount();
            discardedCount += st.getDiscardedCount();
        }
        vo.setEntryCount(entryCount);
        vo.setDiscardedCount(discardedCount);
        return vo;
    }

    /**
     * Feeds the profiling screen, and goes through getCurrent, so it also takes the lock. With no
     * running session it prefills start parameters: services, custom web services and scheduled
     * tasks are all on, and the name comes from the template with the stored-session count plus
     * one (4 stored sessions give number 5). With a running session only that session is returned.
     */
    public ProfilingData getData() throws FrameworkException {
        ProfilingData data = new ProfilingData();
        data.setMaxEntries(alnovelProperties.getProfilingMaxEntries());

        ProfilingSessionVO current = getCurrent();
        if (current == null) {
            StartProfilingParams params = new StartProfilingParams();
            params.setName(message(SystemKeys.Profiling.NAME_TEMPLATE,
                    count() + 1));
            params.setIncludeServices(true);
            params.setIncludeCustomWebServices(true);
            params.setIncludeScheduledTasks(true);
            data.setStart(params);
            data.setServices(serviceInterceptorService.listServices());
        } else {
            data.setCurrentSession(current);
        }
        return data;
    }

    /**
     * Newest sessions first, projected straight into value objects.
     */
    public List<ProfilingSessionVO> list() {
        return from($).orderBy($.startDate.desc())
                .list(ProfilingSessionVO.class, $);
    }

    public ProfilingSessionVO load(@NotNull Long id) throws FrameworkException {
        ProfilingSession session = find(ProfilingSession.class, id);
        return conversionHandler.convert(ProfilingSessionVO.class, session);
    }

    /**
     * Returns null only when profiling is not running. Otherwise it returns a pair of the start
     * parameters and an entry, and the entry is null when this invocation type or service is
     * filtered out. Custom web service entries carry a null name. Built-in tasks need both the
     * scheduled-tasks and built-in-tasks flags, while custom tasks need only the scheduled-tasks
     * flag.
     */
    @Override
    public Pair<StartProfilingParams, ProfilingEntry> newIfEnabled(ProfilingEntryType type, InvocationData data) {
        StartProfilingParams startParams = profilingManager.getStartParams();
        if (startParams == null) {
            return null;
        }

        ProfilingEntry entry = null;
        switch (type) {
            case SERVICE:
                if (startParams.isIncludeServices()) {
                    String simpleName = data.getServiceInterface().getSimpleName();
                    // Operation names take the form SimpleInterfaceName.method, for example
                    // OrderService.load. Operation filters must match exactly this string.
                    String operation = simpleName + '.' + data.getMethodName();

                    // An empty services or operations list means no restriction on that dimension.
                    // Both conditions must hold.
                    if ((CollectionHelper.isEmpty(startParams.getServices()) || startParams.getServices().contains(simpleName))
                            && (CollectionHelper.isEmpty(startParams.getOperations()) || startParams.getOperations().contains(operation))) {

                        SkipServiceLog annotation;
                        // Looks the annotation up on the interface method by reflection. If the
                        // method cannot be found or accessed, it is treated as not annotated.
                        try {
                            annotation = data.getServiceInterface()
                                    .getMethod(data.getMethodName(), data.getParameterTypes())
                                    .getAnnotation(SkipServiceLog.class);
                        } catch (NoSuchMethodException | SecurityException e) {
                            annotation = null;
                        }
                        // Methods marked SkipServiceLog are dropped unless the start parameters
                        // opt in to them, or an explicit operations list is given. A listed
                        // operation is profiled even if it carries the annotation.
                        if (annotation != null && !startParams.isIncludeServicesSkippedFromLog() && !CollectionHelper.isNotEmpty(startParams.getOperations())) {
                            // This is skipped from being logged
                            break;
                        }
                        entry = new ProfilingEntry(ProfilingEntryType.SERVICE, operation);
                    }
                }
                break;
            case CUSTOM_WEB_SERVICE:
                if (startParams.isIncludeCustomWebServices()) {
                    entry = new ProfilingEntry(ProfilingEntryType.CUSTOM_WEB_SERVICE, null);
                }
                break;
            case BUILTIN_RECURRING_TASK:
            case BUILTIN_BACKGROUND_TASK:
                if (startParams.isIncludeScheduledTasks() && startParams.isIncludeBuiltInTasks()) {
                    entry = new ProfilingEntry(type, null);
                }
                break;
            case CUSTOM_RECURRING_TASK:
            case CUSTOM_BACKGROUND_TASK:
                if (startParams.isIncludeScheduledTasks()) {
                    entry = new ProfilingEntry(type, null);
                }
                break;
        }
        // Copies caller context onto the entry. The session token is set only for stateful user
        // invocations. Network and remote address are set only when request data exists.
        if (entry != null && data != null) {
            if (data instanceof StatefulUserInvocationData) {
                entry.setSessionToken(((StatefulUserInvocationData) data).getSessionToken());
            } else {
                entry.setSessionToken(null);
            }
            entry.setChannel(data.getChannel());
            RequestData requestData = data.getRequestData();
            if (requestData != null) {
                entry.setNetwork(requestData.getNetworkInternalName());
                entry.setRemoteAddress(requestData.getRemoteAddress());
            }
        }

        // The pair is returned even when the entry is null, so callers still receive the active
        // parameters.
        return Pair.create(startParams, entry);
    }

    /**
     * Returns the raw JSON document written by stop.
     */
    public String readData(@NotNull Long id) throws FrameworkException {
        return find(ProfilingSession.class, id).getData();
    }

    /**
     * Bulk delete by id; an unknown id simply deletes nothing.
     */
    public void remove(Long id) throws FrameworkException {
        delete($).where($.id.eq(id)).execute();
    }

    /**
     * Returns the deleted row count, narrowed from long to int.
     */
    public int removeAll() throws FrameworkException {
        return (int) delete($).execute();
    }

    /**
     * Validation runs before the lock, so invalid parameters fail without acquiring it.
     */
    public void start(StartProfilingParams params) throws FrameworkException {
        validate(params);
        lockHandler.lock(LOCK_KEY);
        profilingManager.start(params);
    }

    /**
     * Stops profiling on all hosts, builds one ProfilingSession from their results, persists it
     * and returns it as a value object. The start date is the earliest host start, and the end
     * date is the moment of saving. Entry and discarded counts are summed over hosts.
     */
    public ProfilingSessionVO stop() throws FrameworkException {
        lockHandler.lock(LOCK_KEY);
        ClusterStopProfilingResult result = profilingManager.stop();
        StartProfilingParams params = result.getParams();
        Map<String, ClusterHostProfilingResult> resultsByHost = result.getResultsByHost();

        Optional<Date> min = resultsByHost.values().stream()
                .map(r -> r.getStartDate()).collect(Collectors.minBy(Comparator.naturalOrder()));

        int entryCount = resultsByHost.values().stream()
                .mapToInt((r) -> r.getEntries().size())
                .sum();

        int discarded = resultsByHost.values().stream()
                .mapToInt(r -> r.getDiscardedCount())
                .sum();

        ProfilingSession session = new ProfilingSession();
        session.setName(params.getName());
        session.setComments(params.getComments());
        // Relies on at least one host result being present, since min.get() needs a value.
        session.setStartDate(min.get());
        session.setEndDate(new Date());
        session.setEntryCount(entryCount);
        session.setDiscardedCount(discarded);

        ProfilingMeta meta = new ProfilingMeta();
        meta.setAlnovelRevision(AlnovelVersion.getCommitId());
        meta.setAlnovelVersion(AlnovelVersion.get());
        meta.setTimestamp(session.getStartDate());
        // Duration is end minus start in milliseconds, narrowed to int.
        meta.setDuration((int) (session.getEndDate().getTime() - session.getStartDate().getTime()));
        meta.setParameters(params.values());
        meta.setEndedAt(session.getEndDate());

        // Presized with the summed entry count, because every host's entries are appended.
        ArrayList<ProfilingEntry> list = new ArrayList<>(entryCount);
        resultsByHost.entrySet().forEach(e -> {
            ClusterHostProfilingResult r = e.getValue();
            // The host name (the map key) is stamped on entries only in cluster mode.
            if (clusterHandler.isCluster()) {
                // Set the host to the entries
                r.getEntries().forEach(en -> en.setHost(e.getKey()));
            }
            list.addAll(r.getEntries());
        });

        // A single host's list keeps the order it arrived in. Merged lists are sorted by timestamp
        // so the hosts interleave chronologically.
        if (resultsByHost.size() > 1) {
            // sort the concatenated lists by date
            list.sort(Comparator.comparing(ProfilingElement::getTimestamp));
        }

        // Set the sequence
        for (int i = 0; i < list.size(); i++) {
            // Sequence numbers are 1-based and follow the final order, so three entries get 1, 2
            // and 3.
            list.get(i).setSeq(i + 1);
        }

        meta.setEntries(list);
        meta.setDiscarded(discarded);

        try {
            session.setData(jsonConverter.writeValueAsString(meta));
        } catch (IOException e) {
            // If serialization fails, the checked exception is rethrown unchecked and nothing is
            // persisted.
            throw new IllegalStateException("Error writing the profiling results to JSON", e);
        }
        persist(session);

        return conversionHandler.convert(ProfilingSessionVO.class, session);
    }

    /**
     * Total stored sessions, used only to number the default session name.
     */
    private long count() {
        return from($).fetchCount();
    }

    /**
     * This service exposes no network paths.
     */
    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
    }

    /**
     * At least one of services, custom web services or scheduled tasks must be enabled. The
     * built-in-tasks flag alone does not satisfy this check.
     */
    private void validate(StartProfilingParams params) {
        if (!params.isIncludeServices() && !params.isIncludeCustomWebServices() && !params.isIncludeScheduledTasks()) {
            throw new ValidationException(message(SystemKeys.Profiling.ERROR_NO_ENTRY_POINTS));
        }
    }

}
