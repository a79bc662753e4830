/*
 * Creates one thread factory per thread category and caches it, so every caller asking for a
 * category shares that category's ThreadGroup and counter. Each new thread is named after the
 * group plus a rising sequence number and gets the category's priority.
 */
package org.alnovel.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A thread factory used by Alnovel to properly name and manage threads
 */
public class AlnovelThreadFactory implements ThreadFactory {

    public enum AlnovelThreadGroup {
        /**
         * LOG takes priority 1, the lowest Java thread priority; the others use the no-arg
         * constructor and get 5, the normal priority.
         */
        EXECUTOR, RECURRING_TASK, BACKGROUND_TASK, LOG(1);
        private final int priority;
        private static Map<AlnovelThreadGroup, AlnovelThreadFactory> CACHE = new ConcurrentHashMap<>();

        AlnovelThreadGroup() {
            this(5);
        }

        AlnovelThreadGroup(int priority) {
            this.priority = priority;
        }

        public static AlnovelThreadFactory of(final AlnovelThreadGroup group) {
            // computeIfAbsent on a ConcurrentHashMap is atomic, so concurrent callers for the same
            // group get the same factory instance.
            return CACHE.computeIfAbsent(group, g -> new AlnovelThreadFactory(g));
        }

        public AlnovelThreadFactory factory() {
            return of(this);
        }
    }

    private int priority;
    private ThreadGroup group;
    private AtomicLong number;

    private AlnovelThreadFactory(AlnovelThreadGroup type) {
        // The group name comes from the constant, so RECURRING_TASK yields a group named
        // "cy.recurring_task".
        this.group = new ThreadGroup("cy." + type.name().toLowerCase());
        this.priority = type.priority;
        this.number = new AtomicLong();
    }

    public ThreadGroup getGroup() {
        return group;
    }

    @Override
    public Thread newThread(Runnable r) {
        // incrementAndGet starts at 1, so the first EXECUTOR thread is named "cy.executor-1".
        Thread t = new Thread(group, r, group.getName() + "-" + number.incrementAndGet());
        t.setPriority(priority);
        return t;
    }
}
