package org.alnovel.impl.utils.tasks;

import org.alnovel.impl.system.ProfilingEntry;
import org.alnovel.model.system.scheduledtasks.BackgroundTaskPriority;
import org.alnovel.utils.HasMessageKey;

/**
 * Interface for custom background tasks executions.
 */
public interface BackgroundTask extends HasMessageKey {

    /**
     * A task to be performed in background
     *
     * @param execution The execution to keep state
     * @param request A custom string info of the task to be performed
     * @param profiling The profiling entry of the execution, if it is being profiled
     * @return The number of processed records
     */
    long execute(String execution, String request, ProfilingEntry profiling);

    String getName();

    /**
     * Tasks that do not override this run at NORMAL priority.
     */
    default BackgroundTaskPriority getPriority() {
        return BackgroundTaskPriority.NORMAL;
    }
}
