/*
 * Equality key for background task executions that combines task class name and context, so that
 * executions sharing both compare equal and hash alike; either part may be null.
 */
package org.alnovel.impl.utils.tasks;

import java.io.Serializable;
import java.util.Objects;

/**
 * Identifies the background task executions which must not run at the same time: those of the
 * same task class and context
 */
public final class BackgroundTaskExecutionKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String className;
    private final String context;

    public BackgroundTaskExecutionKey(final String className, final String context) {
        this.className = className;
        this.context = context;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // The class is final, so instanceof cannot admit a subclass with different equality rules.
        if (!(obj instanceof BackgroundTaskExecutionKey)) {
            return false;
        }
        final BackgroundTaskExecutionKey other = (BackgroundTaskExecutionKey) obj;
        return Objects.equals(className, other.className) && Objects.equals(context, other.context);
    }

    public String getClassName() {
        return className;
    }

    public String getContext() {
        return context;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal keys give equal hash codes.
        return Objects.hash(className, context);
    }

    @Override
    public String toString() {
        // Example: class name a.B with context 7 gives a.B@7, and a null context prints as
        // a.B@null.
        return className + "@" + context;
    }
}
