package org.alnovel.license.api.model;

/**
 * Stand-in for the licence server's client model (the licence server's own library, which no
 * registry serves): the kinds of issue that an installation reports to the licence server.
 */
public enum IssueReportType {
    INCONSISTENT_BALANCE,
    INCONSISTENT_DB_SCHEMA
}
