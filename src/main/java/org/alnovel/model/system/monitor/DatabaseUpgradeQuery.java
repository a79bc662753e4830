/*
 * Filter for listing database upgrades by application version and by a date period, optionally
 * keeping only those with an error.
 */
package org.alnovel.model.system.monitor;

import org.alnovel.model.QueryParameters;
import org.alnovel.model.utils.DatePeriodDTO;

/**
 * Query parameters for database upgrade.
 */
public class DatabaseUpgradeQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    private String applicationVersion;
    /**
     * A primitive boolean, so it is off until set true, while the other two filters are null until
     * set.
     */
    private boolean onlyError;
    /**
     * A DatePeriodDTO held by reference, so changes made to it after it is set show here.
     */
    private DatePeriodDTO period;

    public String getApplicationVersion() {
        return applicationVersion;
    }

    public DatePeriodDTO getPeriod() {
        return period;
    }

    public boolean isOnlyError() {
        return onlyError;
    }

    public void setApplicationVersion(final String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    public void setOnlyError(final boolean onlyError) {
        this.onlyError = onlyError;
    }

    public void setPeriod(final DatePeriodDTO period) {
        this.period = period;
    }
}
