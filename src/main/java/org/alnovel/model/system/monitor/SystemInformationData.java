/*
 * Gathers a system-wide status snapshot: application and database identity, background-task queue
 * counters, maintenance and balance dates and, through clusterMembers, one ServerData per member.
 * Like ServerData it only stores and returns what the setters receive, with no checks, copies or
 * derived values, so list and map fields share the caller's objects. Every DateTime field is null
 * until set, so readers must handle null for any date that was never filled.
 */
package org.alnovel.model.system.monitor;

import java.util.List;
import java.util.Map;

import org.alnovel.model.Bean;
import org.alnovel.model.access.Role;
import org.alnovel.model.banking.accounts.ArchivingInfoVO;
import org.alnovel.utils.DateTime;

/**
 * Data of system information.
 */
public class SystemInformationData extends Bean {

    /**
     * Fixed explicitly so serialized instances stay compatible; changing it breaks deserializing
     * data written under the old value.
     */
    private static final long serialVersionUID = 1L;

    private String applicationName;
    private List<String> applicationVersions;
    private ArchivingInfoVO archivingInfo;
    /**
     * Capacity and size are separate ints set independently; nothing here keeps size within
     * capacity, so free slots computed as capacity minus size, say 100 minus 30 giving 70, depend
     * on the values the filler supplied.
     */
    private int backgroundTasksQueueCapacity;
    private int backgroundTasksQueueSize;
    private String balanceRebuildRunner;
    /**
     * Each element is a full ServerData, so this list carries the per-server snapshots; it is held
     * by reference and null until set.
     */
    private List<ServerData> clusterMembers;
    /**
     * Primitive boolean, false on a new object; it is set apart from clusterMembers, so the two
     * are not kept in agreement here.
     */
    private boolean clustering;
    /**
     * One Integer count per Role; a role with no entry gives null from Map.get rather than zero,
     * so lookups must handle a missing key.
     */
    private Map<Role, Integer> connectedUsers;
    private String databaseName;
    private String databaseVersion;
    private DateTime lastBalanceClosingDate;
    /**
     * Manual and automatic database maintenance dates are stored as four separate fields, each
     * independently null when not set.
     */
    private DateTime lastdbAnalyzeDate;
    private DateTime lastdbAutoAnalyzeDate;
    private DateTime lastdbAutoVacuumDate;
    private DateTime lastdbVacuumDate;
    private String organizationName;
    private int runningBackgroundTasks;
    /**
     * Null here just means no start date was set; the object holds no flag besides these dates for
     * the running state.
     */
    private DateTime runningBalanceRebuildStartDate;
    private DateTime runningDbVacuumStartDate;
    /**
     * A long, unlike the int task counters beside it, so it can hold counts beyond the int range.
     */
    private long scheduledBackgroundTasks;

    public String getApplicationName() {
        return applicationName;
    }

    public List<String> getApplicationVersions() {
        return applicationVersions;
    }

    public ArchivingInfoVO getArchivingInfo() {
        return archivingInfo;
    }

    public int getBackgroundTasksQueueCapacity() {
        return backgroundTasksQueueCapacity;
    }

    public int getBackgroundTasksQueueSize() {
        return backgroundTasksQueueSize;
    }

    public String getBalanceRebuildRunner() {
        return balanceRebuildRunner;
    }

    public List<ServerData> getClusterMembers() {
        return clusterMembers;
    }

    public Map<Role, Integer> getConnectedUsers() {
        return connectedUsers;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public String getDatabaseVersion() {
        return databaseVersion;
    }

    public DateTime getLastBalanceClosingDate() {
        return lastBalanceClosingDate;
    }

    public DateTime getLastdbAnalyzeDate() {
        return lastdbAnalyzeDate;
    }

    public DateTime getLastdbAutoAnalyzeDate() {
        return lastdbAutoAnalyzeDate;
    }

    public DateTime getLastdbAutoVacuumDate() {
        return lastdbAutoVacuumDate;
    }

    public DateTime getLastdbVacuumDate() {
        return lastdbVacuumDate;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public int getRunningBackgroundTasks() {
        return runningBackgroundTasks;
    }

    public DateTime getRunningBalanceRebuildStartDate() {
        return runningBalanceRebuildStartDate;
    }

    public DateTime getRunningDbVacuumStartDate() {
        return runningDbVacuumStartDate;
    }

    public long getScheduledBackgroundTasks() {
        return scheduledBackgroundTasks;
    }

    public boolean isClustering() {
        return clustering;
    }

    public void setApplicationName(final String applicationName) {
        this.applicationName = applicationName;
    }

    public void setApplicationVersions(final List<String> applicationVersions) {
        this.applicationVersions = applicationVersions;
    }

    public void setArchivingInfo(final ArchivingInfoVO archivingInfo) {
        this.archivingInfo = archivingInfo;
    }

    public void setBackgroundTasksQueueCapacity(final int backgroundTasksQueueCapacity) {
        this.backgroundTasksQueueCapacity = backgroundTasksQueueCapacity;
    }

    public void setBackgroundTasksQueueSize(final int backgroundTasksQueueSize) {
        this.backgroundTasksQueueSize = backgroundTasksQueueSize;
    }

    public void setBalanceRebuildRunner(final String balanceRebuildRunner) {
        this.balanceRebuildRunner = balanceRebuildRunner;
    }

    public void setClusterMembers(final List<ServerData> clusterMembers) {
        this.clusterMembers = clusterMembers;
    }

    public void setClustering(final boolean clustering) {
        this.clustering = clustering;
    }

    public void setConnectedUsers(final Map<Role, Integer> connectedUsers) {
        this.connectedUsers = connectedUsers;
    }

    public void setDatabaseName(final String databaseName) {
        this.databaseName = databaseName;
    }

    public void setDatabaseVersion(final String databaseVersion) {
        this.databaseVersion = databaseVersion;
    }

    public void setLastBalanceClosingDate(final DateTime lastBalanceClosingDate) {
        this.lastBalanceClosingDate = lastBalanceClosingDate;
    }

    public void setLastdbAnalyzeDate(final DateTime lastdbAnalyzeDate) {
        this.lastdbAnalyzeDate = lastdbAnalyzeDate;
    }

    public void setLastdbAutoAnalyzeDate(final DateTime lastdbAutoAnalyzeDate) {
        this.lastdbAutoAnalyzeDate = lastdbAutoAnalyzeDate;
    }

    public void setLastdbAutoVacuumDate(final DateTime lastdbAutoVacuumDate) {
        this.lastdbAutoVacuumDate = lastdbAutoVacuumDate;
    }

    public void setLastdbVacuumDate(final DateTime lastdbVacuumDate) {
        this.lastdbVacuumDate = lastdbVacuumDate;
    }

    public void setOrganizationName(final String organizationName) {
        this.organizationName = organizationName;
    }

    public void setRunningBackgroundTasks(final int runningBackgroundTasks) {
        this.runningBackgroundTasks = runningBackgroundTasks;
    }

    public void setRunningBalanceRebuildStartDate(final DateTime runningBalanceRebuildStartDate) {
        this.runningBalanceRebuildStartDate = runningBalanceRebuildStartDate;
    }

    public void setRunningDbVacuumStartDate(final DateTime runningDbVacuumStartDate) {
        this.runningDbVacuumStartDate = runningDbVacuumStartDate;
    }

    public void setScheduledBackgroundTasks(final long scheduledBackgroundTasks) {
        this.scheduledBackgroundTasks = scheduledBackgroundTasks;
    }
}
