package org.alnovel.model.system.configurations;

/**
 * The possible frontend dashboard accounts values.
 */
public enum FrontendDashboardAccounts {
    INDIVIDUAL,
    MERGED,
    NONE;

}
