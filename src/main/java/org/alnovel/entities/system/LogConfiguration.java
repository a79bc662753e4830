/*
 * Serializable holder of switches for service and task logging, exposed only through plain getters
 * and setters with no validation and no defaults beyond Java's.
 */
package org.alnovel.entities.system;

import java.io.Serializable;

import org.alnovel.model.system.configurations.TaskLoggingMode;

public class LogConfiguration implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Every boolean flag starts false on a new instance; the four logServices flags are
     * independent fields, and nothing here ties them to enableServicesLog.
     */
    private boolean enableServicesLog;
    /**
     * Null on a new instance until set; the getter returns whatever was last stored, including
     * null.
     */
    private TaskLoggingMode tasksLoggingMode;
    private boolean logServicesParameters;
    private boolean logServicesResults;
    private boolean logServicesForGuests;
    private boolean logServicesWritesOnly;

    public TaskLoggingMode getTasksLoggingMode() {
        return tasksLoggingMode;
    }

    public boolean isEnableServicesLog() {
        return enableServicesLog;
    }

    public boolean isLogServicesForGuests() {
        return logServicesForGuests;
    }

    public boolean isLogServicesParameters() {
        return logServicesParameters;
    }

    public boolean isLogServicesResults() {
        return logServicesResults;
    }

    public boolean isLogServicesWritesOnly() {
        return logServicesWritesOnly;
    }

    public void setEnableServicesLog(final boolean enableServicesLog) {
        this.enableServicesLog = enableServicesLog;
    }

    public void setLogServicesForGuests(final boolean logServicesForGuests) {
        this.logServicesForGuests = logServicesForGuests;
    }

    public void setLogServicesParameters(final boolean logServicesParameters) {
        this.logServicesParameters = logServicesParameters;
    }

    public void setLogServicesResults(final boolean logServicesResults) {
        this.logServicesResults = logServicesResults;
    }

    public void setLogServicesWritesOnly(final boolean logServicesWritesOnly) {
        this.logServicesWritesOnly = logServicesWritesOnly;
    }

    /**
     * Stores the value as given, null included, with no check.
     */
    public void setTasksLoggingMode(final TaskLoggingMode tasksLoggingMode) {
        this.tasksLoggingMode = tasksLoggingMode;
    }
}
