/*
 * Gathers monitoring data for the system monitor: JVM, hardware and request figures for the local
 * node, a cluster-wide summary, background and recurring task listings, cache statistics, database
 * upgrade history and recent error logs, and can bundle them into a PDF export. Task listings and
 * formatTask read only the task lists that initialize fills from the Spring context, so that
 * @PostConstruct step must have run first. Background task counts merge execution rows from the
 * database with the cluster handler's in-memory running counts, after first waiting for the
 * cluster handler's finished-execution cleanup. Maintenance actions such as archiving, vacuum,
 * cache clearing, balance rebuilds and scheduled executions are handed to executors, the cluster,
 * cache or task handlers.
 */
package org.alnovel.impl.system;

import static java.util.Comparator.comparing;
import static java.util.Comparator.naturalOrder;

import com.querydsl.core.types.dsl.NumberExpression;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.OperatingSystemMXBean;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.PostConstruct;
import javax.servlet.ServletContext;

import org.apache.commons.lang3.StringUtils;
import org.alnovel.AlnovelVersion;
import org.alnovel.archive.model.ArchivedInfo;
import org.alnovel.entities.DatabaseHistoryLog;
import org.alnovel.entities.QDatabaseHistoryLog;
import org.alnovel.entities.messaging.ErrorLog;
import org.alnovel.entities.messaging.QErrorLog;
import org.alnovel.entities.system.CustomBackgroundTask;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.entities.utils.QBackgroundTaskExecution;
import org.alnovel.entities.utils.QRecurringTaskExecution;
import org.alnovel.entities.utils.RecurringTaskExecution;
import org.alnovel.impl.ApplicationHandler;
import org.alnovel.impl.ArchiveHandler;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.banking.AccountBalanceClosingRecurringTask;
import org.alnovel.impl.sql.DatabaseVacuumInformation;
import org.alnovel.impl.sql.NativeQueryHandler;
import org.alnovel.impl.users.ConnectedUserServiceLocal;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.cache.CacheHandler;
import org.alnovel.impl.utils.cache.CacheType;
import org.alnovel.impl.utils.cluster.ClusterHandler;
import org.alnovel.impl.utils.cluster.MemberRunningTaskDescriptor;
import org.alnovel.impl.utils.formatting.FormatterImpl;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.impl.utils.tasks.BackgroundTask;
import org.alnovel.impl.utils.tasks.BackgroundTaskHandlerImplementor;
import org.alnovel.impl.utils.tasks.RecurringTask;
import org.alnovel.impl.utils.tasks.RecurringTaskHandlerImplementor;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.banking.accounts.ArchivingInfoVO;
import org.alnovel.model.messaging.ErrorLogType;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.monitor.ApplicationProperty;
import org.alnovel.model.system.monitor.BackgroundTaskData;
import org.alnovel.model.system.monitor.BackgroundTaskQuery;
import org.alnovel.model.system.monitor.BackgroundTaskStatus;
import org.alnovel.model.system.monitor.BaseTaskData;
import org.alnovel.model.system.monitor.CacheOrderBy;
import org.alnovel.model.system.monitor.CacheQuery;
import org.alnovel.model.system.monitor.DatabaseUpgradeData;
import org.alnovel.model.system.monitor.DatabaseUpgradeQuery;
import org.alnovel.model.system.monitor.JavaRuntimeData;
import org.alnovel.model.system.monitor.RecurringTaskData;
import org.alnovel.model.system.monitor.RecurringTaskQuery;
import org.alnovel.model.system.monitor.ServerData;
import org.alnovel.model.system.monitor.SystemInformationData;
import org.alnovel.model.system.monitor.SystemMonitorExportResult;
import org.alnovel.model.utils.CacheVO;
import org.alnovel.model.utils.RecurringTaskRecurrence;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.server.utils.PropertyHelper;
import org.alnovel.server.utils.RequestMetricsHandler;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.DateTime;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;

import oshi.SystemInfo;
import oshi.hardware.CentralProcessor;
import oshi.hardware.GlobalMemory;
import oshi.hardware.HardwareAbstractionLayer;

/**
 * Implementation class for {@link SystemMonitorService}
 */
@Service
public class SystemMonitorServiceImpl extends BaseServiceImpl implements SystemMonitorServiceLocal {

    /**
     * Orders task rows alphabetically by display name; both background and recurring listings use
     * it because their data types extend BaseTaskData.
     */
    private static final Comparator<BaseTaskData> BY_NAME_COMPARATOR = comparing(BaseTaskData::getName, naturalOrder());
    /**
     * Null next-execution dates, which running tasks and tasks without a known delay get, sort
     * first ascending and last when the comparator is reversed.
     */
    private static final Comparator<RecurringTaskData> BY_NEXT_EXECUTION_DATE_ASC_COMPARATOR = comparing(RecurringTaskData::getNextExecution, Comparator.nullsFirst(naturalOrder()));
    /**
     * Null recurrences sort first ascending and last when reversed, as with the next-execution
     * comparator.
     */
    private static final Comparator<RecurringTaskData> BY_RECURRENCE_ASC_COMPARATOR = comparing(RecurringTaskData::getRecurrence, Comparator.nullsFirst(naturalOrder()));
    /**
     * Orders caches by hit rate, breaking ties by request count; the request count is a string in
     * the stats, so it is parsed to long and a non-numeric value throws NumberFormatException
     * during sorting.
     */
    private static final Comparator<CacheVO> BY_HIT_RATE_ASC_COMPARATOR = comparing((CacheVO vo) -> vo.getStats().getHitRate()).thenComparing(comparing((CacheVO vo) -> Long.parseLong(vo.getStats().getRequestCount())));
    @Autowired
    private ClusterHandler clusterHandler;
    @Autowired
    private CacheHandler cacheHandler;
    @Autowired
    private NativeQueryHandler nativeQueryHandler;
    @Autowired
    private BackgroundTaskHandlerImplementor backgroundTaskHandler;
    @Autowired
    private RecurringTaskHandlerImplementor recurringTaskHandler;
    @Autowired
    private PDFReportHandler pdfReportHandler;
    @Autowired
    private ApplicationContext applicationContext;
    @Autowired
    private ConnectedUserServiceLocal connectedUsersService;
    @Autowired
    private CustomBackgroundTaskServiceLocal customBackgroundTaskService;

    /**
     * Filled once in initialize with every RecurringTask bean; listRecurringTasks iterates it and
     * formatTask matches recurring task class names against it.
     */
    private List<RecurringTask> allRecurringTasks = new ArrayList<>();
    /**
     * Built-in background tasks only, taken from the context in initialize; custom tasks are
     * entities and are fetched from customBackgroundTaskService on each listing.
     */
    private List<BackgroundTask> builtinBackgroundTasks = new ArrayList<>();
    /**
     * This attribute is true when the server is running in docker or other virtualization (lxc) or containers
     */
    private boolean isRunningInContainer;
    /**
     * required = false lets this bean be created without a ServletContext; getServerData then
     * reports a null web server.
     */
    @Autowired(required = false)
    private ServletContext servletContext;
    @Autowired
    private RequestMetricsHandler requestMetricsHandler;
    @Autowired
    private InvokerHandler invokerHandler;
    @Autowired
    private LicenseServiceLocal licenseService;
    @Autowired
    protected AlnovelProperties alnovelProperties;
    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    private ArchiveHandler archiveHandler;
    @Autowired
    private ApplicationHandler applicationHandler;
    @Autowired
    private ScriptHelper scriptHelper;

    /**
     * Returns at once; the archive runs on the invoker's executor and the returned Future is not
     * kept, so the caller neither waits for nor sees the outcome.
     */
    public void archiveData() throws FrameworkException {
        invokerHandler.getExecutorService().submit(() -> {
            archiveHandler.archive();
        });
    }

    public void clearCache(String name) throws FrameworkException {
        // A null name clears all caches through the cluster handler; a non-null name only
        // schedules a clear of the single cache type resolved by CacheType.getByName.
        if (name == null) {
            clusterHandler.clearCaches();
        } else {
            cacheHandler.scheduleClear(CacheType.getByName(name));
        }
    }

    public SystemMonitorExportResult export() throws FrameworkException {
        // Each section is filled with a default, unfiltered query so the snapshot holds every
        // task, cache and upgrade entry before it is rendered to PDF.
        SystemMonitorSnapshot snapshot = new SystemMonitorSnapshot();
        snapshot.setSystemInformation(getSystemInformation(null));
        snapshot.setBackgroundTasks(listBackgroundTasks(new BackgroundTaskQuery()));
        snapshot.setRecurringTasks(listRecurringTasks(new RecurringTaskQuery()));
        snapshot.setCaches(listCaches(new CacheQuery()));
        DatabaseUpgradeQuery query = new DatabaseUpgradeQuery();
        // Without setUnlimited the upgrade search would return only one page of the history.
        query.setUnlimited();
        snapshot.setDatabaseUpgrades(searchDatabaseHistoryLogs(query).getPageItems());
        // Only the five newest error logs are included, restricted to the session's network when
        // the session has one.
        snapshot.setErrorLogs(getLastErrorLogs(5));

        SystemMonitorExportResult result = new SystemMonitorExportResult();
        result.setReportContent(pdfReportHandler.systemMonitorReport(snapshot));
        // The report name comes from a message key filled with the current date as formatted by
        // the service formatter.
        result.setReportName(message(SystemKeys.Monitor.REPORT_NAME, getFormatter().format(new Date())));

        return result;
    }

    @Override
    public String formatTask(ErrorLogType type, String taskKey) {
        // Resolves a display name for the task named by taskKey: for background tasks the key is
        // first tried as a numeric custom task id and then as a built-in class name, for recurring
        // tasks it is matched as a class name, and any other type or failed lookup returns the key
        // itself, so an unknown key "com.example.Foo" comes back unchanged.
        String result = null;
        List<?> tasks = null;
        // Find the task
        switch (type) {
            case BACKGROUND_TASK:
                Long id;
                try {
                    // A non-numeric key, such as a built-in task class name, leaves id null so no
                    // entity lookup is attempted.
                    id = Long.parseLong(taskKey);
                } catch (NumberFormatException e) {
                    id = null;
                }
                if (id != null) {
                    try {
                        // A missing custom task entity is ignored so the built-in list is searched
                        // next.
                        result = find(CustomBackgroundTask.class, id).getName();
                    } catch (EntityNotFoundException e) {
                        // Ignore
                    }
                }
                // The built-in list is searched only when no custom task supplied a name.
                if (result == null) {
                    tasks = builtinBackgroundTasks;
                }
                break;
            case RECURRING_TASK:
                tasks = allRecurringTasks;
                break;
            default:
                break;
        }
        if (tasks != null) {
            try {
                final String className = taskKey;
                // Matches the exact class name; findFirst().get() throws NoSuchElementException
                // when nothing matches, which is caught below and keeps the previous result.
                Object task = tasks.stream().filter(t -> t.getClass().getName().equals(className)).findFirst().get();
                result = getFormatter().format(task);
            } catch (NoSuchElementException e) {
                // Leave the previous result
            }
        } 
        if (result == null) {
            result = taskKey;
        }
        return result;
    }

    @Override
    public ServerData getServerData() {
        // Reports figures for this node only; memory amounts are stored as strings holding byte
        // counts.
        OperatingSystemMXBean operatingSystemMXBean = ManagementFactory.getOperatingSystemMXBean();
        MemoryMXBean memoryMXBean = ManagementFactory.getMemoryMXBean();
        Runtime r = Runtime.getRuntime();

        JavaRuntimeData javaRuntime = new JavaRuntimeData();
        javaRuntime.setUsedMemoryInBytes(String.valueOf(memoryMXBean.getHeapMemoryUsage().getUsed()));
        // freeMemory is the unused part of the heap currently allocated, not of the maximum heap.
        javaRuntime.setAvailableMemoryInBytes(String.valueOf(r.freeMemory()));
        javaRuntime.setTotalMemoryInBytes(String.valueOf(r.totalMemory()));
        // maxMemory returns Long.MAX_VALUE when there is no limit
        long max = r.maxMemory();
        // -1 is reported in place of Long.MAX_VALUE so consumers can treat it as no limit.
        javaRuntime.setMaxMemoryInBytes(String.valueOf(Long.MAX_VALUE == max ? -1l : max));
        javaRuntime.setVersion(Runtime.version().toString());

        // Hardware figures come from OSHI; a new SystemInfo is created on every call.
        HardwareAbstractionLayer hal = new SystemInfo().getHardware();
        CentralProcessor processor = hal.getProcessor();

        ServerData result = new ServerData();
        result.setActiveRequests(requestMetricsHandler.getRequestCount());
        result.setScriptingGlobalsSize(scriptHelper.getGlobals().size());
        result.setPhysicalProcessorCount(processor.getPhysicalProcessorCount());
        // The JVM's available processor count is reported only inside containers, where it
        // reflects the container's CPU limit and can differ from the physical count.
        if (isRunningInContainer) {
            result.setAvailableProcessorCount(r.availableProcessors());
        }
        CentralProcessor.ProcessorIdentifier id = processor.getProcessorIdentifier();
        // Uses the processor name when it is not blank, otherwise falls back to the processor
        // identifier.
        result.setProcessorName(ObjectHelper.defaultValue(StringHelper.trimToNull(id.getName()), id.getIdentifier()));
        GlobalMemory memory = hal.getMemory();
        result.setAvailablePhysicalMemory(String.valueOf(memory.getAvailable()));
        result.setTotalPhysicalMemory(String.valueOf(memory.getTotal()));
        result.setApplicationVersion(AlnovelVersion.get());
        result.setApplicationCommitId(AlnovelVersion.getCommitId());
        double cpuLoadAverage = -1d;
        // getSystemCpuLoad exists only on the com.sun extension interface; on other JVMs the value
        // stays -1, and a negative value from either source means no load is set.
        if (operatingSystemMXBean instanceof com.sun.management.OperatingSystemMXBean) {
            cpuLoadAverage = ((com.sun.management.OperatingSystemMXBean) operatingSystemMXBean).getSystemCpuLoad();
        }
        if (cpuLoadAverage >= 0) {
            // Turn into a percentage
            result.setCpuLoadAverage(BigDecimal.valueOf(cpuLoadAverage * 100).setScale(2, RoundingMode.HALF_UP).doubleValue());
        }
        result.setOperatingSystem(operatingSystemMXBean.getVersion());
        result.setJavaRuntimeData(javaRuntime);
        result.setRunningRecurringTasks(recurringTaskHandler.getRunningTasks().size());
        result.setRunningBackgroundTasks(backgroundTaskHandler.getRunningTasks().size());

        // Null-safe because the servlet context is optional.
        result.setWebServer(servletContext == null ? null : servletContext.getServerInfo());

        List<ApplicationProperty> props = alnovelProperties.getAlnovelProperties().entrySet().stream().map(e -> {
            ApplicationProperty p = new ApplicationProperty();
            p.setName(e.getKey());
            // Properties that PropertyHelper flags as secret are masked as "****" while their
            // names are still listed.
            p.setValue(PropertyHelper.isSecretProperty(e.getKey()) ? "****" : e.getValue());
            return p;
        }).collect(Collectors.toList());
        result.setApplicationProperties(props);
        result.setClusterConfiguration(clusterHandler.getMemberConfiguration());

        // Warnings are computed last, from the configured pool and task limits.
        setWarningMessages(result);

        return result;
    }

    public SystemInformationData getSystemInformation(List<String> clusterMemberNames) {
        // A non-empty clusterMemberNames means the request targets specific members; a null or
        // empty list means the whole cluster.
        NativeQueryHandler.DatabaseInfo dbInfo = nativeQueryHandler.getDatabaseInfo();
        boolean forMember = CollectionHelper.isNotEmpty(clusterMemberNames);

        SystemInformationData data = new SystemInformationData();
        data.setApplicationName(getConfiguration().getApplicationName());
        data.setOrganizationName(licenseService.getBasicLicense().getOrganizationName());
        data.setLastBalanceClosingDate(getLastAccountClosingDate());
        // Asks the cluster which member, if any, is running the balance closing task; a null
        // descriptor leaves both the runner and its start date null.
        MemberRunningTaskDescriptor task = clusterHandler.getMemberRunningTask(AccountBalanceClosingRecurringTask.class.getName());
        data.setBalanceRebuildRunner(task == null ? null : task.getMemberName());
        data.setRunningBalanceRebuildStartDate(task == null ? null : conversionHandler.toDateTime(task.getTaskDescriptor().getStartDate()));
        data.setRunningDbVacuumStartDate(conversionHandler.toDateTime(nativeQueryHandler.getRunningVacuumStart()));
        // Load vacuum information
        DatabaseVacuumInformation vacuumInfo = nativeQueryHandler.getVacuumInfo();
        data.setLastdbAutoVacuumDate(conversionHandler.toDateTime(vacuumInfo.getLastAutoVacuumDate()));
        data.setLastdbVacuumDate(conversionHandler.toDateTime(vacuumInfo.getLastVacuumDate()));
        data.setLastdbAutoAnalyzeDate(conversionHandler.toDateTime(vacuumInfo.getLastAutoAnalyzeDate()));
        data.setLastdbAnalyzeDate(conversionHandler.toDateTime(vacuumInfo.getLastAnalyzeDate()));
        data.setClusterMembers(clusterHandler.getMembersData());
        if (forMember) {
            // Only members whose names are in clusterMemberNames are changed; the other members
            // keep their full data.
            data.getClusterMembers().stream().filter(m -> clusterMemberNames.contains(m.getMemberName())).forEach(m -> {
                // Remove the application properties from the requested members, as they are related to the
                // cluster and not specific for each node
                m.setApplicationProperties(null);
                m.setClusterConfiguration(null);
                m.setWarningMessages(Collections.emptyList());
            });
        }

        data.setClustering(clusterHandler.isCluster());
        data.setDatabaseName(dbInfo.getProductName());
        data.setDatabaseVersion(dbInfo.getProductVersion());

        data.setBackgroundTasksQueueCapacity(clusterHandler.getMaxBackgroundTaskCapacity());
        data.setBackgroundTasksQueueSize(clusterHandler.getBackgroundTasksQueueSize());
        // Sums the per-task running counts reported by the cluster; an empty map gives 0.
        data.setRunningBackgroundTasks(clusterHandler.getBackgroundTaskExecutions()
                .values().stream().reduce((a, b) -> a + b).orElse(0));
        // Runs and waits for the cluster handler's finished-execution cleanup before the execution
        // rows are counted.
        removeFinishedBackgroundTaskExecutions();

        QBackgroundTaskExecution bte = QBackgroundTaskExecution.backgroundTaskExecution;
        // Counts every background execution row, with no filter.
        data.setScheduledBackgroundTasks(from(bte).count(bte.id));

        data.setConnectedUsers(connectedUsersService.countConnectedUsers(null, false));
        data.setArchivingInfo(getArchivingInfo());

        if (!forMember) {
            // Only return the application versions when requesting for the entire cluster
            // The databaseHistoryLog field holds the application version for that point in time
            data.setApplicationVersions(getApplicationVersions());
        }

        return data;
    }

    @PostConstruct
    public void initialize() {
        // Copies every RecurringTask and BackgroundTask bean once; later listings and formatTask
        // read only these lists, so beans added to the context afterwards are not seen.
        applicationContext.getBeansOfType(RecurringTask.class).values().stream().forEach(allRecurringTasks::add);
        applicationContext.getBeansOfType(BackgroundTask.class).values().stream().forEach(builtinBackgroundTasks::add);

        // Check if is running in a container
        try {
            // The container check passes if the JVM runs as process 1 (the runtime name has the
            // form pid@host, so it starts with "1@"), if /.dockerenv exists, or if a line of
            // process 1's cgroup file contains a docker, ecs or lxc path.
            File dockerFile = new File("/.dockerenv");
            File cgroupFile = new File("/proc/1/cgroup");
            Predicate<String> filter = e -> e.contains("/docker/") || e.contains("/ecs/") || e.contains("/lxc/");
            isRunningInContainer = ManagementFactory.getRuntimeMXBean().getName().startsWith("1@")
                    || dockerFile.exists();
            // The cgroup file is read only when the cheaper checks fail; an IOException while
            // reading leaves the flag as already determined.
            if (!isRunningInContainer && cgroupFile.exists()) {
                try (Stream<String> lines = Files.lines(cgroupFile.toPath())) {
                    isRunningInContainer = lines.anyMatch(filter);
                }
            }
        } catch (IOException e) {
            // Ignore
        }
    }

    @Override
    public List<DatabaseHistoryLog> listAllFailedDatabaseHistoryLogs() {
        // Lists only upgrade entries that recorded an error, newest application version first.
        QDatabaseHistoryLog dhl = QDatabaseHistoryLog.databaseHistoryLog;
        DBQuery<DatabaseHistoryLog> query = from(dhl).where(dhl.error.isNotNull());
        return addOrderExpression(query, dhl).list(dhl);
    }

    public List<BackgroundTaskData> listBackgroundTasks(BackgroundTaskQuery params) {
        // The cleanup runs first so the grouped row counts below are taken after finished
        // executions are handled.
        removeFinishedBackgroundTaskExecutions();
        QBackgroundTaskExecution bte = QBackgroundTaskExecution.backgroundTaskExecution;
        // Scheduled counts come from database rows grouped by class name and running counts from
        // the cluster; built-in tasks are looked up by class name and custom tasks by id string,
        // as toBackgroundTaskData keys them.
        Map<String, Long> scheduledExecutions = from(bte).groupBy(bte.className).map(bte.className, bte.id.count());
        Map<String, Integer> runningExecutions = clusterHandler.getBackgroundTaskExecutions();
        BackgroundTaskStatus status = params.getStatus();

        // The status filter runs after each task's status is derived, so a null status keeps every
        // task, built-in and custom alike.
        return Stream.of(builtinBackgroundTasks, customBackgroundTaskService.listAll()).flatMap(Collection::stream)
                .map(t -> toBackgroundTaskData(t, scheduledExecutions, runningExecutions))
                .filter(t -> status == null || status == t.getStatus())
                .sorted(BY_NAME_COMPARATOR)
                .collect(Collectors.toList());
    }

    public List<CacheVO> listCaches(CacheQuery params) throws FrameworkException {
        // A null orderBy means NAME; each descending option shares the ascending comparator and is
        // reversed below when isDescendendOrder is true.
        CacheOrderBy orderBy = ObjectHelper.defaultValue(params.getOrderBy(), CacheOrderBy.NAME);
        Comparator<CacheVO> comparator = null;
        switch (orderBy) {
            case NAME:
                comparator = comparing(CacheVO::getName);
                break;
            case HIT_RATE_ASC:
            case HIT_RATE_DESC:
                comparator = BY_HIT_RATE_ASC_COMPARATOR;
                break;
            case SIZE_ASC:
            case SIZE_DESC:
                // Cache size is held as a string and parsed to long for comparison.
                comparator = comparing((CacheVO vo) -> Long.parseLong(vo.getStats().getSize()));
                break;
            case REQUEST_COUNT_ASC:
            case REQUEST_COUNT_DESC:
                comparator = comparing((CacheVO vo) -> Long.parseLong(vo.getStats().getRequestCount()));
                break;
            default:
                break;
        }
        if (comparator != null && orderBy.isDescendendOrder()) {
            comparator = comparator.reversed();
        }

        // The cluster handler applies the query; this method only sorts its result.
        return clusterHandler.getCachesInformation(params).stream()
                .sorted(comparator).collect(Collectors.toList());
    }

    @Override
    public List<CacheVO> listLocalCaches(CacheQuery params) {
        // Lists only cache types already initialized on this node; the name filter is a
        // case-insensitive substring match, so "sess" matches "UserSessions", and onlyEmpty keeps
        // caches whose size is 0.
        return CacheType.all().stream()
                .map(cacheHandler::getCacheIfInitialized)
                .filter(Objects::nonNull)
                .filter(c -> StringHelper.isBlank(params.getName()) || c.getType().getName().toLowerCase().contains(params.getName().toLowerCase()))
                .filter(q -> !params.isOnlyEmpty() || Long.parseLong(q.getStats().getSize()) == 0L)
                .map(c -> {
                    CacheVO vo = new CacheVO();
                    vo.setName(c.getType().getName());
                    vo.setStats(c.getStats());
                    return vo;
                }).collect(Collectors.toList());
    }

    public List<RecurringTaskData> listRecurringTasks(RecurringTaskQuery params) {
        // Combines the in-memory task list, the cluster's map of running tasks, the handler's
        // delays in seconds and the last-execution rows, all keyed by task class name.
        boolean running = params.isOnlyRunning();
        RecurringTaskRecurrence recurrence = params.getRecurrence();
        List<RecurringTaskData> result = new ArrayList<>();
        Map<String, MemberRunningTaskDescriptor> runningRecurringTasks = clusterHandler.getRunningRecurringTasks();
        Map<String, Long> delaysByType = recurringTaskHandler.getTaskDelays();
        QRecurringTaskExecution rte = QRecurringTaskExecution.recurringTaskExecution;
        // The execution rows are mapped by class name, so each task type is looked up through its
        // own row.
        Map<String, RecurringTaskExecution> executionsByType = from(rte).map(rte.className, rte);

        final FormatterImpl formatter = getFormatter();
        allRecurringTasks.stream()
                .filter(t -> !running || runningRecurringTasks.containsKey(t.getClass().getName()))
                .filter(t -> recurrence == null || t.getRecurrence() == recurrence)
                .map(task -> {
                    final MemberRunningTaskDescriptor descriptor = runningRecurringTasks.get(task.getClass().getName());
                    final String memberName = descriptor == null ? null : descriptor.getMemberName();
                    final Date startDate = descriptor == null ? null : descriptor.getTaskDescriptor().getStartDate();
                    // A task counts as running exactly when a member name is reported for it.
                    boolean isRunning = memberName != null;
                    final RecurringTaskExecution lastExecution = executionsByType.get(task.getClass().getName());
                    final RecurringTaskData data = new RecurringTaskData();
                    data.setType(task.getClass().getName());
                    data.setRecurrence(task.getRecurrence());
                    data.setName(formatter.format(task));
                    if (!isRunning) {
                        final Long delay = delaysByType.get(task.getClass().getName());
                        // A delay of 2 seconds or less flags the next execution as almost now; the
                        // next date is now plus delay + 1 seconds, e.g. delay 30 gives about 31
                        // seconds from now. Running tasks get no next execution.
                        data.setNextExecutionIsAlmostNow(delay != null && delay <= 2L);
                        data.setNextExecution(delay == null ? null : conversionHandler.toDateTime(new Date(System.currentTimeMillis() + (delay + 1) * 1000)));
                    }
                    data.setRunningBy(memberName);
                    data.setRunningSince(conversionHandler.toDateTime(startDate));

                    // Elapsed time is the last end minus the last start in milliseconds, set only
                    // when both dates exist.
                    data.setLastStartDate(conversionHandler.toDateTime(lastExecution.getLastStartDate()));
                    if (lastExecution.getLastStartDate() != null && lastExecution.getLastEndDate() != null) {
                        data.setElapsedTime(String.valueOf(lastExecution.getLastEndDate().getTime() - lastExecution.getLastStartDate().getTime()));
                    }

                    return data;
                }).forEach(result::add);

        // A null orderBy keeps the order in which allRecurringTasks was filled; an order value not
        // handled here has the same effect.
        if (params.getOrderBy() != null) {
            switch (params.getOrderBy()) {
                case NAME:
                    Collections.sort(result, BY_NAME_COMPARATOR);
                    break;
                case NEXT_EXECUTION_ASC:
                    Collections.sort(result, BY_NEXT_EXECUTION_DATE_ASC_COMPARATOR);
                    break;
                case NEXT_EXECUTION_DESC:
                    Collections.sort(result, BY_NEXT_EXECUTION_DATE_ASC_COMPARATOR.reversed());
                    break;
                case RECURRENCE_ASC:
                    Collections.sort(result, BY_RECURRENCE_ASC_COMPARATOR);
                    break;
                case RECURRENCE_DESC:
                    Collections.sort(result, BY_RECURRENCE_ASC_COMPARATOR.reversed());
                    break;
            }
        }
        return result;
    }

    public void rebuildClosedAccountBalances() throws FrameworkException {
        QRecurringTaskExecution recurringTaskExecution = QRecurringTaskExecution.recurringTaskExecution;
        // Clears the stored context of the balance closing task's execution row before waking it,
        // so its next run starts without the previous context.
        update(recurringTaskExecution).setNull(recurringTaskExecution.context).where(recurringTaskExecution.className.eq(AccountBalanceClosingRecurringTask.class.getName())).execute();
        recurringTaskHandler.scheduleAwake(AccountBalanceClosingRecurringTask.class);
    }

    /**
     * Signal that the given type should be executed. Waits 2 seconds after the transaction ends
     */
    @SuppressWarnings("unchecked")
    public void scheduleExecution(String beanName) {
        // Only beans whose type is a RecurringTask are woken; other bean types are ignored.
        Class<?> beanType = applicationContext.getType(beanName);
        if (RecurringTask.class.isAssignableFrom(beanType)) {
            recurringTaskHandler.scheduleAwake((Class<? extends RecurringTask>) beanType);
            InvocationContext.get().addTransactionEndListener(false, true, b -> {
                try {
                    // Runs after the transaction ends; an interruption during the two-second wait
                    // just ends it early.
                    Thread.sleep(2 * 1000);
                } catch (InterruptedException e) {
                }
            });
        }
    }

    public Page<DatabaseUpgradeData> searchDatabaseHistoryLogs(DatabaseUpgradeQuery params) throws FrameworkException {
        QDatabaseHistoryLog dhl = QDatabaseHistoryLog.databaseHistoryLog;
        DBQuery<DatabaseHistoryLog> query = from(dhl);

        // dhl.id.isNotNull matches every row and serves as the no-filter condition when onlyError
        // is false.
        query.where(params.isOnlyError() ? dhl.error.isNotNull() : dhl.id.isNotNull());

        // Period and application version are applied only when QueryHelper.useParameter accepts
        // them.
        if (QueryHelper.useParameter(params.getPeriod())) {
            query.where(dhl.date.period(conversionHandler.convert(DatePeriod.class, params.getPeriod())));
        }
        if (QueryHelper.useParameter(params.getApplicationVersion())) {
            query.where(dhl.applicationVersion.eq(params.getApplicationVersion()));
        }

        query = addOrderExpression(query, dhl);

        // Results are paged by the query parameters and mapped to DatabaseUpgradeData, in the
        // version order set just above.
        return query.page(DatabaseUpgradeData.class, params, dhl);
    }

    public void vacuumDatabase() throws FrameworkException {
        // The vacuum runs asynchronously in a separate read-write transaction under the system
        // session; this method does not wait for it.
        invokerHandler.submitAsInParallelTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, ts -> nativeQueryHandler.vacuum());
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry networkPathRegistry) {
        // nothing to do
    }

    @SuppressWarnings("unchecked")
    private <Q extends DBQuery<?>> Q addOrderExpression(Q query, QDatabaseHistoryLog dhl) {
        // Sorts by minor version: substring(2) drops the first two characters and casts the rest
        // to an integer, so "4.17" gives 17, which assumes a one-digit major version and a dot;
        // ties are broken by database version, descending.
        final NumberExpression<Integer> minorVersion = dhl.applicationVersion.substring(2).castToNum(Integer.class);
        return (Q) query.orderBy(minorVersion.desc(), dhl.databaseVersion.desc());
    }

    private int compareApplicationVersions(String v1, String v2) {
        // Takes the second dot-separated part as the minor number and negates the comparison so
        // newer versions come first: "4.9" against "4.17" compares 9 with 17, giving -1, negated
        // to 1, so "4.17" sorts first. A version with no dot or a non-numeric minor part throws.
        String minor1 = StringUtils.split(v1, '.')[1];
        String minor2 = StringUtils.split(v2, '.')[1];
        return Integer.valueOf(minor1).compareTo(Integer.valueOf(minor2)) * -1;
    }

    private List<String> getApplicationVersions() {
        QDatabaseHistoryLog dhl = QDatabaseHistoryLog.databaseHistoryLog;
        // Distinct application versions recorded in the upgrade history, newest minor version
        // first.
        return CollectionHelper.sort(from(dhl).distinct().list(dhl.applicationVersion), this::compareApplicationVersions);
    }

    private ArchivingInfoVO getArchivingInfo() {
        // Archiving is treated as disabled when fewer than one month is configured, and no
        // archiving info is returned.
        if (alnovelProperties.getArchivingMonths() < 1) {
            return null;
        }
        ArchivingInfoVO vo = new ArchivingInfoVO();
        try {
            ArchivedInfo info = archiveHandler.info();
            vo.setAlnovelArchivingDate(conversionHandler.toDateTime(applicationHandler.getApplication().getArchivingDate()));
            vo.setAlnovelArchivingFinished(applicationHandler.getApplication().isArchivingFinished());
            vo.setExternalArchivingDate(conversionHandler.convert(DateTime.class, info.getArchivingDate()));
            vo.setFirstTransferDate(conversionHandler.convert(DateTime.class, info.getMinTransferDate()));
            vo.setLastTransferDate(conversionHandler.convert(DateTime.class, info.getMaxTransferDate()));
            vo.setExternalArchivingRunning(info.isRunning());
            vo.setRevision(info.getRevision() == null ? message(SystemKeys.Monitor.SUMMARY_ARCHIVING_EXTERNAL_REVISION_UNKNOWN) : info.getRevision());
        } catch (Exception e) {
            getLogger().error("Error connecting to the archive application to read the information", e);
            vo.setErrorMessage(message(SystemKeys.Monitor.ERROR_CAN_NOT_GET_ARCHIVING_INFO));
        }
        return vo;
    }

    private BackgroundTaskStatus getBackgroundTaskStatus(final Integer runningExecutions, final Integer scheduledExecutions) {
        // Null counts count as zero: 0 running and 0 scheduled is IDLE, 0 running and 3 scheduled
        // is SCHEDULED, and any running execution makes it RUNNING.
        final Integer realRunning = Objects.requireNonNullElse(runningExecutions, 0);
        final Integer realScheduled = Objects.requireNonNullElse(scheduledExecutions, 0);
        if (realRunning == 0 && realScheduled == 0) {
            return BackgroundTaskStatus.IDLE;
        }
        return realRunning == 0 ? BackgroundTaskStatus.SCHEDULED : BackgroundTaskStatus.RUNNING;
    }

    private DateTime getLastAccountClosingDate() {
        QRecurringTaskExecution recurringTaskExecution = QRecurringTaskExecution.recurringTaskExecution;
        // Reads the last end date of the balance closing task's execution row; fetchFirst yields
        // null when there is no such row.
        final Date result = from(recurringTaskExecution).where(recurringTaskExecution.className.eq(AccountBalanceClosingRecurringTask.class.getName())).select(recurringTaskExecution.lastEndDate).fetchFirst();
        return conversionHandler.toDateTime(result);
    }

    private List<ErrorLog> getLastErrorLogs(int amount) {
        QErrorLog errorLog = QErrorLog.errorLog;
        // Restricts logs to the session's network when it has one; otherwise id.isNotNull matches
        // every log.
        Network network = getSessionData().getNetwork();
        return rawEntityManagerHandler.from(errorLog)
                .where(network != null ? errorLog.network().eq(network) : errorLog.id.isNotNull())
                .orderBy(errorLog.date.desc()).limit(amount).list(errorLog);
    }

    private void removeFinishedBackgroundTaskExecutions() {
        // The cleanup runs on the invoker's executor while this thread blocks until it finishes;
        // an interruption or a failure in the cleanup is rethrown as IllegalStateException.
        Future<?> future = invokerHandler.getExecutorService().submit((Callable<ClusterHandler.FinishedExecutionsHandler>) clusterHandler.getFinishedBackgroundTaskExecutions()::remove);
        try {
            future.get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }

    private void setWarningMessages(ServerData data) {
        List<String> warnings = new ArrayList<>();
        data.setWarningMessages(warnings);
        // No pool check is made when the maximum pool size is not configured.
        Integer maxPoolSize = alnovelProperties.getMaxPoolSize();
        if (maxPoolSize != null) {
            int poolNeeded = alnovelProperties.getMaxRecurringTasks() + alnovelProperties.getMaxBackgroundTasks();
            // Warns when the pool cannot serve every task at once, e.g. a pool of 10 with 8
            // recurring and 5 background tasks allowed warns with 10 and 13.
            if (maxPoolSize < poolNeeded) {
                warnings.add(message(SystemKeys.Monitor.WARNINGS_INVALID_DB_POOL_SIZE, maxPoolSize, poolNeeded));
            }
        }
    }

    private BackgroundTaskData toBackgroundTaskData(Object source, Map<String, Long> scheduledExecutions, Map<String, Integer> runningExecutions) {
        // Built-in tasks are keyed by class name and named from their message key; custom tasks
        // are keyed by their id as a string and use the entity name; any other input throws
        // IllegalStateException.
        final String type;
        final String name;
        if (source instanceof BackgroundTask) {
            BackgroundTask task = (BackgroundTask) source;
            type = task.getClass().getName();
            name = message(task.getMessageKey());
        } else if (source instanceof CustomBackgroundTask) {
            CustomBackgroundTask task = (CustomBackgroundTask) source;
            type = task.getId().toString();
            name = task.getName();
        } else {
            throw new IllegalStateException("Invalid input: " + source);
        }
        final Long scheduled = scheduledExecutions.get(type);
        final Integer running = Objects.requireNonNullElse(runningExecutions.get(type), 0);
        final Long scheduledExecutionsCount = Objects.requireNonNullElse(scheduled, 0L);
        final BackgroundTaskData data = new BackgroundTaskData();
        data.setType(type);
        data.setName(name);
        data.setRunningExecutions(running);
        // Running executions are subtracted from the scheduled row count and clamped at zero: 5
        // rows with 2 running gives 3 scheduled, 1 row with 2 running gives 0.
        data.setScheduledExecutions(Math.max(0, (int) (scheduledExecutionsCount - running)));
        data.setStatus(getBackgroundTaskStatus(data.getRunningExecutions(), data.getScheduledExecutions()));
        return data;
    }
}
