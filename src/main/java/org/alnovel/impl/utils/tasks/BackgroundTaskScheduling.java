package org.alnovel.impl.utils.tasks;

import org.alnovel.impl.InvocationContext;
import org.alnovel.model.system.scheduledtasks.BackgroundTaskPriority;
import org.springframework.util.ClassUtils;

/**
 * The scheduling of an execution of a {@link BackgroundTask} class, which runs with the priority of
 * that task
 */
public class BackgroundTaskScheduling extends BaseBackgroundTaskScheduling<BackgroundTaskScheduling> {

    private final Class<? extends BackgroundTask> taskClass;

    public BackgroundTaskScheduling(final Class<? extends BackgroundTask> taskClass, final Object context, final String display) {
        super(taskClass.getName(), context, display);
        this.taskClass = taskClass;
    }

    /**
     * A scheduling of an execution which belongs to the fork / join with the given id
     */
    public BackgroundTaskScheduling(final Class<? extends BackgroundTask> taskClass, final Object context, final String display, final Long forkJoinId) {
        this(taskClass, context, display);
        forkJoin(forkJoinId);
    }

    @Override
    public BackgroundTaskPriority getPriority() {
        // The bean of exactly this class: a task class may have subclasses which are beans too
        return InvocationContext.getApplicationContext().getBeansOfType(taskClass).values().stream()
                .filter(task -> ClassUtils.getUserClass(task) == taskClass).findFirst().orElseThrow().getPriority();
    }

    public Class<? extends BackgroundTask> getTaskClass() {
        return taskClass;
    }
}
