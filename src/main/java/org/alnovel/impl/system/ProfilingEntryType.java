/*
 * Kinds of profiled work: services, custom web services, and built-in or custom recurring and
 * background tasks.
 */
package org.alnovel.impl.system;

/**
 * Entry type for tracing
 * 
 */
public enum ProfilingEntryType {
    SERVICE,
    CUSTOM_WEB_SERVICE,
    BUILTIN_RECURRING_TASK,
    CUSTOM_RECURRING_TASK,
    BUILTIN_BACKGROUND_TASK,
    CUSTOM_BACKGROUND_TASK;
}
