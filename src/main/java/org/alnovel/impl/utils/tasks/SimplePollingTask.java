package org.alnovel.impl.utils.tasks;

import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.model.utils.TransactionLevel;
import org.springframework.transaction.TransactionStatus;

/**
 * An abstract polling task that does not operate on a group of records
 */
public abstract class SimplePollingTask extends AbstractPollingTask {

    /**
     * Holds either the affected count or the error; a null error means success.
     */
    private class RunResult {
        private long affectedRecords;
        private Throwable error;

        public RunResult(final long affectedRecords) {
            this.affectedRecords = affectedRecords;
        }

        public RunResult(final Throwable error) {
            this.error = error;
        }

        public long getAffectedRecords() {
            return affectedRecords;
        }

        public Throwable getError() {
            return error;
        }
    }

    /**
     * Internal run method. Groups the {@link #execute()} call and everything
     * else that may be needed to log the execution.
     */
    @Override
    protected final void doRun() {
        final long startTime = System.currentTimeMillis();
        final RunResult result;
        if (isRunInTransaction()) {
            // Failures are returned instead of thrown. The transaction is only marked
            // rollback-only, so the whole execution is undone.
            result = invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, status -> doExecute(status));
        } else {
            // Without a transaction there is nothing to roll back, and changes made before a
            // failure remain.
            result = doExecute(null);
        }

        if (result.getError() == null) {
            logTaskSuccess(null, System.currentTimeMillis() - startTime, result.getAffectedRecords());
        } else {
            logTaskError(null, result.getError());
        }
    }

    /**
     * Should execute the task logic. Throws exception in case of error.
     * returns the number of affected records, for reference
     */
    protected abstract long execute() throws Throwable;

    /**
     * Indicates if the whole execution should be run inside a read-write transaction. The default behavior is to run inside a transaction
     */
    protected boolean isRunInTransaction() {
        return true;
    }

    private RunResult doExecute(final TransactionStatus status) {
        try {
            final long affectedRecords = execute();
            return new RunResult(affectedRecords);
        } catch (final Throwable t) {
            // The status is null when running outside a transaction.
            if (status != null) {
                status.setRollbackOnly();
            }
            return new RunResult(t);
        }
    }
}
