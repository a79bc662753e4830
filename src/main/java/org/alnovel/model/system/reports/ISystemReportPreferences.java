package org.alnovel.model.system.reports;

/**
 * Common contract of system report preferences implementations.
 */
public interface ISystemReportPreferences {

}
