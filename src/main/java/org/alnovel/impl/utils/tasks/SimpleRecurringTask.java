/*
 * Runs a subclass's execute either inside a read-write transaction under the system session or
 * directly, and catches any Throwable into a RunResult so that nothing is thrown out of doRun. The
 * outcome is then logged as success, with elapsed milliseconds and the affected record count, or
 * as an error. When the current request context has a profiling entry, the result or the error
 * stack trace is also stored there.
 */
package org.alnovel.impl.utils.tasks;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.alnovel.impl.RequestContext;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.system.ProfilingEntry;
import org.alnovel.model.utils.TransactionLevel;
import org.springframework.transaction.TransactionStatus;

/**
 * A simple recurring task, that can run in or out a transaction
 */
public abstract class SimpleRecurringTask extends AbstractRecurringTask {

    /**
     * Holds either the affected record count or the error; a null error means success.
     */
    private class RunResult {
        private long affectedRecords;
        private Throwable error;

        public RunResult(long affectedRecords) {
            this.affectedRecords = affectedRecords;
        }

        public RunResult(Throwable error) {
            this.error = error;
        }

        public long getAffectedRecords() {
            return affectedRecords;
        }

        public Throwable getError() {
            return error;
        }
    }

    @Override
    protected final void doRun() {
        final long start = System.currentTimeMillis();
        RequestContext context = RequestContext.get();
        ProfilingEntry profilingEntry = context == null ? null : context.getProfilingEntry();
        RunResult runResult;
        if (isRunInTransaction()) {
            // The TransactionStatus reaches doExecute, so a failure can mark the transaction for
            // rollback even though the exception is caught inside the callback.
            runResult = invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, this::doExecute);
        } else {
            // Without a transaction there is no status, so doExecute receives null and skips the
            // rollback marking.
            runResult = doExecute(null);
        }
        Throwable error = runResult.getError();
        if (error == null) {
            logTaskSuccess(null, System.currentTimeMillis() - start, runResult.getAffectedRecords());
            if (profilingEntry != null) {
                profilingEntry.setResult(runResult.getAffectedRecords());
            }
        } else {
            logTaskError(null, error);
            if (profilingEntry != null) {
                profilingEntry.setErrorTrace(ExceptionUtils.getStackTrace(error));
            }
        }
    }

    /**
     * @return the number of affected records
     */
    protected abstract long execute() throws Throwable;

    protected boolean isRunInTransaction() {
        return true;
    }

    private RunResult doExecute(final TransactionStatus status) {
        try {
            return new RunResult(execute());
        } catch (Throwable e) {
            // Because the exception is swallowed here, setting rollback-only is what undoes the
            // writes of a failed execute.
            if (status != null) {
                status.setRollbackOnly();
            }
            return new RunResult(e);
        }
    }
}
