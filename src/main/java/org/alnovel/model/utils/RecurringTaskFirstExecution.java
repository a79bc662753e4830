package org.alnovel.model.utils;

/**
 * When a recurring task first runs after startup.
 */
public enum RecurringTaskFirstExecution {
    NOW,
    NEXT,
    RANDOM
}
