package org.alnovel.model.system.monitor;

import org.alnovel.model.Bean;
import org.alnovel.utils.DateTime;

/**
 * Data of recurring task.
 */
public class RecurringTaskData extends Bean {

    private static final long serialVersionUID = 1L;

    private String elapsedTime;
    private DateTime lastStartDate;
    private String name;
    private DateTime nextExecution;
    private boolean nextExecutionIsAlmostNow;
    private Object recurrence;
    private String runningBy;
    private DateTime runningSince;
    private String type;

    public String getElapsedTime() {
        return elapsedTime;
    }

    public DateTime getLastStartDate() {
        return lastStartDate;
    }

    public String getName() {
        return name;
    }

    public DateTime getNextExecution() {
        return nextExecution;
    }

    public Object getRecurrence() {
        return recurrence;
    }

    public String getRunningBy() {
        return runningBy;
    }

    public DateTime getRunningSince() {
        return runningSince;
    }

    public String getType() {
        return type;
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

    public void setName(final String name) {
        this.name = name;
    }

    public void setNextExecution(final DateTime nextExecution) {
        this.nextExecution = nextExecution;
    }

    public void setNextExecutionIsAlmostNow(final boolean nextExecutionIsAlmostNow) {
        this.nextExecutionIsAlmostNow = nextExecutionIsAlmostNow;
    }

    public void setRecurrence(final Object recurrence) {
        this.recurrence = recurrence;
    }

    public void setRunningBy(final String runningBy) {
        this.runningBy = runningBy;
    }

    public void setRunningSince(final DateTime runningSince) {
        this.runningSince = runningSince;
    }

    public void setType(final String type) {
        this.type = type;
    }
}
