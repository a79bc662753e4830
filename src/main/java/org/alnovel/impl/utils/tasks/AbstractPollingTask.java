package org.alnovel.impl.utils.tasks;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Date;

import org.alnovel.entities.utils.PollingTaskExecution;
import org.alnovel.entities.utils.QPollingTaskExecution;
import org.alnovel.impl.system.EntityBackedParameterStorage;
import org.alnovel.model.messaging.ErrorLogType;
import org.alnovel.server.utils.jackson.JacksonConfiguration;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;

/**
 * Base class for polling tasks that provides a {@link EntityBackedParameterStorage} in which the task can save execution
 * information.
 */
public abstract class AbstractPollingTask extends AbstractTask implements PollingTask {

    /**
     * Volatile so a run started on one thread is seen by a run request on another.
     */
    private volatile boolean isRunning;
    @Autowired
    @Lazy
    private PollingTaskHandlerImplementor pollingTaskHandler;
    @Autowired
    @Lazy
    private JacksonConfiguration jacksonConfiguration;

    @Override
    public Date getFirstExecution() {
        Integer sleep = getInitialSleepSeconds();
        return sleep == null ? null : dateFromDelay(sleep);
    }

    @Override
    public Date getNextExecution() {
        return dateFromDelay(getSleepSeconds());
    }

    /**
     * Polling tasks are named by {@link #getName()}, so by default they have no message key
     */
    @Override
    public MessageKey getMessageKey() {
        return null;
    }

    /**
     * By default, do nothing. This should be overwritten by subclasses when extra initializations need to be done
     */
    @Override
    public void initialize() {
    }

    /**
     * By default, return true, so polling tasks are exclusive in the cluster.
     */
    @Override
    public boolean isExclusiveInCluster() {
        return true;
    }

    @Override
    public final void run() {
        // An overlapping request is dropped, not queued; the next scheduled execution handles the
        // work.
        synchronized (this) {
            if (isRunning) {
                getLogger().debug("Ignoring run request for {}. It's already running", this);
                return;
            }
            isRunning = true;
        }
        try {
            getLogger().debug("Running polling task {}", this);
            // A failure recording the start is only logged and does not stop doRun.
            try {
                pollingTaskHandler.onTaskStarted(this);
            } catch (Exception e) {
                // Only log errors updating the execution
                getLogger().warn("Error updating the PollingTaskExecution for {}", getClass().getName(), e);
            }
            doRun();
        } finally {
            // Reset in finally so an exception from doRun does not block later runs; that
            // exception still propagates after onTaskFinished.
            isRunning = false;
            try {
                pollingTaskHandler.onTaskFinished(this);
            } catch (Exception e) {
                // Only log errors updating the execution
                getLogger().warn("Error updating the PollingTaskExecution for {}", getClass().getName(), e);
            }
        }
    }

    /**
     * Return a date from the given delay in seconds
     */
    protected Date dateFromDelay(final int seconds) {
        // seconds * 1000 is int arithmetic: 3600 gives 3,600,000 ms, but values above 2,147,483
        // seconds overflow.
        return new Date(System.currentTimeMillis() + seconds * 1000);
    }

    /**
     * Method that should be implemented by subclasses with the task body
     */
    protected abstract void doRun();

    /**
     * Errors of polling tasks are logged as those of the recurring tasks
     */
    @Override
    protected ErrorLogType getErrorLogType() {
        return ErrorLogType.RECURRING_TASK;
    }

    /**
     * Returns the time to sleep before the first execution, or null for no first execution date.
     * <p>
     * By default, return a random value between 0 and {@link #getSleepSeconds()}.
     */
    protected Integer getInitialSleepSeconds() {
        // Spreads first executions over one period, e.g. 3600 gives a value from 0 to 3599.
        return (int) (Math.random() * getSleepSeconds());
    }

    protected int getSecondsUntilNextDay() {
        LocalDateTime now = LocalDateTime.now();
        // Despite the variable name, this is the same hour tomorrow: at 10:25 the target is 10:00
        // the next day, 84,900 seconds away.
        LocalDateTime nextHour = now.plus(1, ChronoUnit.DAYS).truncatedTo(ChronoUnit.HOURS);
        return (int) now.until(nextHour, ChronoUnit.SECONDS);
    }

    protected int getSecondsUntilNextHour() {
        LocalDateTime now = LocalDateTime.now();
        // At 10:25 the target is 11:00, giving 2,100 seconds.
        LocalDateTime nextHour = now.plus(1, ChronoUnit.HOURS).truncatedTo(ChronoUnit.HOURS);
        return (int) now.until(nextHour, ChronoUnit.SECONDS);
    }

    /**
     * Returns the time to sleep between the next executions.
     */
    protected int getSleepSeconds() {
        // One hour between executions unless overridden.
        return 60 * 60;
    }

    /**
     * Polling tasks run often, so they are not logged verbosely by default
     */
    @Override
    protected boolean isVerbose() {
        return false;
    }

    @Override
    protected String logName(final String status) {
        return status == null ? getName() : getName() + " (" + status + ")";
    }

    protected EntityBackedParameterStorage getStorage() {
        QPollingTaskExecution e = QPollingTaskExecution.pollingTaskExecution;
        // Throws EntityNotFoundException when no execution row exists for this class name.
        PollingTaskExecution execution = rawEntityManagerHandler.from(e).where(e.className.eq(getClass().getName()))
                .requiredUniqueResult(e);
        return new EntityBackedParameterStorage(jacksonConfiguration.getObjectMapper(), execution);
    }
}
