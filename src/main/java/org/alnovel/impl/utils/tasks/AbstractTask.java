package org.alnovel.impl.utils.tasks;

import java.util.function.Supplier;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.alnovel.entities.system.LogConfiguration;
import org.alnovel.entities.system.Network;
import org.alnovel.impl.AbstractGlobalServerComponent;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.logging.LoggingHandler;
import org.alnovel.impl.logging.TaskLogParams;
import org.alnovel.impl.messaging.ErrorLogServiceLocal;
import org.alnovel.impl.system.BalanceInconsistencyParameters;
import org.alnovel.impl.system.DbSchemaInconsistencyParameters;
import org.alnovel.impl.system.LicenseHandler;
import org.alnovel.impl.utils.cluster.ClusterHandler;
import org.alnovel.license.api.model.IssueReportType;
import org.alnovel.model.messaging.ErrorLogType;
import org.alnovel.model.system.configurations.TaskLoggingMode;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.utils.HasMessageKey;
import org.alnovel.utils.ObjectHelper;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Base implementation to scheduled tasks
 */
public abstract class AbstractTask extends AbstractGlobalServerComponent implements HasMessageKey {

    @Autowired
    protected LoggingHandler loggingHandler;
    @Autowired
    protected InvokerHandler invokerHandler;
    @Autowired
    protected ErrorLogServiceLocal errorLogService;
    @Autowired
    protected ClusterHandler clusterHandler;
    @Autowired
    private AlnovelProperties alnovelProperties;

    private String name;
    @Autowired
    private LicenseHandler licenseHandler;

    /**
     * Returns the name of the task (in the original English translation)
     */
    public String getName() {
        // The name is resolved on the first call and cached. If resolveName returns null, it is
        // resolved again on every call.
        if (name == null) {
            name = resolveName();
        }
        return name;
    }

    /**
     * Returns the name to register in the error log.
     */
    protected String getErrorLogName() {
        return getClass().getName();
    }

    protected abstract ErrorLogType getErrorLogType();

    /**
     * Return the current log configuration. Should use the system instance.
     */
    protected LogConfiguration getLogConfiguration() {
        // Runs as the system session of the task's network, read-only, joining the current
        // transaction when there is one.
        return invokerHandler.runAsInCurrentOrNewTransaction(SessionDataFactory.system(getNetwork()), TransactionLevel.READ_ONLY, t -> {
            return getSessionData().getConfiguration().getLogConfiguration();
        });
    }

    /**
     * Returns the network this task is associated with. Default returns null
     */
    protected Network getNetwork() {
        return null;
    }

    /**
     * Return true if the task should be logged in verbose mode.
     */
    protected abstract boolean isVerbose();

    /**
     * Returns the name used when logging the task for the given status
     */
    protected abstract String logName(String status);

    /**
     * Logs the error that occurred during the task execution and possibly an entry in the error log.
     */
    protected void logTaskError(String status, Throwable e) {
        // Errors caused by a cluster shutdown are dropped entirely: no task log, no dump and no
        // error log entry.
        if (clusterHandler.isCausedByShutdown(e)) {
            return;
        }
        LogConfiguration logConfig = getLogConfiguration();
        // A null logging mode is not OFF, so the error is still logged. Success logging instead
        // treats null as REGULAR.
        if (logConfig.getTasksLoggingMode() != TaskLoggingMode.OFF) {
            TaskLogParams params = new TaskLogParams();
            params.setName(logName(status));
            params.setError(e);
            loggingHandler.logTask(logConfig, params);
        }

        // The dump is independent of the logging mode and of the error log setting.
        if (alnovelProperties.isDumpAllErrors()) {
            getLogger().error("Error on task " + logName(status), e);
        }

        if (shouldGenerateErrorLog()) {
            // Needs a read-write transaction because it creates an error log entry, so it cannot
            // reuse the read-only lookup above.
            invokerHandler.runAsInTransaction(SessionDataFactory.system(getNetwork()), TransactionLevel.READ_WRITE, t -> {
                String stack = ExceptionUtils.getStackTrace(e);
                errorLogService.create(getErrorLogType(), getErrorLogName(), stack);
                return null;
            });
        }
    }

    /**
     * Logs the successful task execution
     */
    protected void logTaskSuccess(String status, long timeMillis, long processedRecords) {
        // Runs that processed nothing are never logged, whatever the mode. Errors are still logged
        // through logTaskError.
        if (processedRecords == 0) {
            // Nothing was processed. Do nothing.
            return;
        }
        LogConfiguration logConfig = getLogConfiguration();
        if (shouldLogTaskSuccess(logConfig)) {
            TaskLogParams params = new TaskLogParams();
            params.setName(logName(status));
            params.setTimeTaken(timeMillis);
            params.setAffectedRecords(processedRecords);
            loggingHandler.logTask(logConfig, params);
        }
    }

    /**
     * Notifies the license server about an error reference to an inconsistent balance
     */
    protected void notifyIssueToLicense(final BalanceInconsistencyParameters params) {
        // Wraps the already-built parameters in a supplier so both overloads share one path.
        notifyIssueToLicense(IssueReportType.INCONSISTENT_BALANCE, () -> {
            return params;
        });
    }

    /**
     * Notifies the license server about an error reference to an inconsistent DB schema
     */
    protected void notifyIssueToLicense(final Supplier<DbSchemaInconsistencyParameters> params) {
        // Takes a supplier so the parameters are only built when a report is actually submitted,
        // and never when issue reports are ignored.
        notifyIssueToLicense(IssueReportType.INCONSISTENT_DB_SCHEMA, params);
    }

    /**
     * Default implementation returns the original English translation of {@link #getMessageKey()}
     */
    protected String resolveName() {
        return invokerHandler.runAs(SessionDataFactory.system(getNetwork()), () -> {
            return translationHandler.getOriginalEnglishResourceBundle().get(getMessageKey());
        });
    }

    /**
     * Returns whether a task issue must generate an error log entry. May be overriden on subclasses. Default returns true
     */
    protected boolean shouldGenerateErrorLog() {
        return true;
    }

    /**
     * Failures are caught and only logged as a warning, so a license server problem never reaches
     * the task. Types other than the two listed do nothing.
     */
    private void doNotify(IssueReportType type, Object params) {
        try {
            switch (type) {
                case INCONSISTENT_BALANCE:
                    licenseHandler.reportInconsistentBalance((BalanceInconsistencyParameters) params);
                    break;
                case INCONSISTENT_DB_SCHEMA:
                    licenseHandler.reportInconsistentDbSchema((DbSchemaInconsistencyParameters) params);
                    break;
            }
        } catch (Exception e) {
            getLogger().warn("Error notifying the license server about an issue of type {}: {}", type, e);
        }
    }

    private void notifyIssueToLicense(IssueReportType type, Supplier<?> params) {
        // When issue reports are ignored, nothing is submitted and the supplier is never called.
        if (alnovelProperties.isLicenseIgnoreIssueReports()) {
            return;
        }
        // The supplier is evaluated inside the parallel transaction. The session is the system
        // session without a network.
        invokerHandler.submitAsInParallelTransaction(SessionDataFactory.system(), TransactionLevel.READ_ONLY, t -> {
            doNotify(type, params.get());
        });
    }

    private boolean shouldLogTaskSuccess(final LogConfiguration logConfig) {
        // A null mode counts as REGULAR. REGULAR logs only tasks that are not verbose, VERBOSE
        // logs every task, and any other mode logs nothing.
        TaskLoggingMode loggingMode = ObjectHelper.defaultValue(logConfig.getTasksLoggingMode(), TaskLoggingMode.REGULAR);
        switch (loggingMode) {
            case OFF:
                return false;
            case VERBOSE:
                return true;
            case REGULAR:
                return !isVerbose();
            default:
                return false;
        }
    }

}
