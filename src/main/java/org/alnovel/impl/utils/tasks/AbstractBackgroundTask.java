/*
 * Wraps a subclass's doExecute with debug logging, profiling and success or error reporting, and
 * offers helpers that run code as the system session of an entity's network. execute stamps the
 * optional profiling entry with the task name and class, runs doExecute and records its long
 * result. On failure it stores the stack trace in the entry, reports the error and rethrows the
 * same exception.
 */
package org.alnovel.impl.utils.tasks;

import java.util.function.Supplier;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.system.Network;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.system.ProfilingEntry;
import org.alnovel.model.messaging.ErrorLogType;
import org.alnovel.utils.ObjectHelper;

/**
 * Base class for {@link BackgroundTask}'s
 */
public abstract class AbstractBackgroundTask extends AbstractTask implements BackgroundTask {

    private static final Logger LOG = LogManager.getLogger(AbstractBackgroundTask.class);

    @Override
    public final long execute(String executionKey, String context, ProfilingEntry profiling) {
        final long start = System.currentTimeMillis();
        try {
            LOG.debug("Running background task '{}' with context: {}", this, context);
            if (profiling != null) {
                profiling.setName(getName());
                profiling.setTaskClassName(getClass().getName());
            }
            final long result = doExecute(context, profiling);
            // A result the task already stored in the profiling entry takes precedence over the
            // returned value; the error trace below follows the same rule.
            if (profiling != null && profiling.getResult() == null) {
                profiling.setResult(result);
            }
            final long elapsed = System.currentTimeMillis() - start;
            logTaskSuccess(executionKey, elapsed, result);
            return result;
        } catch (Exception e) {
            if (profiling != null && profiling.getErrorTrace() == null) {
                profiling.setErrorTrace(ExceptionUtils.getStackTrace(e));
            }
            // A failure while reporting the error is swallowed, so the caller receives the task's
            // own exception and not the logging one.
            try {
                logTaskError(executionKey, e);
            } catch (Exception e2) {
            }
            throw e;
        }
    }

    /**
     * The task implementation
     */
    protected abstract long doExecute(String context, ProfilingEntry profiling);

    @Override
    protected ErrorLogType getErrorLogType() {
        return ErrorLogType.BACKGROUND_TASK;
    }

    @Override
    protected boolean isVerbose() {
        return true;
    }

    @Override
    protected String logName(String second) {
        return ObjectHelper.defaultValue(second, () -> getClass().getSimpleName());
    }

    protected <T> T runInEntityNetwork(SimpleEntity entity, Supplier<T> runnable) {
        // Entities that are not a NetworkedEntity, including null, run with a null network.
        return runInNetwork(entity instanceof NetworkedEntity ? ((NetworkedEntity) entity).getNetwork() : null, runnable);
    }

    protected <T> T runInNetwork(Network network, Supplier<T> runnable) {
        return invokerHandler.runAs(SessionDataFactory.system(network), runnable::get);
    }
}
