/*
 * Mutable bean for a task execution log entry, adding the task name and affected record count to
 * the inherited time and error.
 */
package org.alnovel.impl.logging;

/**
 * Parameters of the log entry of a task execution
 */
public class TaskLogParams extends BaseLogParams {

    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * A boxed Long, so null stays distinct from a count of zero.
     */
    private Long affectedRecords;

    public Long getAffectedRecords() {
        return affectedRecords;
    }

    public String getName() {
        return name;
    }

    public void setAffectedRecords(final Long affectedRecords) {
        this.affectedRecords = affectedRecords;
    }

    public void setName(final String name) {
        this.name = name;
    }
}
