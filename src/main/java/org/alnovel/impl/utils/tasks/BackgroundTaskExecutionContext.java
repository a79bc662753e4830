/*
 * Identifies a background task run by its task class name, context, display text and set of
 * execution ids. It is serializable and has a no-arg constructor and setters. equals and hashCode
 * use className, context and executionIds, while compareTo uses only display, so sorted and hash
 * collections can disagree on duplicates. getKey drops the ids and the display.
 */
package org.alnovel.impl.utils.tasks;

import java.io.Serializable;
import java.util.Collections;
import java.util.Objects;
import java.util.Set;

import org.alnovel.utils.ObjectHelper;

public class BackgroundTaskExecutionContext implements Serializable, Comparable<BackgroundTaskExecutionContext> {

    private static final long serialVersionUID = 1L;
    private String className;
    private String context;
    private String display;
    private Set<Long> executionIds;

    public BackgroundTaskExecutionContext() {
        // Nothing to do
    }

    /**
     * The id is wrapped with Collections.singleton, which gives an immutable one-element set. A
     * null id gives a set holding null.
     */
    public BackgroundTaskExecutionContext(final String className, final String context, final String display, final Long executionId) {
        this(className, context, display, Collections.singleton(executionId));
    }

    public BackgroundTaskExecutionContext(final String className, final String context, final String display, final Set<Long> executionIds) {
        this.className = className;
        this.context = context;
        this.display = display;
        this.executionIds = executionIds;
    }

    @Override
    public int compareTo(BackgroundTaskExecutionContext o) {
        // Ordering looks only at display, so two contexts with the same display compare as 0 even
        // when equals is false. A null display on either side throws NullPointerException.
        return display.compareTo(o.display);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BackgroundTaskExecutionContext that = (BackgroundTaskExecutionContext) o;
        // executionIds are compared with Set equality, so the order of ids does not matter, and
        // display is ignored.
        return Objects.equals(className, that.className) &&
                Objects.equals(context, that.context) &&
                Objects.equals(executionIds, that.executionIds);
    }

    public String getClassName() {
        return className;
    }

    public String getContext() {
        return context;
    }

    public String getDisplay() {
        return display;
    }

    /**
     * Returns the key which identifies the executions of the same task class and context, which
     * must not run at the same time
     */
    public BackgroundTaskExecutionKey getKey() {
        // Contexts that differ only in execution ids or display produce equal keys here.
        return new BackgroundTaskExecutionKey(className, context);
    }

    public Set<Long> getExecutionIds() {
        return executionIds;
    }

    @Override
    public int hashCode() {
        return Objects.hash(className, context, executionIds);
    }

    public void setClassName(final String className) {
        this.className = className;
    }

    public void setContext(final String context) {
        this.context = context;
    }

    public void setDisplay(final String display) {
        this.display = display;
    }

    public void setExecutionIds(final Set<Long> executionIds) {
        this.executionIds = executionIds;
    }

    @Override
    public String toString() {
        // When display is null, the text is built from ids, class and context. For example, ids
        // {5}, class "a.B" and context "c" give "[5]: a.B@c".
        return ObjectHelper.defaultValue(getDisplay(), () -> executionIds + ": " + className + "@" + context);
    }

}
