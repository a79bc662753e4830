/*
 * addEvent inspects TRANSACTION_START, TRANSACTION_END and SCRIPT_START specially.
 */
package org.alnovel.impl.system;

public enum ProfilingEventType {
    TRANSACTION_START,
    TRANSACTION_END,
    SCRIPT_START,
    SCRIPT_END,
    QUERY,
    LOCK;
}
