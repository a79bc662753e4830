/*
 * Gathers the system monitor data into one serializable bean: system information plus lists of
 * background tasks, recurring tasks, caches, database upgrades and error logs.
 * PDFReportHandlerImpl.systemMonitorReport binds the whole snapshot as "snapshot" when it renders
 * the monitor report. Each field is set on its own through its setter. No field is required or
 * defaulted, so a list that is never set reads as null, not empty.
 */
package org.alnovel.impl.system;

import java.io.Serializable;
import java.util.List;

import org.alnovel.entities.messaging.ErrorLog;
import org.alnovel.model.system.monitor.BackgroundTaskData;
import org.alnovel.model.system.monitor.DatabaseUpgradeData;
import org.alnovel.model.system.monitor.RecurringTaskData;
import org.alnovel.model.system.monitor.SystemInformationData;
import org.alnovel.model.utils.CacheVO;

/**
 * A snapshot of the system monitor data.
 */
public class SystemMonitorSnapshot implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The only single-valued field; each of the others is a list.
     */
    private SystemInformationData systemInformation;
    private List<BackgroundTaskData> backgroundTasks;
    private List<RecurringTaskData> recurringTasks;
    private List<CacheVO> caches;
    private List<DatabaseUpgradeData> databaseUpgrades;
    /**
     * Holds ErrorLog entities directly, while the other lists hold data or value objects.
     */
    private List<ErrorLog> errorLogs;

    public List<BackgroundTaskData> getBackgroundTasks() {
        return backgroundTasks;
    }

    public List<CacheVO> getCaches() {
        return caches;
    }

    public List<DatabaseUpgradeData> getDatabaseUpgrades() {
        return databaseUpgrades;
    }

    public List<ErrorLog> getErrorLogs() {
        return errorLogs;
    }

    public List<RecurringTaskData> getRecurringTasks() {
        return recurringTasks;
    }

    public SystemInformationData getSystemInformation() {
        return systemInformation;
    }

    public void setBackgroundTasks(final List<BackgroundTaskData> backgroundTasks) {
        this.backgroundTasks = backgroundTasks;
    }

    public void setCaches(final List<CacheVO> caches) {
        this.caches = caches;
    }

    public void setDatabaseUpgrades(final List<DatabaseUpgradeData> databaseUpgrades) {
        this.databaseUpgrades = databaseUpgrades;
    }

    public void setErrorLogs(final List<ErrorLog> errorLogs) {
        this.errorLogs = errorLogs;
    }

    public void setRecurringTasks(final List<RecurringTaskData> recurringTasks) {
        this.recurringTasks = recurringTasks;
    }

    public void setSystemInformation(final SystemInformationData systemInformation) {
        this.systemInformation = systemInformation;
    }
}
