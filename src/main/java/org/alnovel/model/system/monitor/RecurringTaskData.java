/*
 * Adds to the name and type of BaseTaskData the schedule of a recurring task: its recurrence, last
 * start and next execution, and, while it runs, who runs it and since when. A flag tells whether
 * the next execution is almost due, and the elapsed time is kept as text.
 */
package org.alnovel.model.system.monitor;

import org.alnovel.model.utils.RecurringTaskRecurrence;
import org.alnovel.utils.DateTime;

/**
 * Data of recurring task.
 */
public class RecurringTaskData extends BaseTaskData {

    private static final long serialVersionUID = 1L;

    /**
     * Held as text, so any formatting of the duration is done before it is set.
     */
    private String elapsedTime;
    private DateTime lastStartDate;
    private DateTime nextExecution;
    /**
     * Because the getter is named isNextExecutionIsAlmostNow, JavaBeans naming gives the property
     * name nextExecutionIsAlmostNow, and renaming the getter changes that name for any tool that
     * reads beans.
     */
    private boolean nextExecutionIsAlmostNow;
    private RecurringTaskRecurrence recurrence;
    /**
     * runningBy and runningSince are set separately; nothing here keeps them both null or both
     * filled.
     */
    private String runningBy;
    private DateTime runningSince;

    public String getElapsedTime() {
        return elapsedTime;
    }

    public DateTime getLastStartDate() {
        return lastStartDate;
    }

    public DateTime getNextExecution() {
        return nextExecution;
    }

    public RecurringTaskRecurrence getRecurrence() {
        return recurrence;
    }

    public String getRunningBy() {
        return runningBy;
    }

    public DateTime getRunningSince() {
        return runningSince;
    }

    public boolean isNextExecutionIsAlmostNow() {
        return nextExecutionIsAlmostNow;
    }

    public void setElapsedTime(final String elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public void setLastStartDate(final DateTime lastStartDate) {
        this.lastStartDate = lastStartDate;
    }

    public void setNextExecution(final DateTime nextExecution) {
        this.nextExecution = nextExecution;
    }

    public void setNextExecutionIsAlmostNow(final boolean nextExecutionIsAlmostNow) {
        this.nextExecutionIsAlmostNow = nextExecutionIsAlmostNow;
    }

    public void setRecurrence(final RecurringTaskRecurrence recurrence) {
        this.recurrence = recurrence;
    }

    public void setRunningBy(final String runningBy) {
        this.runningBy = runningBy;
    }

    public void setRunningSince(final DateTime runningSince) {
        this.runningSince = runningSince;
    }
}
