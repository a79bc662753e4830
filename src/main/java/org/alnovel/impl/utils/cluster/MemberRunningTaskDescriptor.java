/*
 * Pairs a running task with the name of the cluster member running it, as a serializable value
 * that the cluster handler's running-task lookups return.
 */
package org.alnovel.impl.utils.cluster;

import java.io.Serializable;

import org.alnovel.impl.utils.tasks.RunningTaskDescriptor;

/**
 * A running task together with the name of the cluster member running it
 */
public class MemberRunningTaskDescriptor implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Both references are set only in the constructor, and neither is checked for null.
     */
    private final String memberName;
    private final RunningTaskDescriptor taskDescriptor;

    public MemberRunningTaskDescriptor(final String memberName, final RunningTaskDescriptor taskDescriptor) {
        this.memberName = memberName;
        this.taskDescriptor = taskDescriptor;
    }

    public String getMemberName() {
        return memberName;
    }

    public RunningTaskDescriptor getTaskDescriptor() {
        return taskDescriptor;
    }
}
